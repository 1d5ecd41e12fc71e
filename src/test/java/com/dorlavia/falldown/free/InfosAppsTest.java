/*
 * Robolectric tests of the other-apps features. They cover downloading the apps list from a local
 * SrmiServer, saving it and merging the uninstall times other apps publish through a content
 * provider. They also cover the list screen opened from the menu, house ads as a banner and as an
 * interstitial, the rating request tied to the launch count, and recording package removals and
 * serving them from this app's provider. Each test gets its own server, started before the test
 * and stopped after it. waitFor polls with real sleeps while idling the main looper until a saved
 * file or loaded ad appears.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.android.util.export.ContentProvider;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosAppsActivity;
import com.dorlavia.android.util.moreapps.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.SrmiServer;
import unnamed.AdLoadListener;
import unnamed.DorlaviaBanner;
import unnamed.InfosAppsInterstitial;
import unnamed.InfosAppsManager;
import unnamed.InterstitialListenerAdapter;
import unnamed.RatingInterstitial;
import unnamed.UninstallPrefs;

@RunWith(RobolectricTestRunner.class)
public class InfosAppsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private SrmiServer server;

	/** The uninstall times that another app of the maker publishes through its provider. */
	public static final class OtherAppProvider extends ContentProvider {
		/**
		 * Set by a test before the provider is registered; every Uri opened gets this one file,
		 * read-only.
		 */
		static File published;

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(published, ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	@Before
	public void serverAndNewProcess() throws Exception {
		LaunchTest.newProcess();
		server = SrmiServer.start();
		PreferencesTest.installBrowser(app);
	}

	@After
	public void stop() {
		// Stops the server this test started, so the next test's setup starts a fresh one.
		server.stop();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 500 times at 20 ms of real time, about 10 s in all, idling the main looper
		// each round so posted callbacks run. The final assertion fails the test if the condition
		// never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	static List<String> names(List<App> apps) {
		List<String> names = new ArrayList<>();
		for (App app : apps) {
			names.add(app.name);
		}
		return names;
	}

	@Test
	public void theListIsDownloadedSavedAndMergedWithTheUninstallTimesOfOtherApps() throws Exception {
		File published = new File(app.getCacheDir(), "published");
		try (FileWriter out = new FileWriter(published)) {
			// One line in properties form maps the sample quiz package to the current time in ms,
			// marking it as removed just now.
			out.write("com.dorlavia.samplequiz=" + System.currentTimeMillis() + "\n");
		}
		OtherAppProvider.published = published;
		// Registered under another app's authority, so the manager reads this file as that app's
		// published uninstall times.
		Robolectric.setupContentProvider(OtherAppProvider.class, "com.dorlavia.sampleracer.provider");

		InfosAppsManager.init(app);
		// The download is done once the file infoapps exists, and the merge is done once the quiz
		// package is in the local uninstall properties.
		waitFor(() -> app.getFileStreamPath("infoapps").exists() && UninstallPrefs.getProperties(app).containsKey("com.dorlavia.samplequiz"));

		assertEquals("the recently removed app is left out", List.of("Sample Blocks", "Sample Racer"), names(InfosAppsManager.getApps(app, true, false)));
		assertEquals("house ads take the apps with ads", List.of("Sample Blocks", "Sample Racer"), names(InfosAppsManager.getCachedApps(app, false, true)));

		server.infos.put("BANNERS", "DORLAVIA");
		InfosAppsManager.init(app);
		// A fixed 200 ms wait, because the check here is that nothing changes.
		Thread.sleep(200);
		assertEquals("no new download before the refresh time", "ADMOB,FACEBOOK,DORLAVIA", InfosAppsManager.getString(com.dorlavia.android.util.infosapps.InfosDef.BANNERS));

		// two days later
		InfosAppsManager.getInfosApps().put("last.download", System.currentTimeMillis() - 2 * 86400000L);
		// Backdating last.download by 2 × 86,400,000 = 172,800,000 ms makes the next init download
		// again and pick up the new BANNERS value.
		InfosAppsManager.init(app);
		waitFor(() -> "DORLAVIA".equals(InfosAppsManager.getString(com.dorlavia.android.util.infosapps.InfosDef.BANNERS)));
	}

	@Test
	public void theOtherAppsIconOpensTheListAndATapOpensTheDownloadLink() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.dorlavia.sampleblocks";
		// Marks the blocks sample as installed so the list opened from the menu leaves it out.
		shadowOf(app.getPackageManager()).installPackage(installed);
		MainActivity menu = LaunchTest.launch().get();
		waitFor(() -> app.getFileStreamPath("infoapps").exists());

		// The third ImageView in the menu is the other-apps icon.
		LaunchTest.find(menu.getWindow().getDecorView(), ImageView.class).get(2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(InfosAppsActivity.class.getName(), intent.getComponent().getClassName());
		InfosAppsActivity list = Robolectric.buildActivity(InfosAppsActivity.class, intent).setup().get();
		ListView view = LaunchTest.find(list.getWindow().getDecorView(), ListView.class).get(0);
		assertEquals("the installed app is left out", List.of("Sample Racer", "Sample Quiz"), names((List<App>) intent.getSerializableExtra("apps")));
		List<String> row = new ArrayList<>();
		// The adapter builds each row afresh; row 0's only text is the app name, beside one icon
		// and one RatingBar.
		for (TextView text : LaunchTest.find(view.getAdapter().getView(0, null, view), TextView.class)) {
			row.add(text.getText().toString());
		}
		assertEquals(List.of("Sample Racer"), row);
		assertEquals("its icon and its rating", 1, LaunchTest.find(view.getAdapter().getView(0, null, view), ImageView.class).size());
		assertEquals(1, LaunchTest.find(view.getAdapter().getView(0, null, view), android.widget.RatingBar.class).size());

		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		// The opened link ends in percent-encoded utm parameters: this package as the medium and
		// interstitial as the content.
		assertTrue(shadowOf(list).getNextStartedActivity().getDataString()
				.endsWith("utm_medium%3Dcom.dorlavia.falldown.free%26utm_content%3Dinterstitial"));
	}

	@Test
	public void houseAdsShowTheAppsAsABannerAndAsAnInterstitial() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		InfosAppsManager.init(app);
		waitFor(() -> app.getFileStreamPath("infoapps").exists());
		List<Ad> loaded = new ArrayList<>();
		DorlaviaBanner banner = new DorlaviaBanner(activity, new InterstitialListenerAdapter() {
			@Override
			public void onAdLoaded(Ad ad) {
				loaded.add(ad);
			}
		});
		banner.load();
		// waitFor polls isLoaded while idling the main looper.
		waitFor(banner::isLoaded);
		List<String> shown = new ArrayList<>();
		for (TextView text : LaunchTest.find(banner.getView(), TextView.class)) {
			shown.add(text.getText().toString());
		}
		// The banner shows one or two of the app names and no other text.
		assertTrue(shown.toString(), List.of("Sample Blocks", "Sample Racer").containsAll(shown) && !shown.isEmpty() && shown.size() <= 2);

		// show returns true here, and it has started the apps list screen.
		assertTrue(new InfosAppsInterstitial(activity, new InterstitialListenerAdapter() {}).show(activity));
		assertEquals(InfosAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRatingRequestFollowsTheLaunchCount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the server's count is 5
		for (int launch = 1; launch <= 5; launch++) {
			// Each LaunchTest.launch counts one launch, and show returns true only on the fifth,
			// so the loop checks both the misses and the hit.
			LaunchTest.launch();
			assertEquals("a request at launch " + launch, launch == 5, new RatingInterstitial(app, new InterstitialListenerAdapter() {}).show(activity));
		}
		// The request is an AlertDialog, and the fifth show left it as the latest dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate this app", shadowOf(dialog).getTitle());
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		// Canceling restarts the count, so the next show makes no request; four more increments
		// bring the request back.
		assertFalse("a cancel starts the count again", new RatingInterstitial(app, new InterstitialListenerAdapter() {}).show(activity));

		for (int i = 0; i < 4; i++) {
			RatingInterstitial.incrementLaunchCount(app);
		}
		assertTrue(new RatingInterstitial(app, new InterstitialListenerAdapter() {}).show(activity));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button opens the store page of this package through the application
		// context, which is why the application's shadow holds the intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.dorlavia.falldown.free", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		RatingInterstitial.incrementLaunchCount(app);
		// Once rated, one more launch still brings no request.
		assertFalse("rated: never again", new RatingInterstitial(app, new InterstitialListenerAdapter() {}).show(activity));
	}

	/**
	 * A broadcast as Android delivers it to the manifest's receivers: each one whose filter
	 * matches its action and data (Robolectric's sendBroadcast knows their actions only).
	 */
	private void broadcast(Intent intent) throws Exception {
		// Each matching receiver is built by reflection through its no-argument constructor and
		// called at once on the test thread, so its effects are visible right after.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
		}
	}

	@Test
	public void removedAppsOfTheMakerAreRecordedAndServedToTheOthers() throws Exception {
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.dorlavia.sampleracer")));
		// Only the sample package is recorded; the removal of org.example.other is left out.
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.other")));
		assertTrue(UninstallPrefs.getProperties(app).containsKey("com.dorlavia.sampleracer"));
		assertFalse(UninstallPrefs.getProperties(app).containsKey("org.example.other"));

		// This app's own provider, under its own authority, serves the recorded times as a
		// properties file at /uninstall.
		Robolectric.setupContentProvider(ContentProvider.falldown.class, "com.dorlavia.falldown.free.provider");
		Properties served = new Properties();
		try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://com.dorlavia.falldown.free.provider/uninstall"))) {
			served.load(in);
		}
		assertTrue(served.containsKey("com.dorlavia.sampleracer"));
	}
}
