// Stand-in for androidx.databinding.DataBindingComponent (made by the data-binding compiler, not served) under its
// R8 name, the type of DataBindingUtil's default component; it is a DataBindingComponent, the name the generated
// bindings use.
package unnamed;

import androidx.databinding.DataBindingComponent;

public interface za extends DataBindingComponent {
}
