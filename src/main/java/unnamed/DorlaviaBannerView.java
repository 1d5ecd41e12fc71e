/*
 * Row of one or two randomly chosen app banners. showApps picks an app other than the last one
 * shown and rebinds the reused AppBannerView children. It adds a second app only when the screen
 * is wide enough for both, and it reports success or failure to the listener as Ad.DORLAVIA.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.moreapps.App;

import java.util.List;
import java.util.Random;

public abstract class DorlaviaBannerView extends LinearLayout {
	private AppBannerView nextView;

	private static final Random random = new Random();
	
	final AdLoadListener listener;
	private final int padding;
	boolean loading;
	/**
	 * This is -1 before the first show, so any index is accepted then.
	 */
	private int selectedIndex = -1;
	private AppBannerView currentView;

	private static int pickDifferentIndex(int size, int currentIndex) {
		// When the draw repeats currentIndex, the index steps down one, or up one if it is 0.
		// Example: with size 3 and current 0, a draw of 0 gives 1. With size 1, index 0 comes back
		// even though it repeats. From size 2 upward the result always differs from currentIndex.
		int index = random.nextInt(size);
		return index == currentIndex ? (index > 0 ? index - 1 : index + 1 < size ? index + 1 : index) : index;
	}

	public DorlaviaBannerView(Context context, AdLoadListener listener) {
		super(context);
		this.listener = listener;
		setGravity(Gravity.CENTER);
		this.padding = BitmapUtils.dpToPx(context, 8);
	}

	abstract void logEvent(String string);

	private AppBannerView prepareView(AppBannerView appView, App app) {
		// Only the first call creates a view; later calls rebind it with setApp.
		if (appView == null) {
			appView = new AppBannerView(getContext()) {
				@Override
				public final void onBannerClick() {
					DorlaviaBannerView.this.logEvent("Click");
				}
			};
		}
		appView.setApp(app);
		return appView;
	}

	private void addAdView(final AppBannerView adView) {
		addView(adView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	private static void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof MarginLayoutParams) {
			((MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	private int getScreenWidth() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	final void showApps(List<App> apps) {
		try {
			logEvent("Show");
			if (apps != null) {
				int size = apps.size();
				if (size > 0) {
					selectedIndex = pickDifferentIndex(size, selectedIndex);
					App app = apps.get(selectedIndex);
					if (app != null) {
						if (listener != null) listener.onAdLoaded(Ad.DORLAVIA);
						this.removeAllViews();

						currentView = prepareView(currentView, app);
						addAdView(currentView);

						int screenWidth = getScreenWidth();
						// Width one banner needs: its minimum width with the rating star plus 1.5
						// paddings. For example, 300 px with 16 px padding gives 324 px.
						int singleBannerWidth = (int) (currentView.getMinimumWidthWithStar() + padding * 1.5f);
						boolean showPair = false;

						// Too narrow even for one banner: the rating is hidden and no second app
						// is tried.
						if (screenWidth < singleBannerWidth) {
							currentView.hideRating();
						} else if (size > 1) {
							App nextApp = apps.get(pickDifferentIndex(size, selectedIndex));
							if (nextApp != null) {
								nextView = prepareView(nextView, nextApp);
								// A pair needs more than twice the wider of the two widths. For
								// example, widths of 324 and 300 px need a screen over 648 px;
								// otherwise nextView is left out.
								if (screenWidth > Math.max(singleBannerWidth, (int) (nextView.getMinimumWidthWithStar() + padding * 1.5)) * 2) {
									addAdView(nextView);
									showPair = true;
								}
							}
						}

						if (showPair) {
							// Halving the inner margins keeps the gap between the two banners at
							// one padding.
							setViewMargins(currentView, padding, padding, padding / 2, padding);
							setViewMargins(nextView, padding / 2, padding, padding, padding);
						} else {
							setViewMargins(currentView, padding, padding, padding, padding);
						}
						return;
					}
					if (listener != null) listener.onAdFailed(Ad.DORLAVIA);
				} else {
					if (listener != null) {
						Log.d(AdInstance.logTag, "no app for ad");
						listener.onAdFailed(Ad.DORLAVIA);
					}
				}
			} else {
				if (listener != null) {
					Log.d(AdInstance.logTag, "no app for ad");
					listener.onAdFailed(Ad.DORLAVIA);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(AdInstance.logTag, e);
			if (listener != null) listener.onAdFailed(Ad.DORLAVIA);
		}
	}
}
