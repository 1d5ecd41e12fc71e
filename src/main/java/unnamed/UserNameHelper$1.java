package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the typed name first, then passes the same dialog and button to the wrapped listener.
 */
public final class UserNameHelper$1 implements DialogInterface.OnClickListener {
    final Context              context;
    final EditText             text;
    final DialogInterface.OnClickListener listener;

    public UserNameHelper$1(final Context context, final EditText text, final DialogInterface.OnClickListener listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        UserNameHelper.setUserName(context, text.getText().toString());
        listener.onClick(dialog, which);
    }
}
