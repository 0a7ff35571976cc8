/*
 * Stand-in for the support library's ActivityCompat (android.support.v4.app), which arouter-api 1.5.2
 * calls to start the activity of a route. Gradle builds rewrite that call to AndroidX with Jetifier;
 * this build has no Jetifier, so the two members that ARouter calls hand on to androidx.core's
 * ActivityCompat, as the rewritten call would.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }
}
