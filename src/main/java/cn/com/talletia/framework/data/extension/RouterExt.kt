package cn.com.talletia.framework.data.extension

import android.content.Context
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * choose route with type for navigation
 * 携带参数
 *
 * @param T
 * @param router
 * @return
 */
inline fun <reified T : IProvider> getRouterService(
    router: String
): T {
    // The log runs inside apply, so it records the raw lookup result, including null when no
    // provider is found for the route.
    val inVoke = ARouter.getInstance().build(router).navigation().apply {
        ZLogger.w(TAG, "[getRouterService]: $router = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(children = 6)}")
    }
    // A null result throws here because T is non-null. A provider of another type throws
    // ClassCastException. Use getRouterServiceNullable when the route may be absent.
    return inVoke as T
}




/**
 * choose route with type for navigation
 * 允许为空
 *
 * @param T
 * @param router
 * @return
 */
inline fun <reified T : IProvider> getRouterServiceNullable(
    router: String
): T? {
    val inVoke = ARouter.getInstance().build(router).navigation().apply {
        ZLogger.w(TAG, "[getRouterService]: $router = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(children = 3)}")
    }
    // A null result passes through, but a non-null result of the wrong type still throws
    // ClassCastException.
    return inVoke as T?
}

/**
 * choose route with type for navigation
 * 携带参数
 *
 * @param T
 * @param router
 * @param navigationCallback
 * @return
 */
inline fun <reified T : IProvider> getRouterService(
    router:String,
    navigationCallback: NavigationCallback? = null
): T {
    // No context is given for the lookup; the callback, if any, receives ARouter's navigation
    // events for this route.
    val inVoke = ARouter.getInstance().build(router).navigation(null,navigationCallback).apply {
        ZLogger.w(TAG, "[getRouterService]: $router = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(children = 6)}")
    }
    return inVoke as T
}

/**
 * choose route with type for navigation
 * 携带参数
 *
 * @param T
 * @param router
 * @param navigationCallback
 * @return
 */
fun <T : IProvider> getRouterService2Java(
    router:String,
    navigationCallback: NavigationCallback? = null
): T? {
    // This is not inline or reified, so Java can call it. The cast is unchecked under erasure, so
    // a wrong type fails only where the caller uses the result.
    val inVoke = ARouter.getInstance().build(router).navigation(null,navigationCallback).apply {
        ZLogger.w(TAG, "2Java [getRouterService]: $router = ${this?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(children = 6)}")
    }
    return inVoke as T?
}




/**
 * withParams runs on the Postcard before navigation, so its extras go with the request. The
 * default adds nothing.
 */
fun startNavigation(router:String, navigationCallback: NavigationCallback? = null, ctx: Context?= null, withParams: (Postcard) -> Unit = {}) {
    ZLogger.i(TAG, "[startNavigation]: $router, ${TraceUtil.of(children = 6)}")
    ARouter.getInstance().build(router).apply {
        //携带参数
        withParams.invoke(this)
    }.navigation(ctx,navigationCallback)
}
/**
 * This must stay public because the public inline functions above reference it from callers' code.
 */
const val TAG = "Router"
