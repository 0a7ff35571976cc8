package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils;

import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;

/**
 * When run, reports the LoopView's current selection to its loopListener through onItemSelect, so
 * the report can be posted for later execution.
 */
public final class LoopRunnable implements Runnable
{
    final LoopView loopView;

    public LoopRunnable(LoopView loopView)
    {
        this.loopView = loopView;
    }

    @Override
    public final void run()
    {
        loopView.loopListener.onItemSelect(LoopView.getSelectedItem(loopView));
    }
}
