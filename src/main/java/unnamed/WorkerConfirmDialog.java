/*
 * Untitled confirmation dialog with yes and no buttons. Yes disables both buttons, adds a spinning
 * icon and runs an AndroidWorker. When the worker finishes, the spinner stops and onWorkFinished
 * dismisses the dialog, then reads the worker's result through its future and hands any thrown
 * error to ConnectionErrorHandler. No just dismisses. Subclasses can override onWorkFinished.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.widget.AndroidWorker;

import java.util.ArrayList;

public abstract class WorkerConfirmDialog<T> extends Dialog {

    private AndroidWorker<Object, Object, T> worker;
    private final DialogButtons buttons;
    private final BorderLayout dialogLayout;
    private final LinearLayout contentLayout;
    private final ArrayList<View> disabledViews;

    public WorkerConfirmDialog(final Context context) {
	super(context);
	disabledViews = new ArrayList<View>();
	// Window features must be requested before setContentView, which runs at the end of this
	// constructor.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	this.buttons = new DialogButtons(getContext());

	final TextView info = Style.createTitleTextView(getContext());
	info.setGravity(Gravity.CENTER);
	info.setText(Messages.getString("are.you.sure"));
	final int padding = BitmapUtils.dpToPx(getContext(), 20);
	info.setPadding(padding, padding, padding, padding);

	this.dialogLayout = new BorderLayout(getContext());
	dialogLayout.setBottom(buttons.getView());

	contentLayout = Style.createLinearLayout(getContext());
	contentLayout.setOrientation(LinearLayout.VERTICAL);
	contentLayout.addView(info);
	dialogLayout.setCenter(contentLayout);

	Button valider = buttons.createButton();
	valider.setText(getContext().getString(android.R.string.yes));
	valider.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public final void onClick(View v) {
		for (View view : disabledViews) {
		    view.setEnabled(false);
		}
		final SyncIconView spinner = new SyncIconView(getContext());
		spinner.startAnimation(AnimationFactory.createLoadingAnimation());
		contentLayout.addView(spinner);

		worker = new AndroidWorker<Object, Object, T>() {

		    @Override
		    protected final T doInBackground() {
			return null;
		    }

		    @Override
		    protected final void onFinished() {
			spinner.clearAnimation();
			onWorkFinished();
		    }
		};
		worker.execute(new Object[0]);
	    }
	});
	// Both buttons go into disabledViews and are disabled on yes, so a second tap cannot start
	// another worker.
	disabledViews.add(valider);

	Button annuler = buttons.createButton();
	annuler.setText(getContext().getString(android.R.string.no));
	annuler.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public final void onClick(View v) {
		dismiss();
	    }
	});
	disabledViews.add(annuler);

	this.setContentView(dialogLayout);
    }

    /**
     * Valid only after yes has started the worker; before that, worker is null.
     */
    public void onWorkFinished() {
	dismiss();
	try {
	    // Any exception from get() goes to showError, which inspects the causes below it, not the
	    // exception itself.
	    worker.future.get();
	} catch (Throwable error) {
	    ConnectionErrorHandler.showError(getContext(), error);
	}
    }
}
