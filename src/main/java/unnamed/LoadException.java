/*
 * Checked exception carrying only a message; there is no constructor taking a cause.
 */
package unnamed;

public final class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
