package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils;

import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;

import java.util.TimerTask;

/**
 * Snaps a LoopView wheel to the nearest row after scrolling stops. On its first run it reduces
 * offset modulo one row height and picks the target: forward to the next row or back to the
 * current one. Each run then moves totalScrollY by 40% of the remaining distance (at least one
 * pixel) and sends message 1000 to redraw. When nothing remains, it cancels the future and sends
 * 3000 to mark the item selected.
 */
public final class MTimer extends TimerTask
{
    int offset;
    int realOffset;
    int realTotalOffset;
    final LoopView loopView;

    @Override
    public final void run()
    {
        if (realTotalOffset == Integer.MAX_VALUE)
        {
            float lineSpace = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // Adding lineSpace before the modulo keeps a negative offset positive. For example,
            // with a row of 40 and an offset of -10 the result is 30; since 30 is more than 20,
            // the wheel moves 10 forward.
            offset = (int) ((offset + lineSpace) % lineSpace);
            if ((float) offset > lineSpace / 2.0F)
            {
                realTotalOffset = (int) (lineSpace - (float) offset);
            } else
            {
                realTotalOffset = -offset;
            }
        }
        // Truncation can give 0 near the end, so a minimum step of 1 in the remaining direction
        // makes the remainder reach zero.
        realOffset = (int) ((float) realTotalOffset * 0.4F);
        if (realOffset == 0)
        {
            if (realTotalOffset < 0)
            {
                realOffset = -1;
            } else
            {
                realOffset = 1;
            }
        }
        if (Math.abs(realTotalOffset) <= 0)
        {
            loopView.cancelFuture();
            loopView.handler.sendMessage(loopView.handler.obtainMessage(3000));
            return;
        } else
        {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendMessage(loopView.handler.obtainMessage(1000));
            realTotalOffset = realTotalOffset - realOffset;
            return;
        }
    }

    public MTimer(LoopView loopview, int offset)
    {
        loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the target distance has not been computed yet, which
        // triggers the setup on the first run.
        realTotalOffset = 2147483647;
        realOffset = 0;
    }
}
