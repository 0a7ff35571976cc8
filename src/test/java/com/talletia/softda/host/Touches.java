package com.talletia.softda.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.time.Duration;

/** A finger's touches on the screen, through the window, as the device hands them to the app. */
public final class Touches {

    private Touches() {
    }

    /** A finger's touch at the point of the view's window. */
    public static void touch(View view, float x, float y) {
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // a list or a button clicks once it has shown itself pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Touches the middle of the view through its window, as a finger does. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Touches the view once it shows on the screen. */
    public static void touchShown(View view) throws InterruptedException {
        assertTrue(Waits.onScreen(view));
        touch(view);
    }

    /**
     * The first view of the id that a row of the list shows on the screen with its middle, where a finger touches it, once
     * the list has laid out what it last changed (before that, a touch lands on rows that are still to be bound anew).
     */
    public static View shownIn(ListView list, int id) throws InterruptedException {
        View[] found = new View[1];
        Rect seen = new Rect();
        int[] at = new int[2];
        assertTrue(Waits.await(() -> {
            // a frame's time, as a finger comes after the screen is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (list.isLayoutRequested()) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i).findViewById(id);
                if (found[0] == null && shown != null && shown.isShown() && shown.getHeight() > 0 && shown.getGlobalVisibleRect(seen)) {
                    shown.getLocationInWindow(at);
                    found[0] = seen.contains(at[0] + shown.getWidth() / 2, at[1] + shown.getHeight() / 2) ? shown : null;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
