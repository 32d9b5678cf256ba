/*
 * Gives an object a text label through one getter.
 */
package unnamed;

public interface Labeled {

    String getLabel();
}
