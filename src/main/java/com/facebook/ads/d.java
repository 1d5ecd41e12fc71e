/*
 * Loads and shows one interstitial per load cycle. The expected order is a(e) to set the listener,
 * then a() to load, then c() after the listener's a() reports a load. a() throws while an ad is
 * displayed, and otherwise destroys any earlier controller and creates a new one. Two flags carry
 * the state: e is true from onAdLoaded until c() shows the ad, and f is true from c() until
 * onDismissed. Dismissal destroys the controller, so each new ad needs a fresh a().
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.server.AdPlacementType;

import java.util.EnumSet;

import unnamed.AdController;
import unnamed.AdControllerListener;
import unnamed.AdErrorInfo;
import unnamed.AdSizeUtils;

/**
 * An interstitial ad.
 */
public final class d {
    /**
     * Passed to each AdController that a() creates.
     */
    private static final com.facebook.ads.internal.d a_3 = com.facebook.ads.internal.d.ADS;

    private final Context b;

    private final String c;

    /**
     * Package-private controller; a() replaces it and onDismissed sets it to null.
     */
    AdController d_2;

    e g;

    boolean e;

    boolean f;

    /**
     * Public constructor.
     * @param context Context to use.
     * @param placementId The placement ID for the ad.
     */
    public d(Context context, String placementId) {
        this.b = context;
        this.c = placementId;
    }

    public final void a() {
        EnumSet cacheFlags = EnumSet.of(CacheFlag.NONE);

        // The loaded flag is cleared before the display check, so even a call that throws leaves
        // b() returning false.
        this.e = false;

        if (this.f) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        }

        // Destroying the previous controller keeps only one live controller per instance.
        if (this.d_2 != null) {
            this.d_2.destroy(false);
            this.d_2 = null;
        }

        // Interstitials always use AdSize.d, the value the banner class c refuses.
        AdSize adSize = AdSize.d;
        f_2 adSizeInternal = AdSizeUtils.toInternalSize(adSize);

        this.d_2 = new AdController(this.b, this.c, adSizeInternal,
                AdPlacementType.INTERSTITIAL, adSize, a_3, true, cacheFlags);
        this.d_2.setListener(new AdControllerListener() {
            @Override
            public final void onAdViewReady(View view) {
                // Nothing to do for interstitial ad.
            }
            @Override
            public final void onAdLoaded() {
                // The flag is set before the listener is notified, so the listener may call c()
                // from inside its callback and have it succeed.
                d.this.e = true;

                if (d.this.g != null) {
                    d.this.g.a();
                }
            }

            @Override
            public final void onError(AdErrorInfo adError) {
                if (d.this.g != null) {
                    d.this.g.a(adError.getAdError());
                }
            }

            @Override
            public final void onAdClicked() {
                if (d.this.g != null) {
                    d.this.g.b();
                }
            }

            @Override
            public final void onImpression() {

                if (d.this.g != null) {
                    e listener = d.this.g;
                }
            }

            @Override
            public final void onDisplayed() {
                // 展示全屏广告
                if (d.this.g != null) {
                    d.this.g.c();
                }
            }

            @Override
            public final void onDismissed() {

                // 全屏广告消失
                d.this.f = false;

                if (d.this.d_2 != null) {
                    d.this.d_2.destroy(false);
                    d.this.d_2 = null;
                }

                if (d.this.g != null) {
                    d.this.g.d();
                }
            }
        });

        this.d_2.loadAd();
    }

    public final void a(e listener) {
        this.g = listener;
    }

    public final boolean b() {
        return this.e;
    }

    /**
     * 展示全屏广告
     */
    public final boolean c() {
        // When nothing is loaded, the listener receives a.e and false is returned without touching
        // the controller.
        if (!this.e) {

            if (this.g != null) {
                this.g.a(a.e);
            }

            return false;
        }

        // After a successful show, e is false and f is true, so a second c() returns false until a
        // new a() has loaded again.
        this.d_2.showAd();
        this.f = true;
        this.e = false;

        return true;
    }
}
