// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): the client. With no error service
// here, each captured exception is written to the log with the scope's tags and the configured DSN.
package io.sentry.core;

import android.util.Log;

public final class Sentry {
    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }

    private static final Scope SCOPE = new Scope();
    private static volatile SentryOptions options;

    private Sentry() {
    }

    /** Starts the client with options; captures before this are dropped. */
    public static void init(SentryOptions sentryOptions) {
        options = sentryOptions;
    }

    public static boolean isEnabled() {
        return options != null;
    }

    public static void configureScope(ScopeCallback callback) {
        callback.run(SCOPE);
    }

    public static void captureException(Throwable throwable) {
        SentryOptions current = options;
        if (current == null) {
            return;
        }
        Log.e("Sentry", "event for " + current.getDsn() + " tags " + SCOPE.getTags(), throwable);
    }
}
