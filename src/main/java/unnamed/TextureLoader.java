package unnamed;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLUtils;
import android.util.SparseIntArray;

import java.util.List;

/**
 * Uploads atlas bitmaps as GL textures and keeps each texture id under its drawable id.
 */
public final class TextureLoader {

	public static String tag = ErrorLogger.createTag("max-u ", TextureLoader.class);

	public final SparseIntArray textureIds = new SparseIntArray();

	/**
	 * Applies the layers when there are any, uploads the bitmap and recycles it. The center is the
	 * image point of the skin's anchor, or null.
	 */
	public final void load(Context context, Bitmap bitmap, int resId, List<BitmapLayer> layers, Point center) {
		Bitmap texture = layers == null ? bitmap : BitmapUtils.applyEffects(bitmap, layers);
		int[] ids = new int[1];
		glGenTextures(1, ids, 0);
		glBindTexture(GL_TEXTURE_2D, ids[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, texture, 0);
		textureIds.put(resId, ids[0]);
		texture.recycle();
	}
}
