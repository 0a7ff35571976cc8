// Stand-in for the data binding runtime's InverseBindingListener (databinding-runtime is not served by the registry).
package androidx.databinding;

/** Told when a view's bound value changed in the view, so that the binding writes it back. */
public interface InverseBindingListener {
    void onChange();
}
