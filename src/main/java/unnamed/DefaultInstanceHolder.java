/*
 * Static holder of a shared default SharedInstance; volatile so reassignments are seen across
 * threads.
 */
package unnamed;

public final class DefaultInstanceHolder {
    public static volatile SharedInstance defaultInstance = new SharedInstance(null);
}
