// Stand-in for androidx.databinding.DataBindingUtil (the Android data-binding runtime, not served) under the name
// most callers import; the work is in androidx.databinding.DataBindingUtil.
package unnamed;

public class DataBindingUtil extends androidx.databinding.DataBindingUtil {
    private DataBindingUtil() {
    }
}
