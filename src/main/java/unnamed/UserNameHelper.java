package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

public final class UserNameHelper {

    /**
     * Empty string when no name has been stored.
     */
    public static String getUserName(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user.name", "");
    }

    /**
     * commit writes the preference synchronously.
     */
    public static void setUserName(final Context context, final String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user.name", name)
                .commit();
    }

    /**
     * Limits names to 12 characters and rejects any character that does not match the pattern.
     */
    public static void setNameFilter(final EditText editText) {
        editText.setFilters(new InputFilter[] { //
                new InputFilter.LengthFilter(12), //
                        new CharacterFilter() {
                            private final Pattern pattern = Pattern.compile("[\\w-_.]*");

                            @Override
                            public final boolean isAllowed(final String character) {
                                return pattern.matcher(character).matches();
                            }
                        } //
                });
    }

}
