// Stand-in for androidx.databinding.DataBindingUtil (the Android data-binding runtime, not served): inflates a
// binding layout and makes its binding through the app's mapper. The callers also name it unnamed.DataBindingUtil
// and unnamed.ab (its R8 name), both subclasses of this one.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DataBinderMapperImpl;
import unnamed.za;

public class DataBindingUtil {
    /** sMapper: the app's generated map of layouts to bindings (read as ab.a). */
    public static DataBinderMapper a = new DataBinderMapperImpl();
    /** sDefaultComponent: the component handed to bindings made here (read as ab.b); the app sets none. */
    public static za b;

    protected DataBindingUtil() {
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
        return (T) a.a(b, view, layoutId);
    }
}
