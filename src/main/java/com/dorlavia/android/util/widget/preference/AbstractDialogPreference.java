/*
 * Supplies the shared dialog plumbing for preferences that edit one value in a dialog. Subclasses
 * provide the value view, write the edited value to storage, and wrap or unwrap their own
 * saved-state Parcelable. On save, the framework's state is wrapped by wrapState. On restore, it
 * is unwrapped by restoreState only when isOwnState recognizes it, and the inner state is passed
 * back up. The dialog body is a vertical layout around createValueView's result, and the value is
 * persisted only when the dialog closes with a positive result.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlavia.android.util.Style;

import unnamed.BitmapUtils;

public abstract class AbstractDialogPreference extends DialogPreference {

	public AbstractDialogPreference(Context context, String key) {
		super(context, null);
		
		setKey(key);
	}
	
	protected abstract Parcelable wrapState(Parcelable state);
	
	public abstract void persistValue();
	 
	protected abstract Parcelable restoreState(Parcelable state);
	
	protected abstract boolean isOwnState(Parcelable state);
	
	protected abstract View createValueView();
	
	@Override
	protected abstract void onSetInitialValue(boolean restoreValue, Object defaultValue);
	
	@Override
    protected Parcelable onSaveInstanceState() {
        return wrapState(super.onSaveInstanceState());
    }
    
	@Override
    protected void onRestoreInstanceState(Parcelable state) {
		// Null or unrecognized states pass straight to the superclass, while a recognized wrapper
		// is unwrapped first, so the superclass always receives the state it produced itself.
		super.onRestoreInstanceState(state == null || !isOwnState(state) ? state : restoreState(state));
    }

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		Style.stylePreference(view);
	}
	
	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        builder.setView(createDialogLayout());
    }
	
	/**
	 * Subclasses may override this to add views around the value view, which is created anew each
	 * time the builder is prepared.
	 */
	protected ViewGroup createDialogLayout() {
        LinearLayout layout = Style.createLinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutParams);

        // Converting 300 dp to pixels gives a minimum dialog width that doesn't depend on screen
        // density, so the dialog won't shrink to the value view's natural width.
        int minWidth = BitmapUtils.dpToPx(getContext(), 300);
        layout.setMinimumWidth(minWidth);

        final View valueView = createValueView();
        layout.addView(valueView);

        return layout;
    }
	
	@Override
    protected void onDialogClosed(boolean positiveResult) {
		// A negative close or a dismissal skips persistence and leaves the stored value as it was.
		if (positiveResult) {
			persistValue();
		}
    }
}
