/*
 * Linear layout holding one styled text view that fills it and shows any object as its toString
 * text.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

public final class ObjectTextLayout extends LinearLayout 
{
	/*******************************************************/
	/* Attributes                                          */
	/*******************************************************/

	protected TextView textView;

	/*******************************************************/
	/* Constructors                                        */
	/*******************************************************/	

	public ObjectTextLayout(Context context) 
	{
		super(context);

		Style.asLinearLayout(this);

		textView = Style.createBaseTextView(getContext());
		// The text view fills the layout in both directions, with 10 pixels of padding on each
		// side.
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		textView.setPadding(10, 10, 10, 10);
		addView(textView);		
	}
	
	
	/*******************************************************/
	/* Public methods                                      */
	/*******************************************************/

	public final void setObject(Object object) 
	{
		// Null shows an empty string instead of calling toString.
		if (object == null) {
			textView.setText("");
		}
		else
		{
			textView.setText(object.toString());
			
		}
	}
}
