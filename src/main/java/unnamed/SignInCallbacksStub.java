package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 3) {
            ConnectionOutcome connectionOutcome = (ConnectionOutcome) ParcelReader.createParcelable(parcel, ConnectionOutcome.CREATOR);
            SignInAuthResult authResult = (SignInAuthResult) ParcelReader.createParcelable(parcel, SignInAuthResult.CREATOR);
        } else if (i == 4) {
            Status status = (Status) ParcelReader.createParcelable(parcel, Status.CREATOR);
        } else if (i == 6) {
            Status status2 = (Status) ParcelReader.createParcelable(parcel, Status.CREATOR);
        } else if (i == 7) {
            Status status3 = (Status) ParcelReader.createParcelable(parcel, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelReader.createParcelable(parcel, GoogleSignInAccount.CREATOR);
        } else if (i != 8) {
            return false;
        } else {
            onSignInComplete(ParcelReader.createParcelable(parcel, SignInResponse.CREATOR));
        }
        // Every handled code writes the no-exception marker to the reply before returning true.
        parcel2.writeNoException();
        return true;
    }
}
