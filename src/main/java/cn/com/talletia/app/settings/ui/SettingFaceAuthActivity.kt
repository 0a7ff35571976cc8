/*
 * Manages face-data enrolment for the signed-in user. It shows whether face data exists and lets
 * the user delete it. It also lets the user register or update face data after re-entering their
 * password, through a routed face-auth service. The password dialog encrypts the input and
 * compares it with the stored password, counting misses; at five misses it forces a logout.
 * faceHasChange marks any delete or register attempt, so that leaving through the back button
 * returns RESULT_OK. After a first registration a flag defers the face-auth dialog to the next
 * onResume.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.utils.SettingConstant
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.app.zteaccount.utils.StringUtils
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import com.alibaba.android.arouter.launcher.ARouter
import es.dmoral.toasty.Toasty

class SettingFaceAuthActivity : BaseActivity(),IWatermark {
    private val TAG = SettingFaceAuthActivity::class.java.simpleName
    /** 人脸认证模块提供的所有接口  */
    private val faceAuthService: FaceAuthService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as FaceAuthService
    }

    /**
     * Filled by initView from the service for the current user. It stays false when no user number
     * is available.
     */
    private var mHasFaceAuthData = false
    /**
     * 人脸密码认证当前次数  最大次数为5 次
     */
    private var currentPassAuth = 0
    private val maxPassAuth = 5


    /** 人脸数据本身有变化 */
    private var faceHasChange = false

    /** 人脸登陆 是否打开. 人脸认证时，首先记录其打开状态 */
    private var mFaceLoginIsOpen = false

    /**
     * Set only after a first-time registration completes. onResume clears it after showing the
     * dialog, so the dialog appears once when the activity returns to the foreground.
     */
    private var needShowFaceAuthDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_faceauth)
        // initData runs first so that mFaceLoginIsOpen holds the service's state before any
        // registration callback writes it back.
        initData()
        initView()
        initListener()
    }

    private fun initView() {
        // 是否录入人脸的界面提示
        AccountApiUtils.getCurrUserNo()?.let {
            // initView is called again after delete and after registration returns. This keeps the
            // delete button and the register/update label in line with the service's current data.
            mHasFaceAuthData = faceAuthService.hasFaceAuthData(it)
        }

        findViewById<TextView>(R.id.tvDelFace).visibility = if(mHasFaceAuthData) View.VISIBLE else View.GONE

        (findViewById<TextView>(R.id.setting_faceauth_inputTv)).let {
            it.text = if(mHasFaceAuthData) getString(R.string.face_setting_face_update) else getString(R.string.face_setting_face_register)
        }
    }

    private fun initListener() {
        (findViewById<TextView>(R.id.setting_faceauth_backBtn)).let {
            it.setOnClickListener {
                setResult()
            }
        }
        (findViewById<TextView>(R.id.setting_faceauth_inputTv)).let {
            it.setOnClickListener {
                // Passes the flag as of this tap. For example, false leads handleFaceAction to log
                // the register event and turn face login on.
                showPasAuthDialog(mHasFaceAuthData)
            }
        }

        findViewById<TextView>(R.id.tvDelFace).setOnClickListener {
            // Tracking is skipped when SettingConstant.isCtyun() returns true.
            if(!SettingConstant.isCtyun()){
                TrackAgentManager.getInstance()?.addCustomTrackAgent("Face_Delete",
                    getString(R.string.trace_face_delete),
                    "/FaceLog",
                    "",
                    null)
            }
            showDelDialog()
        }
    }

    private fun initData() {
        mFaceLoginIsOpen = faceAuthService.faceLoginIsOpen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * RESULT_OK is set only when something changed. Otherwise the caller gets Android's default
     * canceled result.
     */
    private fun setResult() {
        if (faceHasChange)
            setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showDelDialog() {
        val commonDialog = CommonDialog(this)
        // 设置属性,也可以全部写在构造函数里面.
        commonDialog.setTitleText(this.getString(R.string.face_del_tip_title))
        commonDialog.setContentText(this.getString(R.string.face_del_tip_msg))
        // The sure button is labelled cancel and the cancel button is labelled delete, so the
        // deletion logic sits in the cancel listener.
        commonDialog.setSureBtnText(this.getString(R.string.str_cancel))
        commonDialog.setCancelBtnText(this.getString(R.string.face_del_tip_del))
        commonDialog.setCanceledOnTouchOutside(false)
        // 设置左右按钮的回调
        commonDialog.setSureBtnClicklistener {
            commonDialog.dismiss()
        }
        commonDialog.setSureBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_gray))
        commonDialog.setCancelBtnTextColor(ContextCompat.getColor(this, R.color.face_tip_red))
        commonDialog.setCancelBtnClicklistener {
            // Set before deleting, so leaving afterwards returns RESULT_OK.
            faceHasChange = true
            /**本地 人脸服务开关状态
             * 1. 人脸注销，直接将服务关闭，不需要再返回面部认证的设置页面了
             * 2. 人脸注册不在这里，在人脸认证的时候 跳入 人脸注册，成功后再赋值为当前状态，失败 则将记录功能开启状态赋值
             * */
            mFaceLoginIsOpen = false
            AccountApiUtils.getCurrUserNo()?.let {
                faceAuthService.delFaceData(it)
            }
            // Re-queries the service. Once the data is gone, this hides the delete button and
            // switches the label to register.
            initView()
            commonDialog.dismiss()
        }
        commonDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // True here only after a first registration, when the registration screen has closed and
        // this activity resumes.
        if (needShowFaceAuthDialog){
            faceAuthService.showFaceAuthDialog(this)
            needShowFaceAuthDialog = false
        }
    }

    /**
     * 展示密码验证弹窗
     */
    private fun showPasAuthDialog(hasFaceAuthData : Boolean) {
        val userID = AccountApiUtils.getCurrUserNo()
        val password = AccountApiUtils.getPassword()
        // Without a user number it shows the expired-login toast and stops before any routing.
        if(userID.isNullOrEmpty()){
            // 账号已过期
            Toasty.normal(this,R.string.login_invalidate_str).show()
            return
        }
        // Fetches the face service again through the router. This local value shadows the lazy
        // property inside this method.
        val routerService = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val faceAuthService = routerService as FaceAuthService
        // When StringUtils.isIEpms() is true the password step is skipped and the face action
        // starts directly.
        if(StringUtils.isIEpms()){
            handleFaceAction(hasFaceAuthData,userID)
        }else{
            if(password.isNullOrEmpty()){
                // 账号已过期
                Toasty.normal(this,R.string.login_invalidate_str).show()
                return
            }
            faceAuthService.showPasAuthDialog(this,userID,password, object : FaceAuthDialogCallBack{
                override fun clickConfirmButton(editDialog: Dialog, msg: String) {
                    val server = AccountApiUtils.getServer()
                    // The stored password is compared with the encrypted input, so the user's text
                    // must go through the same server encrypt before the equality check.
                    val pwdEncrypted = server.encrypt(msg)
                    if(password == pwdEncrypted){
                        SettingLogger.i(TAG,"face auth success")
                        currentPassAuth = 0
                        editDialog.dismiss()
                        handleFaceAction(hasFaceAuthData,userID)
                    }else{
                        // With a maximum of 5, the third wrong entry shows 5 - 3 = 2 remaining.
                        // The fifth reaches 5 >= 5 and opens the fail dialog instead.
                        currentPassAuth += 1
                        if(currentPassAuth >= maxPassAuth){ // 已经达到最大次数
                            SettingLogger.i(TAG,"pas auth currentPassAuth:$currentPassAuth--maxPassAuth::$maxPassAuth")
                            editDialog.dismiss()
                            showPasFailDialog(this@SettingFaceAuthActivity)
                        }else{
                            val remainingCount = (maxPassAuth - currentPassAuth).toString()
                            Toast.makeText(this@SettingFaceAuthActivity,String.format(getString(R.string.face_pass_error),remainingCount),Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                override fun clickCancelButton() {

                }

            })

        }



    }


    private fun handleFaceAction(hasFaceAuthData : Boolean,userID : String){
        if(!SettingConstant.isCtyun()){
            if (!hasFaceAuthData) {
                TrackAgentManager.getInstance()?.addCustomTrackAgent("Face_Register",
                    getString(R.string.trace_face_register),
                    "/FaceLog",
                    "",
                    null)
            } else {
                TrackAgentManager.getInstance()?.addCustomTrackAgent("Face_Update",
                    getString(R.string.trace_face_update),
                    "/FaceLog",
                    "",
                    null)
            }
        }
        // Marked as changed before the registration screen opens, so returning through either
        // callback still yields RESULT_OK.
        faceHasChange = true
        // The first callback handles a completed registration. The second only refreshes the view.
        faceAuthService.startFaceRegisterActivity(this@SettingFaceAuthActivity,{
            if (!hasFaceAuthData) {
                needShowFaceAuthDialog = true
                // A first enrolment turns face login on both in the service and locally. It also
                // schedules the face-auth dialog for onResume.
                faceAuthService.setFaceLoginIsOpen(true)
                mFaceLoginIsOpen = true
            } else {
                // An update writes back the state read in initData. For example, if login was off,
                // it stays off.
                faceAuthService.setFaceLoginIsOpen(mFaceLoginIsOpen)
                val result = Toast.makeText(applicationContext, getString(R.string.setting_face_auth_update_success), Toast.LENGTH_SHORT)
                result.setGravity(Gravity.CENTER, 0, 0)
                result.show()
            }
            initView()
        },{
            initView()
        })
    }

    /**
     * 密码最大验证次数  弹窗
     */
    private fun showPasFailDialog(mActivity: Activity){
        // Outside touches and back presses are disabled, so the OK button, which logs out, is the
        // only way to close this dialog.
        val commonDialog = CommonDialog(mActivity,true,false)

        commonDialog.setTitleText(mActivity.getString(R.string.face_pas_fail_title))
        commonDialog.setContentText(mActivity.getString(R.string.face_pas_fail_msg))
        commonDialog.setSureBtnText(mActivity.getString(R.string.str_ok))
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setCancelable(false)
        // 设置左右按钮的回调
        commonDialog.setSureBtnClicklistener {
            commonDialog.dismiss()
            // 退出登陆
            AccountApiUtils.getServer().logout(mActivity)
            Toast.makeText(mActivity,R.string.app_error_password_wrong_5_times_re_login,Toast.LENGTH_SHORT).show()
            // Finishes the activity after logout, so the face settings screen does not stay open.
            mActivity.finish()
        }
        commonDialog.setSureBtnTextColor(ContextCompat.getColor(mActivity, R.color.face_tip_blue))
        commonDialog.show()
    }

}
