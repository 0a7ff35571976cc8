/*
 * Gesture listener for a LoopView: a touch down stops any running scroll through cancelFuture, and
 * a fling starts smoothScroll with the vertical velocity.
 */
package cn.com.talletia.zmail.lib.calendar.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;

/** 
 *  
 *  滑动监听 
 */  
public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {  
    /** LoopView的对象 */  
    final LoopView loopView;  
  
    /** 
     * 默认的构造方法 
     *  
     * @param loopview 
     *            LoopView对象 
     */  
    public LoopViewGestureListener(final LoopView loopview) {  
        loopView = loopview;  
    }  
  
    @Override  
    public final boolean onDown(final MotionEvent e) {  
        loopView.cancelFuture();  
        return true;  
    }  
  
    @Override  
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,  
            final float velocityX, final float velocityY) {  
        // The velocity is scaled by 1.2, so a fling of 1000 px/s becomes a smooth scroll of 1200;
        // horizontal velocity is ignored.
        loopView.smoothScroll(velocityY * 1.2f);  
        return true;  
    }  
}
