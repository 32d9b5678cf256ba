// Stand-in for androidx.databinding.DataBindingUtil (the Android data-binding runtime, not served) under its R8
// name: ab.a is its mapper, ab.b its default component; the work is in androidx.databinding.DataBindingUtil.
package unnamed;

public class ab extends androidx.databinding.DataBindingUtil {
    private ab() {
    }
}
