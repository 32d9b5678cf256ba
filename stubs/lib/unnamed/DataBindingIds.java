// Stand-in for the data-binding runtime's R.id (not served) under the name some generated bindings use; the id is
// BindingIds.dataBinding.
package unnamed;

public class DataBindingIds extends BindingIds {
}
