// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind, not served by the registry): set up the picker's own layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
