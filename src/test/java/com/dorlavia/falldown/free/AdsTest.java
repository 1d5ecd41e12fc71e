/*
 * Robolectric tests of the free app's ads and analytics: interstitial choice per placement,
 * network fallback, the banner lifecycle, the menu's back interstitial and the tracker's hits.
 * Private state is read or forced through reflection. A network failure is provoked by removing
 * its ad unit id from AppConfig and restoring it in a finally block, so later tests still see it.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;
import com.dorlavia.android.util.loading.PLoadingBackActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AdController2;
import unnamed.AppConfig;
import unnamed.BannerManager;
import unnamed.BorderLayout;
import unnamed.ExceptionFilterHandler;
import unnamed.InfosAppsManager;
import unnamed.InterstitialController;
import unnamed.TrackerHolder;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		// Runs before every test, so each one starts from what LaunchTest.newProcess sets up.
		LaunchTest.newProcess();
	}

	/**
	 * Reads a field declared on type itself, not on its superclasses; owner is null for a static
	 * field.
	 */
	static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@SuppressWarnings("unchecked")
	static void infos(Map<String, Object> values) throws Exception {
		// Sets InfosAppsManager's static infosApps directly; the HashMap copy makes the immutable
		// Map.of argument modifiable.
		Field field = InfosAppsManager.class.getDeclaredField("infosApps");
		field.setAccessible(true);
		field.set(null, new HashMap<>(values));
	}

	@Test
	public void theStartPlacementShowsTheMessageThenAdMobAndKeepsItsInterval() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The message keys give its version code range, id, count, title and content.
		infos(Map.of("MESSAGE_VERSION_CODE_MIN", 0, "MESSAGE_VERSION_CODE_MAX", 100, "MESSAGE_ID", 7, "MESSAGE_COUNT", 1,
				"MESSAGE_TITLE", "News", "MESSAGE_CONTENT", "A new skin"));
		InterstitialController controller = new InterstitialController(app);
		controller.load();
		ShadowLooper.idleMainLooper();

		// Each show returns the Ad it used. The first one opens the message as an AlertDialog
		// titled from MESSAGE_TITLE.
		assertEquals(Ad.MESSAGER, controller.show(activity, AdPlacement.APP_START, null));
		assertEquals("News", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertEquals(Ad.MESSAGER, controller.show(activity, AdPlacement.APP_START, null));
		// Once the message is used up, the AdMob interstitial is shown and started as AdActivity.
		assertEquals("shown up to its count", Ad.ADMOB, controller.show(activity, AdPlacement.APP_START, null));
		assertEquals(AdActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		controller.load();
		ShadowLooper.idleMainLooper();
		// Even after a new load, a show within the placement's interval returns null.
		assertNull("an interval after the last one", controller.show(activity, AdPlacement.APP_START, null));
	}

	@Test
	public void theFacebookInterstitialFollowsWhenAdMobFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Removing the AdMob interstitial id makes that network fail, so the Facebook interstitial
		// is chosen.
		String id = (String) AppConfig.getStore().properties.remove("google.ads.id.interstitial");
		try {
			InterstitialController controller = new InterstitialController(app);
			controller.load();
			ShadowLooper.idleMainLooper();
			assertEquals(Ad.FACEBOOK, controller.show(activity, AdPlacement.APP_START, null));
		} finally {
			AppConfig.getStore().properties.setProperty("google.ads.id.interstitial", id);
		}
	}

	private static BannerManager banner(Activity activity) throws Exception {
		// Reaches the banner through PActivity's adController field, then AdController2's
		// bannerController field.
		Object controller = field(com.dorlavia.android.util.app.PActivity.class, activity, "adController");
		return (BannerManager) field(AdController2.class, controller, "bannerController");
	}

	private static String bannerText(Activity activity) throws Exception {
		return bannerText(banner(activity));
	}

	private static String bannerText(BannerManager banner) {
		BorderLayout layout = banner.container;
		// The first TextView in the bottom container names the network shown; the result is null
		// when there is none.
		for (TextView text : LaunchTest.find(layout.getBottomContainer(), TextView.class)) {
			return text.getText().toString();
		}
		return null;
	}

	@Test
	public void bannersFollowTheConfiguredOrderAndTheActivity() throws Exception {
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
		// the emulated clock starts near 0: the first load waits for the reload delay
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		HelpActivity help = controller.get();
		assertEquals("AdMob", bannerText(help));
		long loaded = banner(help).lastLoadTime;

		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue("refreshed after its delay", banner(help).lastLoadTime > loaded);

		// Pausing hides the bottom container and disables the AdView; resuming reverses both.
		controller.pause();
		View bottom = banner(help).container.getBottomContainer();
		AdView adView = LaunchTest.find(bottom, AdView.class).get(0);
		assertEquals(View.INVISIBLE, bottom.getVisibility());
		assertFalse("paused with its screen", adView.isEnabled());
		controller.resume();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertTrue("running while its screen is in front", adView.isEnabled());
		// The banner is taken before destroy so it can still be inspected once the activity is
		// gone.
		BannerManager banner = banner(help);
		controller.destroy();
		assertNull("the banner view is destroyed", bannerText(banner));
		// handler is static, so it is read with a null owner. The check is that this banner's
		// refreshTask is no longer posted to it.
		assertFalse("no refresh is left for the closed screen", ((android.os.Handler) field(BannerManager.class, null, "handler"))
				.hasCallbacks((Runnable) field(BannerManager.class, banner, "refreshTask")));

		// Without the AdMob banner id, the banner falls through to Facebook.
		String id = (String) AppConfig.getStore().properties.remove("google.ads.id");
		try {
			help = Robolectric.buildActivity(HelpActivity.class).setup().get();
			ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
			assertEquals("the next network when the first fails", "Facebook", bannerText(help));
		} finally {
			AppConfig.getStore().properties.setProperty("google.ads.id", id);
		}
	}

	@Test
	public void backFromTheMenuShowsTheBackInterstitialThenFinishes() throws Exception {
		MainActivity menu = LaunchTest.launch().get();
		// adProvider is static on AdController2. Setting its lastShownTime to 0 puts the last show
		// far in the past, so the back interstitial may show.
		Object provider = field(AdController2.class, null, "adProvider");
		Field shown = InterstitialController.class.getDeclaredField("lastShownTime");
		shown.setAccessible(true);
		shown.set(provider, 0L);

		menu.onBackPressed();
		// Back from the menu finishes it and starts the loading-back screen.
		Intent back = shadowOf(menu).getNextStartedActivity();
		assertEquals(PLoadingBackActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(menu.isFinishing());

		PLoadingBackActivity backScreen = Robolectric.buildActivity(PLoadingBackActivity.class, back).setup().get();
		// The loading-back screen starts the AdMob interstitial as soon as it is set up.
		Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
		// After the ad closes, two seconds of looper time let the loading-back screen finish
		// itself.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(backScreen.isFinishing());
	}

	@Test
	public void analyticsReceivesScreensEventsCrashesAndTheCampaign() throws Exception {
		MainActivity menu = LaunchTest.launch().get();
		// The third button of the menu is expected to log the "Help from Menu" event.
		LaunchTest.find(menu.getWindow().getDecorView(), android.widget.Button.class).get(2).performClick();
		Tracker tracker = GoogleAnalytics.getInstance(app).trackers.get(0);
		boolean screen = false;
		boolean event = false;
		for (Map<String, String> hit : tracker.hits) {
			// Hit keys follow the Measurement Protocol: &t is the hit type, &cd the screen name,
			// &ea the event action and &exf whether an exception was fatal.
			screen |= "screenview".equals(hit.get("&t")) && "MainActivity".equals(hit.get("&cd"));
			event |= "Help from Menu".equals(hit.get("&ea"));
		}
		assertTrue(screen);
		assertTrue(event);

		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionFilterHandler);
		int hits = tracker.hits.size();
		// A crash on a thread named like an ad worker becomes the next hit, with &exf set to 0,
		// non-fatal.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("AdWorker #1"), new IllegalStateException("ad"));
		assertEquals("a crash of an ad thread is reported, not fatal", "0", tracker.hits.get(hits).get("&exf"));

		// The install referrer broadcast sets the campaign once the main looper has run its
		// receiver.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		ShadowLooper.idleMainLooper();
		assertEquals("utm_source=test", GoogleAnalytics.getInstance(app).campaign);
		// TrackerHolder holds the Google Analytics implementation.
		assertTrue(TrackerHolder.tracker instanceof unnamed.GoogleAnalyticsTracker);
	}
}
