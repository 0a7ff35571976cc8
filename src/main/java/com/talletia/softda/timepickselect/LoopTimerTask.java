/*
 * Runs repeatedly to slow a fling on a LoopView. Each run moves totalScrollY by a step taken from
 * the current speed, lowers the speed's magnitude by 20 and sends message 1000 to the view's
 * handler. Once the speed is within 20 of zero, the run cancels the scheduled task and sends
 * message 2000.
 */
package com.talletia.softda.timepickselect;

import java.util.TimerTask;

//Timed task to deal with sliding processing
public final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float velocityY;

    //current scroll speed; Integer.MAX_VALUE means it is not set yet
    float currentSpeed = (float) Integer.MAX_VALUE;
    private float number0 = 0f;
    private float number20 = 20f;
    private float number2000 = 2000f;

    public LoopTimerTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocityY = velocityY;

    }

    @Override
    public final void run() {
        // On the first run only, the fling velocity is clamped to ±2000, so a velocity of 3500
        // starts at 2000.
        if (currentSpeed == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > number2000) {
                if (velocityY > number0) {
                    currentSpeed = number2000;
                } else {
                    currentSpeed = -number2000;
                }
            } else {
                currentSpeed = velocityY;
            }
        }
        if ((Math.abs(currentSpeed) >= number0) && (Math.abs(currentSpeed) <= number20)) {
            loopView.cancelFuture();
            loopView.handler.sendMessage(loopView.handler.obtainMessage(2000));
        } else {
            // The step is speed/100 pixels, so a speed of 2000 scrolls 20 px. After about a
            // hundred runs the speed falls to 20 and the task stops.
            int i = (int) ((currentSpeed * 10f) / 1000f);

            loopView.totalScrollY = loopView.totalScrollY - i;
            if (!loopView.isLoop) {
                float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;

                // Without looping, the scroll is clamped to the first and last item. The speed is
                // then set to ±40, so after the decrement it is 20 and the next run stops.
                if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) { // no loop model
                    currentSpeed = 40f;
                    loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
                } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.initPosition) * itemHeight)) {
                    loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.initPosition)  * itemHeight);
                    currentSpeed = -40f;
                }
            }
            if (currentSpeed < number0) {
                currentSpeed = currentSpeed + 20f;
            } else {
                currentSpeed = currentSpeed - 20f;
            }
            loopView.handler.sendMessage(loopView.handler.obtainMessage(1000));
        }
    }
}
