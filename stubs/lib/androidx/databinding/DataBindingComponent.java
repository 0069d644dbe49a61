// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime),
// the interface the data-binding compiler generates; the app binds no adapters through it.
package androidx.databinding;

public interface DataBindingComponent {
}
