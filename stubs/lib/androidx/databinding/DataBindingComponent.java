// Stand-in for androidx.databinding.DataBindingComponent (made by the data-binding compiler, not served): what the
// generated bindings receive for binding adapters held by instance. The app's adapters are static, so it declares
// nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
