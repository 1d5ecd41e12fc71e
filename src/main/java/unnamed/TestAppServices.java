package unnamed;

import android.app.Activity;

public final class TestAppServices implements AppServices {
  @Override
  public final void initialize() {
  }

  @Override
  public final int getVersionCode() {
    // Fixed version code for test builds.
    return 5000;
  }

  @Override
  public final void attachActivity(Activity activity) {
    // Shows this dialog every time an activity attaches.
    DialogUtils.showSafely(new AppAlertDialog(activity, "Not supported in Test"));
  }

  @Override
  public final void detachActivity(Activity activity) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  @Override
  public final Tracker2 getTracker() {
    // Returns a new logger on each call. Each one stays silent until its own startSession runs.
    return new DebugLogger();
  }

  @Override
  public final AdController createAdController(Activity context, boolean detectLocationForAds) {
    return new TestAd(context);
  }
}
