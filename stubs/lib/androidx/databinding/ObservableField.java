// Stand-in for androidx.databinding.ObservableField (the Android data-binding runtime, not served): holds one object;
// set tells the bindings observing it when the object changes, so they rebind.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
