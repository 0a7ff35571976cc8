/*
 * Two hooks, one per dialog button; implementers must supply both.
 */
package com.talletia.ztetransiturl.callback

/**
* 权限对话框按钮回调
*/
interface IPermissionDialog{
    fun sureOnClick()
    fun cancelOnClick()
}
