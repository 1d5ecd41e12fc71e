package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * What every skin gives the engine and the renderer: its number, style file and texture atlas.
 */
public abstract class BaseSettings {

	/**
	 * A point of the atlas image that is kept in place when the atlas is scaled.
	 */
	public static final class Anchor {
		public Rect bounds;
	}

	public int id;
	public String style;
	public int unlockLevel;
	public SkinAtlas atlas;
	public int backgroundColor;
	public Anchor anchor;
	public List<BitmapLayer> bitmapLayers;

	public BaseSettings(final GameEngine engine) {
	}
}
