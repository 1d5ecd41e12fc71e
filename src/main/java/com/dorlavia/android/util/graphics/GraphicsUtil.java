/*
 * Bitmap and text helpers for Android drawing: decoding resources as ARGB_8888 without density
 * scaling, power-of-two downsampling, matrix scaling, forcing mutability, centre-crop fitting
 * through FitResult, and drawing bitmaps and centred text on a Canvas. The many drawBitmap
 * overloads lead into a few that call Canvas directly, supplying defaultPaint or a colour-filtered
 * paint. Static objects (tempDestRect, tempSrcRect, filterPaint, displayMetrics, screenSize) are
 * reused rather than allocated per call, so calls share and overwrite them.
 */
package com.dorlavia.android.util.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GraphicsUtil {

    /**
     * Describes a centre-crop: the scaledWidth by scaledHeight area of the source, starting at
     * offsetX, offsetY, is drawn over the whole targetWidth by targetHeight; scale is source
     * pixels per target pixel.
     */
    public static final class FitResult {
        public final int targetWidth;
        public final int targetHeight;
        public final int scaledWidth;
        public final int scaledHeight;
        public final int sourceWidth;
        public final int sourceHeight;
        public final int offsetX;
        public final int offsetY;
        public final float scale;

        public FitResult(int targetWidth, int targetHeight, int scaledWidth, int scaledHeight, int sourceWidth,
                int sourceHeight, int offsetX, int offsetY, float scale) {
            super();
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.scaledWidth = scaledWidth;
            this.scaledHeight = scaledHeight;
            this.sourceWidth = sourceWidth;
            this.sourceHeight = sourceHeight;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scale = scale;
        }

    }

    public static final Paint defaultPaint = createDefaultPaint();

    /**
     * Adds up the per-character widths that getTextWidths fills in; only the first count entries
     * are set, so the loop stops there.
     */
    public static float measureTextWidth(String text, Paint paint) {
        float[] widths = new float[text.length()];
        int count = paint.getTextWidths(text, widths);
        float width = 0;
        for (int i = 0; i < count; i++) {
            width = width + widths[i];
        }
        return width;
    }

    /**
     * 
     * Calculate the smallest inSampleSize value that is a power of 2 and makes both half height and half width
     * smaller than the requested height and width.
     * 
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Example: a 2000x1000 image for a 500x250 request gives halves of 1000 and 500. The loop
        // goes from 1 to 2, since 250 >= 250, and then to 4, where 250 and 125 are both below the
        // request, so 4 is returned and the decode is 500x250. An image already within the request
        // keeps 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while either half dimension still reaches the requested size.
            while ((halfHeight / inSampleSize) >= reqHeight || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int dpToPx(Context context, int densityDp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g.
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        int densityPx = (int) (densityDp * scale + 0.5f);
        return densityPx;
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return decodeResourceWithConfig(res, resId, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes at full size, stretches to exactly width by heigth without keeping the aspect ratio,
     * then recycles the full-size decode so only the scaled bitmap stays alive.
     */
    public static Bitmap decodeScaledResource(Resources res, int resId, int width, int heigth) {
        Bitmap bitmap = decodeResource(res, resId);
        Bitmap result = scaleBitmap(bitmap, width, heigth);
        bitmap.recycle();
        return result;
    }

    public static Bitmap decodeSampledResource(Resources resources, int resId, int resolutionWidth,
            int resolutionHeight, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        // With inScaled false the decode keeps the resource's own pixel size; the sample size
        // comes from the caller's resolutionWidth and resolutionHeight, not from the resource, so
        // they must be its real size.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decodeWithSampleSize(resources, resId, resolutionWidth, resolutionHeight, reqWidth, reqHeight, options);
    }

    private static Bitmap decodeWithSampleSize(Resources resources, int resId, int resolutionWidth,
            int resolutionHeight, int reqWidth, int reqHeight, final BitmapFactory.Options options) {
        // Set inSampleSize
        options.inSampleSize = calculateInSampleSize(resolutionWidth, resolutionHeight, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    private static Bitmap decodeResourceWithConfig(Resources res, int resId, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Sets the Bitmap's private mIsMutable field by reflection so the same object can back a
     * Canvas. If the field is missing or cannot be set, it falls back to copyBitmap, which
     * recycles the source and returns a new bitmap.
     */
    private static Bitmap ensureMutable(Bitmap source) {
        try {
            Field f = source.getClass().getDeclaredField("mIsMutable");
            f.setAccessible(true);
            f.set(source, true);
        } catch (Exception ex) {
            Logger.getLogger(GraphicsUtil.class.getName()).log(Level.INFO, ex.getMessage());
            source = copyBitmap(source);
        }
        return source;
    }

    private static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Bitmap dest = null;
        if (source != null) {
            Matrix matrix = new Matrix();
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            // Separate x and y factors stretch to the exact size, e.g. 100x50 to 200x200 scales by
            // 2 and 4.
            matrix.setScale(width / (float) sourceWidth, height / (float) sourceHeight);
            dest = transformBitmap(source, sourceWidth, sourceHeight, matrix);
        }
        return dest;
    }

    /**
     * Called from scaleBitmap, x and y are 0 and the target equals the source size, so the two
     * bounds checks pass. An identity matrix throws for an immutable source and otherwise copies
     * the pixels into a new bitmap of the same size. Any other matrix makes a bitmap the size of
     * the mapped rectangle, rounded, e.g. 100x50 scaled by 2 gives 200x100.
     */
    private static Bitmap transformBitmap(Bitmap source, int sourceWidth, int sourceHeight, Matrix matrix) {
        int x = 0;
        int y = 0;
        int targetWidth = sourceWidth;
        int targetHeight = sourceHeight;
        if ((x + sourceWidth) > source.getWidth()) {
            throw new IllegalArgumentException("x + width must be <= bitmap.width()");
        }
        if ((y + sourceHeight) > source.getHeight()) {
            throw new IllegalArgumentException("y + height must be <= bitmap.height()");
        }
        if (!source.isMutable() && sourceWidth == source.getWidth() && sourceHeight == source.getHeight()
                && (matrix == null || matrix.isIdentity())) {
            throw new IllegalArgumentException("new bitmap is same as source");
        }
        Canvas canvas = new Canvas();
        Paint paint = null;
        Bitmap bitmap = null;
        final Rect srcR = new Rect(x, y, x + sourceWidth, y + sourceHeight);
        final RectF dstR = new RectF(0, 0, targetWidth, targetHeight);
        if (matrix == null || matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } else {
            // Sources with alpha, and rotations or skews that leave corners uncovered, get the new
            // bitmap cleared to transparent first.
            final boolean transformed = source.hasAlpha() || !matrix.rectStaysRect();
            RectF deviceR = new RectF();
            matrix.mapRect(deviceR, dstR);
            bitmap = Bitmap.createBitmap(Math.round(deviceR.width()), Math.round(deviceR.height()),
                    Bitmap.Config.ARGB_8888);
            if (transformed) {
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            // Shifting by the mapped rectangle's top-left corner puts the transformed image at the
            // bitmap origin even when the matrix maps it to negative coordinates.
            canvas.translate(-deviceR.left, -deviceR.top);
            canvas.concat(matrix);
            paint = new Paint();
            paint.setFilterBitmap(true);
            if (!matrix.rectStaysRect()) {
                paint.setAntiAlias(true);
            }
        }
        canvas.setBitmap(bitmap);
        canvas.drawBitmap(source, srcR, dstR, paint);
        return bitmap;
    }

    private static Paint createDefaultPaint() {
        Paint result = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return result;
    }

    /**
     * Returns the same static Point on every call, filled from the default display's metrics; copy
     * it if the value must outlive the next call.
     */
    public static Point getScreenSize(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenSize.x = displayMetrics.widthPixels;
        screenSize.y = displayMetrics.heightPixels;
        return screenSize;
    }

    private static final RectF tempDestRect = new RectF();

    /**
     * Takes the smaller source-to-target ratio so the crop fits inside the source on both axes.
     * Example: source 400x300 and target 200x200 give ratios 2 and 1.5, so scale is 1.5, the crop
     * is 300x300, padding is 100 and 0, and the offsets are 50 and 0.
     */
    public static FitResult computeFit(int sourceWidth, int sourceHeight, float targetWidth, float targetHeight) {
        float scale = Math.min(sourceWidth / targetWidth, sourceHeight / targetHeight);
        return computeFitWithScale(sourceWidth, sourceHeight, targetWidth, targetHeight, scale);
    }

    private static FitResult computeFitWithScale(int sourceWidth, int sourceHeight, float targetWidth,
            float targetHeight, float scale) {
        // The casts truncate, and halving odd padding drops a pixel, so the crop can sit one pixel
        // off centre.
        int scaledWidth = (int) (targetWidth * scale);
        int scaledHeight = (int) (targetHeight * scale);
        int paddingX = sourceWidth - scaledWidth;
        int paddingY = sourceHeight - scaledHeight;
        int offsetX = paddingX / 2;
        int offsetY = paddingY / 2;
        return new FitResult((int) targetWidth, (int) targetHeight, scaledWidth, scaledHeight,
                sourceWidth, sourceHeight, offsetX, offsetY, scale);
    }

    private static final Rect tempSrcRect = new Rect();

    /**
     * Copies raw pixels through a direct buffer of rowBytes times height. The source is recycled
     * and a garbage collection requested before the new bitmap is allocated, so both are not held
     * at once; callers must not use the source afterwards.
     */
    private static Bitmap copyBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap.Config config = source.getConfig();
        ByteBuffer buffer = ByteBuffer.allocateDirect(source.getRowBytes() * height);
        buffer.order(ByteOrder.nativeOrder());
        source.copyPixelsToBuffer(buffer);
        source.recycle();
        System.gc();
        Bitmap bm = Bitmap.createBitmap(width, height, config);
        // copyPixelsToBuffer moved the position forward; going back to 0 lets copyPixelsFromBuffer
        // read from the first pixel.
        buffer.position(0);
        bm.copyPixelsFromBuffer(buffer);
        return bm;
    }

    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Returns the absolute width and height of the text's bounding box, so a negative extent from
     * getTextBounds still gives a positive size.
     */
    private static Point measureTextBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int widthBounds = bounds.width() < 0 ? bounds.width() * -1 : bounds.width();
        int heightBounds = bounds.height() < 0 ? bounds.height() * -1 : bounds.height();
        Point result = new Point(widthBounds, heightBounds);
        return result;
    }

    /**
     * Draws the bitmap onto a canvas backed by itself at x, y and returns the bitmap drawn on;
     * when ensureMutable had to copy, that is a new object and the argument has been recycled.
     */
    public static Bitmap drawBitmap(Context context, Bitmap bitmap, float x, float y, ColorFilter colorFilter) {
        // Canvas needs a mutable bitmap. See ensureMutable for when this becomes a copy, which is
        // returned.
        if (bitmap != null && !bitmap.isMutable()) {
            bitmap = ensureMutable(bitmap);
        }
        Canvas canvas = new Canvas(bitmap);
        drawBitmap(canvas, bitmap, x, y, colorFilter);
        return bitmap;
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y) {
        drawBitmap(canvas, bitmap, x, y, (ColorFilter) null);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        drawBitmap(canvas, bitmap, left, top, right, bottom, (ColorFilter) null);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom,
            ColorFilter colorFilter) {
        tempDestRect.left = left;
        tempDestRect.top = top;
        tempDestRect.right = right;
        tempDestRect.bottom = bottom;
        drawBitmap(canvas, bitmap, tempDestRect, colorFilter);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom,
            Paint paint) {
        tempDestRect.left = left;
        tempDestRect.top = top;
        tempDestRect.right = right;
        tempDestRect.bottom = bottom;
        drawBitmap(canvas, bitmap, tempDestRect, paint);
    }

    /**
     * A colour filter gets a fresh paint with defaultPaint's flags, so this call leaves
     * defaultPaint unchanged.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, ColorFilter colorFilter) {
        if (colorFilter == null) {
            canvas.drawBitmap(bitmap, x, y, defaultPaint);
        } else {
            Paint paint = new Paint(defaultPaint.getFlags());
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    /**
     * Unlike the x, y overload, a colour filter is set on the shared filterPaint and stays there
     * until the next filtered call.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, RectF dest, ColorFilter colorFilter) {
        if (colorFilter == null) {
            drawBitmap(canvas, bitmap, dest, defaultPaint);
        } else {
            filterPaint.setColorFilter(colorFilter);
            drawBitmap(canvas, bitmap, dest, filterPaint);
        }
    }

    /**
     * Only right and bottom are set; left and top of tempSrcRect stay 0 because nothing here
     * changes them, so the whole bitmap is the source.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, RectF dest, Paint paint) {
        tempSrcRect.right = bitmap.getWidth();
        tempSrcRect.bottom = bitmap.getHeight();
        canvas.drawBitmap(bitmap, tempSrcRect, dest, paint);
    }

    public static void drawBitmap(Canvas canvas, Bitmap sourceBitmap, FitResult fitResult) {
        drawBitmap(canvas, sourceBitmap, fitResult, (ColorFilter) null);
    }

    public static void drawBitmap(Canvas canvas, Bitmap sourceBitmap, FitResult fitResult, ColorFilter colorFilter) {
        if (colorFilter == null) {
            drawBitmap(canvas, sourceBitmap, fitResult, defaultPaint);
        } else {
            filterPaint.setColorFilter(colorFilter);
            drawBitmap(canvas, sourceBitmap, fitResult, filterPaint);
        }
    }

    public static void drawBitmap(Canvas canvas, Bitmap sourceBitmap, FitResult fitResult, Paint paint) {
        // The centred area of the source fills the whole target.
        canvas.drawBitmap(sourceBitmap, new Rect(fitResult.offsetX, fitResult.offsetY,
                fitResult.offsetX + fitResult.scaledWidth, fitResult.offsetY + fitResult.scaledHeight),
                new RectF(0, 0, fitResult.targetWidth, fitResult.targetHeight), paint);
    }

    public static void drawText(Canvas canvas, Paint paint, String textToFit, int referenceWidth, int referenceHeight) {
        drawText(canvas, paint, textToFit, 0, 0, referenceWidth, referenceHeight);
    }

    public static void drawText(Canvas canvas, Paint paint, String textToFit, int paddingLeft, int paddingTop,
            int width, int height) {
        Point textMeasurement = measureTextBounds(textToFit, paint);
        // The division is on ints: width 100 with text width 31 gives 69 / 2 = 34, plus
        // paddingLeft. The y value is the baseline, placed at the bottom of the vertically centred
        // text box.
        float centerX = ((width - textMeasurement.x) / 2) + paddingLeft;
        float centerY = textMeasurement.y + paddingTop + ((height - textMeasurement.y) / 2);
        canvas.drawText(textToFit, centerX, centerY, paint);
    }

    /**
     * Centres with the bounds of textToMeasure but draws textToFit, so strings drawn with the same
     * textToMeasure share one position.
     */
    public static void drawText(Canvas canvas, Paint paint, String textToFit, String textToMeasure, int paddingLeft,
            int paddingTop, int width, int height) {
        Point textMeasurement = measureTextBounds(textToMeasure, paint);
        float centerX = ((width - textMeasurement.x) / 2) + paddingLeft;
        float centerY = textMeasurement.y + paddingTop + ((height - textMeasurement.y) / 2);
        canvas.drawText(textToFit, centerX, centerY, paint);
    }

    /**
     * Shared paint whose colour filter is replaced on each filtered draw through a RectF or a
     * FitResult.
     */
    private static final Paint filterPaint = createDefaultPaint();
    private static final Point screenSize = new Point();

}
