package com.google.firebase.iid;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Registrar {
    public static class FIIDInternalAdapter {
        public FIIDInternalAdapter(FirebaseInstanceId instanceId) {
        }
    }
}
