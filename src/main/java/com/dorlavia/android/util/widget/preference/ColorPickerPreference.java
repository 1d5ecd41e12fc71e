/*
 * Int colour preference whose dialog body is a ColorPickerView2, seeded with the stored and
 * working colours and the swatch size and ratio. The dialog buttons can be removed. Persisting the
 * value and resetting it on dismiss come from the int base class.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import unnamed.ColorPickerView2;

public class ColorPickerPreference extends AbstractDialogPreferenceInt {

    private boolean advancedMode;
    private int swatchSize;
    private float swatchRatio;
    private boolean hideButtons;
    
    private ColorPickerView2.ColorChangeListener colorListener;
    
    private ColorPickerView2 colorView;
    
	@Override
	protected final View createValueView() {
        // The view receives both persistedValue and value, so it can tell the stored colour apart
        // from the current edit.
        colorView = new ColorPickerView2(getContext(), colorListener, persistedValue, value, swatchSize, swatchRatio);

        colorView.setAutoSelection(true);
        colorView.setAdvancedMode(advancedMode);

		return colorView;
	}

	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Passing null labels removes both the negative and the positive button from the dialog.
        if (hideButtons) {
            builder.setNegativeButton(null, null);
            //noinspection RedundantCast
            builder.setPositiveButton(null, (DialogInterface.OnClickListener) null);
        }
    }

	protected ColorPickerPreference() {
		super(null, null);
	}
}
