/*
 * Change listener that shows the label of a list preference's newly chosen value as its summary.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

public final class ListSummaryListener implements Preference.OnPreferenceChangeListener
{

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		ListPreference listPref = ((ListPreference) preference); 
		
		// newValue must be one of the entry values; findIndexOfValue returns -1 otherwise, and the
		// entries lookup throws.
		int choiceIdx = listPref.findIndexOfValue((String) newValue);

		listPref.setSummary(listPref.getEntries()[choiceIdx]);
		
		// Returning true lets the new value be stored.
		return true;
	}
}
