// Stand-in for androidx.databinding.DataBindingUtil (the Android data-binding runtime, not served): inflates a
// binding layout and makes its binding through the app's mapper.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DataBinderMapperImpl;

public class DataBindingUtil {
    /** The app's generated map of layouts to bindings. */
    public static DataBinderMapper sMapper = new DataBinderMapperImpl();
    /** The component handed to bindings made here; the app sets none. */
    public static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    /**
     * Inflates a binding layout and returns its binding.
     *
     * @return null when layoutId is not a binding layout
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // inflate returned the parent; the layout's root is the child just added.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) sMapper.getDataBinder(sDefaultComponent, view, layoutId);
    }
}
