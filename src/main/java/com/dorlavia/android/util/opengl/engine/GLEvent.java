package com.dorlavia.android.util.opengl.engine;

/**
 * The touch events the view hands to the engine.
 */
public enum GLEvent {
	ACTION_DOWN, ACTION_UP, ACTION_MOVE, ACTION_LONG_DOWN, UNKNOWN
}
