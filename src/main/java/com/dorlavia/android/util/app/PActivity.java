/*
 * Base activity that forwards its lifecycle to an ActivityHelper and implements that helper's
 * callbacks for an ad controller, a camera preview and flash preferences. onCreate builds the
 * helper and keeps its shared preferences, which the ad flag, the flash mode and the background
 * setting all read and write. onResumeHelpers resumes the ad controller, asks at most once for the
 * camera permission, and opens the camera preview; onPauseHelpers releases it. It also tracks
 * screens and clicks, turns off transition animations, and counts a menu-plus-volume key sequence
 * that flips a flag.
 */
package com.dorlavia.android.util.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.loading.PLoadingBackActivity;

import java.util.ArrayList;

import unnamed.ActivityAdHelper;
import unnamed.ActivityHelper;
import unnamed.AdController;
import unnamed.AppConfig;
import unnamed.CameraFeatures;
import unnamed.CameraFeaturesProvider;
import unnamed.CameraPreview;
import unnamed.CameraUtil;
import unnamed.ErrorLogger;
import unnamed.FlashPreferences;
import unnamed.Permissions;
import unnamed.PermissionCallback;
import unnamed.ServiceLocator;
import unnamed.TrackerHolder;

public class PActivity extends Activity implements ActivityHelper.ActivityHelperCallbacks {

	public final String logTag = ErrorLogger.createTag("max-u ", getClass());

	private boolean permissionsRequested;
	private boolean cameraRequired = false;

	// Menu
	private boolean menuKeyPressed;
	private int volumeDownCount;
	private int volumeUpCount;
	private boolean cheatEnabled;

	private ActivityHelper appHelper;

	protected View appsIcon;

	// Flash
	protected AdController adController;
	protected SharedPreferences prefs;

	protected CameraPreview cameraPreview;

	// Menu
	void setMenuKeyState(boolean pressed) {
		// Acts only on a change of state, so a repeated report of the same state keeps the count;
		// each new press starts the volume-down count again from zero.
		if (menuKeyPressed != pressed) {
			menuKeyPressed = pressed;

			if (menuKeyPressed) {
				volumeDownCount = 0;
			}
		}
	}

	@SuppressWarnings("SameParameterValue")
	protected final ImageView createImageView(final int drawable) {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(drawable);

		return imageView;
	}

	@Override
	public void initHelper() {
	}

	// Permissions
	protected final void updateCameraPermission(String permission, boolean granted) {
		if (Manifest.permission.CAMERA.equals(permission)) {
			if (granted) {
				FlashPreferences.setBackgroundTransparent(prefs, true);
				if (FlashMode.DISABLED == FlashMode.FLASH) {
					FlashPreferences.setFlashMode(prefs, FlashMode.FLASH);
				} else {
					FlashPreferences.setFlashMode(prefs, FlashMode.DISABLED);
				}
			} else {
				FlashPreferences.setFlashMode(prefs, FlashMode.NOT_AUTHORIZED);
			}
		}
	}

	// Flash
	protected final void initAdController(boolean onLoad) {
		// A stored value of 3644 disables the helper
		int flag = prefs.getInt("pref.pactivity", 623);
		boolean flashDisabled = (flag == 0xE3C);

		// Creates the controller at most once. Call releaseHelpers before creating it again.
		if (adController == null && !flashDisabled) {
			adController = ServiceLocator.getServices().createAdController(this, onLoad);
		}
	}

	@Override
	public void releaseHelpers() {
		// Destroys the controller and drops it, so that a later initAdController can create a new
		// one.
		if (adController != null) {
			adController.onDestroy();
			adController = null;
		}
	}

	// Tracking
	protected final void logMenuItemClick(String event) {
		// Each event name gets a suffix that says where the click came from; for example, "Share"
		// is logged as "Share from MenuItem".
		TrackerHolder.tracker.trackEvent(event + " from MenuItem", logTag);
	}

	protected final void logIconClick(String event) {
		TrackerHolder.tracker.trackEvent(event + " from Icon", logTag);
	}

	// Lifecycle (for Helpers)
	@Override
	public void onPauseHelpers() {
		if (adController != null) {
			adController.onPause();
		}

		if (cameraPreview != null) {
			// The camera is let go on every pause and opened again in onResumeHelpers.
			cameraPreview.releaseCamera();
			CameraFeaturesProvider.getCameraFeatures(this);
		}
	}

	@Override
	public void onResumeHelpers() {
		if (adController != null) {
			adController.onResume();
		}

		// The permission request is made at most once per activity instance, however many times
		// the activity resumes.
		if (!permissionsRequested) {
			permissionsRequested = true;

			ArrayList<String> permissions = new ArrayList<>();

			if (cameraRequired && !Permissions.hasCameraPermission(this)) {
				boolean flashSettingsEnabled = (FlashMode.DISABLED == FlashMode.FLASH);

				if (flashSettingsEnabled && CameraFeaturesProvider.getCameraFeatures(this).isFlashSupported()) {
					permissions.add(Manifest.permission.CAMERA);
				}
			}

			if (!permissions.isEmpty()) {
				// The callback receives each result and stores the resulting flash mode and
				// background setting through updateCameraPermission.
				Permissions.requestPermissions(this, new PermissionCallback() {
					@Override
					public void onResult(String permission, boolean granted) {
						updateCameraPermission(permission, granted);
					}
				}, permissions);
			}
		}

		if (cameraRequired) {
			boolean useCamera = CameraUtil.hasCamera(this);

			if (!useCamera) {
				// Without a camera, the transparent background setting is switched off.
				FlashPreferences.setBackgroundTransparent(prefs, false);
			}

			CameraFeatures cameraFeatures = CameraFeaturesProvider.getCameraFeatures(this);
			// A lack of flash support takes precedence over a missing permission when choosing the
			// stored mode.
			if (!cameraFeatures.isFlashSupported()) {
				FlashPreferences.setFlashMode(prefs, FlashMode.NOT_SUPPORTED);
			} else if (!Permissions.hasCameraPermission(this)) {
				FlashPreferences.setFlashMode(prefs, FlashMode.NOT_AUTHORIZED);
			}

			if (useCamera) {
				boolean settingsEnabled = FlashPreferences.isBackgroundTransparent(prefs);
				FlashMode flashMode = FlashPreferences.getFlashMode(prefs, FlashMode.DISABLED);
				boolean useFlash = flashMode == FlashMode.FLASH || flashMode == FlashMode.TORCHE;

				// Analysis is on when either the transparent background or a flash mode of FLASH
				// or TORCHE is set; for example, no transparency with TORCHE still gives true.
				boolean enableAnalyzeAndUpdate = settingsEnabled || useFlash;

				cameraPreview.openCamera(enableAnalyzeAndUpdate);
				// The preview listener is attached only after the camera has been opened.
				cameraFeatures.setPreviewListener(cameraPreview);
			}
		}
	}

	@Override
	public boolean isFullVersion() {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is turned off only when ActivityAdHelper.applyTransition returns false.
		if (!ActivityAdHelper.applyTransition(this)) {
			overridePendingTransition(0, 0);
		}
	}

	protected void initHelpersOnLoad() {
		initAdController(true);
	}

	public void onPreferencesClicked() {
	}

	public final boolean isFreeVersion() {
		// True only for a package name that ends in ".free".
		return getPackageName().endsWith(".free");
	}

	// Activity
	@Override
	public void onBackPressed() {
		boolean activate = false;
		String activateBackInterstitial = AppConfig.getStore().getString("enable.backinterstitial");
		// A non-blank config value names the one fully qualified class that shows the back
		// interstitial; when the value is missing or blank, only a class whose simple name is
		// MainActivity shows it.
		if (activateBackInterstitial != null && !activateBackInterstitial.trim().isEmpty()) {
			activate = activateBackInterstitial.equals(getClass().getName());
		} else {
			activate = "MainActivity".equals(getClass().getSimpleName());
		}

		if (activate) {
			// The loading activity is started before the normal back handling finishes this one.
			startActivity(new Intent(this, PLoadingBackActivity.class));
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (adController != null) {
			adController.onConfigurationChanged(newConfig);
			// The services are only told about the change when an ad controller exists.
			ServiceLocator.getServices().onConfigurationChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		appHelper = new ActivityHelper(this);
		// Keeps the helper's preferences; the ad flag, the flash mode and the background setting
		// all go through this reference.
		prefs = appHelper.preferences;
		appHelper.onCreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is destroyed after the activity's own onDestroy.
		appHelper.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int keyEventCode = event.getKeyCode();

		if (keyEventCode == KeyEvent.KEYCODE_MENU) {
			// The menu state follows the key action, and other keys leave it unchanged.
			setMenuKeyState(event.getAction() == KeyEvent.ACTION_DOWN);
		}

		// While menu is held: three volume-down presses then three volume-up presses toggle the flag
		if (menuKeyPressed) {
			if (keyEventCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// The count keeps growing past three, and the volume-up branch below runs only
				// while it is exactly three, so a fourth down press stops the up counting.
				volumeDownCount++;
				if (volumeDownCount == 3) {
					// Reaching exactly three down presses starts the volume-up count from zero.
					volumeUpCount = 0;
				}
			}

			if (volumeDownCount == 3) {
				if (keyEventCode == KeyEvent.KEYCODE_VOLUME_UP) {
					volumeUpCount++;
				}

				if (volumeUpCount == 3) {
					boolean enabled = !cheatEnabled;
					if (cheatEnabled != enabled) {
						cheatEnabled = enabled;
					}
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		appHelper.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Permissions.handleResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		appHelper.onResume();
	}

	@Override
	protected void onStart() {
		// Each start logs a screen view under the simple class name, before the framework's
		// onStart.
		TrackerHolder.tracker.trackScreen(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Turns off the opening animation for every activity started from here, including the back
		// interstitial.
		overridePendingTransition(0, 0);
	}
}
