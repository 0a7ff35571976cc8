/*
 * Declares callbacks for a dialog's confirm and cancel button clicks.
 */
package org.reactnative.camera.utils

interface IPermissionDialog  {

    /**
     * 确定按钮回调
     */
    fun sureOnClick()

    /**
     * 取消按钮回调
     */
    fun cancelOnClick()

}
