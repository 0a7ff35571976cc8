/*
 * AspectJ around-advice that catches each method annotated with RequestPermission and turns the
 * call into a permission request instead of running the method body. It scans the parameter
 * annotations to take a Context, a function name and a message from the actual arguments. It reads
 * the permissions, request code, denial callback and launch flag from the method annotation. Then
 * it resolves an Activity from the context or from the intercepted object. All of this goes to a
 * PermissionHelper built for each call, with a RequestPermissionsListener that receives the join
 * point, the denial callback name and the activity holder.
 */
package cn.com.talletia.android.ztepermission.annotation

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import cn.com.talletia.android.ztepermission.PermissionHelper
import cn.com.talletia.android.ztepermission.StringUtil
import cn.com.talletia.framework.data.logger.ZLogger

import kotlin.jvm.internal.Ref

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * @FileName PermissionsCheckAspect.kt
 * @Description 权限申请管理的切面函数
 */
@Aspect
class PermissionsCheckAspect {

    companion object {
        private val TAG: String = javaClass.simpleName
        private const val NEEDPERMISSION_METHOD =
            "execution(@cn.com.talletia.android.ztepermission.annotation.RequestPermission * *(..))"
    }


    //定义切点
    @Pointcut(NEEDPERMISSION_METHOD)
    fun needsPermissions() {
    }

    /**
     * This advice never calls proceed itself, so whether the target method body runs is left to
     * the listener it creates.
     */
    @Around("needsPermissions()")
    fun requestPermissions(joinPoint: ProceedingJoinPoint) {
        ZLogger.d(
            TAG,
            "ExecutionOrder--" + javaClass.simpleName + " CreatedTimeIs, " + StringUtil.recordDateStr
        )
        val signature = joinPoint.signature as MethodSignature
        val targetMethod = signature.method
        val requestPermissionAnnotation = targetMethod.getAnnotation(RequestPermission::class.java)
        //注解坐在的方法和其参数
        val methodParameters = targetMethod.parameterAnnotations
        //被注解的对象
        val args = joinPoint.args

        var context: Context? = null
        var message = ""
        var functionName = ""
        var paramposition = 0

        //分析注解内容，根据注解信息进行一些相应的操作
        for ((index, annotations) in methodParameters.withIndex()) {
            paramposition = index
            if (annotations.isNotEmpty()) {
                val annotation = annotations[0]
                // Only the first annotation on each parameter is checked, matched by simple class
                // name, and a later match overwrites an earlier one; for
                // f(@RequestPermissionContext c, s, @RequestMessageParams m), c becomes context, m
                // becomes message and s is skipped.
                if (annotation.annotationClass.simpleName == RequestPermissionContext::class.java.simpleName) {
                    // paramposition follows the real parameter index, so these may appear at any
                    // position.
                    context = args[paramposition] as Context
                } else if (annotation.annotationClass.simpleName == RequestFunctionParam::class.java.simpleName) {
                    functionName = args[paramposition] as String
                } else if (annotation.annotationClass.simpleName == RequestMessageParams::class.java.simpleName) {
                    message = args[paramposition] as String
                }
            }
        }

        val permissionTypes = arrayOf(*requestPermissionAnnotation.permission)
        val requestCode = requestPermissionAnnotation.requestCode
        val onDeniedCallbackMethod = requestPermissionAnnotation.onDeniedCallBack
        val isLaunchApp = requestPermissionAnnotation.launchApp

        val targetObject = joinPoint.`this`
        //向平台申请权限之前获取当前activity的信息
        val activity: Ref.ObjectRef<Activity?> = Ref.ObjectRef()
        activity.element = null
        // With no annotated Context, the Activity comes from the hosting activity of a Fragment
        // target or from the target itself; an annotated Context must be an Activity, or the cast
        // throws.
        if (context == null) {
            if (targetObject is Fragment) {
                activity.element = targetObject.activity
            } else if (targetObject is Activity) {
                activity.element = targetObject
            }
        } else {
            activity.element = context as Activity
        }

        // With no activity found, the call returns at once and neither a request nor the method
        // body runs.
        if (activity.element == null) {
            return
        }

        // At least one of message and function name must be non-empty, or a NullPointerException
        // reaches the caller of the annotated method.
        if (!message.isNullOrEmpty() || !functionName.isNullOrEmpty()) {
            try {
                PermissionHelper.Builder()
                    .setMulthplePermission(permissionTypes)
                    .setMessage(message)
                    .setFunctionName(functionName)
                    .setLaunchApp(isLaunchApp)
                    .setRequestCode(requestCode)
                    .setPermissionListener(
                        RequestPermissionsListener(
                            joinPoint,
                            onDeniedCallbackMethod,
                            activity
                        )
                    )
                    .build().requestCustomPermissionWithMessage(activity.element as Context)
            } catch (e: Exception) {
                // Exceptions from building or requesting are only logged, not rethrown.
                Log.e(TAG, e.message.toString())
            }
        } else {
            throw NullPointerException("RequestFunctionParam and RequestMessageParams can not empty at the same time")
        }

    }

}
