package unnamed;

import android.app.Activity;

public final class TestAppServices implements AppServices {
  @Override
  public final void onConfigurationChanged() {
  }

  @Override
  public final int getTimeoutMillis() {
    // Fixed splash timeout for test builds.
    return 5000;
  }

  @Override
  public final void showOtherApps(Activity activity) {
    // Shows this dialog every time the other apps are asked for.
    DialogUtils.showSafely(new AppAlertDialog(activity, "Not supported in Test"));
  }

  @Override
  public final void attach(Activity activity) {
  }

  @Override
  public final void register(Activity activity) {
  }

  @Override
  public final Tracker2 getTracker() {
    // Returns a new logger on each call. Each one stays silent until its own startSession runs.
    return new DebugLogger();
  }

  @Override
  public final AdController createAdController(Activity context, boolean addBannerController) {
    return new TestAd(context);
  }
}
