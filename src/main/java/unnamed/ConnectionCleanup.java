/*
 * A named task that removes the entry at index from its connection's pushRequests. It holds the
 * connection's monitor while doing so, so the removal is ordered with other code synchronized on
 * that connection. It throws a NullPointerException when the connection has no pushHandler.
 */
package unnamed;

public class ConnectionCleanup extends NamedTask {
    public final StreamConnection connection;

    public final int index;

    public final StreamHandler handler;

    public ConnectionCleanup(StreamConnection connection, String name, Object[] args, int index, StreamHandler handler) {
        super(name, args);
        this.connection = connection;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void execute() {
        StreamConnection connection = this.connection;
        if (connection.pushHandler == null) {
            throw null;
        }
        synchronized (connection) {
            this.connection.pushRequests.remove(this.index);
        }
    }
}
