// Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime is not
// served by the registry). No layout of the project names binding adapters that need instances.
package androidx.databinding;

public interface DataBindingComponent {
}
