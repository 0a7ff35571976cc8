/*
 * Shows short Toasty messages in four styles (info, success, warning and error), each with its
 * icon. Every style has a String overload for literal text and an Int overload, and all of them
 * show at once with LENGTH_SHORT.
 */
package cn.com.talletia.framework.data.extension

import android.content.Context
import es.dmoral.toasty.Toasty

fun infoToast(ctx: Context,info:String) {
    es.dmoral.toasty.Toasty.info(ctx, info, Toasty.LENGTH_SHORT, true).show()
}
/**
 * The Int is handed to Toasty as a string resource id, not as a number to print.
 */
fun infoToast(ctx: Context,info:Int) {
    es.dmoral.toasty.Toasty.info(ctx, info, Toasty.LENGTH_SHORT, true).show()
}

fun successToast(ctx: Context,success:String) {
    es.dmoral.toasty.Toasty.success(ctx, success, Toasty.LENGTH_SHORT, true).show()
}
fun successToast(ctx: Context,success:Int) {
    es.dmoral.toasty.Toasty.success(ctx, success, Toasty.LENGTH_SHORT, true).show()
}

fun warningToast(ctx: Context,warning:String) {
    es.dmoral.toasty.Toasty.warning(ctx, warning, Toasty.LENGTH_SHORT, true).show()
}
fun warningToast(ctx: Context,warning:Int) {
    es.dmoral.toasty.Toasty.warning(ctx, warning, Toasty.LENGTH_SHORT, true).show()
}


fun errorToast(ctx: Context,error:String) {
    es.dmoral.toasty.Toasty.error(ctx, error, Toasty.LENGTH_SHORT, true).show()
}
fun errorToast(ctx: Context,error:Int) {
    es.dmoral.toasty.Toasty.error(ctx, error, Toasty.LENGTH_SHORT, true).show()
}
