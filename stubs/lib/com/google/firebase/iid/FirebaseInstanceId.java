package com.google.firebase.iid;

import java.util.concurrent.Executor;
import unnamed.TokenRpc;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class FirebaseInstanceId {
    public Executor executor;
    public TokenRpc rpc;
}
