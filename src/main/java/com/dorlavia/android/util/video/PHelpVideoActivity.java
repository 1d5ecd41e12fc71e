/*
 * Plays a raw video resource on a black screen, with a loading overlay on top until the player
 * reports it is prepared, and then leaves for an optional follow-up activity. initHelper builds
 * the views and reads the border, size limits and resource id from the intent extras. The resume,
 * pause and release hooks start, pause and stop playback. Completion, the back key, a touch-down
 * and the skip text all end in finishAndStartNext. That method does nothing for the first three
 * seconds after setup; after that it stops playback, may start the next activity and finishes this
 * one.
 */
package com.dorlavia.android.util.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;

import unnamed.ErrorLogger;
import unnamed.LoadingView;
import unnamed.VideoPlayerView;
import unnamed.ViewUtils;
import unnamed.Messages;

/**
 * An {@link Activity activity} that displays a help video.
 */
public class PHelpVideoActivity extends PActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /** The default tag to use with logger */
    @SuppressWarnings("unchecked")
    private static final String TAG = ErrorLogger.createTag("max-u ", PHelpVideoActivity.class);

    private VideoPlayerView videoView;

    private LoadingView overlay;
    private Bundle extras;

    /**
     * Set once finishing begins, so that later touch-downs do not call finishAndStartNext again.
     */
    private boolean closing;
    
    /**
     * This starts out true and is set true again in initHelper. Only the delayed runnable clears
     * it, so every exit path, including the back key, is a no-op until then.
     */
    private boolean skipLocked = true;

    private void finishAndStartNext() {
    	if (skipLocked) {
    		return;
    	}
    	
        closing = true;
        videoView.stopPlayback();
        // The extras hold Class objects. The callee is started only when it is present and is not
        // the caller's own class; otherwise only finish() runs.
        @SuppressWarnings("unchecked") Class<Activity> activityCaller = (Class<Activity>) extras.get("ACTIVITY_CALLER");
        @SuppressWarnings("unchecked") Class<Activity> activityCallee = (Class<Activity>) extras.get("ACTIVITY_TO_START_CLASS");
        if (activityCallee != null && !activityCaller.equals(activityCallee)) {
            Log.d(TAG, "startActivity" + activityCallee);
            startActivity(new Intent(this, activityCallee));
        }
        finish();
    }

    @Override
    public final void initHelper() {
    	super.initHelper();
    	
    	// Re-locks skipping on every setup, so the three-second lock starts over.
    	skipLocked = true;
        extras = getIntent().getExtras();

        videoView = new VideoPlayerView(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        // The overlay is added to the FrameLayout after the content layout, so it is drawn above
        // the video until onPrepared hides its container.
        overlay = new LoadingView(this);
        
        final FrameLayout flayout = new FrameLayout(this);
        flayout.setBackgroundColor(Color.BLACK);

        final LinearLayout layout = Style.createLinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        final TextView skipButton = Style.createBaseTextView(this);
        skipButton.setTextSize(20);
        skipButton.setText(Messages.getString("skip"));
        skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				finishAndStartNext();
			}
		});
        
        // INVISIBLE rather than GONE keeps the text's space in the layout, so the centred video
        // does not move when the text appears.
        skipButton.setVisibility(View.INVISIBLE);

        final LinearLayout border = Style.createLinearLayout(this);
        // The VIDEO_BORDER extra is used as a background resource id for the frame that wraps the
        // video.
        border.setBackgroundResource(extras.getInt("VIDEO_BORDER"));
        border.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        layout.addView(ViewUtils.wrapCentered(border), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        layout.addView(skipButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        flayout.addView(layout);
        flayout.addView(overlay);
        
        setContentView(flayout);

        overlay.showLoading();

        // Under sensor landscape the two size extras are swapped, so the Point's x gets
        // VIDEO_HEIGHT_MAX and its y gets VIDEO_WIDTH_MAX. Every other orientation uses them as
        // given.
        final int requestedScreenOrientation = this.getRequestedOrientation();
        switch (requestedScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                videoView.setMaxSize(new Point(extras.getInt("VIDEO_HEIGHT_MAX"), extras.getInt("VIDEO_WIDTH_MAX")));
                break;
            default:
                videoView.setMaxSize(new Point(extras.getInt("VIDEO_WIDTH_MAX"), extras.getInt("VIDEO_HEIGHT_MAX")));
        }
        
        // The handler is created on the thread running initHelper, so the runnable runs there too.
        // After 3000 ms it shows the skip text and unlocks finishAndStartNext.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		skipButton.setVisibility(View.VISIBLE);
        		skipLocked = false;
        	}
        }, 3000);
    }

    @Override
    public final void releaseHelpers() {
        super.releaseHelpers();
        videoView.stopPlayback();
    }

    @Override
    public final void onPauseHelpers() {
        super.onPauseHelpers();
        videoView.pause();
    }

    @Override
    public final void onResumeHelpers() {
        super.onResumeHelpers();
        // start() is tried first to resume an existing video. If nothing is playing afterwards,
        // the URI is set from the package name and the RESOURCE_ID extra.
        videoView.start();
        if (!videoView.isPlaying()) {
            videoView.setVideoURI(Uri.parse(("android.resource://" + getPackageName()) + "/raw/" + extras.getInt("RESOURCE_ID")));
        }
    }
    
    @Override
    public final boolean isFullVersion() {
        return true;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        finishAndStartNext();
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Forwarded so the loading overlay can adjust itself to the new configuration.
    	overlay.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed landscape or portrait requests are widened to their sensor variants, so the screen
        // can still flip within the same orientation. Any other requested orientation is left
        // unchanged.
        final int requestedScreenOrientation = this.getRequestedOrientation();
        switch (requestedScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed. During the lock it does nothing, so the first three seconds
            // cannot be left with back.
            case KeyEvent.KEYCODE_BACK:
                finishAndStartNext();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Only hides the overlay's container and stops its spinner animation; preparation does not
        // start playback here.
        final LoadingView loadingView = this.overlay;
        loadingView.spinner.clearAnimation();
        loadingView.container.setBackgroundColor(Color.TRANSPARENT);
        loadingView.container.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN ends the video, and the closing flag keeps repeated touches
                // from re-entering. The event is still passed on to the superclass.
                if (!closing) {
                    finishAndStartNext();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
