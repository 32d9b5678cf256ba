package android.support.v4.os;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public interface ResultCallback extends IInterface {
    void send(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements ResultCallback {
        public static ResultCallback asInterface(IBinder binder) { throw new UnsupportedOperationException(); }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
