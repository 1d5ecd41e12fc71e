/*
 * Implements the ad service by passing each call to one banner manager and one interstitial
 * manager, both built for the same activity in the constructor. Lifecycle calls (pause, resume,
 * destroy) reach both managers, banner first, while configuration changes reach only the banner
 * manager.
 */
package com.dorlavia.android.util.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.dorlavia.android.util.widget.BannerLayout;

import unnamed.BannerAdManager;
import unnamed.InterstitialAdManager;

public class AdServiceImpl implements AdService {

    private final BannerAdManager adBannerManager;
    private final InterstitialAdManager adInterstitialManager;

    public AdServiceImpl(Activity activity) {
        adBannerManager = new BannerAdManager(activity);
        adInterstitialManager = new InterstitialAdManager(activity);
    }

    @Override
    public void destroy() {
        adBannerManager.destroy();
        adInterstitialManager.destroy();
    }

    /**
     * A static lookup, so the result does not depend on this instance's managers.
     */
    public int getMinHeightForAd(Context context) {
        return BannerAdManager.getMinHeight(context);
    }

    @Override
    public boolean isPartnerAdSupport() {
        // Partner support is decided by the interstitial manager alone.
        return adInterstitialManager.isPartnerAdSupport();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        adBannerManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void pause() {
        adBannerManager.pause();
        adInterstitialManager.pause();
    }

    @Override
    public void resume() {
        adBannerManager.resume();
        adInterstitialManager.resume();
    }

    @Override
    public void showBannerOnBottom(BannerLayout bannerMainLayout) {
        showBannerOnBottom(bannerMainLayout, true);
    }

    /**
     * The middle argument to show is false for the bottom and true for the top; the overloads
     * without showAppName pass true.
     */
    public void showBannerOnBottom(BannerLayout bannerMainLayout, boolean showAppName) {
        adBannerManager.show(bannerMainLayout, false, showAppName);
    }

    public void showBannerOnTop(BannerLayout bannerMainLayout) {
        showBannerOnTop(bannerMainLayout, true);
    }

    public void showBannerOnTop(BannerLayout bannerMainLayout, boolean showAppName) {
        adBannerManager.show(bannerMainLayout, true, showAppName);
    }

    @Override
    public boolean showInterstialWhenBack() {
        return adInterstitialManager.showWhenBack();
    }

    @Override
    public void showInterstialWhenPartner() {
        adInterstitialManager.showWhenPartner();
    }

}
