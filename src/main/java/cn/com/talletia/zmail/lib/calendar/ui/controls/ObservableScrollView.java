/*
 * Wraps a ScrollView so a registered listener hears about every scroll offset change and also
 * learns when scrolling has come to rest after the finger lifts. Touch release queues a message on
 * a handler, and the handler keeps re-posting itself while the vertical offset is still moving,
 * sharing lastY between checks until two readings match.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.com.talletia.zmail.lib.calendar.base.listener.ScrollViewListener;

public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    boolean isScoll = false;
    private int lastY = 0 ;
    private int touchEventId = -9983761;
    
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * view. Example after release: lastY 0 and scrollY 300 differ, so it re-posts and stores 300;
     * readings 340 then 340 match, so it reports 340.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            View sd = (View) msg.obj;
            if (msg.what == touchEventId) {
                if (lastY == sd.getScrollY()) {
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollFinished(lastY);
                    }
                } else {
                    // The next check is queued before lastY is updated, but it runs later on the
                    // same thread, so it reads the new value.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, sd), 1);  
                    lastY = sd.getScrollY();
                }
            }
        };
    };

    public ObservableScrollView(Context context){
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        isScoll = false;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Only the release-type actions start polling; the 15 ms delay lets a fling begin
                // before the first position check.
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, this), 15);
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener<ObservableScrollView> scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    
}
