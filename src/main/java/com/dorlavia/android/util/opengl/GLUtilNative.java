/*
 * Fills direct, native-ordered buffers with float or short arrays for GL. newBuffer sizes a buffer
 * to the whole array and fills it through copy, which can also refill an existing buffer.
 */
package com.dorlavia.android.util.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Copies arrays into the direct buffers GL reads, the work of OpenGLUtilNative done in Java.
 */
final class GLUtilNative {

	static FloatBuffer newBuffer(float[] src) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(src.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		copy(src, buffer, src.length);
		return buffer;
	}

	static void copy(float[] src, FloatBuffer dst, int count) {
		// The limit is reopened to the capacity because an earlier copy cut it to that copy's
		// count. After the put, the buffer is rewound and limited to the values just copied.
		dst.limit(dst.capacity());
		dst.put(src, 0, count);
		dst.position(0);
		dst.limit(count);
	}

	static ShortBuffer newBuffer(short[] src) {
		ShortBuffer buffer = ByteBuffer.allocateDirect(src.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		copy(src, buffer, src.length);
		return buffer;
	}

	static void copy(short[] src, ShortBuffer dst, int count) {
		dst.limit(dst.capacity());
		dst.put(src, 0, count);
		dst.position(0);
		dst.limit(count);
	}
}
