package com.facebook.ads;

/**
 * Listener for the {@link InterstitialAd}.
 * <p>
 * Implement these methods to be notified of when the {@link InterstitialAd} successfully
 * loads or fails to load, or is displayed or dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    // 展示全屏广告
    public void onInterstitialDisplayed();
    // 消失全屏广告
    public void onInterstitialDismissed();
}
