/*
 * Banner that shows apps from the app list in a DorlaviaBannerView created on first use. The first
 * load fetches the list on a background worker and passes it to the view. Once the view's loading
 * flag is set, later loads show the cached list at once, and each display picks a different app.
 * Failures are logged and reported to the listener as Ad.DORLAVIA.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.android.util.widget.AndroidWorker;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Shows apps from InfosAppsManager. The view is created on the first load(), so getView() returns null
 * before then.
 */
public final class DorlaviaBanner implements BannerView {

	private final Context context;
	private final AdLoadListener listener;
	static void logMessage(String string) {
	TrackerHolder.tracker.trackEvent("Dorlavia - " + string, AdInstance.logTag);
}

	private DorlaviaBannerView bannerView;

	public DorlaviaBanner(Context context, AdLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override	
	public final void resume() {}

	@Override	
	public final void setBackgroundColor(int color) {
		if (this.bannerView != null) this.bannerView.setBackgroundColor(color);
	}

	@Override	
	public final void pause() {}

	@Override	
	public final void destroy() {}

	@Override	
	public final boolean load() {

		if (this.bannerView == null) {
			this.bannerView = new DorlaviaBannerView(this.context, this.listener) {
				@Override
				final void logEvent(String event) {
					logMessage(event);
				}
			};
		}

		logMessage("Load");
		final DorlaviaBannerView view = this.bannerView;
		// The flag lives on the view, so it carries over from one load() call to the next; only a
		// failed fetch clears it.
		if (!view.loading) {
			view.loading = true;
			// fetch the app list in the background, then show it
			AndroidWorker worker = new AndroidWorker() {
				@Override
				protected final void onFinished() {
					try {
						// future.get() rethrows an error from doInBackground, and the catch below
						// handles it the same way as a failed cast or display.
						List<App> apps = (List<App>) future.get();
						view.showApps(apps);
					} catch (Throwable e) {
						ErrorLogger.log(AdInstance.logTag, e);
						if (view.listener != null) {
							view.listener.onAdFailed(Ad.DORLAVIA);
						}
						view.loading = false;
					}
				}

				@Override
				protected final Object doInBackground() {
					return InfosAppsManager.getApps(view.getContext(), false, true);
				}
			};
			try {
				worker.execute(new Object[0]);
			} catch (RejectedExecutionException e) {
				ErrorLogger.log(AdInstance.logTag, e);
			}
		} else {
			view.showApps(InfosAppsManager.getCachedApps(view.getContext(), false, true));
		}

		return true;
	}

	@Override	
	public final boolean isLoaded() {
		// True once the view holds at least one app view.
		return this.bannerView != null && this.bannerView.getChildCount() > 0;
	}

	@Override	
	public final View getView() {
		return this.bannerView;
	}

	@Override	
	public final int getGravity() {
		return -1;
	}
}
