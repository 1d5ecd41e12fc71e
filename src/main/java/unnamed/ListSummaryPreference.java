/*
 * List preference that shows its selected entry label as its summary once attached, and styles its
 * row through Style.stylePreference.
 */
package unnamed;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.dorlavia.android.util.Style;

public final class ListSummaryPreference extends ListPreference 
{
	/*******************************************************/
	/* Constructors                                        */
	/*******************************************************/

	public ListSummaryPreference(Context context) 
	{
		super(context);    
	}
	
	
	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) 
	{    
		super.onAttachedToHierarchy(preferenceManager);       

		// Runs after super so the summary shows the entry for the value held once attached; this
		// is the only place here that sets it.
		setSummary(getEntry());
	}
	
	@Override
	protected void onBindView(View view) 
	{	
		super.onBindView(view);
		Style.stylePreference(view);
	}
}
