/*
 * Carries an IResultReceiver binder across process boundaries as a Parcelable. Reading from a
 * parcel wraps the incoming binder as a callable proxy. Writing creates a local CallbackStub on
 * first use and sends that stub's binder. When the remote side calls send on the stub, the result
 * is posted to handler if one is set; otherwise dispatchResult runs directly on the binder thread.
 * In both cases the result reaches dispatchResult, whose body is empty here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class CallbackHolder implements Parcelable {
    /**
     * Parcelable hook that rebuilds a holder through the Parcel constructor.
     */
    public static final Parcelable.Creator<CallbackHolder> CREATOR = new Parcelable.Creator<CallbackHolder>() {
        @Override
        public CallbackHolder createFromParcel(Parcel parcel) {
            return new CallbackHolder(parcel);
        }

        @Override
        public CallbackHolder[] newArray(int size) {
            return new CallbackHolder[size];
        }
    };

    public IResultReceiver callback;

    public CallbackHolder(Parcel parcel) {
        // Stores the proxy for the other side's receiver, so results sent through this holder go
        // back to the process that wrote the parcel.
        this.callback = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes create a single stub, so every parcel written from this
        // holder carries the same binder.
        synchronized (this) {
            if (this.callback == null) {
                this.callback = new CallbackStub();
            }
            out.writeStrongBinder(this.callback.asBinder());
        }
    }

    public final Handler handler = null;

    public void dispatchResult(int resultCode, Bundle resultData) {
    }

    public class CallbackStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            // With a handler, delivery moves to that handler's thread through ResultRunnable;
            // without one, dispatchResult runs on the calling binder thread.
            if (CallbackHolder.this.handler != null) {
                CallbackHolder.this.handler.post(CallbackHolder.this.new ResultRunnable(resultCode, resultData));
            } else {
                CallbackHolder.this.dispatchResult(resultCode, resultData);
            }
        }
    }

    public class ResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            CallbackHolder.this.dispatchResult(this.resultCode, this.resultData);
        }
    }
}
