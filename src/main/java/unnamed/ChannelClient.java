/*
 * Wraps a selectable channel in its own selector, switched to non-blocking mode and registered for
 * reads. The constructor sets up the registration, waitForReady blocks until the key's selector
 * reports readiness or the deadline passes, and close releases the selector and then the channel.
 * logVerbose hex-dumps message bytes to standard error when the verbosemsg option is set.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

import org.xbill.DNS.Options;
import org.xbill.DNS.utils.hexdump;

public class ChannelClient {

    public SelectionKey key;
    /**
     * Compared against System.currentTimeMillis in waitForReady, so it is an absolute time in
     * milliseconds.
     */
    public long deadline;

    public ChannelClient(final SelectableChannel channel, final long timeout) throws IOException {

        this.deadline = timeout;
        boolean success = false;
        Selector selector = null;
        try {
            selector = Selector.open();
            channel.configureBlocking(false);
            key = channel.register(selector, SelectionKey.OP_READ);
            success = true;
        } finally {
            // On failure both selector and channel are closed, so the caller must not reuse the
            // channel after the constructor throws.
            if (!success) {
                if (selector != null)
                    selector.close();
                channel.close();
            }
        }
    }

    public static void waitForReady(SelectionKey key, long deadline)
            throws IOException {
        long currentTime = System.currentTimeMillis();
        // Example: deadline 5000 at time 4800 waits up to 200 ms; zero polls once without waiting;
        // a negative remainder skips selecting and times out at once.
        long timeout = deadline - currentTime;

        int selectsFired = 0;
        if (timeout > 0)
            selectsFired = key.selector().select(timeout);
        else if (timeout == 0)
            selectsFired = key.selector().selectNow();
        if (selectsFired == 0)
            throw new SocketTimeoutException();
    }


    public static void logVerbose(String prefix, SocketAddress local, SocketAddress remote, byte[] retdata) {
        if (Options.check("verbosemsg"))
            System.err.println(hexdump.dump(prefix, retdata));
    }

    public void close() throws IOException {
        key.selector().close();
        key.channel().close();
    }
}
