/*
 * Reacts to any broadcast it receives by asking the app object to finish and exit with true; the
 * intent's action and extras are never read.
 */
package com.talletia.softda.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talletia.softda.ICenterApp

class LanguageReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        ICenterApp.ins.finishAndExit(true)
    }

}
