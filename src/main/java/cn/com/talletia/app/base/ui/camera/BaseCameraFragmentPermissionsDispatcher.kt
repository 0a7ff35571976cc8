/*
 * Gates startCamera behind the camera permission. When the permission is already held, the camera
 * starts at once; otherwise the permission is requested with code 0. The fragment's result
 * override then passes the grant results back here, and the camera starts only if they verify.
 */
@file:JvmName("BaseCameraFragmentPermissionsDispatcher")

package cn.com.talletia.app.base.ui.camera

import permissions.dispatcher.PermissionUtils

/*
 * 权限请求的模板代码。
 */
private const val REQUEST_STARTCAMERA = 0
private val PERMISSION_STARTCAMERA = arrayOf("android.permission.CAMERA")

/**
 * Extension version of [BaseCameraFragment.startCamera] with check for permissions.
 */
fun BaseCameraFragment.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTCAMERA)) {
        startCamera()
    } else {
        requestPermissions(PERMISSION_STARTCAMERA,
            REQUEST_STARTCAMERA)
    }
}

/**
 * Callback received when a permissions request has been completed.
 */
fun BaseCameraFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTCAMERA -> {
            // A denial or any other request code does nothing, so the camera stays off.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startCamera()
            }
        }
        else -> {
            // nothing
        }
    }
}
