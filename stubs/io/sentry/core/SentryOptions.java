// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): the options of the client.
package io.sentry.core;

public class SentryOptions {
    private String dsn;

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }
}
