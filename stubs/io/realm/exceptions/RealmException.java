// Stand-in for Realm's RealmException (io.realm:realm-android-library, whose native library does not load
// on the JVM that runs the app under Robolectric).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) { super(detailMessage); }

    public RealmException(String detailMessage, Throwable exception) { super(detailMessage, exception); }
}
