/*
 * Shows one banner ad at the top or bottom of a BorderLayout, trying the ad sources listed in the
 * BANNERS setting in order. start binds the container and the calling thread, and load then asks
 * the factory for the first source. A failure moves on to the next source in the list; when none
 * is left, the banner slot is cleared. A handler reposts load after the reload time so the banner
 * refreshes. A listener on InfosAppsManager rebuilds the source list when the banner settings
 * change. adList is guarded by lock, while the other state is used without it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.infosapps.InfosDef;

import java.util.LinkedList;
import java.util.Map;

public final class BannerManager {

    public static final String TAG = AdInstance.logTag;

	private int backgroundColor = Color.TRANSPARENT;

	/**
	 * -1 means not read yet; getReloadTime fills it from the settings, and the settings listener
	 * resets it to -1.
	 */
	private int reloadTime = -1;
	public  long lastLoadTime;
	private final Object lock = new Object();
	public boolean enabled;
	public  View currentView;
	public  BorderLayout container;
	public  boolean top;
	public  boolean forceShow;
	public boolean attached;
	public boolean destroyed;
	public final Activity activity;
	public final AdBannerFactory factory;
	/**
	 * Ordered ad sources parsed from BANNERS; null until a non-empty setting is read, and always
	 * replaced as a whole under lock.
	 */
	private LinkedList<Ad> adList;
	public int orientation;

	/**
	 * The thread that called start; showView ignores calls made from any other thread.
	 */
	private Thread showThread;

	/**
	 * Static, so every manager shares one Handler, bound to the looper of the thread that
	 * initializes this class.
	 */
	static final Handler handler = new Handler();
    /**
     * Posted by scheduleRefresh; because load schedules it again, refreshes repeat for as long as
     * reloading is enabled.
     */
    final Runnable refreshTask = new Runnable(){
		@Override
		public void run() {
			log("refresh auto");
			BannerManager.this.load();
		}
    };

    public BannerManager(Activity activity)
    {
	    this.activity = activity;
	    this.factory = new AdBannerFactory(activity);
		orientation = activity.getResources().getConfiguration().orientation;
    	loadBannerList();
	    InfosAppsManager.addListener(new InfosAppsManager.InfosAppsListener() {

			@Override
			public void onInfosAppsUpdated(final Map<String, Object> oldInfos,
					final Map<String, Object> newInfos) {

				String oldBanners = InfosAppsManager.getString(oldInfos, InfosDef.BANNERS);
				String newBanners = InfosAppsManager.getString(newInfos, InfosDef.BANNERS);

				String oldAdmob = InfosAppsManager.getString(oldInfos, InfosDef.ADMOB_GPS);
				String newAdmob = InfosAppsManager.getString(newInfos, InfosDef.ADMOB_GPS);

				String oldFacebook = InfosAppsManager.getString(oldInfos, InfosDef.FACEBOOK);
				String newFacebook = InfosAppsManager.getString(newInfos, InfosDef.FACEBOOK);

				// Each pair is compared null-safely: null to null counts as unchanged, and null to
				// a value counts as changed.
				boolean	invalidate = (oldBanners == null ? newBanners != null : !oldBanners
										.equals(newBanners))
								|| (oldAdmob == null ? newAdmob != null : !oldAdmob.equals(newAdmob))
								|| (oldFacebook == null ? newFacebook != null : !oldFacebook.equals(newFacebook));

				if (invalidate) {
	                log("invalidate from infosApps");

	                reloadTime = -1;
	            	loadBannerList();
	                factory.adLoaded.clear();
				} else {
	                log("invalidate from infosApps - SKIPPED");
				}
			}
		});
    }

    /**
     * Returns the first source when currentAd is null and otherwise the one after it. It returns
     * null when the list is missing or empty, when currentAd is last, or when it is not in the
     * list. E.g. for [ADMOB, FACEBOOK], ADMOB gives FACEBOOK and FACEBOOK gives null.
     */
    private Ad nextAd(Ad currentAd) {
    	synchronized (lock) {

	    	if (adList == null) {
	    		return null;
	    	}

	    	final int size = adList.size();
	    	if (size <= 0) {
	    		return null;
	    	}

	    	if (currentAd == null) {
	    		return adList.get(0);
	    	}

	    	int idx = 0;
			while (idx < size) {
				if (adList.get(idx) == currentAd) {
					if (idx + 1 < size) {
						return adList.get(idx + 1);
					}
					break;
				}
				idx++;
			}
    	}

    	return null;
	}

	private final AdLoadListener listener = new AdLoadListener() {

		@Override
		public void onAdLoaded(Ad ad) {

			BannerView bannerView = (BannerView) factory.getAd(ad);
			if (bannerView != null) {
				showView(container, bannerView, top);
			}
		}

		@Override
		public void onAdFailed(Ad ad) {

			// A failed source hands over to the next one with this same listener, so failures
			// chain through the whole list.
			ad = nextAd(ad);
			if (ad != null) {
				loadAd(ad, this);
				return;
			}

            log("clearView");
			// With no source left, the banner slot on the current side is emptied, but only while
			// attached.
			if (attached) {
				if (top) {
				   container.setTop(null);
				} else {
				   container.setBottom(null);
				}
			}
		}
	};

	private void showView(BorderLayout  container, BannerView bannerView, boolean top) {

		View view = bannerView.getView();

		// Calls from any thread other than the one that ran start are dropped and only logged.
		if (showThread != Thread.currentThread()) {
			Log.d(TAG, "threadOfShowBanner != Thread.currentThread()");
			return;
		}

		if (!destroyed && attached) {
			// The background colour is applied only when it is not white; its default is
			// transparent.
			if (backgroundColor != Color.WHITE) {
				bannerView.setBackgroundColor(backgroundColor);
			}
			// Showing the view that is already displayed is skipped, so repeated load callbacks do
			// not set it again.
			if (currentView != view) {
				currentView = view;
				log("showView");
				if (top)
				{
					container.setTopView(view, bannerView.getGravity());
					container.getTopContainer().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				}
				else
				{
					container.setBottomView(view, bannerView.getGravity());
					container.getBottomContainer().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				}
			}
		}
	}

	private void loadAd(final Ad ad, final AdLoadListener adListener) {

		BannerView bannerView = null;

		if (ad != null) {
			bannerView = (BannerView) factory.loadAd(ad, adListener);

			if (bannerView != null) {
				bannerView.load();
				// Shows at once when the banner already has an ad or a forced show was requested,
				// and the first such show uses up forceShow. Otherwise the view appears later
				// through the listener's onAdLoaded.
				if (forceShow || bannerView.isLoaded()) {
					forceShow = false;
					showView(container, bannerView, top);
				}
			}
		}
	}

	private static void log(String message)
	{
		if (AppConfig.isDebug())
		{
			Log.d(TAG, "Banner " + message);
		}
	}

	private void loadBannerList() {
        String banners = InfosAppsManager.getString(InfosDef.BANNERS);

        // A null or blank setting leaves the previous list as it is.
        if (banners != null) {
        	banners = banners.trim();
        	if (!banners.isEmpty()) {

        		// Names are trimmed and matched to Ad constants exactly, and unknown names are
        		// logged and left out; e.g. "ADMOB, FOO ,FACEBOOK" gives [ADMOB, FACEBOOK].
        		String[] elements = banners.split(",");

        		LinkedList<Ad> list = new LinkedList<Ad>();

                for (String element : elements) {
                	if (element != null) {
                		try {
                			list.add(Ad.valueOf(element.trim()));
						} catch (IllegalArgumentException e) {
			                log("banner not found : " + element.trim());
						}
                	}
                }

                synchronized (lock) {
					adList = list;
				}

        	}
        }
	}

	public void scheduleRefresh()
	{
		int reloadTime;

		if (isReloadEnabled())
		{
			log("refresh later enabled");
			// Removing the pending task first keeps at most one refresh queued for this manager.
			handler.removeCallbacks(refreshTask);
			reloadTime = getReloadTime();
			// Uses uptime, which does not advance during deep sleep; with the default 60000 the
			// next load runs about a minute later.
			handler.postAtTime(refreshTask, SystemClock.uptimeMillis()
					+ reloadTime);
		}

	}

	public void setBannerVisibility(int visibility)
	{
		if (container != null)
		{
			if (top)
			{
				container.getTopContainer().setVisibility(visibility);
			}
			else
			{
				container.getBottomContainer().setVisibility(visibility);
			}
		}
	}


	/**
	 * Does nothing after destroy or with a null container; otherwise the calling thread becomes
	 * the only one allowed to show views.
	 */
	public void start(BorderLayout  container, boolean top, boolean forceShow)
	{
		if (!destroyed && container!= null)
		{
			this.container = container;
			this.top = top;
			this.forceShow = forceShow;

			showThread = Thread.currentThread();
			attached = true;
			load();
		}
	}

	public void load()
	{
		// enabled is never set in this class, so it must be turned on from outside before load has
		// any effect.
		if (enabled)
		{
			log("load");

			// The refresh is scheduled before loading, so it still happens when every source
			// fails.
			scheduleRefresh();
			lastLoadTime = SystemClock.uptimeMillis();
			loadAd(nextAd(null), listener);

		} else
		{
			log("load skipped");
		}

	}

	/******************************************************************************************************
	 * 
	 * GETTER
	 * 
	 *******************************************************************************************************/

	public int getReloadTime()
	{
		// Read from BANNER_RELOAD with 60000 as the default. A value of 0 is cached and disables
		// refresh, while a negative value is read again on every call.
		if (reloadTime < 0)
		{
		    reloadTime = InfosAppsManager.getInt(InfosDef.BANNER_RELOAD, 60000);
			log("reloadTime: " + reloadTime);
		}
		return reloadTime;
	}
	
	public boolean isReloadEnabled()
	{
		return getReloadTime() > 0;
	}
}
