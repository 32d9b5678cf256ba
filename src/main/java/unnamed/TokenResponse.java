/*
 * Immutable parcelable token result holding a name, an identifier and two extra payloads.
 * writeToParcel stores them as fields 1 to 4 inside an object header, and CREATOR builds instances
 * for reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenResponse extends BaseParcelable {
  public static final Parcelable.Creator<TokenResponse> CREATOR = new TokenResponseCreator();

  public TokenResponse(
      String name,
      String token,
      LegacyExtra legacyExtra,
      ExtraData extra) {
    this.name = name;
    // The token argument is stored in the identifier field.
    this.identifier = token;
    this.legacyExtra = legacyExtra;
    this.extra = extra;
  }

  @Deprecated
  public final String name;

  public final String identifier;

  @Deprecated
  public final LegacyExtra legacyExtra;

  public final ExtraData extra;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The value this returns must be passed to finishObjectHeader once all fields are written.
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeString(parcel, 1, name, false);
    ParcelWriter.writeString(parcel, 2, identifier, false);
    ParcelWriter.writeParcelable(parcel, 3, legacyExtra, flags, false);
    ParcelWriter.writeParcelable(parcel, 4, extra, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
