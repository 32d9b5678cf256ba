// Stand-in for androidx.databinding.ObservableField (the Android data-binding runtime, not served) under the name
// the app uses: value is the held object; whoever changes it calls notifyChange so bindings observing it rebind.
package unnamed;

import androidx.databinding.BaseObservable;

public class ObservableValue<T> extends BaseObservable {
    public T value;
}
