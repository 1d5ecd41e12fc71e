/*
 * Shows a plain alert dialog as a test interstitial for the app-start and app-back placements, and
 * puts a tinted "DEBUG AD" strip in the layout's bottom slot. Preloading and every lifecycle hook
 * do nothing, and no placement ever reports loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

public class TestAd implements AdController {

  private static final String TAG = ErrorLogger.createTag("max-u ", TestAd.class);
  private final Context context;
  /**
   * Time in milliseconds of the last dialog shown; it is 0 until the first one, so the first
   * request always shows.
   */
  private long lastShownTime;

  public TestAd(Context context) {
    this.context = context;
  }

  @Override
  public final void preloadAds() {}

  @Override
  public final void onPause() {}

  @Override
  public final void onResume() {}

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {}

  @Override
  public final void onDestroy() {}

  @Override
  public final Ad requestAd(final Activity activity, AdPlacement placement, final AdLoadCallback callback) {
    Ad adShown = null;
    switch (placement) {
      case APP_START:
      case APP_BACK:
        if (System.currentTimeMillis() - lastShownTime > 1000) {
          final AppAlertDialog alert = new AppAlertDialog(activity, "Ad interstitial test");
          alert.setCancelable(true);
          // Closing with the button or cancelling the dialog both report Ad.RATING to the
          // callback, which may be null.
          alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
              if (callback != null) {
                callback.onAdReady(Ad.RATING);
              }
            }
          });
          alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
              if (callback != null) {
                callback.onAdReady(Ad.RATING);
              }
            }
          });
          DialogUtils.showSafely(alert);
          Log.d(TAG, "Interstitial test show");
          // The one-second gap is measured from when the dialog was shown, not from when it was
          // closed.
          lastShownTime = System.currentTimeMillis();
          adShown = Ad.RATING;
        } else {
          Log.d(TAG, "Interstitial test show - SKIPPED time < 1000");
        }
        break;
    }
    return adShown;
  }

  @Override
  public final boolean isLoading(AdPlacement placement) {
    return false;
  }

  @Override
  public final boolean isPlacementEnabled(AdPlacement placement) {
    // Reports every placement as enabled, while isLoading always returns false.
    return true;
  }

  @Override
  public final void setStateListener(BorderLayout layout) {
    // Puts the debug strip into the layout's bottom slot; tapping the strip opens a plain dialog.
    layout.setBottom(createDebugTopLayout(layout.getContext()));
  }

  private View createDebugTopLayout(final Context context) {
    TextView textView = new TextView(context);
    textView.setText("DEBUG AD");
    textView.setGravity(Gravity.CENTER);
    View view = ViewUtils.wrapCentered(textView);
    // The strip is at least 50 dp tall, on red at 30% alpha, which gives an alpha value of 76.
    view.setMinimumHeight(BitmapUtils.dpToPx(context, 50));
    view.setBackgroundColor(ColorUtils.applyAlpha(Color.RED, 0.3f));
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        DialogUtils.showSafely(new AppAlertDialog(context, "Ad touch"));
      }
    });

    return view;
  }
}
