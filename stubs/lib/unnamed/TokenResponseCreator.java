package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TokenResponseCreator implements Parcelable.Creator<TokenResponse> {
    @Override
    public TokenResponse createFromParcel(Parcel parcel) { throw new UnsupportedOperationException(); }

    @Override
    public TokenResponse[] newArray(int size) {
        return new TokenResponse[size];
    }
}
