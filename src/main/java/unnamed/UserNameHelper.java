/*
 * Keeps the player name in the default SharedPreferences under "user.name" and supplies the parts
 * of a name-editing dialog. Those parts are an input filter, a listener that saves and then
 * forwards the click, an empty listener, and a watcher that re-checks the OK button on each edit.
 * ScoreHelper reads the stored name when it builds scores.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorlavia.score.ScoreService;

import java.util.regex.Pattern;

public final class UserNameHelper {

    public static String getUserName(final Context context) {
        // Returns an empty string when no name has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user.name", "");
    }

    public static void setUserName(final Context context, final String name) {
        // commit writes synchronously, so the name is stored by the time this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user.name", name)
                .commit();
    }

    public static void setNameFilter(final EditText editText) {
        // setFilters replaces any filters already on the field: length is capped at
        // ScoreService.USER_NAME_MAX_SIZE, and characters are then checked against the pattern.
        editText.setFilters(new InputFilter[] { //
                new InputFilter.LengthFilter(ScoreService.USER_NAME_MAX_SIZE), //
                        new CharacterFilter() {
                            private final Pattern pattern = Pattern.compile("[\\w-_.]*");

                            @Override
                            public final boolean isAllowed(final String character) {
                                // Allowed only when the whole given string matches; an empty
                                // string matches because of the star.
                                return pattern.matcher(character).matches();
                            }
                        } //
                });
    }

    public static final class SaveNameListener implements DialogInterface.OnClickListener {
        final Context              context;
        final EditText             text;
        final DialogInterface.OnClickListener listener;

        public SaveNameListener(final Context context, final EditText text, final DialogInterface.OnClickListener listener) {
            this.context = context;
            this.text = text;
            this.listener = listener;
        }

        @Override
        public final void onClick(final DialogInterface dialog, int which) {
            // The name is saved before the wrapped listener runs, so that listener already sees
            // the new value.
            UserNameHelper.setUserName(context, text.getText().toString());
            listener.onClick(dialog, which);
        }
    }

    /**
     * Used where a dialog button needs a listener but should do nothing beyond closing.
     */
    public static final class NoActionListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(final DialogInterface dialog, int which) {
        }
    }

    public static final class OkButtonWatcher implements TextWatcher {
        final AppAlertDialog dialog;

        public OkButtonWatcher(AppAlertDialog alertDialog) {
            dialog = alertDialog;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence text, int start, int before, int count) {
            // Re-evaluates the OK button on every change using the current text and
            // ScoreService.USER_NAME_MIN_SIZE.
            PreferenceFactory.updateOkButton(dialog, text.toString(), ScoreService.USER_NAME_MIN_SIZE);
        }

    }
}
