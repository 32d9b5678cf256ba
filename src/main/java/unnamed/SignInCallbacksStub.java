/*
 * Binder stub for the sign-in callbacks interface that decodes incoming transactions by code.
 * Codes 3, 4, 6 and 7 only read their parcelable arguments, while code 8 passes a SignInResponse
 * to onSignInComplete. Any other code returns false, so it is not treated as handled.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        if (transactionCode == 3) {
            // Arguments are read in the order they were written to the parcel, so the outcome must
            // be read before the auth result.
            ConnectionOutcome connectionOutcome = ParcelReader.createParcelable(data, ConnectionOutcome.CREATOR);
            SignInAuthResult authResult = ParcelReader.createParcelable(data, SignInAuthResult.CREATOR);
        } else if (transactionCode == 4) {
            Status status = ParcelReader.createParcelable(data, Status.CREATOR);
        } else if (transactionCode == 6) {
            Status status = ParcelReader.createParcelable(data, Status.CREATOR);
        } else if (transactionCode == 7) {
            Status status = ParcelReader.createParcelable(data, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = ParcelReader.createParcelable(data, GoogleSignInAccount.CREATOR);
        } else if (transactionCode != 8) {
            return false;
        } else {
            onSignInComplete(ParcelReader.createParcelable(data, SignInResponse.CREATOR));
        }
        // Every handled code writes the no-exception reply header and returns true.
        reply.writeNoException();
        return true;
    }
}
