/*
 * Static helpers for Android framework transitions in shared-element and enter/exit animations.
 * Transitions arrive typed as Object and are cast to Transition or TransitionSet inside each
 * method. Views are collected from a view tree into target lists or a name map, attached to
 * transitions as targets, and later removed or swapped when a transition starts. Transition names
 * are moved between views until a deferred runnable restores them. Epicenter helpers give a
 * transition a screen rectangle to animate from.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class SharedElementTransitionUtils {

    public static Object cloneTransition(Object transition) {
        // Cloning lets callers change targets and listeners without touching the transition
        // instance they were given; null passes through as null.
        return (transition != null) ? (((Transition) transition).clone()) : (null);
    }

    /**
     * The names are returned in the same order as the views, with null for unnamed views. Each
     * view's name is also cleared, so the returned list is the only record of the old names.
     */
    public static ArrayList<String> captureTransitionNames(ArrayList<android.view.View> views) {
        ArrayList<String> transitionNames = new ArrayList<>();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            android.view.View view = views.get(i);
            transitionNames.add(view.getTransitionName());
            view.setTransitionName(null);
        }
        return transitionNames;
    }

    /**
     * Example: a 100x50 view at screen position (20, 30) gives the Rect (20, 30, 120, 80).
     */
    public static void getBoundsOnScreen(android.view.View view, Rect epicenter) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        epicenter.set(loc[0], loc[1], loc[0] + view.getWidth(),
                loc[1] + view.getHeight());
    }

    /**
     * fromNames, toNames and toGoodNames are parallel lists, and the size of toNames sets how many
     * entries are used. nameOverrides maps a from-view's name to its target's good name. Every
     * non-null name in fromNames must be a key of nameOverrides, otherwise toName is null and the
     * equals call throws NullPointerException.
     */
    public static void swapSharedElementNames(android.view.View decor, final ArrayList<android.view.View> fromNames,
            final ArrayList<android.view.View> toNames, final ArrayList<String> toGoodNames,
            Map<String, String> nameOverrides) {

        final int mapCount = toNames.size();
        final ArrayList<String> tempNames = new ArrayList<String>();

        // Move each named view's transition name to the target view whose
        // name it maps to, remembering the original names
        for (int i = 0; i < mapCount; i++) {
            android.view.View view = fromNames.get(i);
            String name = view.getTransitionName();
            tempNames.add(name);
            if (name != null) {
                view.setTransitionName(null);
                // Example: a from-view named "a", nameOverrides {a→b} and toGoodNames[1] = "b"
                // give toNames[1] the name "a" until it is restored.
                String toName = nameOverrides.get(name);
                for (int j = 0; j < mapCount; j++) {
                    if (toName.equals(toGoodNames.get(j))) {
                        toNames.get(j).setTransitionName(name);
                        break;
                    }
                }
            }
        }

        // Restoring is deferred by handing a runnable to PreDrawRunner with the decor view, so the
        // swapped names stay in place until that runnable runs.
        PreDrawRunner.runOnNextDraw(decor, new Runnable() {
            @Override
            public void run() {
                // Restore the target views' names and the fromNames' original
                // transition names
                for (int i = 0; i < mapCount; i++) {
                    toNames.get(i).setTransitionName(toGoodNames.get(i));
                    fromNames.get(i).setTransitionName(tempNames.get(i));
                }
            }
        });

    }

    public static void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    public static void setEpicenter(Object transitionObj, final Rect epicenter) {
        if (transitionObj != null) {
            ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {

                @Override
                public Rect onGetEpicenter(Transition transition) {
                    // The Rect is read each time the callback fires, so later changes to it take
                    // effect; a null or empty Rect gives no epicenter.
                    return (epicenter == null || epicenter.isEmpty()) ? (null) : (epicenter);
                }
            });
        }    }

    public static void setEpicenterView(Object objTransition, android.view.View epicenter) {
        // The bounds are measured once, here, so later moves of the view are not reflected. A null
        // view leaves the transition unchanged.
        if (epicenter != null) {
            Transition transition = (Transition) objTransition;
            final Rect epicenterBounds = new Rect();
            getBoundsOnScreen(epicenter, epicenterBounds);
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return epicenterBounds;
                }
            });
        }    }

    /**
     * Clears the set's own target list, fills it with the visible views and all their descendants
     * while skipping duplicates, and then appends mainPanel to both the targets and visibleViews.
     * addTargets then applies the enlarged visibleViews to the set's child transitions. The
     * caller's visibleViews list is modified.
     */
    public static void setTransitionTargets(Object objTransitionSet, final android.view.View mainPanel, ArrayList<android.view.View> visibleViews) {
        TransitionSet transitionSet = (TransitionSet) objTransitionSet;
        final List<android.view.View> targets = transitionSet.getTargets();
        targets.clear();
        int count = visibleViews.size();
        for (int i = 0; i < count; i++) {
            android.view.View view = visibleViews.get(i);
            // numTargets marks where this pass's additions begin, and duplicate checks look only
            // at entries before it.
            int numTargets = targets.size();
            if (!containsView(targets, view, numTargets)) {
                targets.add(view);
                // Also add the children of each newly added ViewGroup that are not
                // already in the targets.
                for (int t = numTargets; t < targets.size(); t++) {
                    android.view.View target = targets.get(t);
                    if (target instanceof ViewGroup) {
                        ViewGroup targetGroup = (ViewGroup) target;
                        int childCount = targetGroup.getChildCount();
                        for (int c = 0; c < childCount; c++) {
                            android.view.View child = targetGroup.getChildAt(c);
                            if (!containsView(targets, child, numTargets)) {
                                targets.add(child);
                            }
                        }
                    }
                }
            }
        }
        // Finally, add the mainPanel to the list of targets
        targets.add(mainPanel);
        visibleViews.add(mainPanel);

        addTargets(transitionSet, visibleViews);
    }

    public static void setTargetsOnStart(Object enterTransition,
            final Object inTransition, final ArrayList<android.view.View> inTargets,
            final Object outTransition, final ArrayList<android.view.View> outTargets,
            final Object sharedTransition, final ArrayList<android.view.View> sharedTargets) {
        Transition enterTransition2 = (Transition) enterTransition;
        // The listener stays registered; when enterTransition starts, it strips each target list
        // from its transition, skips null transitions, and does nothing on end, cancel, pause or
        // resume.
        enterTransition2.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Remove the given targets from each transition
                if (inTransition != null) {
                    removeTargets(inTransition, inTargets, null);
                }
                if (outTransition != null) {
                    removeTargets(outTransition, outTargets, null);
                }
                if (sharedTransition != null) {
                    removeTargets(sharedTransition, sharedTargets, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    public static void addTargets(Object transition, ArrayList<android.view.View> views) {
        // A null transition returns at once. TransitionSets are walked recursively. A leaf
        // transition gets the views as targets only if it selects nothing by id, name or type and
        // has no target views yet, so transitions with explicit targets are left alone.
        Transition transition2 = (Transition) transition;
        if (transition2 == null) {
            return;
        }
        if (transition2 instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition2;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                addTargets(set.getTransitionAt(i), views);
            }
        } else if (!hasNoTargets(transition2) && isNullOrEmpty(transition2.getTargets())) {
            int size = views.size();
            for (int i = 0; i < size; i++) {
                transition2.addTarget(views.get(i));
            }
        }
    }

    public static void replaceTargets(Object transition, ArrayList<android.view.View> oldTargets, ArrayList<android.view.View> newTargets) {
        TransitionSet set = (TransitionSet) transition;
        if (set != null) {
            // The set's own targets become newTargets; then any leaf transition whose targets
            // match oldTargets exactly has them swapped for newTargets.
            set.getTargets().clear();
            set.getTargets().addAll(newTargets);
            removeTargets(set, oldTargets, newTargets);
        }
    }

    public static void captureVisibleTargets(ArrayList<android.view.View> visibleTargets, android.view.View view) {
        // Collects visible leaf views and visible transition groups in depth-first order. A
        // transition group is added as a single target without visiting its children, and any view
        // that is not VISIBLE prunes its whole subtree.
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup.isTransitionGroup()) {
                    visibleTargets.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        captureVisibleTargets(visibleTargets, viewGroup.getChildAt(i));
                    }
                }
            } else {
                visibleTargets.add(view);
            }
        }    }

    public static void captureNamedViews(Map<String, android.view.View> namedViews, android.view.View view) {
        // Maps every visible named view by its name, including ViewGroups themselves, and descends
        // into visible groups. A later view with the same name overwrites the earlier entry, and
        // hidden subtrees are skipped.
        if (view.getVisibility() == android.view.View.VISIBLE) {
            String transitionName = view.getTransitionName();
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    captureNamedViews(namedViews, viewGroup.getChildAt(i));
                }
            }
        }    }

    private static boolean hasNoTargets(Transition transition) {
        // True when the transition selects targets by id, name or type.
        return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    private static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private static boolean containsView(List<android.view.View> targets, android.view.View view, int endIndex) {
        boolean found = false;
        // Compares by identity and checks only indexes below endIndex, ignoring entries added
        // after that point.
        for (int index = 0; index < endIndex; index++) {
            if (targets.get(index) == view) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void removeTargets(Object transitionObj, ArrayList<android.view.View> oldTargets, ArrayList<android.view.View> newTargets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                removeTargets(set.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasNoTargets(transition)) {
            List<android.view.View> targets = transition.getTargets();
            // Changes only a leaf transition whose target list matches oldTargets in size and
            // content. newTargets are added before oldTargets are removed. Example: targets [A,B],
            // oldTargets [B,A] and newTargets [C] end as [C].
            if (targets != null && targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                // We have the targets that were added previously, so remove them and add in
                // the new target list (if any)
                int targetCount = newTargets == null ? 0 : newTargets.size();
                for (int j = 0; j < targetCount; j++) {
                    transition.addTarget(newTargets.get(j));
                }
                for (int i = oldTargets.size() - 1; i >= 0; --i) {
                    transition.removeTarget(oldTargets.get(i));
                }
            }
        }    }
}
