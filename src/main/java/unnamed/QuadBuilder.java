package unnamed;

import android.graphics.Color;

/**
 * Builds one sprite quad at a time for a batch: create, then optionally colours or rotation,
 * then draw.
 */
public final class QuadBuilder {

	public static final QuadBuilder INSTANCE = new QuadBuilder();

	/**
	 * Radians, about the quad's centre.
	 */
	public float rotation;
	/**
	 * ARGB colour of the four corners, used when no per-corner colours are set.
	 */
	public int color;
	private float[] colors;
	private FloatRect uv;
	private float width;
	private float height;
	private float centerX;
	private float centerY;
	private final float[] xy = new float[8];
	private final float[] uvs = new float[8];
	private final float[] rgba = new float[16];

	/**
	 * Starts a quad of the sprite uv, width by height, centred on centerX, centerY; rotation and
	 * colours go back to none and white.
	 */
	public final QuadBuilder create(FloatRect uv, float width, float height, float centerX, float centerY) {
		this.uv = uv;
		this.width = width;
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
		rotation = 0;
		color = 0xFFFFFFFF;
		colors = null;
		return this;
	}

	/**
	 * RGBA of the four corners, top left, top right, bottom right, bottom left; null for none.
	 */
	public final QuadBuilder setColors(float[] colors) {
		this.colors = colors;
		return this;
	}

	public final void draw(RenderBatch batch) {
		float hw = width * .5f;
		float hh = height * .5f;
		corner(0, -hw, hh);
		corner(1, hw, hh);
		corner(2, hw, -hh);
		corner(3, -hw, -hh);
		uvs[0] = uv.left; uvs[1] = uv.top;
		uvs[2] = uv.right; uvs[3] = uv.top;
		uvs[4] = uv.right; uvs[5] = uv.bottom;
		uvs[6] = uv.left; uvs[7] = uv.bottom;
		if (colors != null) {
			System.arraycopy(colors, 0, rgba, 0, 16);
		} else {
			for (int i = 0; i < 16; i += 4) {
				rgba[i] = Color.red(color) / 255f;
				rgba[i + 1] = Color.green(color) / 255f;
				rgba[i + 2] = Color.blue(color) / 255f;
				rgba[i + 3] = Color.alpha(color) / 255f;
			}
		}
		batch.add(xy, uvs, rgba);
	}

	private void corner(int i, float x, float y) {
		xy[i * 2] = centerX + MathUtils.rotateX(x, y, rotation);
		xy[i * 2 + 1] = centerY + MathUtils.rotateY(x, y, rotation);
	}
}
