/*
 * Closing screen that keeps its logo hidden, asks for a back ad in free versions, and ends by
 * shrinking the logo and finishing. The exit runs from onAdReady when an ad will show, or from
 * onResumeHelpers when no ad can call back; pendingFinish carries that decision from initHelper to
 * the first resume.
 */
package com.dorlavia.android.util.loading;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.gps.Ad;
import com.dorlavia.android.util.gps.AdPlacement;

import unnamed.AdLoadCallback;
import unnamed.LogoView;

public class PLoadingBackActivity extends PActivity {

    private LogoView loadingView;
    private boolean pendingFinish;

    /**
     * The view is made visible first because initHelper hides it; the shrink toward the centre
     * waits 500 ms and lasts 500 ms, so finish comes about one second after this call.
     */
    private void playExitAnimation() {
        Animation a = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setFillAfter(true);
        a.setStartOffset(500);
        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(500);

        a.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation animation) {
                Log.d(logTag, "Finish loading activity");
                finish();
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation(a);
    }

    @Override
    public final void initHelper() {
        super.initHelper();

        loadingView = new LogoView(this);
        loadingView.setVisibility(View.GONE);
        setContentView(loadingView);


        if (isFreeVersion()) {
            initAdController(false);
            // No helper, or a null result, means no ad will call back, so the exit is deferred to
            // resume. Full versions always take that path.
            if (adController == null || adController.requestAd(this, AdPlacement.APP_BACK, new AdLoadCallback() {
                @Override
                public final void onAdReady(Ad ad) {
                    playExitAnimation();
                }
            }) == null) {
                pendingFinish = true;
            }
        } else {
            pendingFinish = true;
        }
    }

    @Override
    public final void onResumeHelpers() {
        super.onResumeHelpers();

        if (pendingFinish) {
            // Cleared before animating so a later resume does not start the exit again.
            pendingFinish = false;
            playExitAnimation();
        }
    }

    @Override
    public final boolean isFullVersion() {
        return true;
    }
}
