/*
 * Tracks main-thread message handling by installing a Printer on the main Looper: the
 * dispatch-start log line starts LogMonitor and the finish line removes it, so each monitoring run
 * covers one message.
 */
package com.talletia.softda.monitor;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {

    private static final String TAG = "BlockDetectByPrinter";

    public static void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
