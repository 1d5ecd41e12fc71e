/*
 * Returns the color with its RGB kept and its alpha set to 255 times alphaFactor, truncated.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {

  public final static int applyAlpha(int color, float alphaFactor) {
    return Color.argb((int) (255 * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
  }
}
