/*
 * Saved state for a preference holding one string, stored after the parent state in the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

public final class StringSavedState extends Preference.BaseSavedState {

        public String value;

        public StringSavedState(Parcel source) {
            super(source);
            // Reads in writing order, parent state first; a null string written by writeToParcel
            // reads back as null.
            value = source.readString();
        }

        /**
         * Used when saving; value stays null until the caller sets it.
         */
        public StringSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        /**
         * Static CREATOR that the framework uses to rebuild this state from a parcel.
         */
        public static final Parcelable.Creator<StringSavedState> CREATOR = new Parcelable.Creator<StringSavedState>() {
            public StringSavedState createFromParcel(Parcel in) {
                return new StringSavedState(in);
            }

            public StringSavedState[] newArray(int size) {
                return new StringSavedState[size];
            }
        };
    }
