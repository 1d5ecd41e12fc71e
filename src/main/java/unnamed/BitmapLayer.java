package unnamed;

import android.graphics.Rect;

/**
 * A class to define a bitmap layer:
 * <ul>
 * <li>Layer clip: allow to clip a specific area to define the layer size.</li>
 * <li>Layer filter: contains {@link ColorHue} to apply to the bitmap layer.</li>
 * </ul>
 */
public final class BitmapLayer {

  /**
   * The layer clip area.
   */
  Rect clipRect;
  /**
   * The layer filter which contains {@link ColorHue} to apply to the bitmap layer.
   */
  ColorHue filter;
}
