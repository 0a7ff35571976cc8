/*
 * Handles taps on service search results by the item's itemType: one type opens the tapped
 * service, and the other opens the full service search for the keyword. For a service tap, the
 * ServiceInfo is copied into a WorkApp. Services flagged for face recognition first go through a
 * passphrase dialog from the routed FaceAuthService. Only a correct entry starts the app through
 * the routed WorkInterface. Wrong entries are counted on this handler, and at the limit a blocking
 * dialog logs the user out and finishes the activity.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.work.WorkApp
import cn.com.talletia.router.work.WorkInterface
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * Description : 服务item类型处理器
 *
 */
class ServiceItemHandler : MultiItemHandler {
    /**
     * Limit on wrong passphrase entries. Once currentPassAuth reaches it, the passphrase dialog
     * closes and the failure dialog forces a logout.
     */
    private val maxPassAuth = 5
    /**
     * Wrong attempts so far. It is kept on this handler instance and is reset after a correct entry,
     * so failures add up across dialogs until then.
     */
    private var currentPassAuth: Int = 0

    /**
     * Dispatches on the entity's itemType. A null entity, or a type other than 11 or 12, does
     * nothing. The service branch casts supportActivity to Activity, so it needs one to be
     * supplied.
     */
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        entity?.let {
            when (it.itemType) {
                11 -> {
                    //服务
                    val app = WorkApp().apply {
                        // The cast to ServiceInfo smart-casts it for the lines below. Nullable
                        // string fields fall back to empty strings and nullable numbers to 0, so
                        // WorkApp gets non-null values.
                        appId = (it as ServiceInfo).appId ?: ""
                        categoryId = it.categoryId ?: ""
                        chName = it.chName ?: ""
                        enName = it.enName ?: ""
                        enSummary = it.summary
                        // A missing size becomes 0.
                        fileSize = it.size?.toLong() ?: 0
                        // Any positive forceUpgrade counts as forced: 2 gives true and 0 gives
                        // false. isPatch below is true only for exactly 1.
                        forceUpdate = it.forceUpgrade > 0
                        iconUrl = it.iconUrl ?: ""
                        isPatch = it.isPatch == 1
                        md5 = it.md5
                        packageName = it.packageName ?: ""
                        publishTime = it.publishTime ?: 0
                        sceneId = it.sceneId ?: ""
                        summary = it.summary
                        serverId = it.serverId ?: ""
                        versionName = it.versionName
                        versionCode = it.versionCode ?: 0
                        sceneName = it.sceneName ?: ""
                        sysCode = it.sysCode ?: ""
                        packageName = it.packageName ?: ""
                        type = it.appType ?: 0
                        url = it.url
                        // uacAppId takes the same appId value as appId above.
                        uacAppId = it.appId ?: ""
                        isEnSupport = it.enSupport ?: false
                        isFaceRecognition = it.isFaceRecognition
                    }
                    // Apps flagged for face recognition start only after the passphrase dialog
                    // succeeds, while others start at once. No project is involved here, so null
                    // is passed.
                    if (app.isFaceRecognition) {
                        showPasAuthDialog(supportActivity as Activity, app, null)
                    } else {
                        try {
                            // The work service is looked up by route path and cast to
                            // WorkInterface. The log records the class the route resolved to, plus
                            // a trace from TraceUtil.
                            val postcard = ARouter.getInstance()
                                .build("/cn_com_talletia_work/workService").navigation()
                            ZLogger.w(
                                "Router",
                                "[getRouterService]: /cn_com_talletia_work/workService = ${postcard?.javaClass?.simpleName}, ${TraceUtil.of(
                                    6
                                )}"
                            )

                            (postcard as WorkInterface).startApp(supportActivity as Activity, app)
                        } catch (e: Exception) {
                            // Any exception from the lookup, the cast or startApp ends in this
                            // short toast instead of propagating.
                            Toast.makeText(supportActivity as Context, "暂未实现", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                }
                12 -> {
                    //搜索更多
                    SearchTrackManager.searchFromCateory(ItemType.SERVICE)
                    // The keyword is handed on so the dedicated service search starts from the
                    // same query.
                    ServiceSearchActivity.actionStart(context, keyword)
                }
            }
        }
    }

    /**
     * 显示口令验证弹窗
     */
    private fun showPasAuthDialog(act: Activity, app: WorkApp, project: ProjectInfo?) {
        // The dialog needs both the current user number and the stored password.
        val userNo = AccountApiUtils.getCurrUserNo()
        val pas = AccountApiUtils.getPassword()
        // If either is null or empty, the method returns without showing a dialog, and the app is
        // not launched.
        if (!userNo.isNullOrEmpty() && !pas.isNullOrEmpty()) {
            //证明登录过
            val postcard =
                ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${postcard?.javaClass?.simpleName}, ${TraceUtil.of(
                    6
                )}"
            )
            (postcard as FaceAuthService).showPasAuthDialog(act, userNo, pas,
                object : FaceAuthDialogCallBack {
                    override fun clickConfirmButton(editDialog: Dialog, msg: String) {
                        // 判断输入口令是否正确
                        when {
                            // The entry is encrypted through the account server and compared with
                            // the stored password, so a match means the encrypted entry equals the
                            // stored value.
                            pas == AccountApiUtils.getServer().encrypt(msg) -> {
                                // A correct entry clears the failure count, closes the dialog and
                                // starts the app, using the same route lookup and toast fallback
                                // as the path without face recognition.
                                currentPassAuth = 0
                                editDialog.dismiss()
                                try {
                                    val postcard = ARouter.getInstance()
                                        .build("/cn_com_talletia_work/workService").navigation()
                                    ZLogger.w(
                                        "Router",
                                        "[getRouterService]: /cn_com_talletia_work/workService = ${postcard?.javaClass?.simpleName}, ${TraceUtil.of(
                                            6
                                        )}"
                                    )

                                    (postcard as WorkInterface).startApp(
                                        act,
                                        app
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(act, "暂未实现", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                            else -> {
                                // With maxPassAuth at 5, a second wrong entry sets the count to 2,
                                // and the toast reports 3 attempts left. The fifth wrong entry
                                // reaches the limit.
                                currentPassAuth += 1
                                if (currentPassAuth >= maxPassAuth) {
                                    // At the limit the passphrase dialog closes first, and the
                                    // blocking failure dialog takes over.
                                    editDialog.dismiss()
                                    showPasFailDialog(act)
                                } else {
                                    // The remaining attempts are passed as a string into the
                                    // face_pass_error format.
                                    var passErrorMsg =
                                        String.format(
                                            act.getString(R.string.face_pass_error),
                                            (maxPassAuth - currentPassAuth).toString()
                                        )
                                    Toast.makeText(
                                        act,
                                        passErrorMsg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }

                    // Cancelling leaves the failure count unchanged and does not launch the app.
                    override fun clickCancelButton() {

                    }
                })
        }
    }

    /**
     * 显示口令验证失败弹窗
     */
    private fun showPasFailDialog(act: Activity) {
        // Back press and outside touches are both turned off below, so the single button is the
        // only way out of this dialog.
        val dialog = CommonDialog(act, true, false)
        dialog.setTitleText(act.getString(R.string.face_pas_fail_title))
        dialog.setContentText(act.getString(R.string.face_pas_fail_msg))
        dialog.setSureBtnText(act.getString(R.string.str_ok))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setSureBtnTextColor(ContextCompat.getColor(act, R.color.face_tip_blue))
        dialog.setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dialog.dismiss()
                // Confirming logs the user out, shows the re-login toast and finishes the
                // activity, in that order.
                AccountApiUtils.getServer().logout(act)
                Toast.makeText(
                    act,
                    R.string.app_error_password_wrong_5_times_re_login,
                    Toast.LENGTH_SHORT
                )
                    .show()
                act.finish()
            }
        })
        dialog.show()
    }
}
