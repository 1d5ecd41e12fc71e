/*
 * Preference category whose header row gets Style.stylePreferenceCategory after the default
 * binding.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;

import com.dorlavia.android.util.Style;

public final class ManagedPreferenceCategory extends PreferenceCategory {

	public ManagedPreferenceCategory(Context context) 
	{
		super(context);
	}
	

	@Override
	protected void onBindView(View view) 
	{	
		super.onBindView(view);
		Style.stylePreferenceCategory(view);
	}	


}
