/*
 * Loads a native library when the class is first used and wraps its two native copy routines,
 * which take a float or short array, an NIO buffer, a count and an increment, here always 0.
 */
package com.dorlavia.android.util.opengl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLUtilNative {

	static {
		System.loadLibrary("dorlavia-android-util-opengl");
	}

	private native static void copyFloatJni(float[] src, Buffer dst, int count, int increment);

	private native static void copyShortJni(short[] src, Buffer dst, int count, int increment);

	// Copies the values natively, then exposes exactly the copied values in the buffer
	public static void copyFloat(float[] vertices, FloatBuffer vfb, int angles) {
		copyFloatJni(vertices, vfb, angles, 0);
		vfb.position(0);
		// limit throws if the count exceeds the buffer's capacity.
		vfb.limit(angles);
	}

	public static void copyShort(short[] indices, ShortBuffer ibb, int vertices) {
		copyShortJni(indices, ibb, vertices, 0);
		ibb.position(0);
		// Same rewind and limit as copyFloat, counted in shorts.
		ibb.limit(vertices);
	}
}
