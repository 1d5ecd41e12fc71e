package com.dorlavia.android.util.opengl;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class GLDrawUtil {

	public enum GL_MODE {
		GL_2D(2), GL_3D(3);

		int value;

		GL_MODE(int value) {
			this.value = value;
		}
	}

	// x coordinate of the point (x, y) rotated by angle radians
	public static float rotateX(float x, float y, float angle) {
		return (float) (x * Math.cos(angle) - y * Math.sin(angle));
	}

	// y coordinate of the point (x, y) rotated by angle radians
	public static float rotateY(float x, float y, float angle) {
		return (float) (x * Math.sin(angle) + y * Math.cos(angle));
	}

	/**
	 * When fb is null a new buffer is built from the whole src and angles is ignored. Otherwise
	 * the first angles values are copied into fb, which must already have room for them. Always
	 * keep the returned buffer.
	 */
	public static FloatBuffer fillFloatBuffer(float[] src, FloatBuffer fb, int angles) {
		if (fb == null) {
			fb = GLUtilNative.newBuffer(src);
		} else {
			fb.position(0);
			OpenGLUtilNative.copyFloat(src, fb, angles);
		}
		return fb;
	}

	/**
	 * Same contract as fillFloatBuffer, applied to index arrays; vertices is the count copied into
	 * an existing buffer.
	 */
	public static ShortBuffer fillShortBuffer(short[] indices, ShortBuffer ibb, int vertices) {
		if (ibb == null) {
			ibb = GLUtilNative.newBuffer(indices);
		} else {
			ibb.position(0);
			OpenGLUtilNative.copyShort(indices, ibb, vertices);
		}
		return ibb;
	}

	// Grows the array with some spare room when it cannot hold the requested size
	public static float[] growFloatArray(float[] src, int angles) {
		int length = src.length;
		if (angles > length) {
			// Leaves 100 spare slots, e.g. a request for 130 on a 120-slot array gives 230, so
			// small later growth reuses it. Only the old values are copied; the rest start at
			// zero.
			float[] newVertices = new float[angles + 4 * 25];
			System.arraycopy(src, 0, newVertices, 0, length);
			src = newVertices;
		}
		return src;
	}

	public static short[] growShortArray(short[] src, int vertices) {
		int length = src.length;
		if (vertices > length) {
			short[] newVertices = new short[vertices + 4 * 25];
			System.arraycopy(src, 0, newVertices, 0, length);
			src = newVertices;
		}
		return src;
	}
}
