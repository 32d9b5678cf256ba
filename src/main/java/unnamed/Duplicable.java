/*
 * Marks a message type as cloneable and able to return its own copy.
 */
package unnamed;

public interface Duplicable extends Cloneable, BaseMessage {
    public Duplicable copy();
}
