/*
 * A ValueFuture whose value is set by calling emit.
 */
package unnamed;

public final class ValueEmitter<T> extends ValueFuture<T> {
    public ValueEmitter(ValueSource result) {
    }

    public final void emit(T t) {
        super.set(t);
    }
}
