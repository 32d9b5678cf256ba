package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;
import org.json.JSONException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class GoogleSignInAccount {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = null;

    /**
     * This stub always throws; the library parses the JSON.
     */
    public static GoogleSignInAccount fromJson(String json) throws JSONException { throw new UnsupportedOperationException(); }
}
