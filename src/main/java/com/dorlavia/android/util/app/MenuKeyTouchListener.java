package com.dorlavia.android.util.app;

import android.view.MotionEvent;
import android.view.View;

public final class MenuKeyTouchListener implements View.OnTouchListener {
    final PActivity owner;

    public MenuKeyTouchListener(PActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touching or dragging counts as holding the menu key. Returning false leaves the touch
        // unconsumed.
        this.owner.setMenuKeyState(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
        return false;
    }
}
