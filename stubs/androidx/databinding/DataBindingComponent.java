// Stand-in for androidx.databinding (not served here): the binding component type the generated
// bindings take; the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
