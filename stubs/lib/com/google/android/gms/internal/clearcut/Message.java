package com.google.android.gms.internal.clearcut;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class Message {
    public abstract Message copy();
}
