/*
 * Shows a full-window dialog over a transparent background: an AppListView built with "plus" on
 * 70% black. It is dismissed when it loses focus, on a touch release, or when the list calls
 * onClose. A static field holds the dialog so that refreshList can reach it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.dorlavia.android.util.R;

public final class LoadingDialog extends Dialog
{
	private AppListView listView;

	private static LoadingDialog instance;

	private LoadingDialog(Context context)
	{
		super(context, R.style.ThemePActivity);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ActivityWindowUtils.setupWindow(LoadingDialog.this);
	}

	/**
	 * listView is only set in onCreate, so this does nothing before the dialog is first created.
	 */
	public static void refreshList()
	{
		if (instance != null && instance.listView != null)
		{
			instance.listView.refresh();
		}
	}

	/**
	 * Each call builds a new dialog and repoints the static field, so refreshList and
	 * dismissDialog act on the newest one.
	 */
	public static void show(Context context)
	{
		instance = new LoadingDialog(context);
		instance.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus)
		{
			dismissDialog();
		}
	}

	private static void dismissDialog()
	{
		if (instance != null)
		{
			DialogUtils.dismissSafely((DialogInterface) instance);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityWindowUtils.applyWindowOnCreate(LoadingDialog.this);

		listView = new AppListView(getContext(), null, "plus")
		{
			@Override
			protected void onClose()
			{
				dismissDialog();
			}
		};
		listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true consumes every event that reaches this listener.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					dismissDialog();
				}
				return true;
			}
		});

		listView.setBackgroundColor(ColorUtils.applyAlpha(Color.BLACK, 0.7f));

		setContentView(listView);
	}
}
