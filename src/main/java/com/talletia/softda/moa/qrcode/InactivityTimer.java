/*
 * Finishes the activity after five minutes on the main looper unless onActivity is called again;
 * each call removes the pending finish and schedules a new one, and shutdown cancels it.
 */
package com.talletia.softda.moa.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanner after five minutes with no scan. */
final class InactivityTimer {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    InactivityTimer(final Activity activity) {
        finisher = activity::finish;
        onActivity();
    }

    void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
