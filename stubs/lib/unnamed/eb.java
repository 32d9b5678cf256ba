// Stand-in for androidx.databinding.ObservableInt (the Android data-binding runtime, not served) under its R8 name:
// c is the value; whoever changes it calls notifyChange so bindings observing it rebind.
package unnamed;

import androidx.databinding.BaseObservable;

public class eb extends BaseObservable {
    public int c;
}
