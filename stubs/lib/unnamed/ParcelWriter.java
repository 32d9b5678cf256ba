/*
 * Every method throws UnsupportedOperationException and writes nothing to the parcel.
 */
package unnamed;

import android.os.Parcel;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ParcelWriter {
    public static int beginObject(Parcel parcel) { throw new UnsupportedOperationException(); }

    public static int beginObjectHeader(Parcel parcel) { throw new UnsupportedOperationException(); }

    public static void finishObject(Parcel parcel, int start) { throw new UnsupportedOperationException(); }

    public static void finishObjectHeader(Parcel parcel, int start) { throw new UnsupportedOperationException(); }

    public static void writeBoolean(Parcel parcel, int id, boolean value) { throw new UnsupportedOperationException(); }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) { throw new UnsupportedOperationException(); }

    public static void writeFloat(Parcel parcel, int id, float value) { throw new UnsupportedOperationException(); }

    public static void writeInt(Parcel parcel, int id, int value) { throw new UnsupportedOperationException(); }

    public static void writeParcelable(Parcel parcel, int id, Object value, int flags, boolean writeNull) { throw new UnsupportedOperationException(); }
}
