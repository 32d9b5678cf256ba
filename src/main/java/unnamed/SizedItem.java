/*
 * Gives implementers a single accessor that reports their size as an int.
 */
package unnamed;

public interface SizedItem {
	int getSize();
}
