package unnamed;

import android.content.DialogInterface;

/**
 * Click listener that does nothing, for a button with no action.
 */
public final class UserNameHelper$2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, int which) {
    }
}
