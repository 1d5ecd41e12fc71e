/*
 * Engine listener that copies accelerometer readings, rotated to match the screen, into the
 * engine's orientation array on each update. The sensor callback remaps each accelerometer event
 * into sensorValues using the rotation last recorded by the orientation listener, and onUpdate
 * copies those three values. Android delivers nothing until the sensor listener is registered with
 * sensorManager and the orientation listener is enabled; until then the engine receives zeros.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class OrientationListener<ENGINE extends GameEngine, SKIN extends BaseSettings, STATE extends EngineState> extends EngineListener<ENGINE, SKIN, STATE> {

	final float[] sensorValues = new float[3];
	protected final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public final void onSensorChanged(SensorEvent event) {
			if (event != null && event.values != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				DisplayUtils.remapSensorValues(orientation, event.values, sensorValues);
			}
		}
	};
	protected OrientationEventListener orientationListener;
	protected final SensorManager sensorManager;
	protected final Context context;
	/**
	 * Starts at 0, which is ROTATION_0, so readings pass through unchanged until the first
	 * orientation callback; a -1 from getRotation also falls to the unchanged default case.
	 */
	protected int orientation;

	public OrientationListener(Context context) {
		this.context = context;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.orientationListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int i) {
				orientation = DisplayUtils.getRotation(context);
			}
		};

	}

	@Override
	public final void onUpdate(ENGINE engine) {
		engine.orientation[0] = this.sensorValues[0];
		engine.orientation[1] = this.sensorValues[1];
		engine.orientation[2] = this.sensorValues[2];
	}

	@Override
	public final void onSkinChanged(ENGINE engine, SKIN src, SKIN tgt) {
	}
}
