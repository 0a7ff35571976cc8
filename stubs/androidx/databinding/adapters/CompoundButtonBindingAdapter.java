// Stand-in for the data binding adapters' CompoundButtonBindingAdapter (databinding-adapters is not served by the registry).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    /** Checks the button unless it already is, so that its listener is not called again. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
