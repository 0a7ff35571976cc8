// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind, not served by the registry): the positions while the user turns the columns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
