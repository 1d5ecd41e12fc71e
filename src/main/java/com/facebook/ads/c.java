/*
 * A RelativeLayout that owns one AdController for a single banner placement and shows whatever
 * view that controller hands back. The constructor builds the controller and registers a listener:
 * onAdLoaded asks the controller to show the ad, and onAdViewReady makes the supplied view this
 * layout's only child, resizes it and notifies the listener f. a() starts or restarts loading.
 * Window visibility changes pause or resume the controller. b() destroys the controller and clears
 * the children, after which every path that checks e for null does nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.server.AdPlacementType;

import java.lang.ref.WeakReference;

import unnamed.AdContentView;
import unnamed.AdController;
import unnamed.AdControllerListener;
import unnamed.AdDebugSettings;
import unnamed.AdErrorInfo;
import unnamed.AdInfoOverlay;
import unnamed.AdSizeUtils;
import unnamed.ViewabilityChecker;

/**
 * A banner view that loads and shows the ad of a placement.
 * <p/>
 * Make sure to call b() when the view is no longer needed.
 */
public final class c extends RelativeLayout {
    /**
     * Passed as the last argument of the AdController the constructor creates.
     */
    private static final com.facebook.ads.internal.d a = com.facebook.ads.internal.d.ADS;
    private final String d_2;
    private final AdSize c_2;
    private final DisplayMetrics b;
    /**
     * Set once the first a() call has started a load; volatile, so a write made on one thread is
     * seen by reads on others.
     */
    private volatile boolean i;
    /**
     * The controller; b() sets it to null, which is why each later use checks it first.
     */
    private AdController e;
    /**
     * Listener set through setAdListener; it may be null, so every callback checks it before
     * forwarding.
     */
    private b f;
    /**
     * The ad view currently added as this layout's child; it is cleared by b().
     */
    private View g;
    private AdInfoOverlay h;

    /**
     * Public constructor.
     * @param context Context to use.
     * @param placementId The placement ID for the ad.
     * @param adSize The size of the ad.
     */
    public c(Context context, final String placementId, AdSize adSize) {
        super(context);

        // Null and AdSize.d are rejected; AdSize.d is the size the interstitial class d builds its
        // controller with.
        if (adSize == null || adSize == AdSize.d) {
            throw new IllegalArgumentException("adSize");
        }

        // Captured once and reused for every resize, in onAdViewReady and after configuration
        // changes.
        this.b = getContext().getResources().getDisplayMetrics();
        this.c_2 = adSize;
        this.d_2 = placementId;

        f_2 adSizeInternal = AdSizeUtils.toInternalSize(adSize);
        this.e = new AdController(context, placementId, adSizeInternal, AdPlacementType.BANNER, adSize, c.a);

        this.e.setListener(new AdControllerListener() {
            @Override
            public final void onAdViewReady(View view) {
                if (view == null) {
                    throw new IllegalStateException("Cannot present null view");
                }

                c.this.g = view;
                // Removing all children first keeps exactly one ad view in the layout, so a second
                // onAdViewReady replaces the earlier view instead of stacking it.
                c.this.removeAllViews();
                c.this.addView(c.this.g);

                // Only AdContentView instances are resized to the requested AdSize; any other view
                // keeps its own layout parameters.
                if (c.this.g instanceof AdContentView) {
                    AdSizeUtils.resizeView(c.this.b, c.this.g, c.this.c_2);
                }

                if (c.this.f != null) {
                    c.this.f.a();
                }

                // Info overlay, toggled by a long click on the ad
                if (AdDebugSettings.isOverlayEnabled(c.this.getContext())) {
                    c.this.h = new AdInfoOverlay();
                    c.this.h.setPlacementId(placementId);
                    c.this.h.setPackageName(c.this.getContext().getPackageName());
                    // getCurrentAd can return null, in which case the overlay is left without ad
                    // info.
                    if (c.this.e.getCurrentAd() != null) {
                        c.this.h.setAdInfo(c.this.e.getCurrentAd().info);
                    }

                    if (c.this.g instanceof AdContentView) {
                        AdInfoOverlay _adOverlay = c.this.h;
                        ViewabilityChecker _viewabilityChecker = ((AdContentView) c.this.g).getViewabilityChecker();
                        // The checker is held through a WeakReference, so the overlay does not
                        // keep it from being collected.
                        _adOverlay.viewabilityCheckerRef = new WeakReference<ViewabilityChecker>(_viewabilityChecker);
                        _adOverlay.start();
                    }

                    c.this.g.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(View view) {
                            // Bounds are taken at click time from the view's current size, so a
                            // resize after the overlay was added is still covered.
                            c.this.h.setBounds(0, 0, c.this.g.getWidth(), c.this.g.getHeight());
                            // Each long click flips the expanded state; returning true consumes
                            // the event so no normal click follows.
                            c.this.h.setExpanded(!c.this.h.expanded);
                            return true;
                        }
                    });
                    // getOverlay draws the overlay over the view without changing its layout.
                    c.this.g.getOverlay().add(c.this.h);
                }
            }

            @Override
            public final void onAdLoaded() {
                // After b() the controller is null, so a late load callback shows nothing.
                if (c.this.e != null) {
                    c.this.e.showAd();
                }
            }

            @Override
            public final void onAdClicked() {
                if (c.this.f != null) {
                    c.this.f.b();
                }
            }

            @Override
            public final void onError(AdErrorInfo adError) {
                if (c.this.f != null) {
                    c.this.f.a(adError.getAdError());
                }
            }

            @Override
            public final void onImpression() {
                if (c.this.f != null) {
                    b listener = c.this.f;
                }
            }
        });
    }

    /**
     * Loads the ad on the first call; later calls pause the controller and load again.
     */
    public final void a() {
        // First call: loadAd, then mark i. Later calls pause the existing controller before
        // loading again. If b() has already run, a later call does nothing.
        if (!this.i) {
            // First call: load now
            this.e.loadAd();
            this.i = true;
        } else if (this.e != null) {
            // Otherwise, pause and load again
            AdController adLoader = this.e;
            adLoader.pause();
            adLoader.loadAd();
        }
    }

    /**
     * Cleans up resources the view uses.
     */
    public final void b() {
        // destroy(true) runs before the field is cleared, so the controller is released only once
        // even if b() is called again.
        if (this.e != null) {
            this.e.destroy(true);
            this.e = null;
        }

        // The overlay setting is checked again here, so the overlay is stopped and removed only
        // while overlays are still enabled.
        if (this.h != null && AdDebugSettings.isOverlayEnabled(getContext())) {
            this.h.stop();
            this.g.getOverlay().remove(this.h);
        }

        // Clearing g as well means onConfigurationChanged no longer tries to resize a detached
        // view.
        this.removeAllViews();
        this.g = null;
    }

    /**
     * Returns the ad's placement id.
     *
     * @return The ad's placement id.
     */
    public final String getPlacementId() {
        return this.d_2;
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, such as rotation, the current view is sized again from the
        // stored metrics and AdSize.
        if (this.g != null) {
            AdSizeUtils.resizeView(this.b, this.g, this.c_2);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (this.e != null) {
            // VISIBLE resumes and GONE pauses, each only once the controller has started;
            // INVISIBLE leaves it as it is.
            if (visibility == VISIBLE) {
                AdController adLoader = this.e;
                if (adLoader.started) {
                    adLoader.resume();
                }
            } else if (visibility == GONE) {
                AdController adLoader = this.e;
                if (adLoader.started) {
                    adLoader.pause();
                }
            }
        }
    }

    /** 设置监听 */
    public final void setAdListener(b l) {
        // Replaces any earlier listener; null is accepted because every callback checks for it.
        this.f = l;
    }
}
