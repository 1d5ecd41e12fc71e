/*
 * Describes one segment of a Stage row, centred at x, with its edges computed once. It carries an
 * optional physics body and a bonus slot that can be changed later.
 */
package com.dorlavia.falldown.engine;

import com.badlogic.gdx.physics.box2d.Body;

import unnamed.Stage;

public final class Fragment {

	public enum Type {
		DEFAULT, BORDER_LEFT, BORDER_RIGHT, T_LEFT, T_RIGHT;
		
	}
	
	public final Type type;
	public final float x;
	public final float width;
	public final float left;
	public final float right;
	public final float halfWidth;
	public final Body body;
	public final Stage row;
	
	public Bonus bonus;
	
	public Fragment(Stage row, Type type, float x, float width) {
		this(row, type, x, width, null);
	}
	
	public Fragment(Stage row, Type type, float x, float width, Body body) {
		this.row = row;
		this.x = x;
		this.width = width;
		// Edges come from the centre: x=10, width=4 gives halfWidth 2, left 8 and right 12.
		this.halfWidth = width * 0.5f;
		this.left = x - this.halfWidth;
		this.right = x + this.halfWidth;
		this.type = type;
		this.body = body;
		// Storing the fragment as user data lets code that holds only the Body get back to it. The
		// short constructor passes no body, so it skips this step.
		if(body != null) {
			this.body.setUserData(this);
		}
	}

	@Override
	public final String toString() {
		return "Fragment      [x=" + x + ", width=" + width + "]";
	}
}
