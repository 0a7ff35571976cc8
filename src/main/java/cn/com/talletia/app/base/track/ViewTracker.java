/*
 * Installs click tracking on a view without replacing its touch handling. track() measures the
 * view's hit rectangle and takes the view's current touch delegate, or makes a plain one over the
 * same bounds. It then sets a TrackerTouch that wraps this delegate. On every lift or cancel that
 * ends inside the view's visible area, TrackerTouch builds and sends one event from the supplied
 * builder, then passes the event on.
 */
package cn.com.talletia.app.base.track;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public class ViewTracker {
    static final String TAG = "ViewTracker";

    public interface IViewTrack {
        CustomTrackEventInfo.Builder trackEventBuilder();
    }

    public static void track(final View view, final IViewTrack iViewTrack) {
        final Rect bounds = new Rect();
        view.getHitRect(bounds);
        // An existing delegate is kept as the inner one, so whatever it did before still runs
        // after tracking is added.
        TouchDelegate tdOld = view.getTouchDelegate();
        if (tdOld == null) {
            view.setTouchDelegate(new TrackerTouch(bounds, view, iViewTrack,
                    new TouchDelegate(bounds, view)));
        } else {
            view.setTouchDelegate(new TrackerTouch(bounds, view, iViewTrack, tdOld));
        }
    }

    public static class TrackerTouch extends TouchDelegate {

        TouchDelegate touchDelegate;

        View delegateView;

        ViewTracker.IViewTrack iViewTrack;

        public TrackerTouch(Rect bounds, View delegateView, IViewTrack iViewTrack, TouchDelegate touchDelegate) {
            super(bounds, delegateView);
            this.touchDelegate = touchDelegate;
            this.iViewTrack = iViewTrack;
            this.delegateView = delegateView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Cancel is treated like a lift, so a gesture taken over by a parent is still tracked
            // if it ends over the view.
            if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                    || (event.getAction() == MotionEvent.ACTION_UP)) {

                // Raw coordinates are checked against the view's global visible rectangle, so a
                // touch that ends on a part that is clipped or scrolled away is not tracked.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                Rect rect = new Rect();
                delegateView.getGlobalVisibleRect(rect);
                // A null tracker only turns off tracking; forwarding below still happens.
                if (iViewTrack != null && rect.contains(x, y)) {
                    iViewTrack.trackEventBuilder().build().track();
                }
            }
            // Every event is forwarded, tracked or not, and the inner delegate decides whether it
            // was consumed.
            return touchDelegate.onTouchEvent(event);
        }
    }
}
