/*
 * Reports the LoopView's current selection index to its LoopListener when run.
 */
package com.talletia.softda.timepickselect;

//Notifies the listener of the currently selected item
public final class LoopRunnable implements Runnable {
    final LoopView loopView;

    public LoopRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        LoopListener loopListener = loopView.loopListener;

        int currentItem = LoopView.getSelectedItem(loopView);
        loopView.arrayList.get(currentItem);
        // The listener receives the index, not the item.
        loopListener.onItemSelect(currentItem);
    }
}
