/*
 * Draws a color picker and handles touch on it: a hue ring (a filled hue disc in advanced mode), a
 * vertical shade bar, and in advanced mode a row holding an original-color swatch and a
 * current-color swatch. onSizeChanged computes the layout values (cell sizes, radius, offsets, bar
 * position) and the ring shader. onDraw paints from those values and fills in barRect.
 * onTouchEvent hit-tests against the same values and barRect, writes currentColor and shaderDirty,
 * and calls invalidate so onDraw picks up both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public final class ColorPickerView2 extends View {

	/**
	 * A tenth of the width left after padding and, in landscape advanced mode, after the swatch
	 * half; the ring radius and bar width derive from it.
	 */
	private int unit;
	/**
	 * Two units wide, capped at the radius.
	 */
	private float barWidth;
	private int cellHeight;
	private int cellWidth;
	/**
	 * Top edge of the swatch row, centred vertically in the space reserved for it.
	 */
	private int previewTop;

	/**
	 * Passed to ColorUtils.applyAlpha for the constructor colors, the bar stops and ring picks,
	 * and used for the outer stop of the advanced radial gradient.
	 */
	private float alphaFactor;
	private boolean autoSelection;
	private boolean advancedMode;

	/**
	 * Filled with initialColor under each swatch and under the bar. The swatch and bar paints use
	 * SRC_ATOP, which paints only where pixels already exist, so this fill must be drawn first.
	 */
	private final Paint borderPaint;

	private final Paint currentPaint;

	private final Paint textPaint;
	private Rect previewRect = new Rect();
	
	/**
	 * Ring centre relative to offsetX/offsetY; both equal radius, so the ring's bounding square
	 * starts at the offset.
	 */
	private float centerX;
	private float centerY;
	private float radius;
	/**
	 * Shown in the left swatch, and copied back into currentColor when that swatch is tapped.
	 */
	private final int originalColor;
	private int currentColor;	
	private final int initialColor;
	private final Paint ringPaint;
	/**
	 * True while a gesture that went down on the thumb continues; while it is set, moves change no
	 * color.
	 */
	private boolean pressed;
	private final Paint thumbPaint;
	/**
	 * Whether the finger is still over the thumb during a pressed gesture; selects full or half
	 * alpha for the thumb outline.
	 */
	private boolean highlighted;
	private int innerRadius;
	/**
	 * Bar's left and top edges in view coordinates, beside the ring with a 10 pixel gap.
	 */
	private float barX;
	private float barY;
	private final Paint barPaint;
	/**
	 * Three gradient stops for the bar. Index 1 is overwritten with currentColor whenever the bar
	 * shader is rebuilt, and touch interpolation reads the same array.
	 */
	private final int[] barColors = 
		{ 
			0xff000000,
			0x00000000, 
			0xffffffff, 
		};				
	/**
	 * Written in onDraw and read in onTouchEvent, both under a lock on itself. It is in view
	 * coordinates, because the bar is drawn without a translation.
	 */
	private final RectF barRect = new RectF();
	/**
	 * When false, the next onDraw keeps the existing bar gradient instead of rebuilding it around
	 * currentColor; onDraw resets the flag to true after every draw.
	 */
	private boolean shaderDirty = true;

	private final RectF ringRect;


	/**
	 * Top-left of the ring's square in view coordinates; together the offsets centre the ring and
	 * bar in the area left free.
	 */
	private float offsetY;

	private float offsetX;



	/**
	 * Seven stops whose first and last are equal, so the sweep closes without a seam; getColor
	 * samples the same table, so a touch angle maps to the hue drawn there.
	 */
	private final static int[] hueColors = {
		0xFFFF0000, 
		0xFFFF00FF, 
		0xFF0000FF, 
		0xFF00FFFF, 
		0xFF00FF00, 
		0xFFFFFF00, 
		0xFFFF0000
	};

	private final Rect advancedRect = new Rect();

	private final ColorChangeListener listener;

	public interface ColorChangeListener
	{ 
	}
	
	public ColorPickerView2(Context context, ColorChangeListener listener,
			int originalColor, int currentColor, int initialColor, float alphaFactor)
	{
		
		super(context);		
		borderPaint = new Paint();
		
		borderPaint.setColor(initialColor);
		
		this.currentPaint = new Paint();
		this.textPaint = new Paint();
		
		this.listener = listener;		

		ringRect = new RectF();
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		// Only the two working colors get the alpha factor; initialColor is kept as given for the
		// border fill and the radial gradient.
		this.originalColor = ColorUtils.applyAlpha(originalColor, alphaFactor);
		this.currentColor = ColorUtils.applyAlpha(currentColor, alphaFactor);
		this.alphaFactor = alphaFactor;
		this.initialColor = initialColor;

		// Bar stops get the same factor; index 1 is later replaced by currentColor in onDraw.
		for (int i = 0; i < barColors.length; i++)
	        barColors[i] = ColorUtils.applyAlpha(barColors[i], alphaFactor);

		ViewUtils.setHardwareLayer(this);
	}

	/**
	 * Linear blend of one 0-255 channel. Example: a = 0, b = 255, proportion 0.5 gives
	 * round(127.5) + 0 = 128; proportion 0 returns a, and 1 returns b.
	 */
	private static int interpolate(int a, int b, float proportion) 
	{
		return Math.round((b - a) * proportion) + a;
	}

	@Override 
	protected final void onDraw(Canvas canvas) 
	{
		if (advancedMode)
		{
			canvas.save();		

			currentPaint.setColor(originalColor);

			// Swatch row from left to right: one cell of margin, the original swatch two cells
			// wide, one cell passed to BitmapUtils.drawCenteredText, then the current swatch two
			// cells wide.
			int dx = cellWidth + getPaddingLeft();
			int dy = previewTop;

			if(previewRect == null) previewRect = new Rect();
			previewRect.left   = dx;
			previewRect.top    = dy;
			previewRect.right  = dx + cellWidth * 2;
			previewRect.bottom = dy + cellHeight;            

			canvas.drawRect(previewRect, borderPaint);
			canvas.drawRect(previewRect, currentPaint);
			
			textPaint.setTextSize(cellWidth);
			BitmapUtils.drawCenteredText(
					canvas, textPaint, ">", "A", dx + cellWidth * 2, previewTop, cellWidth, cellHeight);

			currentPaint.setColor(currentColor);
			
			dx = previewRect.right + cellWidth;
			
			advancedRect.left   = dx;
			advancedRect.top    = previewTop;
			advancedRect.right  = dx + cellWidth * 2;
			advancedRect.bottom = previewTop + cellHeight;
			canvas.drawRect(advancedRect, borderPaint);
			canvas.drawRect(advancedRect, currentPaint);
			
			canvas.restore();
		}
		
		canvas.save();		
		// Moves the origin to the ring centre, where the shaders built in onSizeChanged are placed
		// at (0, 0).
		canvas.translate(offsetX + centerX, offsetY + centerY);
		thumbPaint.setColor(currentColor);

		float r; 

		// In advanced mode the stroke is radius wide, so r = radius / 2 covers the whole disc.
		// Otherwise the stroke is radius / 2 and the band runs from radius / 2 to radius. Example
		// with radius 140: advanced uses r = 70 and covers 0 to 140; normal uses r = 105 and
		// covers 70 to 140, around a thumb of radius 46.
		if (advancedMode)
		{
			r = radius / 2;
		}
		else
		{
			r = radius - ringPaint.getStrokeWidth() * 0.5f;

			canvas.drawCircle(0, 0, innerRadius, thumbPaint);
		}

		ringRect.left = - r;
		ringRect.top = - r;
		ringRect.right = r;
		ringRect.bottom = r;
		canvas.drawOval(ringRect, ringPaint);

		// Outline just outside the thumb during a thumb gesture. Style goes back to FILL for the
		// next draw's disc, and the alpha change lasts only until setColor at the top of the next
		// draw.
		if (pressed)
		{
			thumbPaint.setStyle(Paint.Style.STROKE);

			if (highlighted)
			{
				thumbPaint.setAlpha(0xFF);
			}
			else
			{
				thumbPaint.setAlpha(0x80);
			}

			canvas.drawCircle(0, 0, innerRadius + thumbPaint.getStrokeWidth(), thumbPaint);

			thumbPaint.setStyle(Paint.Style.FILL);
		}

		canvas.restore();
		
		canvas.save();		

		// The bar is as tall as the ring's diameter and starts level with the ring's top.
		float h = radius * 2;
		float y = barY;
		float x = barX;
		int w = (int) barWidth;

		// Rebuilt around currentColor unless a bar touch has just cleared the flag; keeping the
		// old gradient stops the bar from recentring on a shade picked from it.
		if (shaderDirty)
		{
			barColors[1] = currentColor;                			
			barPaint.setShader(new LinearGradient(0, y, 0, (y + h),  
					barColors,  
					null, Shader.TileMode.CLAMP));
		}

		synchronized (barRect)
		{
			barRect.left = x;
			barRect.top = y;
			barRect.right = w + x;
			barRect.bottom = y + h;
		}

		canvas.drawRect(barRect, borderPaint);                                
		canvas.drawRect(barRect, barPaint);

		shaderDirty = true;

		canvas.restore();
	}

	@Override 
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// A box taller than it is wide is cut to at most 1.25 times its width: width 400 and
		// height 800 measure as 400 by 500. Wider or square boxes keep their size.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);    	
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		if (height > width) 
		{
			setMeasuredDimension(width, Math.min(height, (int) (width * 1.25f)));
		} 
		else 
		{
			setMeasuredDimension(width, height);
		}
	}

	@Override 
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero sizes are skipped, leaving the previous layout values in place.
		if (w > 0 && h > 0) 
		{
			// x and y start as padding totals and grow by any space reserved for the swatch row,
			// so (w - x) and (h - y) are what remains for the ring and bar.
			int x = getPaddingLeft() + getPaddingRight(); 
			int y = getPaddingTop() + getPaddingBottom();

			if (advancedMode)
			{
				// When the box is taller than 0.8 of its width, the row takes the top quarter of
				// the usable height; cells are a seventh of the width wide and no taller than they
				// are wide.
				if (h > w * 0.8)
				{
					cellWidth = (w - x) / 7;
					cellHeight = ((h - y) / 4) / 2;

					if(cellHeight > cellWidth) cellHeight = cellWidth;
					
					previewTop = ((h - y) / 4 - cellHeight) / 2 + getPaddingTop();

					y += (h - y) / 4;
				}
				else
				{
					// Otherwise the left half of the usable width holds the row, and the ring and
					// bar move into the right half.
					int half = (w - x) / 2;

					x += half;

					cellWidth = half / 7;
					cellHeight = ((h - y) / 2);

					if(cellHeight > cellWidth) cellHeight = cellWidth;
					
					previewTop = ((h - y) - cellHeight) / 2 + getPaddingTop();
				}
			}

			// Example, normal mode, no padding, 400 by 500: unit = 40, radius = min(140, 450 * 0.5
			// = 225) = 140, innerRadius = 46, barWidth = 80, offsetX = (400 - 280 - 10 - 80) / 2 =
			// 15, offsetY = (500 - 280) / 2 = 110, barX = 305, barY = 110.
			unit = (w - x) / 10;
			
			radius = (float) Math.min(unit * 3.5, (int) ((h - y) * 0.9f) * 0.5);

			centerX = radius;
			centerY = radius;

			innerRadius = (int) (radius / 3);

			if(advancedMode)
			{
				// The hue sweep is screened with a radial gradient. The gradient runs from
				// initialColor passed through ColorUtils.applyAlpha with 1 at the centre to the
				// same color with 1 - alphaFactor at the rim.
				SweepGradient hueShader = new SweepGradient(
						0, 0, hueColors, null);
				RadialGradient alphaShader = new RadialGradient(
						0, 0, (radius ), 
						ColorUtils.applyAlpha(initialColor, 1), 
						ColorUtils.applyAlpha(initialColor, 1 - alphaFactor),                        
						Shader.TileMode.CLAMP);
				ComposeShader shader = new ComposeShader(hueShader,alphaShader, PorterDuff.Mode.SCREEN);
				ringPaint.setShader(shader);
				ringPaint.setStrokeWidth((radius ));
			}
			else
			{
				SweepGradient hueShader = new SweepGradient(
						0, 0, hueColors, null);
				ringPaint.setShader(hueShader);
				ringPaint.setStrokeWidth(radius /2);
			}

			barWidth = unit * 2;

			if(barWidth > radius) barWidth = radius;

			// The 10 is the gap between ring and bar; leftover width after ring, gap and bar is
			// split evenly on both sides, and leftover height above and below.
			offsetX = x - getPaddingLeft() + ((w - x - radius * 2 - 10 - barWidth) / 2);
			offsetY = y - getPaddingTop() + ((h - y - radius * 2) / 2);

			barX = offsetX + radius * 2 + 10;
			barY = offsetY;
		}            
	}

	@Override 
	public final boolean onTouchEvent(MotionEvent event) 
	{
		
		// previewRect is placed by onDraw in advanced mode; in normal mode it stays empty.
		if (previewRect != null)
		{
                // ax and ay are relative to the ring's square; dx and dy are relative to its
                // centre.
                float ax = event.getX() - offsetX;
                float ay = event.getY() - offsetY;
                float dx = ax - centerX;
                float dy = ay - centerY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Only normal mode has a thumb to grab; onRing also covers the thumb area and, in
                // advanced mode, the whole disc.
                boolean onThumb = distance <= innerRadius && !advancedMode;
                boolean onRing = Math.sqrt(dx * dx + dy * dy) <= radius;
                boolean bar;

                synchronized (barRect)
                {
                    // Raw coordinates, because barRect is in view coordinates.
                    bar = barRect.contains(event.getX(), event.getY());
                }
                
                boolean advanced = advancedMode
                        && previewRect.contains((int)event.getX(), (int)event.getY()); 

                switch (event.getAction()) 
                {            	
                    case MotionEvent.ACTION_DOWN:

                            // Set circle one pressed
                            pressed = onThumb;

                            if(onThumb)
                            {
                                    highlighted = true;
                                    // Request an update
                                    invalidate();

                                    return true;
                            }
                            // A press on the left swatch copies originalColor back into
                            // currentColor.
                            if (advanced)
                            {
                        	currentColor = originalColor;
                        	
                                    invalidate();

                                    return true;
                            }

                            // Any other press is handled like a move below
                            break;

                    // Ends a thumb gesture; the redraw drops the outline.
                    case MotionEvent.ACTION_UP:
                            if (pressed) 
                            {
                                    pressed = false;
                                    invalidate();
                            }                            
                            return true;

                    case MotionEvent.ACTION_MOVE:
                            break;

                    // Other actions return without any color change.
                    default:
                            return true;
                }

                // During a thumb gesture only the highlight follows the finger, and the view
                // redraws only when it changes.
                if (pressed)
                {
                        if (highlighted != onThumb) 
                        {
                                highlighted = onThumb;
                                invalidate();
                        }
                }
                else if (onRing)
                {                        	
                    // Touch angle as a fraction of a full turn, running 0 to 1 clockwise from the
                    // right on screen. Example: a touch straight below the centre gives pi / 2, so
                    // 0.25, and getColor(0.25 * 6 = 1.5) blends stops 1 and 2 equally.
                    float color = (float)Math.atan2(dy, dx) / 6.283185f;
                    if (color < 0) 
                    {
                        color += 1f;
                    }                                
                    
                    // The ends are read straight from the table, so getColor never indexes past
                    // the last stop.
                    int position = ((color <= 0.0f) ? hueColors[0] : ((color >= 1.0f) ? hueColors[hueColors.length - 1] : 
                            getColor(color * (hueColors.length - 1))));
                    
                    float[] hsv = new float[3];
                    // Only hue and value come from the sampled color; saturation is the distance
                    // from the centre, 0 at the centre and 1 at the rim.
                    Color.colorToHSV(position, hsv);
                    // Calc new hue
                    float h = hsv[0];
                    
                    // Calc new saturation
                    float s = distance / radius;            
                    
                    // Ring picks get the alpha factor, while bar picks keep their interpolated
                    // alpha.
                    currentColor = ColorUtils.applyAlpha(Color.HSVToColor(new float[]{ h, s, hsv[2] }), alphaFactor);
                    invalidate();
                }
                else if (bar)
                {
                        // The top half blends stop 0 into stop 1 and the bottom half blends stop 1
                        // into stop 2. Example: for a bar 280 tall, height is 140; a touch 70
                        // below the top gives k = 0.5 in the top half, and 210 below gives k = 0.5
                        // in the bottom half.
                        int height = (int) (barRect.height() / 2);
                        int a, b;
                        float k;
                        if ((int)(event.getY() - barRect.top) < height)
                        {
                                a = barColors[0];
                                b = barColors[1];
                                k = (event.getY() - barRect.top) / height;
                        }
                        else
                        {
                                a = barColors[1];
                                b = barColors[2];
                                k = (event.getY() - barRect.top - height) / height;
                        }

                        int alpha = interpolate(Color.alpha(a), Color.alpha(b), k);
                        int red = interpolate(Color.red(a), Color.red(b), k);
                        int green = interpolate(Color.green(a), Color.green(b), k);
                        int blue = interpolate(Color.blue(a), Color.blue(b), k);

                        currentColor = Color.argb(alpha, red, green, blue); 
                        // Keeps the bar gradient on the next draw, so stop 1 stays the color the
                        // bar was built around.
                        shaderDirty = false;
                        invalidate();
                }
		}

                return true;
        }
	
	/**
	 * Samples the hue table at a fractional index: the integer part picks two neighbouring stops
	 * and the fraction blends them channel by channel. Callers pass 0 < f < 6, so index + 1 stays
	 * within the seven entries.
	 */
	private int getColor(float f)
	{
		int position;            

		int a = hueColors[(int)f];
		int b = hueColors[(int)f + 1];
		float k = f - (int)f;

		int alpha = interpolate(Color.alpha(a), Color.alpha(b), k);
		int red = interpolate(Color.red(a), Color.red(b), k);
		int green = interpolate(Color.green(a), Color.green(b), k);
		int blue = interpolate(Color.blue(a), Color.blue(b), k);

		position = Color.argb(alpha, red, green, blue);            

		return position;
	}

	/**
	 * Stored as given, without the ColorUtils.applyAlpha step that the constructor and ring picks
	 * apply.
	 */
	public final void setCurrentColor(int color)
	{
		currentColor = color;

		invalidate();
	}

	public final void setAutoSelection(boolean v)
	{
		autoSelection = v;
	}

	/**
	 * Only stores the flag. Cell sizes, the disc shader and the swatch space are set in
	 * onSizeChanged, so the mode must be set before the view is sized for the layout to match.
	 */
	public final void setAdvancedMode(boolean mode)
	{
		advancedMode = mode;
	}	
}
