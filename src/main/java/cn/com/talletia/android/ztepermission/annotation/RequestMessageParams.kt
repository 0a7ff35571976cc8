package cn.com.talletia.android.ztepermission.annotation

/**
 * 标记 RequestPermission 方法中作为权限提示信息的参数
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestMessageParams
