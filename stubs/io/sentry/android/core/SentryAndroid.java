// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): starts the client on Android
// and catches uncaught exceptions.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.core.Sentry;
import io.sentry.core.UncaughtExceptionHandlerIntegration;

public final class SentryAndroid {
    private SentryAndroid() {
    }

    public static void init(Context context, Sentry.OptionsConfiguration<SentryAndroidOptions> configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        configuration.configure(options);
        Sentry.init(options);
        UncaughtExceptionHandlerIntegration.register();
    }
}
