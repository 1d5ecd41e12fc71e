/*
 * Full-size layout that centres a loading indicator above a message text; both start hidden, and
 * other views toggle them directly through the package-visible fields.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

public final class EmptyStateView extends LinearLayout 
{

    SyncIconView loadingIndicator;
    
    TextView messageView;
    
    public EmptyStateView(Context context) 
    {
        super(context);
        loadingIndicator = new SyncIconView(getContext());
        loadingIndicator.setVisibility(View.GONE);
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        LinearLayout content = Style.createLinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setOrientation(VERTICAL);
        content.addView(loadingIndicator);
        content.addView(messageView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) 
    {
        // Consumes touches only while the message is visible, so the empty-state message blocks
        // taps meant for views beneath it; otherwise the event is left unconsumed.
        return messageView.getVisibility() == VISIBLE;
    }
}
