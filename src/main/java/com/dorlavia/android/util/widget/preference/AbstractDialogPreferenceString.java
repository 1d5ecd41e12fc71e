/*
 * Keeps a String preference as a stored copy, a working copy and a default. It mirrors the int
 * variant: a StringSavedState carries the working value across state saves, persistValue writes it
 * out, and dismissal resets the working value to the stored one.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import unnamed.StringSavedState;

public abstract class AbstractDialogPreferenceString extends AbstractDialogPreference {

	protected String value;
	protected String defaultValue;
	protected String persistedValue;
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// defaultValue is not assigned here, so unless a subclass sets it, a missing stored string
		// comes back as null.
		persistedValue = restoreValue ? getPersistedString(this.defaultValue) : (String)defaultValue;
		setValue(persistedValue);
    }
	
	@Override
	protected final Parcelable wrapState(Parcelable state) {
		final StringSavedState myState = new StringSavedState(state);
        myState.value = value;
        return myState;
	}

	@Override
	public final void persistValue() {
		persistedValue = value;
		persistString(persistedValue);
	}
	
	public final void setValue(String value) {
        final boolean changed = this.value != value;
        if (changed) {
            this.value = value;
            
            notifyDependencyChange(shouldDisableDependents());
            
            notifyChanged();
        }
    }
	
	@Override
    protected final Parcelable restoreState(Parcelable state) {
		StringSavedState myState = (StringSavedState) state;
		setValue(myState.value);
		return myState.getSuperState();
	}

	@Override
	protected final boolean isOwnState(Parcelable state) {
		return state instanceof StringSavedState;
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        
        // Resetting to the stored value on every dismiss keeps edits only when persistValue ran
        // before the dialog went away.
        setValue(persistedValue);
    }

	protected AbstractDialogPreferenceString(Context context, String key) {
		super(context, key);
	}
}
