/*
 * Holds one GameEngine2 for the whole process, attaches vibration/sound and sensor listeners when
 * the application starts, and hands that engine out through getEngine.
 */
package com.dorlavia.falldown;

import android.content.Context;

import com.dorlavia.android.util.app.PApplication;

import unnamed.GameEngine2;
import unnamed.SensorStateView;
import unnamed.VibrationSoundController;

public class Application extends PApplication {

	private final GameEngine2 engine = new GameEngine2();

	@Override
	public void onCreate() {
		super.onCreate();
		engine.addListener(new VibrationSoundController(this));
		engine.addListener(new SensorStateView(this));
	}

	/**
	 * The context's application context must be an instance of this class, otherwise the cast
	 * throws ClassCastException.
	 */
	public static GameEngine2 getEngine(Context context) {
		return ((Application) context.getApplicationContext()).engine;
	}

}
