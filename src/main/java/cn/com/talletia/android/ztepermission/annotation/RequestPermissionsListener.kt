/*
 * Passes a permission result back to an intercepted method. On success the join point proceeds. On
 * failure it looks for a declared method named onDeniedCallbackMethod, first on the intercepted
 * object and otherwise on the held activity. It prefers one taking a single String over a
 * no-argument one and calls it by reflection.
 */
package cn.com.talletia.android.ztepermission.annotation

import android.app.Activity
import android.content.Context
import cn.com.talletia.android.ztepermission.PermissionHelper
import kotlin.jvm.internal.Ref
import org.aspectj.lang.ProceedingJoinPoint

/**
 * RequestPermission 方法的申请结果：授予后执行原方法，拒绝后调用注解中 onDeniedCallBack 指定的方法
 * （参数为被拒绝的权限文本，或无参数；找不到该方法时不调用）
 */
class RequestPermissionsListener(
    private val joinPoint: ProceedingJoinPoint,
    private val onDeniedCallbackMethod: String,
    private val activity: Ref.ObjectRef<Activity?>
) : PermissionHelper.PermissionListener {

    override fun onSuccess(context: Context?, permission: String?) {
        // Runs the original method; its return value is discarded.
        joinPoint.proceed()
    }

    override fun onFailed(context: Context?, permission: String?) {
        // joinPoint.this is null for a static method, in which case the activity ref is used; when
        // both are null nothing is called.
        val target = joinPoint.`this` ?: activity.element ?: return
        // declaredMethods covers only the target's own class, not its superclasses, but it
        // includes private methods, which isAccessible opens.
        val methods = target.javaClass.declaredMethods.filter { it.name == onDeniedCallbackMethod }
        methods.firstOrNull { it.parameterTypes.contentEquals(arrayOf(String::class.java)) }?.let {
            it.isAccessible = true
            it.invoke(target, permission)
            // Returning here keeps the no-argument variant from also running.
            return
        }
        methods.firstOrNull { it.parameterTypes.isEmpty() }?.let {
            it.isAccessible = true
            it.invoke(target)
        }
    }
}
