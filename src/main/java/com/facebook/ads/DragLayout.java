/*
 * Hosts one WebView in a RelativeLayout and lets the user drag it vertically between top offset 0
 * and a configurable range, using a helper built by et.a and the nested ViewDragCallback.
 * onInterceptTouchEvent only claims gestures that land on the web view while its content is
 * scrolled to the top. onTouchEvent then moves the view with clamped offsets. On release the
 * callback either records which end was reached or settles the view toward 0 or the range.
 * computeScroll steps that settle and stores the final top in offsetTop, which onLayout reapplies.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import unnamed.df;
import unnamed.dn;
import unnamed.do_;
import unnamed.et;

public final class DragLayout extends RelativeLayout {
    private DragListener dragListener;
    /**
     * Latest top offset reported through the callback's b(int); it is compared with 0 and
     * dragRange to decide whether the layout is expanded.
     */
    private int dragPosition;
    private int dragRange;
    private et dragHelper;
    /**
     * Set once a drag ends at dragRange and cleared at 0; while set, onInterceptTouchEvent claims
     * every touch over the top-scrolled web view.
     */
    private boolean expanded;
    /**
     * Last state value passed to the callback's a(int); expanded is only updated on a change to 0
     * from 1 or 2.
     */
    private int dragState;
    /**
     * Top of the web view saved when settling stops, so a later layout pass keeps the dragged
     * position instead of returning to 0.
     */
    private int offsetTop;
    private WebView webView;

    public DragLayout(Context context, WebView webView) {
        super(context);
        this.expanded = false;
        this.dragState = 0;
        this.offsetTop = 0;
        this.dragHelper = et.a(this, new ViewDragCallback((byte)0));
        this.webView = webView;
        // -1 for both dimensions is MATCH_PARENT, so the web view fills this layout.
        this.webView.setLayoutParams(new LayoutParams(-1, -1));
        this.addView(this.webView);
        this.setBackgroundColor(0);
        this.setTag(1000000001, new Object());
    }

    @Override
    public final void computeScroll() {
        int continueSettling = 0;
        et helper = this.dragHelper;
        // While the helper's state a is 2, advances the scroller in helper.j.a and moves helper.l
        // by the gap between the scroller's current point and the view's edges, reporting the new
        // top through the callback.
        if(helper.a == 2) {
            boolean scrolling = helper.j.a.computeScrollOffset();
            int currX = helper.j.a.getCurrX();
            int currY = helper.j.a.getCurrY();
            int dx = currX - helper.l.getLeft();
            int dy = currY - helper.l.getTop();
            if(dx != 0) {
                do_.f(helper.l, dx);
            }

            if(dy != 0) {
                do_.e(helper.l, dy);
            }

            if(dx != 0 || dy != 0) {
                helper.k.b(currY);
            }

            // Once the scroller sits on its final point it is aborted, so the posted helper.o runs
            // in the same frame rather than one frame later.
            if(scrolling && currX == helper.j.a.getFinalX() && currY == helper.j.a.getFinalY()) {
                helper.j.a.abortAnimation();
                scrolling = false;
            }

            if(!scrolling) {
                helper.n.post(helper.o);
            }
        }

        if((helper.a == 2)) {
            continueSettling = 1;
        }

        // While a is still 2, do_.c is called on the layout to continue; otherwise the web view's
        // top is captured for onLayout.
        if(continueSettling != 0) {
            do_.c(this);
        } else {
            this.offsetTop = this.webView.getTop();
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = true;
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        // Only intercept inside the web view while it is scrolled to the top
        if (!et.a(this.webView, touchX, touchY) || this.webView.getScrollY() != 0) {
            return false;
        }
        // When expanded, every touch that passed the check above is intercepted without consulting
        // the helper.
        if (this.expanded) {
            return intercept;
        }
        et helper = this.dragHelper;
        // Action values match MotionEvent's codes: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down,
        // 6 pointer up.
        int action = df.a(event);
        int actionIndex = df.b(event);
        if (action == 0) {
            helper.a();
        }
        // The velocity tracker is created on demand and fed every event; the callback later reads
        // it for the settle velocity.
        if (helper.h == null) {
            helper.h = VelocityTracker.obtain();
        }
        helper.h.addMovement(event);
        switch (action) {
            case 0: {
                float x = event.getX();
                float y = event.getY();
                int pointerId = event.getPointerId(0);
                helper.a(x, y, pointerId);
                View view = helper.a((int)x, (int)y);
                if (view == helper.l && helper.a == 2) {
                    helper.a(view, pointerId);
                }
                if ((helper.g[pointerId] & helper.i) != 0) {}
                break;
            }
            case 1:
            case 3: {
                helper.a();
                break;
            }
            case 2: {
                // Moves are only examined once the helper's initial-position arrays c and d exist.
                if (helper.c != null && helper.d != null) {
                    int pointerCount = event.getPointerCount();
                    for (int index = 0; index < pointerCount; index++) {
                        int pointerId = event.getPointerId(index);
                        if (helper.c(pointerId)) {
                            float x = event.getX(index);
                            float y = event.getY(index);
                            float dx = x - helper.c[pointerId];
                            float dy = y - helper.d[pointerId];
                            View view = helper.a((int)x, (int)y);
                            boolean pastSlop = view != null && helper.a(view, dy);
                            if (pastSlop) {
                                view.getLeft();
                                int top = view.getTop();
                                // Example with range 400: at top 0 a dy of 30 clamps to 30, which
                                // differs from top, so scanning continues; at top 400 the same dy
                                // clamps to 400, equal to top, so the loop stops.
                                int clampedTop = helper.k.c((int)dy + top);
                                int verticalRange = helper.k.a();
                                // Stop when the view cannot be dragged any further
                                if (verticalRange == 0 || verticalRange > 0 && clampedTop == top) {
                                    break;
                                }
                            }
                            helper.b(dx, dy, pointerId);
                            if (helper.a == 1 || pastSlop && helper.a(view, pointerId)) {
                                break;
                            }
                        }
                    }
                    helper.a(event);
                }
                break;
            }
            case 5: {
                int pointerId = event.getPointerId(actionIndex);
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                helper.a(x, y, pointerId);
                if (helper.a != 0 && helper.a == 2) {
                    View view = helper.a((int)x, (int)y);
                    if (view == helper.l) {
                        helper.a(view, pointerId);
                    }
                }
                break;
            }
            case 6: {
                helper.a(event.getPointerId(actionIndex));
                break;
            }
            default:
                break;
        }
        // Intercepts only when the helper's state has become 1 during this event.
        if (helper.a == 1) {
            return intercept;
        }
        return false;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout places the web view at its laid-out position, so the saved offset is
        // added back afterwards.
        this.webView.offsetTopAndBottom(this.offsetTop);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int index = 0;
        boolean handled = true;
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        // Touches outside the web view get the default RelativeLayout handling.
        if (!et.a(this.webView, touchX, touchY)) {
            return super.onTouchEvent(event);
        }
        et helper = this.dragHelper;
        int action = df.a(event);
        int actionIndex = df.b(event);
        if (action == 0) {
            helper.a();
        }
        if (helper.h == null) {
            helper.h = VelocityTracker.obtain();
        }
        helper.h.addMovement(event);
        switch (action) {
            case 0: {
                float x = event.getX();
                float y = event.getY();
                int pointerId = event.getPointerId(0);
                View view = helper.a((int)x, (int)y);
                helper.a(x, y, pointerId);
                helper.a(view, pointerId);
                if ((helper.g[pointerId] & helper.i) != 0) {}
                break;
            }
            case 1: {
                if (helper.a == 1) {
                    helper.b();
                }
                helper.a();
                break;
            }
            case 2: {
                // In state 1 the view follows the active pointer b, using the distance from its
                // last stored position in e and f.
                if (helper.a == 1) {
                    if (helper.c(helper.b)) {
                        int pointerIndex = event.findPointerIndex(helper.b);
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        int dx = (int)(x - helper.e[helper.b]);
                        int dy = (int)(y - helper.f[helper.b]);
                        helper.l.getLeft();
                        // Example with range 400: top 100 and dy 25 give 125, which the clamp
                        // leaves as is, so the view is offset by 25.
                        int newTop = helper.l.getTop() + dy;
                        int oldLeft = helper.l.getLeft();
                        int oldTop = helper.l.getTop();
                        // Horizontal movement is pinned to the left edge
                        if (dx != 0) {
                            do_.f(helper.l, 0 - oldLeft);
                        }
                        if (dy != 0) {
                            newTop = helper.k.c(newTop);
                            do_.e(helper.l, newTop - oldTop);
                        }
                        if (dx != 0 || dy != 0) {
                            helper.k.b(newTop);
                        }
                        helper.a(event);
                    }
                    break;
                }
                // Outside state 1, each pointer's total movement from c and d is checked to see
                // whether it starts a drag on the view below it.
                int pointerCount = event.getPointerCount();
                for (; index < pointerCount; index++) {
                    int pointerId = event.getPointerId(index);
                    if (helper.c(pointerId)) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        float dx = x - helper.c[pointerId];
                        float dy = y - helper.d[pointerId];
                        helper.b(dx, dy, pointerId);
                        if (helper.a == 1) {
                            break;
                        }
                        View view = helper.a((int)x, (int)y);
                        if (helper.a(view, dy) && helper.a(view, pointerId)) {
                            break;
                        }
                    }
                }
                helper.a(event);
                break;
            }
            case 3: {
                // A cancel during a drag passes a zero velocity to helper.a before the helper is
                // cleared.
                if (helper.a == 1) {
                    helper.a(0.0f);
                }
                helper.a();
                break;
            }
            case 5: {
                int pointerId = event.getPointerId(actionIndex);
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                helper.a(x, y, pointerId);
                // In state 0 a new pointer tries to capture whatever view is below it; otherwise
                // only a pointer inside helper.l can take it.
                if (helper.a == 0) {
                    helper.a(helper.a((int)x, (int)y), pointerId);
                    break;
                }
                if (et.a(helper.l, (int)x, (int)y)) {
                    helper.a(helper.l, pointerId);
                }
                break;
            }
            case 6: {
                int pointerId = event.getPointerId(actionIndex);
                // Runs only when the lifted pointer is the active one during a drag.
                if (helper.a == 1 && pointerId == helper.b) {
                    int pointerCount = event.getPointerCount();
                    // Hand the captured view over to another pointer that is still on it
                    int newActivePointer = -1;
                    for (; index < pointerCount; index++) {
                        int otherPointerId = event.getPointerId(index);
                        if (otherPointerId != helper.b && helper.a((int)event.getX(index), (int)event.getY(index)) == helper.l
                                && helper.a(helper.l, otherPointerId)) {
                            newActivePointer = helper.b;
                            break;
                        }
                    }
                    // If no other pointer took over the view, helper.b() is called before the
                    // lifted pointer's data is cleared.
                    if (newActivePointer == -1) {
                        helper.b();
                    }
                }
                helper.a(pointerId);
                break;
            }
            default:
                break;
        }
        // Touches inside the web view are always reported as handled.
        return handled;
    }

    public final void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public final void setDragRange(int dragRange) {
        this.dragRange = dragRange;
        et helper = this.dragHelper;
        WebView view = this.webView;
        int range = this.dragRange;
        // The web view becomes the helper's l and the active pointer id is reset to -1 before
        // helper.a is called with the range; if that returns false while the state is 0, l is
        // cleared again.
        helper.l = view;
        helper.b = -1;
        if(!helper.a(range, 0, 0) && helper.a == 0 && helper.l != null) {
            helper.l = null;
        }

    }

    /**
     * Routes the helper's queries and notifications into DragLayout's fields.
     */
    final class ViewDragCallback extends et.a {
        private ViewDragCallback() {
        }
        ViewDragCallback(byte marker) {
            this();
        }
        @Override
        public final boolean a(View child) {
            // Only the hosted web view may be captured.
            return child == DragLayout.this.webView;
        }

        @Override
        public final void b(int top) {
            DragLayout.this.dragPosition = top;
        }

        @Override
        public final void a(int newState) {
            if(newState != DragLayout.this.dragState) {
                // When the state falls to 0 after 1 or 2, position 0 collapses and notifies the
                // listener, position dragRange expands, and any other position leaves expanded
                // unchanged.
                if(newState == 0 && (DragLayout.this.dragState == 1 || DragLayout.this.dragState == 2)) {
                    if(DragLayout.this.dragPosition == 0) {
                        DragLayout.this.expanded = false;
                        if (DragLayout.this.dragListener != null) {
                            DragLayout.this.dragListener.onCollapsed();
                        }
                    } else if(DragLayout.this.dragPosition == DragLayout.this.dragRange) {
                        DragLayout.this.expanded = true;
                    }
                }

                DragLayout.this.dragState = newState;
            }

        }

        @Override
        public final void a(float yVelocity) {
            boolean open = false;
            int settleTop;
            if(DragLayout.this.dragPosition == 0) {
                DragLayout.this.expanded = false;
            } else if(DragLayout.this.dragPosition == DragLayout.this.dragRange) {
                DragLayout.this.expanded = true;
            } else {
                // A fast fling decides the direction, otherwise the position past half the range
                if(yVelocity > 800.0D) {
                    open = true;
                } else if(yVelocity < -800.0D) {
                    open = false;
                } else if(DragLayout.this.dragPosition > DragLayout.this.dragRange / 2) {
                    open = true;
                }

                DragLayout layout = DragLayout.this;
                if(open) {
                    settleTop = DragLayout.this.dragRange;
                } else {
                    settleTop = 0;
                }

                et helper = layout.dragHelper;
                // helper.m must be set, otherwise settling is refused with an exception.
                if(!helper.m) {
                    throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
                } else {
                    // Settle velocities are read from the tracker for the active pointer b.
                    int settleXVelocity = (int)dn.a(helper.h, helper.b);
                    int settleYVelocity = (int)dn.b(helper.h, helper.b);
                    if(helper.a(settleTop, settleXVelocity, settleYVelocity)) {
                        do_.c(layout);
                    }

                }
            }
        }

        @Override
        public final int c(int top) {
            // Clamps between the top padding and the range: -20 becomes 0 with no padding, 500
            // becomes 400 with range 400; if the padding exceeds the range, the range wins.
            int paddingTop = DragLayout.this.getPaddingTop();
            int range = DragLayout.this.dragRange;
            return Math.min(Math.max(top, paddingTop), range);
        }

        @Override
        public final int a() {
            return DragLayout.this.dragRange;
        }
    }

    public interface DragListener {
        void onCollapsed();
    }
}
