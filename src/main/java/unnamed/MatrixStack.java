package unnamed;

import static android.opengl.GLES20.*;

import android.opengl.Matrix;

/**
 * The shader program of the batches and the model-view-projection matrix it draws with. The
 * program is built on the GL thread at the first bind after a reset.
 */
public final class MatrixStack {

	private static final String VERTEX_SHADER = "uniform mat4 uMvp;\n"
			+ "attribute vec2 aPosition;\nattribute vec2 aTexCoord;\nattribute vec4 aColor;\n"
			+ "varying vec2 vTexCoord;\nvarying vec4 vColor;\n"
			+ "void main() {\n  vTexCoord = aTexCoord;\n  vColor = aColor;\n"
			+ "  gl_Position = uMvp * vec4(aPosition, 0.0, 1.0);\n}\n";

	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D uTexture;\nvarying vec2 vTexCoord;\nvarying vec4 vColor;\n"
			+ "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord) * vColor;\n}\n";

	final float[] mvp = new float[16];
	int program;
	int mvpLocation;
	int positionLocation;
	int texCoordLocation;
	int colorLocation;

	public MatrixStack() {
		Matrix.setIdentityM(mvp, 0);
	}

	public final void setMvpMatrix(float[] matrix) {
		System.arraycopy(matrix, 0, mvp, 0, 16);
	}

	/**
	 * Back to the identity; the program is built again in the current GL context.
	 */
	public final void reset() {
		Matrix.setIdentityM(mvp, 0);
		program = 0;
	}

	public final void bind() {
		if (program == 0) {
			program = glCreateProgram();
			glAttachShader(program, compile(GL_VERTEX_SHADER, VERTEX_SHADER));
			glAttachShader(program, compile(GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
			glLinkProgram(program);
			mvpLocation = glGetUniformLocation(program, "uMvp");
			positionLocation = glGetAttribLocation(program, "aPosition");
			texCoordLocation = glGetAttribLocation(program, "aTexCoord");
			colorLocation = glGetAttribLocation(program, "aColor");
		}
		glUseProgram(program);
		glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0);
	}

	public final void apply(float[] matrix) {
		setMvpMatrix(matrix);
		if (program != 0) {
			glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0);
		}
	}

	private static int compile(int type, String source) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		return shader;
	}
}
