package com.talletia.softda.timepickselect;

//This interface is used in wheelview, let the result back
public interface LoopListener {
    /**
     * Receives the index into the wheel's item list, not the item itself.
     */
    void onItemSelect(int currentItem);
}
