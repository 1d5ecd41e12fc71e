/*
 * Parcelable holder for three arrays: items, ids and entries. writeToParcel and the Parcel
 * constructor must keep the same order (typed items, int ids, typed entries), because a Parcel is
 * read back in sequence. CREATOR lets Android rebuild the object through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableState implements Parcelable {

	ParcelableItem[] items;
	int[]			ids;
	ParcelableEntry[] entries;

	public ParcelableState() {
	}

	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedArray(items, flags);
		dest.writeIntArray(ids);
		dest.writeTypedArray(entries, flags);
	}
	public static final Parcelable.Creator<ParcelableState> CREATOR = new Parcelable.Creator() {

		@Override
		public final Object createFromParcel(final Parcel in) {
			return new ParcelableState(in);
		}

		@Override
		public final Object[] newArray(final int size) {
			return new ParcelableState[size];
		}
	};

	public ParcelableState(final Parcel in) {
		this.items = in.createTypedArray(ParcelableItem.CREATOR);
		this.ids = in.createIntArray();
		this.entries = in.createTypedArray(ParcelableEntry.CREATOR);
	}
}
