/*
 * Abstract top bar of four equal-width buttons, rewind, share, delete and forward, that forwards
 * presses to abstract callbacks for a subclass to implement. Each button is an image inside a
 * wrapper layout whose view id, 1 to 4, the shared touch listener maps to a callback. The side
 * arrows start hidden, and the owner shows them through setVisibleLeft and setVisibleRight.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavia.android.util.Style;

public abstract class MediaControlsView extends RelativeLayout 
{
    /**
     * Bar height and maximum icon size in pixels, converted from 50dp.
     */
    private final int buttonSize;
    
    private View leftButton;
    
    private View rightButton;
    
    /**
     * Caps the icon at buttonSize, so buttonSize must be set before any button is made; weight 1
     * gives each of the four buttons a quarter of the bar.
     */
    private View createButton(LinearLayout bar, int id, int resId, OnTouchListener listener)
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxHeight(buttonSize);
        imageView.setMaxWidth(buttonSize);
        LinearLayout linearLayout = Style.createLinearLayout(getContext());
        linearLayout.setId(id);
        linearLayout.setOnTouchListener(listener);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(imageView);
        bar.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return linearLayout;
    }
    
    private static void setViewVisible(View view, boolean visible)
    {
        if (visible)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the other buttons do
            // not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }
    
    public abstract void onRewindClick();
    
    public abstract void onForwardClick();
    
    public abstract void onShareClick();
    
    public abstract void onDeleteClick();
    
    public MediaControlsView(Context context)
    {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        OnTouchListener buttonTouchListener = new View.OnTouchListener() 
        {
            @Override
            public final boolean onTouch(View view, MotionEvent event)
           {
               // Fires on the press itself, not on release, and returns true for every event so
               // the wrapper consumes the whole gesture.
               if (event.getAction() == MotionEvent.ACTION_DOWN)
               {
                   // These ids match the ones passed to createButton below; changing one side
                   // requires changing the other.
                   switch (view.getId())
                   {
                       case 1:
                       {
                           MediaControlsView.this.onRewindClick();
                           break;
                       }
                       case 2:
                       {
                          MediaControlsView.this.onShareClick();
                           break;
                       }
                       case 3:
                       {
                           MediaControlsView.this.onDeleteClick();
                           break;
                       }
                       case 4:
                       {
                           MediaControlsView.this.onForwardClick();
                           break;
                       }
                       default:
                       {
                           break;
                       }
                   }
               }
               return true;
           }
        };
        // Assigned before the createButton calls that read it.
        buttonSize = BitmapUtils.dpToPx(getContext(), 50);
        LinearLayout bar = Style.createLinearLayout(context);
        bar.setBackgroundColor(ColorUtils.applyAlpha(Color.GRAY, 0.3f));
        leftButton = createButton(bar, 1, android.R.drawable.ic_media_rew, buttonTouchListener);
        createButton(bar, 2, android.R.drawable.ic_menu_share, buttonTouchListener);
        createButton(bar, 3, android.R.drawable.ic_menu_delete, buttonTouchListener);
        rightButton = createButton(bar, 4, android.R.drawable.ic_media_ff, buttonTouchListener);
        setVisibleLeft(false);
        setVisibleRight(false);
        // Pins the bar to the top, full width and buttonSize high.
        LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonSize);
        p.addRule(ALIGN_PARENT_TOP);
        addView(bar, p);
    }
    
    public void setVisibleLeft(boolean visible)
    {
        setViewVisible(leftButton, visible);
    }
    
    public void setVisibleRight(boolean visible)
    {
        setViewVisible(rightButton, visible);
    }
}
