/*
 * Starts and stops the inherited orientation listener and accelerometer listener as the game state
 * changes. Stopping or pausing disables the orientation listener and unregisters the sensor
 * listener. Starting enables it, re-reads the display rotation and registers for accelerometer
 * events at game rate.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dorlavia.falldown.engine.State;

public final class SensorStateView extends OrientationListener 
{
	/*******************************************************/
	/* Constructors                                        */
	/*******************************************************/

	public SensorStateView(Context context) 
	{
		super(context);
	}

	/*******************************************************/
	/* Protected methods                                   */
	/*******************************************************/

	@Override
	public void onStateChanged(GameEngine engine, EngineState state) 
	{
		// The engine state is cast to the game's State enum; states other than these three leave
		// the listeners as they are.
		final State gameState = (State) state;

		switch(gameState)
		{
		case GAME_STOPED:
		case GAME_PAUSED:

			if (orientationListener != null) 
			{
				orientationListener.disable();
			}

			sensorManager.unregisterListener(
					sensorListener, 
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			return;

		case GAME_STARTED:

			if (orientationListener != null) 
			{
				orientationListener.enable();
			}

			// Read on every start, so orientation holds the rotation current at that moment.
			orientation = DisplayUtils.getRotation(context);

			sensorManager.registerListener(sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
			return;		
		}
	}
}
