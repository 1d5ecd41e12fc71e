/*
 * Holds a bonus's type, position and optional physics body. When a body is given, the constructor
 * stores the bonus as that body's user data. active starts true.
 */
package com.dorlavia.falldown.engine;

import com.badlogic.gdx.physics.box2d.Body;

public final class Bonus {

	public enum Type {
		POINT, SUPER_BALL, MULTI_BALL, SLOW_SPEED, MULTI_BONUS;
	}
	
	public final Type type;
	public final float x;
	public final float y;
	public final Body body;
	
	public boolean active = true;
	
	public Bonus(Type type, float x, float y, Body body) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.body = body;
		if(body != null) {
			this.body.setUserData(this);
		}
	}

}
