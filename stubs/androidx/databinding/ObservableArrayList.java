// Stand-in for the data binding runtime's ObservableArrayList (databinding-runtime is not served by the registry).
// The project's code uses it as a plain list and registers no list-change callbacks.
package androidx.databinding;

import java.util.ArrayList;

public class ObservableArrayList<T> extends ArrayList<T> {
}
