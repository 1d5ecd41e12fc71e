/*
 * Saved state for a preference holding one int, written after the parent's state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

public final class IntSavedState extends Preference.BaseSavedState {
	

	public int value;

	public IntSavedState(Parcel source) {
		super(source);

		// Reads in the order writeToParcel writes: parent state first, then the int.
		value = source.readInt();
	}

	/**
	 * Used when saving; value stays 0 until the caller sets it.
	 */
	public IntSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeInt(value);
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild the state from a parcel.
	 */
	public static final Parcelable.Creator<IntSavedState> CREATOR = new Parcelable.Creator<IntSavedState>() {
		public IntSavedState createFromParcel(Parcel in) {
			return new IntSavedState(in);
		}

		public IntSavedState[] newArray(int size) {
			return new IntSavedState[size];
		}
	};
}
