/*
 * Transition listener that, when a transition ends, sets one view to GONE and sets every view in a
 * list to VISIBLE. It then detaches itself, so it acts at most once per registration.
 */
package unnamed;

import android.transition.Transition;

import java.util.ArrayList;

final class HideViewListener implements Transition.TransitionListener {
    final android.view.View hiddenView;
    final ArrayList visibleViews;

    HideViewListener(android.view.View view, ArrayList arrayList) {
        hiddenView = view;
        visibleViews = arrayList;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing the listener first keeps a reused transition from repeating this visibility
        // swap.
        transition.removeListener(this);
        hiddenView.setVisibility(android.view.View.GONE);
        int visibleCount = visibleViews.size();
        for (int i = 0; i < visibleCount; i++) {
            ((android.view.View) visibleViews.get(i)).setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {

    }
}
