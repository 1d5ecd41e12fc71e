/*
 * Keeps an int preference as three copies: the stored value, the working value edited in the
 * dialog, and a default of 5. The working value survives instance-state cycles inside an
 * IntSavedState, is written to storage by persistValue, and is reset to the stored value whenever
 * the dialog is dismissed, so edits that weren't confirmed are dropped.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import unnamed.IntSavedState;

public abstract class AbstractDialogPreferenceInt extends AbstractDialogPreference {

	protected int defaultValue;
	protected int value;
	protected int persistedValue;
	
	public AbstractDialogPreferenceInt(Context context, String key) {
		super(context, key);
		
		defaultValue = 5;
		
		// The same 5 serves as the fallback for reading storage and as the framework default
		// handed to onSetInitialValue.
		setDefaultValue(defaultValue);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the stored int is read with the field default as fallback; otherwise the
		// framework-supplied default is used, and it must be an Integer or the cast fails.
		persistedValue = restoreValue ? getPersistedInt(this.defaultValue) : (Integer)defaultValue;
		setValue(persistedValue);
    }
	
	@Override
	protected final Parcelable wrapState(Parcelable state) {
        final IntSavedState myState = new IntSavedState(state);
        myState.value = value;
        return myState;
	}

	@Override
	public void persistValue() {
		persistedValue = value;
		persistInt(persistedValue);
	}
	
	public void setValue(int value) {
        // Listeners and dependents are notified only on a real change, so setting the same value
        // again does nothing.
        final boolean changed = this.value != value;
        if (changed) {
            this.value = value;
            
            notifyDependencyChange(shouldDisableDependents());
            
            notifyChanged();
        }
    }
	
	@Override
	protected final Parcelable restoreState(Parcelable state) {
		IntSavedState myState = (IntSavedState) state;
		setValue(myState.value);
		return myState.getSuperState();
	}

	@Override
	protected final boolean isOwnState(Parcelable state) {
		return state instanceof IntSavedState;
	}
	
	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        
        // After a positive close persistValue has already copied value into persistedValue, so
        // this leaves it unchanged; after any other close it discards the dialog's edits.
        setValue(persistedValue);
    }
}
