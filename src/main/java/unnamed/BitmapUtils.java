/*
 * Static helpers for Android bitmaps and text. They compute sample sizes and centred fits, decode
 * resources as ARGB_8888, stretch a resource to a target size, make a bitmap mutable, and draw
 * ColorHue layers through color-matrix filters and xfermodes. applyEffects is the layering entry
 * point: it first makes the bitmap mutable, then either filters it in place or hands it to
 * applyLayersCopy. Several methods recycle the bitmap they are given, so callers must continue
 * with the returned one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BitmapUtils {

  /**
   * Result of computeFit. fitWidth/fitHeight receive the image size, scaledWidth/scaledHeight the
   * scaled image size, sourceWidth/sourceHeight the bounds it was fitted into, and offsetX/offsetY
   * the centring offset.
   */
  public static final class ScaledFit {
    public final int fitWidth;
    public final int fitHeight;
    public final int scaledWidth;
    public final int scaledHeight;
    public final int sourceWidth;
    public final int sourceHeight;
    public final int offsetX;
    public final int offsetY;
    public final float scale;

    public ScaledFit(int fitWidth, int fitHeight, int scaledWidth, int scaledHeight, int sourceWidth, int sourceHeight, int offsetX, int offsetY, float scale) {
      this.fitWidth = fitWidth;
      this.fitHeight = fitHeight;
      this.scaledWidth = scaledWidth;
      this.scaledHeight = scaledHeight;
      this.sourceWidth = sourceWidth;
      this.sourceHeight = sourceHeight;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.scale = scale;
    }
  }

  private static final Paint antiAliasPaint = createPaint();
  private static final RectF tmpRectF = new RectF();
  private static final Rect tmpRect = new Rect();
  private static final Paint drawPaint = createPaint();
  private static final DisplayMetrics displayMetrics = new DisplayMetrics();
  /**
   * Shared with displayMetrics by every getScreenSize call, so the Point returned is the same
   * object each time and is overwritten by the next call.
   */
  private static final Point screenSize = new Point();

  /**
   * Adds the per-character advances Paint reports, summing only the first count entries; an empty
   * string gives 0.
   */
  public static float measureTextWidth(String text, Paint paint) {
    float[] widths = new float[text.length()];
    int count = paint.getTextWidths(text, widths);
    float textWidth = 0;
    for (int i = 0; i < count; i++) {
      textWidth += widths[i];
    }
    return textWidth;
  }

  /**
   * Returns only 1 or 2. Example: 1600x1200 with an 800x600 request gives halves 800x600; 600/1 >=
   * 600 doubles the size to 2, then 300 and 400 are both below, so 2 is returned. A 4000x3000
   * image would reach 4 and be capped to 2.
   */
  public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Double the sample size while either half dimension is still at least the requested size.
      while ((halfHeight / inSampleSize) >= reqHeight
             || (halfWidth / inSampleSize) >= reqWidth) {
        inSampleSize *= 2;
      }

      // The sample size is capped at 2.
      if (inSampleSize > 2) {
        inSampleSize = 2;
      }
    }

    return inSampleSize;
  }

  /**
   * Rounds half up for positive values; e.g. 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, which
   * truncates to 5.
   */
  public static int dpToPx(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) ((dp * density) + 0.5f);
  }

  /**
   * Scales uniformly by the smaller ratio so the image fits the box, then centres it. Example: a
   * 400x300 box and an 800x400 image give scale min(0.5, 0.75) = 0.5, a 400x200 result and offsets
   * 0 and 50.
   */
  public static ScaledFit computeFit(int testWidth, int testHeight, float imgWidth, float imgHeight) {
    float scale = Math.min(testWidth / imgWidth, testHeight / imgHeight);
    int outWidth = (int) (imgWidth * scale);
    int outHeight = (int) (imgHeight * scale);
    int outX = (testWidth - outWidth) / 2;
    int outY = (testHeight - outHeight) / 2;
    return new ScaledFit((int) imgWidth, (int) imgHeight, outWidth, outHeight, testWidth, testHeight, outX, outY, scale);
  }

  @SuppressWarnings("deprecation")
  public static Bitmap decodeBitmap(Resources res, int idBitmap) {
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDither = true;
    options.inScaled = false;
    options.inPreferredConfig = config;
    return BitmapFactory.decodeResource(res, idBitmap, options);
  }

  /**
   * Stretches the decoded resource to exactly targetWidth x targetHeight, scaling each axis on its
   * own, so the aspect ratio can change. Returns null if decoding fails; the decoded source is
   * always recycled.
   */
  public static Bitmap scaleBitmap(Resources res, int idBitmap, int targetWidth, int targetHeight) {
    Bitmap src = decodeBitmap(res, idBitmap);
    Bitmap dst = null;
    if (src != null) {
      Matrix m = new Matrix();
      int srcWidth = src.getWidth();
      int srcHeight = src.getHeight();
      float sx = (float) targetWidth / (float) srcWidth;
      float sy = (float) targetHeight / (float) srcHeight;
      m.setScale(sx, sy);
      final Bitmap bitmap = src;
      int x = 0;
      int y = 0;
      int width = srcWidth;
      int height = srcHeight;
      if (x + width > bitmap.getWidth()) {
        throw new IllegalArgumentException("x + width must be <= bitmap.width()");
      }
      if (y + height > bitmap.getHeight()) {
        throw new IllegalArgumentException("y + height must be <= bitmap.height()");
      }
      if (AppConfig.isStrict()) {
        // reject an unchanged copy of an immutable source
        if (!bitmap.isMutable() && x == 0 && y == 0 && width == bitmap.getWidth() && height == bitmap.getHeight() && m.isIdentity()) {
          throw new IllegalArgumentException("new bitmap is same as source");
        }
      }

      Canvas canvas = new Canvas();
      final Rect srcR = new Rect(x, y, x + width, y + height);
      final RectF dstR = new RectF(0, 0, width, height);
      Bitmap.Config newConfig = Bitmap.Config.ARGB_8888;
      Paint paint;
      if (m.isIdentity()) {
        dst = Bitmap.createBitmap(width, height, newConfig);
        paint = null;                   // no need to create paint
      } else {
        final boolean hasAlpha = bitmap.hasAlpha() || !m.rectStaysRect();
        RectF deviceR = new RectF();
        // The output size comes from mapping the full source rect through the matrix; e.g. 200x100
        // scaled to 100x100 gives scales 0.5 and 1, so deviceR is 100x100.
        m.mapRect(deviceR, dstR);
        int neww = Math.round(deviceR.width());
        int newh = Math.round(deviceR.height());

        dst = Bitmap.createBitmap(neww, newh, newConfig);
        if (hasAlpha) {
          dst.eraseColor(0);
        }
        canvas.translate(-deviceR.left, -deviceR.top);
        canvas.concat(m);
        paint = new Paint();
        paint.setFilterBitmap(true);
        if (!m.rectStaysRect()) {
          paint.setAntiAlias(true);
        }
      }
      canvas.setBitmap(dst);
      canvas.drawBitmap(bitmap, srcR, dstR, paint);
    }
    if (src != null) {
      src.recycle();
    }
    return dst;
  }

  @SuppressWarnings("deprecation")
  public static Bitmap decodeSampledBitmap(Resources res, int idBitmap, int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDither = true;
    options.inScaled = false;
    options.inPreferredConfig = config;
    options.inSampleSize = calculateInSampleSize(rawWidth, rawHeight, reqWidth, reqHeight);
    return BitmapFactory.decodeResource(res, idBitmap, options);
  }

  /**
   * First sets Bitmap's private mIsMutable field by reflection and returns the same object. If
   * that throws, it copies the pixels into a native-order direct buffer, recycles the source, and
   * rebuilds a new bitmap of the same size and config from the buffer.
   */
  public static Bitmap makeMutable(Bitmap src) {
    Bitmap result = null;
    try {
      Field f = src.getClass().getDeclaredField("mIsMutable");
      f.setAccessible(true);
      f.set(src, true);
      result = src;
    } catch (Exception e) {
      Logger.getLogger(BitmapUtils.class.getName()).log(Level.INFO, e.getMessage());
      int width = src.getWidth();
      int height = src.getHeight();
      Bitmap.Config config = src.getConfig();
      ByteBuffer buffer = ByteBuffer.allocateDirect(src.getRowBytes() * height);
      buffer.order(ByteOrder.nativeOrder());
      src.copyPixelsToBuffer(buffer);
      src.recycle();
      System.gc();
      result = Bitmap.createBitmap(width, height, config);
      buffer.position(0);
      result.copyPixelsFromBuffer(buffer);
    }
    return result;
  }

  /**
   * Synchronised on the list, so callers that edit it under the same lock cannot change it
   * mid-draw. A single layer without a clip is drawn onto the bitmap itself once per pass; any
   * other list goes through applyLayersCopy.
   */
  public static Bitmap applyEffects(Bitmap sourceBitmap, final List<BitmapLayer> layers) {
    Bitmap result;
    if (sourceBitmap == null || sourceBitmap.isMutable()) {
      result = sourceBitmap;
    } else {
      result = BitmapUtils.makeMutable(sourceBitmap);
    }
    synchronized (layers) {
      if (layers.size() == 1 && layers.get(0).clipRect == null) {
        Canvas imgCanvas = new Canvas(result);
        final BitmapLayer layer = layers.get(0);
        final ColorHue filter = layer.filter;
        int nbPass = filter.passes;
        // Copies only the flags of the shared paint, so the filter and xfermode set here stay out
        // of it.
        final Paint paint = new Paint(antiAliasPaint.getFlags());
        paint.setColorFilter(filter.toColorFilter());
        paint.setXfermode(filter.xfermode);
        for (int i = 0; i < nbPass; i++) {
          imgCanvas.drawBitmap(result, 0, 0, paint);
        }
      } else {
        result = applyLayersCopy(result, layers);
      }
    }
    return result;
  }

  public static Paint createPaint() {
    return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  public static Point getScreenSize(Activity context) {
    Display display = context.getWindowManager().getDefaultDisplay();
    display.getMetrics(displayMetrics);
    screenSize.x = displayMetrics.widthPixels;
    screenSize.y = displayMetrics.heightPixels;
    return screenSize;
  }

  /**
   * Centres text using the bounds of measureText, letting several strings share one reference
   * size. Example: y = 0, height 100 and a 20-pixel bounds height give a baseline of 20 + 40 = 60.
   */
  public static void drawCenteredText(Canvas canvas, Paint paint, String text, String measureText, int x, int y, int width, int height) {
    Rect textBounds = new Rect();
    paint.getTextBounds(measureText, 0, measureText.length(), textBounds);
    int right = textBounds.width();
    if (right < 0) {
      right *= -1;
    }
    int bottom = textBounds.height();
    if (bottom < 0) {
      bottom *= -1;
    }
    Point textSize = new Point(right, bottom);
    canvas.drawText(text, x + (width - textSize.x) / 2, y + textSize.y + (height - textSize.y) / 2, paint);
  }

  /**
   * Works on a fresh copy. For each layer in order, it clears the clip area, or the whole canvas
   * when there is no clip, then redraws the source there through the layer's filter and xfermode
   * once per pass. A later layer without a clip therefore wipes earlier layers. The source is
   * recycled, including a caller's bitmap that applyEffects passed through unchanged.
   */
  private static Bitmap applyLayersCopy(Bitmap sourceBitmap, List<BitmapLayer> layers) {
    Bitmap dest = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas imgCanvas = new Canvas(dest);
    // start from a copy of the source
    Rect targetRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    imgCanvas.drawBitmap(sourceBitmap, targetRect, targetRect, antiAliasPaint);
    for (BitmapLayer layer : layers) {
      // clear the layer area before drawing it
      if (layer.clipRect == null) {
        imgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      } else {
        Paint clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        imgCanvas.drawRect(layer.clipRect, clearPaint);
      }
      final ColorHue filter = layer.filter;
      int nbPass = filter.passes;
      final Paint paint = new Paint(antiAliasPaint.getFlags());
      paint.setColorFilter(filter.toColorFilter());
      paint.setXfermode(filter.xfermode);
      for (int i = 0; i < nbPass; i++) {
        if (layer.clipRect == null) {
          imgCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
        } else {
          imgCanvas.drawBitmap(sourceBitmap, layer.clipRect, layer.clipRect, paint);
        }
      }
    }
    sourceBitmap.recycle();
    return dest;
  }
}
