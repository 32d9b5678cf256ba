// Stand-in for androidx.databinding.DataBinderMapper (the Android data-binding runtime, not served): maps binding
// layouts to their generated binding classes. The app's own map is unnamed.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Makes the binding for a freshly inflated binding layout.
     *
     * @return null when layoutId is not a binding layout
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /**
     * The layout id for the tag a binding layout's root carries ("layout/&lt;name&gt;_0").
     *
     * @return 0 when the tag names no binding layout
     */
    public abstract int getLayoutId(String tag);
}
