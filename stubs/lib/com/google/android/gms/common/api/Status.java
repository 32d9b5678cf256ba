package com.google.android.gms.common.api;

import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Status {
    /**
     * This stub leaves it null, unlike the library.
     */
    public static final Parcelable.Creator<Status> CREATOR = null;
}
