package cn.com.talletia.android.ztepermission.annotation

/**
 * 方法执行前先申请 permission 中的权限（由 PermissionsCheckAspect 处理）
 *
 * @param onDeniedCallBack 权限被拒绝时调用的本类方法名
 * @param launchApp        是否使用唤醒套件市场的提示文案
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermission(
    vararg val permission: String,
    val requestCode: Int = 0,
    val onDeniedCallBack: String = "",
    val launchApp: Boolean = false
)
