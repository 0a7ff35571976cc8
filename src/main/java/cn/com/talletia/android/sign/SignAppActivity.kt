/*
 * Base activity for the sign flow's in-app screens that owns one loading dialog built in onCreate.
 * Each instance also registers itself there with the SignActivityDelegete singleton. showProgress
 * and hideProgress post the show or dismiss to the UI thread and do nothing once the activity is
 * finishing or flagged finished. onDestroy sets that flag and dismisses the dialog.
 */
package cn.com.talletia.android.sign

import android.app.Dialog
import android.os.Bundle

import cn.com.talletia.android.sign.widget.DialogCreator
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelActivity

/**
 * 类描述：签署协议APP内部页面基类，统一处理加载框
 */
abstract class SignAppActivity<VM : BaseRemoteViewModel<*>> : BaseViewModelActivity<VM>() {
    private var isAppActivityFinish = false
    /**
     * The dialog is only assigned in onCreate, so calling showProgress or hideProgress before that
     * would throw.
     */
    private lateinit var mDialog:Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAppActivityFinish = false
        SignActivityDelegete.getInstance()?.addActivity(this)
        mDialog = DialogCreator.createGroupLoadingDialog(this, getString(R.string.sign_loading))
    }
    
    override fun showProgress() {
        if (isAppActivityFinish || isFinishing){
            return
        }
        runOnUiThread{
            if (!mDialog.isShowing){
                mDialog.show()
            }
        }
    }

    override fun hideProgress() {
        if (isAppActivityFinish || isFinishing){
            return
        }
        runOnUiThread{
            if (mDialog.isShowing){
                mDialog.dismiss()
            }
        }
    }

    override fun finish() {
        super.finish()
        isAppActivityFinish = true
    }


    override fun onDestroy() {
        isAppActivityFinish = true
        mDialog.dismiss()
        super.onDestroy()
    }
}
