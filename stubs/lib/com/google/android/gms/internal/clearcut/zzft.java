package com.google.android.gms.internal.clearcut;

import java.io.IOException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class zzft extends IOException {
}
