/*
 * Builds a confirmation dialog that lists each requested permission with a bold title and a
 * message, both looked up through Messages by the permission name and by that name plus ".msg".
 * Both buttons share one click listener, and only the positive button calls onConfirm, which is
 * empty here; Permissions overrides it to send the actual request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;

import java.util.List;

public class PermissionDialog {

	AppAlertDialog dialog;
	private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public final void onClick (DialogInterface dialog, int which) {
			// The negative button does nothing, so refusing sends no request and the callback gets
			// no result.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				onConfirm();
			}
		}
	};


	public PermissionDialog(Context context, List<String> permissions) {
		this.dialog = new AppAlertDialog( context, Messages.getString("android.permission.title"), R.style.ThemePDialogLight);
		LinearLayout layout = Style.createLinearLayout( dialog.getContext() );

		// A null list gives a dialog with only the title and the two buttons.
		if( permissions != null ) {
			for (int i = 0; i < permissions.size(); i++) {
				String permission = permissions.get(i);
				TextView titleTextView = new TextView(dialog.getContext());
				titleTextView.setText(Messages.getString(permission));
				titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
				// Only the first title gets 15dp top padding, and each message gets 15dp bottom
				// padding, so with two permissions the second title starts 15dp below the first
				// message.
				titleTextView.setPadding(BitmapUtils.dpToPx( dialog.getContext(), 15), i == 0 ? BitmapUtils.dpToPx(context, 15) : 0,  BitmapUtils.dpToPx(context, 15), 0);
				layout.addView(titleTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView messageTextView = new TextView(dialog.getContext());
				messageTextView.setText(Messages.getString(permission + ".msg"));
				messageTextView.setPadding( BitmapUtils.dpToPx(dialog.getContext(), 15), 0, BitmapUtils.dpToPx(context, 15), BitmapUtils.dpToPx(context, 15));
				layout.addView(messageTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

		}

		layout.setGravity( Gravity.LEFT );
		layout.setOrientation(LinearLayout.VERTICAL);
		dialog.setView(layout);

		this.dialog.setPositiveButton(Messages.getString( "authorized" ), clickListener);
		this.dialog.setNegativeButton(Messages.getString( "refused" ), clickListener);
	}

	public void onConfirm() {
	}


}
