/*
 * Launches the activity class given by the reified type T. When the context is not an Activity,
 * NEW_TASK is set, because only an Activity has a task the new page can join. Variants let a
 * lambda configure the Intent, or start the page for a result under a request code.
 */
package cn.com.talletia.framework.data.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 启动T对应的页面，非Activity的context会加上NEW_TASK标志
 */
inline fun <reified T> startActivity(context: Context) {
    val intent = Intent(context, T::class.java)
    if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    context.startActivity(intent)
}

/**
 * 启动T对应的页面，block用于配置Intent
 */
inline fun <reified T> startActivity(context: Context, block: (Intent.() -> Unit)) {

    val intent = Intent(context, T::class.java).apply(block)
    if (context !is Activity) {
        // Added to, not assigned, so any flags set in block are kept here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * 以requestCode启动T对应的页面并等待结果
 */
inline fun <reified T> startActivityForResult(context: Activity, requestCode: Int, bundle: Bundle? = null, block: Intent.() -> Unit) {
    val intent = Intent(context, T::class.java).apply(block)
    // bundle is passed as launch options, not as Intent extras; null means no options.
    context.startActivityForResult(intent, requestCode, bundle)
}
