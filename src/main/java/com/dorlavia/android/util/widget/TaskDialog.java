package com.dorlavia.android.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import unnamed.AnimationFactory;
import unnamed.SyncIconView;

/**
 * A dialog with a turning loading icon that runs its task off the UI thread once shown, then calls
 * onTaskDone on the UI thread.
 */
public abstract class TaskDialog extends Dialog {

	private AndroidWorker<Object, Object, Object> worker;

	public TaskDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		SyncIconView spinner = new SyncIconView(context);
		spinner.startAnimation(AnimationFactory.createLoadingAnimation());
		setContentView(spinner);
	}

	protected abstract Object runTask();

	protected abstract void onTaskDone();

	@Override
	protected void onStart() {
		super.onStart();
		worker = new AndroidWorker<Object, Object, Object>() {
			@Override
			protected Object doInBackground() {
				return runTask();
			}

			@Override
			protected void onFinished() {
				onTaskDone();
			}
		};
		worker.execute(new Object[0]);
	}

	/**
	 * @return what the task returned; throws what it threw.
	 */
	public final Object getResult() throws Exception {
		return worker.future.get();
	}
}
