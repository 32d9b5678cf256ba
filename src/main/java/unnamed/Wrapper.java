/*
 * Holds one mutable WrappedValue and renders it as text through ValueDescriber.describe.
 */
package unnamed;

public final class Wrapper {
    public WrappedValue wrapper;

    public Wrapper(WrappedValue value) {
        this.wrapper = value;
    }

    @Override
    public final String toString() {
        return ValueDescriber.describe(this.wrapper).toString();
    }
}
