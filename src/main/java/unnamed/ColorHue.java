package unnamed;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * ColorHue definition.
 */
public final class ColorHue {

  /**
   * The array order defines what a stored mode index means. Reordering it changes the effect of
   * indices already saved.
   */
  public static final PorterDuff.Mode[] MODES = new PorterDuff.Mode[16];

  static {
    MODES[0] = PorterDuff.Mode.CLEAR;
    MODES[1] = PorterDuff.Mode.SRC;
    MODES[2] = PorterDuff.Mode.DST;
    MODES[3] = PorterDuff.Mode.SRC_OVER;
    MODES[4] = PorterDuff.Mode.DST_OVER;
    MODES[5] = PorterDuff.Mode.SRC_IN;
    MODES[6] = PorterDuff.Mode.DST_IN;
    MODES[7] = PorterDuff.Mode.SRC_OUT;
    MODES[8] = PorterDuff.Mode.DST_OUT;
    MODES[9] = PorterDuff.Mode.SRC_ATOP;
    MODES[10] = PorterDuff.Mode.DST_ATOP;
    MODES[11] = PorterDuff.Mode.XOR;
    MODES[12] = PorterDuff.Mode.DARKEN;
    MODES[13] = PorterDuff.Mode.LIGHTEN;
    MODES[14] = PorterDuff.Mode.MULTIPLY;
    MODES[15] = PorterDuff.Mode.SCREEN;
  }

  /**
   * Hue.
   */
  public float hue;

  /**
   * Red luminance.
   */
  public float lumR;

  /**
   * Green luminance.
   */
  public float lumG;

  /**
   * Blue luminance.
   */
  public float lumB;

  /**
   * Contrast.
   */
  public float contrast;

  /**
   * Brightness.
   */
  public float brightness;

  /**
   * The number of pass for this color hue.
   */
  public int passes = 1;

  /**
   * The xfermode to use for this color hue.
   */
  public PorterDuffXfermode xfermode;

  /**
   * Convert the {@link ColorHue} to {@link android.graphics.ColorFilter}.
   *
   * @return ColorFilter instance
   */
  public final ColorFilter toColorFilter() {
    // Scales R, G and B by contrast and adds brightness as an offset in 0-255 channel units. Alpha
    // passes through. Contrast defaults to 0, so an unset ColorHue maps every color to the
    // brightness value, and 1 leaves colors unchanged.
    ColorMatrix contrastMatrix = new ColorMatrix(new float[]{this.contrast, 0f, 0f, 0f, this.brightness, 0f, this.contrast, 0f, 0f, this.brightness, 0f, 0f, this.contrast,
                                                             0f, this.brightness, 0f, 0f, 0f, 1f, 0f});
    ColorMatrix hueMatrix = hueColorMatrix(this.hue, this.lumR, this.lumG, this.lumB);
    if (hueMatrix != null) {
      // postConcat applies the hue rotation after contrast and brightness.
      contrastMatrix.postConcat(hueMatrix);
    }
    return new ColorMatrixColorFilter(contrastMatrix);
  }

  /**
   * Set the xfermode by a predefined index in MODES.
   *
   * @param modeIndex the mode index in MODES array
   */
  public final void setModeIndex(int modeIndex) {
    // An out-of-range index clears the xfermode, so painting falls back to the Paint default mode.
    if (modeIndex >= 0 && modeIndex < MODES.length) {
      this.xfermode = new PorterDuffXfermode(MODES[modeIndex]);
    } else {
      this.xfermode = null;
    }
  }

  @Override
  public final String toString() {
    return "ColorHue{" + "hue=" + this.hue + ", lumR=" + this.lumR + ", lumG=" + this.lumG + ", lumB=" + this.lumB + ", contrast=" + this.contrast + ", brightness=" + this.brightness +
           ", nbPass=" + this.passes + ", mode=" + this.xfermode + '}';
  }

  /**
   * Convert the {@link ColorHue} to {@link android.graphics.ColorMatrix}.
   *
   * @param hue            HUE value
   * @param lumaRed        red luminance
   * @param lumaGreen      green luminance
   * @param lumaBlue       blue luminance
   * @return ColorMatrix instance, or null when the clamped hue is zero
   */
  private static ColorMatrix hueColorMatrix(float hue, float lumaRed, float lumaGreen, float lumaBlue) {
    float s, c;
    // Hue is in degrees, clamped to [-180, 180], then converted to radians. For example 90 becomes
    // PI/2, and 270 is clamped to 180 and becomes PI.
    hue = Math.min(180f, Math.max(-180f, hue)) / 180f * (float) Math.PI;
    // A zero hue returns null, so toColorFilter skips the concat.
    if (hue != 0) {
      c = (float) Math.cos(hue);
      s = (float) Math.sin(hue);
      // Rows are R, G, B, A with five entries each. The alpha row is the identity.
      return new ColorMatrix(new float[]{lumaRed + c * (1 - lumaRed) + s * (-lumaRed), lumaGreen + c * (-lumaGreen) + s * (-lumaGreen), lumaBlue + c * (-lumaBlue) + s * (1 - lumaBlue),
                                         0, 0, lumaRed + c * (-lumaRed) + s * (.143f), lumaGreen + c * (1 - lumaGreen) + s * (.140f), lumaBlue + c * (-lumaBlue) + s * (-.283f), 0, 0,
                                         lumaRed + c * (-lumaRed) + s * (-(1 - lumaRed)), lumaGreen + c * (-lumaGreen) + s * (lumaGreen), lumaBlue + c * (1 - lumaBlue) + s * (lumaBlue), 0,
                                         0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1});
    }
    return null;
  }
}
