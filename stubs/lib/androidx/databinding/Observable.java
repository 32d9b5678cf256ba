// Stand-in for androidx.databinding.Observable (the Android data-binding runtime, not served): something whose
// properties a binding can watch.
package androidx.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /**
         * @param propertyId the changed property's id, or 0 when the whole object changed
         */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
