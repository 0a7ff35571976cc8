// Stand-in for Realm's internal Util (io.realm:realm-android-library, whose native library does not load on
// the JVM that runs the app under Robolectric): the stack trace of an exception as text.
package io.realm.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
