package com.talletia.softda.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowContextWrapper;

/**
 * The host's waits for the app's own threads: the main looper runs while they work. ARouter runs
 * its interceptors on a thread of its own before it starts a route's activity.
 */
public final class Waits {

    private Waits() {
    }

    /** Lets the main looper run until the condition holds or thirty seconds pass (a loaded machine is slow). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 600);
    }

    /** Lets the main looper run until the condition holds or the rounds of 50 ms pass. */
    public static boolean await(BooleanSupplier condition, int rounds) throws InterruptedException {
        // the condition is read once a round: what the app's threads change between two reads can't turn a met condition false
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < rounds && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        return met;
    }

    /** Lets the main looper run until the view is shown, laid out with room, and at least in part inside its window. */
    public static boolean onScreen(View view) throws InterruptedException {
        Rect shown = new Rect();
        return await(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.height() > 0
                && shown.top < view.getRootView().getHeight() && shown.left < view.getRootView().getWidth());
    }

    /** The next activity that the starter starts, or null when it starts none in thirty seconds. */
    public static Intent nextStarted(ShadowContextWrapper starter) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = starter.getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity of the class that the app starts, passing over the others, or null when it starts none in thirty seconds. */
    public static Intent started(Class<?> activity) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
