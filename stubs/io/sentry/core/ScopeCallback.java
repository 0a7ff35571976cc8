// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had).
package io.sentry.core;

public interface ScopeCallback {
    void run(Scope scope);
}
