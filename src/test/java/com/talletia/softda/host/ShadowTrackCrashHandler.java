package com.talletia.softda.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the tracker's crash handler: on a device it saves the crash and kills the app's
 * process; here one JVM holds every test, the handler stays the default with an earlier test's context,
 * and a crash of its own crash thread (that context's package is gone) starts another thread without end.
 * The crash is written to the log and the process goes on. robolectric.properties names it.
 */
@Implements(className = "cn.com.talletia.android.track.handler.CrashHandler", isInAndroidSdk = false)
public class ShadowTrackCrashHandler {

    @Implementation
    protected void uncaughtException(Thread thread, Throwable ex) {
        System.err.println("Uncaught exception in thread \"" + thread.getName() + "\" (the tracker would end the app here):");
        ex.printStackTrace();
    }
}
