/*
 * Keeps at most one ad instance per Ad key and creates them lazily through the subclass's
 * createAd. Before creating, loadAd asks the subclass's isSupported once per key and remembers the
 * answer in adLoaded. Unsupported keys get their instance destroyed and the listener told of
 * failure. pause, resume and destroy forward to every cached instance. Class-presence checks are
 * memoized in a static map shared by all caches.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dorlavia.android.util.gps.Ad;

import java.util.HashMap;
import java.util.Map;

public abstract class AdCache<T extends AdInstance> {

    protected final HashMap<Ad, T> ads;

    public final HashMap<Ad, Boolean> adLoaded;

    /**
     * Static, so a probe made by one cache serves every AdCache subclass and instance.
     */
    private static final HashMap<String, Boolean> classAvailability = new HashMap<String, Boolean>();

    protected final Context context;

    public AdCache(Context context) {
        this.ads = new HashMap<Ad, T>();
        this.adLoaded = new HashMap<Ad, Boolean>();
        this.context = context;
    }

    /**
     * Class.forName runs at most once per name. After that, the cached true or false is returned
     * even if loading failed, and a missing class is logged only on its first probe.
     */
    private static boolean isClassAvailable(String className) {
        Boolean b = classAvailability.get(className);
        if (b == null) {
            try {
                Class.forName(className);
                b = true;
            } catch (ClassNotFoundException e) {
                Log.d(AdInstance.logTag, "not supported class : " + className);
                b = false;
            }
            classAvailability.put(className, b);
        }
        return b;
    }

    public final T getAd(final Ad ad) {
        return ads.get(ad);
    }

    /**
     * The support answer is stored on first use and never re-evaluated, even after destroy. For
     * example, if isSupported returns false once, every later loadAd for that ad fails
     * immediately.
     */
    public final T loadAd(final Ad ad, final AdLoadListener loadListener) {

        Boolean supported = adLoaded.get(ad);
        if (supported == null) {
            supported = isSupported(ad);
            adLoaded.put(ad, supported);
        }

        if (supported) {
            T adInstance = this.ads.get(ad);
            if (adInstance == null) {
                // The listener reaches only this creation call. A later loadAd for the same ad
                // returns the cached instance without attaching its new listener.
                adInstance = createAd(ad, loadListener);
                this.ads.put(ad, adInstance);
            }
            return adInstance;
        } else {
            // Removing first destroys any instance left over from before, so an unsupported ad
            // never keeps a live view.
            removeAd(ad);
            if (loadListener != null) {
                loadListener.onAdFailed(ad);
            }
            return null;
        }

    }

    public final void destroy() {
        for (Map.Entry<Ad, T> entry : ads.entrySet()) {
            T adView = entry.getValue();
            if(adView != null) {
                adView.destroy();
            }
        }
        // Only the instances are dropped; adLoaded keeps its support answers.
        ads.clear();
    }

    protected abstract T createAd(final Ad ad, final AdLoadListener loadListener);

    public final void pause() {
        for (Map.Entry<Ad, T> entry : ads.entrySet()) {
            T adView = entry.getValue();
            if(adView != null) {
                adView.pause();
            }
        }
    }

    public final void removeAd(final Ad ad) {
        T removed = ads.remove(ad);
        if(removed != null) {
            removed.destroy();
        }
    }

    public final void resume() {
        for (Map.Entry<Ad, T> entry : ads.entrySet()) {
            T adView = entry.getValue();
            if(adView != null) {
                adView.resume();
            }
        }
    }

    protected abstract boolean isSupported(final Ad ad);

    /**
     * True only when that class can be loaded, meaning the matching ads library is on the
     * classpath.
     */
    protected boolean isGoogleAdActivityAvailable() {
        return isClassAvailable("com.google.android.gms.ads.AdActivity");
    }

    protected boolean isFacebookAdActivityAvailable() {
        return isClassAvailable("com.facebook.ads.InterstitialAdActivity");
    }

}
