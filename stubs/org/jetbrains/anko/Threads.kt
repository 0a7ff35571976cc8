// Stand-in for Anko's runOnUiThread (org.jetbrains.anko is not served by the registry).
@file:JvmName("Threads")

package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs f on the main thread: at once when called there, else posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
