// Stand-in for the Sentry SDK 2.x (io.sentry.core, sentry-android 2.x; not served by the registry, and its error
// service is not to be had): the tags sent with each event.
package io.sentry.core;

import java.util.Map;
import java.util.TreeMap;

public class Scope {
    private final Map<String, String> tags = new TreeMap<>();

    public synchronized void setTag(String key, String value) {
        tags.put(key, value);
    }

    public synchronized Map<String, String> getTags() {
        return new TreeMap<>(tags);
    }
}
