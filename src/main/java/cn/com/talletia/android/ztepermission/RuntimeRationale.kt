/*
 * Shows a rationale dialog before runtime permissions are requested, so the user can resume or
 * abandon the pending request through the given executor.
 */
package cn.com.talletia.android.ztepermission

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

import cn.com.talletia.android.ztepermission.library.Rationale
import cn.com.talletia.android.ztepermission.library.RequestExecutor
import cn.com.talletia.android.ztepermission.library.runtime.Permission

class RuntimeRationale: Rationale<List<String>>{
    override fun showRationale(context: Context, permissions: List<String>?, executor: RequestExecutor) {
        val permissionNames = Permission.transformText(context, permissions)
        val sb = StringBuilder()
        // The transformed names go into the text twice by string conversion, then once more with
        // one name per line via TextUtils.join.
        sb.append("XXX功能需要获取您的$permissionNames" + "权限，是否打开" + permissionNames + "权限" +
                TextUtils.join("\n", permissionNames)
        )
        // Back presses and outside taps can't dismiss the dialog, so the request moves on only
        // when a button calls execute or cancel on the executor.
        AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(sb.toString())
                .setPositiveButton("确定") { _, _ -> executor.execute() }
                .setNegativeButton("取消") { _, _ -> executor.cancel() }
                .show()
    }
}
