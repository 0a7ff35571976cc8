package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils;

import android.os.Handler;
import android.os.Message;

import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;

/**
 * Runs LoopView updates on the handler's thread: message 1000 redraws, 2000 starts a smooth
 * scroll, and 3000 marks the item selected. Here these values serve only as message codes, not as
 * delays.
 */
public final class MessageHandler extends Handler
{
    static final int DELAYED_SECOND = 1000;
    static final int DELAYED_SECOND_2 = 2000;
    static final int DELAYED_SECOND_3 = 3000;
    final LoopView loopview;

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == DELAYED_SECOND)
        {
            loopview.invalidate();
        }
        // The first check is a separate if, but 1000 matches neither later branch, so each message
        // triggers at most one action.
        if (message.what == DELAYED_SECOND_2)
        {
            LoopView.smoothScroll(loopview);
        } else
        if (message.what == DELAYED_SECOND_3)
        {
            loopview.itemSelected();
        }
        super.handleMessage(message);
    }

    public MessageHandler(LoopView loopview)
    {
        this.loopview = loopview;
    }
}
