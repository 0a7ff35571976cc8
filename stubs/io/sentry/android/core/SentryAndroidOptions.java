// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): the Android client's options.
package io.sentry.android.core;

import io.sentry.core.SentryOptions;

public class SentryAndroidOptions extends SentryOptions {
}
