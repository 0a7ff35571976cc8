package com.talletia.softda.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the app's crash handler: on a device an uncaught exception ends the app's own
 * process (the handler calls exitProcess); here one JVM holds every test and the start, and the handler
 * stays installed for all of them, so the crash is written to the log and the process goes on.
 * robolectric.properties names it.
 */
@Implements(className = "cn.com.talletia.app.base.crash.CrashHandler", isInAndroidSdk = false)
public class ShadowCrashHandler {

    @Implementation
    protected void uncaughtException(Thread thread, Throwable ex) {
        System.err.println("Uncaught exception in thread \"" + thread.getName() + "\" (the app would end here):");
        ex.printStackTrace();
    }
}
