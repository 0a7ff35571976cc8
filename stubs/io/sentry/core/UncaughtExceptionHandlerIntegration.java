// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): the thread's default handler
// that captures an uncaught exception, then hands it to the handler that was there before.
package io.sentry.core;

public final class UncaughtExceptionHandlerIntegration implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public UncaughtExceptionHandlerIntegration(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Puts one in as the default handler. */
    public static void register() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof UncaughtExceptionHandlerIntegration)) {
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerIntegration(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Sentry.captureException(throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
