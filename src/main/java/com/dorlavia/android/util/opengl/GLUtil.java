/*
 * Static helpers for GL data: they create or refill NIO buffers through GLUtilNative, grow float
 * and short arrays before appending, and turn packed ARGB int colors into the 0 to 1 floats GLES20
 * expects, as in setClearColor.
 */
package com.dorlavia.android.util.opengl;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class GLUtil {

	public enum GL_MODE {

		GL_2D(2), GL_3D(3);
		public int value;

		private GL_MODE(int value) {
			this.value = value;
		}
	}

	private static final SparseArray<float[]> sparseCache = new SparseArray<float[]>();
	static float[] colorBuffer = new float[3];

	/**
	 * With no buffer, a new one is built from the whole array and size is not used; otherwise the
	 * buffer is rewound and size elements are copied in. Callers must keep the returned buffer.
	 */
	public static FloatBuffer toFloatBuffer(final float[] array, FloatBuffer buffer, int size) {

		if (buffer == null) {
			buffer = GLUtilNative.newBuffer(array);
		} else {
			((Buffer) buffer).position(0); // reuse
			GLUtilNative.copy(array, buffer, size);
		}
		return buffer;
	}

	public static ShortBuffer toShortBuffer(final short[] array, ShortBuffer buffer, int size) {
		if (buffer == null) {
			buffer = GLUtilNative.newBuffer(array);
		} else {
			((Buffer) buffer).position(0); // reuse
			GLUtilNative.copy(array, buffer, size);
		}
		return buffer;
	}

	/**
	 * For example 0xFF804000 gives red 128/255 ≈ 0.502, green 64/255 ≈ 0.251, blue 0 and alpha 1.
	 */
	public static void setClearColor(int color) {
		GLES20.glClearColor(redComponent(color), greenComponent(color), blueComponent(color), alphaComponent(color));
	}

	/**
	 * Grows only when pushLength exceeds the current length, to pushLength + 100 with the old
	 * contents copied; e.g. length 50 and push 60 yield a 160-slot array. Otherwise the same array
	 * comes back, so callers must use the result.
	 */
	public static float[] ensureFloatCapacity(float[] source, int pushLength) {
		int capacity;
		int originLength = source.length;
		if (pushLength > originLength) {
			capacity = pushLength + 100;

			float[] newBuffer = new float[capacity];
			System.arraycopy(source, 0, newBuffer, 0, originLength);
			source = newBuffer;
		}
		return source;
	}

	public static short[] ensureShortCapacity(short[] source, int pushLength) {
		int capacity;
		int originLength = source.length;
		if (pushLength > originLength) {
			capacity = pushLength + 100;

			short[] newBuffer = new short[capacity];
			System.arraycopy(source, 0, newBuffer, 0, originLength);
			source = newBuffer;
		}
		return source;
	}

	public static float redComponent(int color) {
		return Color.red(color) / 255.0f;
	}

	public static float greenComponent(int color) {
		return Color.green(color) / 255.0f;
	}

	public static float blueComponent(int color) {
		return Color.blue(color) / 255.0f;
	}

	public static float alphaComponent(int color) {
		return Color.alpha(color) / 255.0f;
	}
}
