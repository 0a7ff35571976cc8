package cn.com.talletia.android.ztepermission.annotation

/**
 * 标记 RequestPermission 方法中作为申请权限所用的界面的参数
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermissionContext
