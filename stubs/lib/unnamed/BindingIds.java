// Stand-in for the data-binding runtime's R.id (not served): dataBinding is the view tag under which a layout's
// root keeps its binding (res/values/databinding_ids.xml).
package unnamed;

import com.beltevel.R;

public class BindingIds {
    public static final int dataBinding = R.id.dataBinding;
}
