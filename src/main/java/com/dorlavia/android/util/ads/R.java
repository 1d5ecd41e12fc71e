package com.dorlavia.android.util.ads;

public final class R {
	public static final class styleable {
		public static int[] AdsAttrs = {
			0x7f010010, 0x7f010011, 0x7f010012
		};
		public static int AdsAttrs_adSize = 0;
		public static int AdsAttrs_adSizes = 1;
		public static int AdsAttrs_adUnitId = 2;
		public static int[] AspectRatioFrameLayout = {
			0x7f010001
		};
		public static int AspectRatioFrameLayout_resize_mode = 0;
		public static int[] LoadingImageView = {
			0x7f01000a, 0x7f01000b, 0x7f01000c
		};
		public static int LoadingImageView_circleCrop = 2;
		public static int LoadingImageView_imageAspectRatio = 1;
		public static int LoadingImageView_imageAspectRatioAdjust = 0;
		public static int[] PlaybackControlView = {
			0x7f010000, 0x7f010002, 0x7f010003
		};
		public static int PlaybackControlView_fastforward_increment = 0;
		public static int PlaybackControlView_rewind_increment = 1;
		public static int PlaybackControlView_show_timeout = 2;
		public static int[] RecyclerView = {
			0x010100c4, 0x010100f1, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
		};
		public static int RecyclerView_android_descendantFocusability = 1;
		public static int RecyclerView_android_orientation = 0;
		public static int RecyclerView_layoutManager = 2;
		public static int RecyclerView_reverseLayout = 4;
		public static int RecyclerView_spanCount = 3;
		public static int RecyclerView_stackFromEnd = 5;
		public static int[] SignInButton = {
			0x7f01000d, 0x7f01000e, 0x7f01000f
		};
		public static int SignInButton_buttonSize = 0;
		public static int SignInButton_colorScheme = 1;
		public static int SignInButton_scopeUris = 2;
		public static int[] SimpleExoPlayerView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
		};
		public static int SimpleExoPlayerView_fastforward_increment = 0;
		public static int SimpleExoPlayerView_resize_mode = 1;
		public static int SimpleExoPlayerView_rewind_increment = 2;
		public static int SimpleExoPlayerView_show_timeout = 3;
		public static int SimpleExoPlayerView_use_controller = 4;
		public static int SimpleExoPlayerView_use_texture_view = 5;
	}
	public static final class style {
		public static int ExoMediaButton=0x7f080000;
		public static int ExoMediaButton_FastForward=0x7f080001;
		public static int ExoMediaButton_Next=0x7f080002;
		public static int ExoMediaButton_Previous=0x7f080003;
		public static int ExoMediaButton_Rewind=0x7f080004;
		public static int Theme_IAPTheme=0x7f080005;
	}
	public static final class string {
		public static int common_google_play_services_enable_button=0x7f070007;
		public static int common_google_play_services_enable_text=0x7f070008;
		public static int common_google_play_services_enable_title=0x7f070009;
		public static int common_google_play_services_install_button=0x7f07000a;
		public static int common_google_play_services_install_text=0x7f07000b;
		public static int common_google_play_services_install_title=0x7f07000c;
		public static int common_google_play_services_notification_ticker=0x7f07000d;
		public static int common_google_play_services_unknown_issue=0x7f070017;
		public static int common_google_play_services_unsupported_text=0x7f07000e;
		public static int common_google_play_services_update_button=0x7f07000f;
		public static int common_google_play_services_update_text=0x7f070010;
		public static int common_google_play_services_update_title=0x7f070011;
		public static int common_google_play_services_updating_text=0x7f070012;
		public static int common_google_play_services_wear_update_text=0x7f070013;
		public static int common_open_on_phone=0x7f070014;
		public static int common_signin_button_text=0x7f070015;
		public static int common_signin_button_text_long=0x7f070016;
		public static int exo_controls_fastforward_description=0x7f070000;
		public static int exo_controls_next_description=0x7f070001;
		public static int exo_controls_pause_description=0x7f070002;
		public static int exo_controls_play_description=0x7f070003;
		public static int exo_controls_previous_description=0x7f070004;
		public static int exo_controls_rewind_description=0x7f070005;
		public static int exo_controls_stop_description=0x7f070006;
		public static int s1=0x7f070018;
		public static int s2=0x7f070019;
		public static int s3=0x7f07001a;
		public static int s4=0x7f07001b;
		public static int s5=0x7f07001c;
		public static int s6=0x7f07001d;
	}
	public static final class layout {
		public static int exo_playback_control_view=0x7f04001b;
		public static int exo_simple_player_view=0x7f04001c;
	}
	public static final class integer {
		public static int google_play_services_version=0x7f0c0000;
	}
	public static final class id {
		public static int adjust_height=0x7f0a000d;
		public static int adjust_width=0x7f0a000e;
		public static int auto=0x7f0a0013;
		public static int control=0x7f0a006d;
		public static int dark=0x7f0a0014;
		public static int ffwd=0x7f0a0065;
		public static int fit=0x7f0a000a;
		public static int fixed_height=0x7f0a000b;
		public static int fixed_width=0x7f0a000c;
		public static int icon_only=0x7f0a0010;
		public static int item_touch_helper_previous_elevation=0x7f0a0000;
		public static int light=0x7f0a0015;
		public static int mediacontroller_progress=0x7f0a0068;
		public static int next=0x7f0a0066;
		public static int none=0x7f0a000f;
		public static int play=0x7f0a0064;
		public static int prev=0x7f0a0062;
		public static int rew=0x7f0a0063;
		public static int shutter=0x7f0a006b;
		public static int standard=0x7f0a0011;
		public static int subtitles=0x7f0a006c;
		public static int time=0x7f0a0069;
		public static int time_current=0x7f0a0067;
		public static int video_frame=0x7f0a006a;
		public static int wide=0x7f0a0012;
	}
	public static final class drawable {
		public static int common_full_open_on_phone=0x7f02005a;
		public static int common_google_signin_btn_icon_dark=0x7f02005b;
		public static int common_google_signin_btn_icon_dark_focused=0x7f02005c;
		public static int common_google_signin_btn_icon_dark_normal=0x7f02005d;
		public static int common_google_signin_btn_icon_dark_normal_background=0x7f02005e;
		public static int common_google_signin_btn_icon_disabled=0x7f02005f;
		public static int common_google_signin_btn_icon_light=0x7f020060;
		public static int common_google_signin_btn_icon_light_focused=0x7f020061;
		public static int common_google_signin_btn_icon_light_normal=0x7f020062;
		public static int common_google_signin_btn_icon_light_normal_background=0x7f020063;
		public static int common_google_signin_btn_text_dark=0x7f020064;
		public static int common_google_signin_btn_text_dark_focused=0x7f020065;
		public static int common_google_signin_btn_text_dark_normal=0x7f020066;
		public static int common_google_signin_btn_text_dark_normal_background=0x7f020067;
		public static int common_google_signin_btn_text_disabled=0x7f020068;
		public static int common_google_signin_btn_text_light=0x7f020069;
		public static int common_google_signin_btn_text_light_focused=0x7f02006a;
		public static int common_google_signin_btn_text_light_normal=0x7f02006b;
		public static int common_google_signin_btn_text_light_normal_background=0x7f02006c;
		public static int exo_controls_fastforward=0x7f02006e;
		public static int exo_controls_next=0x7f02006f;
		public static int exo_controls_pause=0x7f020070;
		public static int exo_controls_play=0x7f020071;
		public static int exo_controls_previous=0x7f020072;
		public static int exo_controls_rewind=0x7f020073;
		public static int googleg_disabled_color_18=0x7f020074;
		public static int googleg_standard_color_18=0x7f020075;
	}
	public static final class dimen {
		public static int item_touch_helper_max_drag_scroll_per_frame=0x7f090000;
		public static int item_touch_helper_swipe_escape_max_velocity=0x7f090001;
		public static int item_touch_helper_swipe_escape_velocity=0x7f090002;
	}
	public static final class color {
		public static int common_google_signin_btn_text_dark=0x7f0b0058;
		public static int common_google_signin_btn_text_dark_default=0x7f0b0000;
		public static int common_google_signin_btn_text_dark_disabled=0x7f0b0001;
		public static int common_google_signin_btn_text_dark_focused=0x7f0b0002;
		public static int common_google_signin_btn_text_dark_pressed=0x7f0b0003;
		public static int common_google_signin_btn_text_light=0x7f0b0059;
		public static int common_google_signin_btn_text_light_default=0x7f0b0004;
		public static int common_google_signin_btn_text_light_disabled=0x7f0b0005;
		public static int common_google_signin_btn_text_light_focused=0x7f0b0006;
		public static int common_google_signin_btn_text_light_pressed=0x7f0b0007;
		public static int common_google_signin_btn_tint=0x7f0b005a;
	}
	public static final class attr {
		public static int adSize=0x7f010010;
		public static int adSizes=0x7f010011;
		public static int adUnitId=0x7f010012;
		public static int buttonSize=0x7f01000d;
		public static int circleCrop=0x7f01000c;
		public static int colorScheme=0x7f01000e;
		public static int fastforward_increment=0x7f010000;
		public static int imageAspectRatio=0x7f01000b;
		public static int imageAspectRatioAdjust=0x7f01000a;
		public static int layoutManager=0x7f010006;
		public static int resize_mode=0x7f010001;
		public static int reverseLayout=0x7f010008;
		public static int rewind_increment=0x7f010002;
		public static int scopeUris=0x7f01000f;
		public static int show_timeout=0x7f010003;
		public static int spanCount=0x7f010007;
		public static int stackFromEnd=0x7f010009;
		public static int use_controller=0x7f010004;
		public static int use_texture_view=0x7f010005;
	}
}
