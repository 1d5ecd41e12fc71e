package com.facebook.ads;

/**
 * Listener for the {@link d}.
 * <p>
 * Implement these methods to be notified of when the {@link d} successfully
 * loads or fails to load, or is displayed or dismissed.
 */
public interface e extends b {
    // 展示全屏广告
    public void c();
    // 消失全屏广告
    public void d();
}
