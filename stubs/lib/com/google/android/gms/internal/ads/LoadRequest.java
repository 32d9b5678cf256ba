package com.google.android.gms.internal.ads;

import android.os.Bundle;
import unnamed.RequestOwner;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class LoadRequest {
    public static class Builder {
        public RequestOwner owner;
        public Bundle extras;

        public LoadRequest build() { throw new UnsupportedOperationException(); }
    }
}
