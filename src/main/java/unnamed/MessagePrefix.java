package unnamed;

import java.io.Serializable;

/**
 * A thread prefix as the composer offers it in its spinner: the label shown, the value sent with
 * the new thread. The prefixes a forum page lists (Prefix) are these.
 */
public class MessagePrefix implements Serializable {
    public String value;
    public String label;

    @Override
    public String toString() {
        // The spinner shows each entry through toString, so this returns the label.
        return label;
    }
}
