/*
 * Int preference edited with a SeekBar between minValue and maxValue, which default to 0 and 10.
 * The bar works in offsets from minValue; each change is converted back and passed to setValue,
 * which also refreshes the summary and the centre label. Optional labels below the bar show the
 * minimum, current and maximum values. The dialog has no cancel button; a positive close persists
 * the value through the base class, and any other close resets it.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

import unnamed.BorderLayout;
import unnamed.Messages;
import unnamed.PreferenceFactory;

public class SeekBarPreference extends AbstractDialogPreferenceInt implements SeekBar.OnSeekBarChangeListener {

    protected int maxValue;
    protected int minValue;
    protected boolean showLabels;
    protected TextView valueLabel;
    
    public SeekBarPreference(Context context, String key) {
        super(context, key);
        
        setTitle(PreferenceFactory.resolveTitle(key));
        
        maxValue = 10;
        minValue = 0;
        showLabels = true;
    }

    @Override
    public final void setValue(int value) {
        // The base setter may skip notification when the value is unchanged, but the summary and
        // label are refreshed every time.
        super.setValue(value);

        updateSummary();
        
        // valueLabel exists only after a dialog layout with labels has been built, so before that
        // only the summary is updated.
        if (showLabels && valueLabel != null) {
            setCurrentLabel(valueLabel);
        }
    }

    public void setMinLabel(TextView textView) {
        textView.setText(String.valueOf(minValue));
    }

    public void setMaxLabel(TextView textView) {
        textView.setText(String.valueOf(maxValue));
    }

    public void setCurrentLabel(TextView textView) {
        textView.setText(String.valueOf(value));
    }

    public void updateSummary() {
        setSummary(String.valueOf(value));
    }

    @Override
    protected final ViewGroup createDialogLayout() {
        // The base layout already holds the seek bar, so the labels row is added below it.
        ViewGroup parent = super.createDialogLayout();

        if (showLabels) {
            BorderLayout labelsLayout = new BorderLayout(getContext());
            labelsLayout.setPadding(20, 0, 20, 20);

            TextView textView = Style.createBaseTextView(getContext());
            setMinLabel(textView);
            labelsLayout.setLeft(textView);

            valueLabel = Style.createBaseTextView(getContext());
            valueLabel.setGravity(Gravity.CENTER);
            setCurrentLabel(valueLabel);
            labelsLayout.setCenter(valueLabel);

            textView = Style.createBaseTextView(getContext());
            textView.setText(String.valueOf(maxValue));
            labelsLayout.setRight(textView);
            setMaxLabel(textView);

            parent.addView(labelsLayout);
        }

        return parent;
    }

    @Override
    protected final View createValueView() {
        SeekBar seekBar = new SeekBar(getContext());
        // The bar's range is offset by minValue: with a minimum of 2 and a maximum of 10, the
        // bar's maximum is 8 and a value of 5 becomes progress 3.
        seekBar.setMax(maxValue - minValue);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        seekBar.setLayoutParams(layoutParams);

        seekBar.setProgress(value - minValue);
        seekBar.setOnSeekBarChangeListener(this);

        seekBar.setPadding(20, 20, 20, 20);

        return seekBar;
    }

    @Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		Style.stylePreference(view);
	}
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Only the negative button is removed, so the dialog closes through the positive button or
        // by dismissal, and dismissal resets the working value in onDismiss.
        super.onPrepareDialogBuilder(builder);

        // No cancel button
        //noinspection RedundantCast
        builder.setNegativeButton(null, (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 3 with a minimum of 2 gives a value of 5; this runs for both user and
        // programmatic changes, so the working value follows the bar while the dialog is open.
        setValue(minValue + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
