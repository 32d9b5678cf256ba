package com.google.firebase.heartbeatinfo;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public enum Status {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
}
