// Stand-in for androidx.databinding.ObservableInt (the Android data-binding runtime, not served): value is the int;
// whoever changes it calls notifyChange so bindings observing it rebind.
package androidx.databinding;

public class ObservableInt extends BaseObservable {
    /**
     * Unlike the library's ObservableInt, this stub has no get or set; the library's set notifies
     * observers when the value changes.
     */
    public int value;
}
