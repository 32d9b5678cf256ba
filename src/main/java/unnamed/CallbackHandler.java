/*
 * Handler bound to a given Looper that passes each message it receives to a MessageCallback, so
 * messages run on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
    public final MessageCallback delegate;

    public CallbackHandler(MessageCallback delegate, Looper looper) {
        super(looper);
        this.delegate = delegate;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.delegate.onMessage(msg);
    }
}
