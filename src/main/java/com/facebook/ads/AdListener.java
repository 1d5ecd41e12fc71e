package com.facebook.ads;

/**
 * Listener for ad events.
 * <p>
 * Implement these methods to be notified of when the ad successfully
 * loads, fails with an error or is clicked.
 */
public interface AdListener {

    // 出错时的回调
    public void onError(AdError error);

    // 广告加载完毕的回调，可以展示
    public void onAdLoaded();

    // 点击回调
    public void onAdClicked();
}
