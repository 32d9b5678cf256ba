/*
 * Immutable set of search settings that writes itself into a Parcel as numbered fields, with
 * SearchOptionsCreator as its Parcelable creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchOptions extends BaseSafeParcelable {
	public static final Parcelable.Creator<SearchOptions> CREATOR = new SearchOptionsCreator();
	public final boolean allowNsfw;
	public final boolean allowPrivate;
	public final String query;
	public final boolean exactMatch;
	public final float rating;
	public final int limit;
	public final boolean sortByDate;
	public final boolean ascending;
	public final boolean filterRead;

	public SearchOptions(boolean allowPrivate, boolean sortByDate, boolean ascending, boolean filterRead) {
		// The short form leaves the other settings at their defaults: no NSFW, no query, no exact
		// match, rating 0 and limit -1.
		this(false, allowPrivate, null, false, 0.0f, -1, sortByDate, ascending, filterRead);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Each value goes under its own field id from 2 to 10, between beginObject and
		// finishObject, and finishObject receives the start position returned here. A reader must
		// use the same ids and types.
		int start = ParcelWriter.beginObject(parcel);
		ParcelWriter.writeBoolean(parcel, 2, this.allowNsfw);
		ParcelWriter.writeBoolean(parcel, 3, this.allowPrivate);
		ParcelWriter.writeString(parcel, 4, this.query, false);
		ParcelWriter.writeBoolean(parcel, 5, this.exactMatch);
		ParcelWriter.writeFloat(parcel, 6, this.rating);
		ParcelWriter.writeInt(parcel, 7, this.limit);
		ParcelWriter.writeBoolean(parcel, 8, this.sortByDate);
		ParcelWriter.writeBoolean(parcel, 9, this.ascending);
		ParcelWriter.writeBoolean(parcel, 10, this.filterRead);
		ParcelWriter.finishObject(parcel, start);
	}

	public SearchOptions(boolean allowNsfw, boolean allowPrivate, String query, boolean exactMatch,
				  float rating, int limit, boolean sortByDate, boolean ascending, boolean filterRead) {
		this.allowNsfw = allowNsfw;
		this.allowPrivate = allowPrivate;
		this.query = query;
		this.exactMatch = exactMatch;
		this.rating = rating;
		this.limit = limit;
		this.sortByDate = sortByDate;
		this.ascending = ascending;
		this.filterRead = filterRead;
	}
}
