/*
 * Gathers quads between begin and end into growing interleaved vertex and index arrays, then
 * uploads them and draws them with one indexed triangle call. begin must come first: it stores the
 * blend state that end disables and resets the quad count. end reads the attribute locations of
 * the MatrixStack, which are only set once it has been bound.
 */
package unnamed;

import static android.opengl.GLES20.*;

import com.dorlavia.android.util.opengl.GLUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Collects textured, coloured quads between begin and end, and draws them in one call.
 */
public final class RenderBatch {

	/**
	 * Per vertex: x, y, u, v, r, g, b, a.
	 */
	private static final int STRIDE = 8;

	private final MatrixStack matrixStack;
	private BlendState blend;
	float[] vertices = new float[4 * STRIDE * 64];
	short[] indices = new short[6 * 64];
	int quads;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public RenderBatch(MatrixStack matrixStack) {
		this.matrixStack = matrixStack;
	}

	public final void begin(BlendState blend) {
		this.blend = blend;
		quads = 0;
		blend.enable();
	}

	/**
	 * Adds one quad: four corners (top left, top right, bottom right, bottom left) with their
	 * texture coordinates and RGBA colours.
	 */
	final void add(float[] xy, float[] uv, float[] rgba) {
		// The arrays grow only as needed. For example, the 65th quad needs 65*4*8 = 2080 floats,
		// past the 2048 first allocated.
		vertices = GLUtil.ensureFloatCapacity(vertices, (quads + 1) * 4 * STRIDE);
		indices = GLUtil.ensureShortCapacity(indices, (quads + 1) * 6);
		int v = quads * 4 * STRIDE;
		for (int i = 0; i < 4; i++) {
			vertices[v++] = xy[i * 2];
			vertices[v++] = xy[i * 2 + 1];
			vertices[v++] = uv[i * 2];
			vertices[v++] = uv[i * 2 + 1];
			System.arraycopy(rgba, i * 4, vertices, v, 4);
			v += 4;
		}
		// Each quad is two triangles, 0-1-2 and 0-2-3, over its corners counted from its first
		// vertex. For example, the third quad uses 8,9,10 and 8,10,11.
		short first = (short) (quads * 4);
		int n = quads * 6;
		indices[n++] = first;
		indices[n++] = (short) (first + 1);
		indices[n++] = (short) (first + 2);
		indices[n++] = first;
		indices[n++] = (short) (first + 2);
		indices[n] = (short) (first + 3);
		quads++;
	}

	public final void end() {
		if (quads > 0) {
			// The previous buffer is passed on only while its capacity covers the whole array;
			// otherwise null is passed.
			vertexBuffer = GLUtil.toFloatBuffer(vertices, vertexBuffer == null || vertexBuffer.capacity() < vertices.length ? null : vertexBuffer, quads * 4 * STRIDE);
			indexBuffer = GLUtil.toShortBuffer(indices, indexBuffer == null || indexBuffer.capacity() < indices.length ? null : indexBuffer, quads * 6);
			attribute(matrixStack.positionLocation, 2, 0);
			attribute(matrixStack.texCoordLocation, 2, 2);
			attribute(matrixStack.colorLocation, 4, 4);
			glDrawElements(GL_TRIANGLES, quads * 6, GL_UNSIGNED_SHORT, indexBuffer);
		}
		blend.disable();
	}

	private void attribute(int location, int size, int offset) {
		// Every attribute reads the same interleaved buffer from its own float offset with a
		// 32-byte stride: position at 0, texture at 2, colour at 4.
		vertexBuffer.position(offset);
		glVertexAttribPointer(location, size, GL_FLOAT, false, STRIDE * 4, vertexBuffer);
		glEnableVertexAttribArray(location);
	}
}
