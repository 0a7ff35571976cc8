/*
 * Screen for binding a phone number, driven by BindingPhoneViewModel. initData copies the
 * securityKey, thirdParty and thirdPartyAppId extras into the view model and wires the back
 * button. initViewObservable turns the view model's LiveData into toasts, a progress dialog and
 * navigation. After a successful login, the screen moves to the home screen only when
 * AccountApiUtils returns a non-empty user number; when that number is missing it shows a tip
 * instead.
 */
package cn.com.talletia.account.ui

import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.R
import cn.com.talletia.account.databinding.AccountActivityBindingPhoneNumberBinding
import cn.com.talletia.account.viewmodel.BindingPhoneViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseBindingActivity
import cn.com.talletia.zui.widgets.view.TopBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 用户绑定手机号
 */
@Route(path = "/account/accountBindingPhoneNumber")
class BindingPhoneNumberActivity: BaseBindingActivity<AccountActivityBindingPhoneNumberBinding, BindingPhoneViewModel>() {
    private val TAG = "BindingPhoneNumberActivity"
    override fun dataBindingLayout(): Int {
        return R.layout.account_activity_binding_phone_number
    }

    override fun initViewObservable() {
        // Each observer ignores null values, so only non-null tip, login and progress updates
        // reach the handlers.
        viewModel.tip.observe(this, Observer {
            it?.let { handleTip(it) }
        })
        viewModel.loginSuccess.observe(this, Observer {
            it?.let { handleLoginSuccess(it) }
        })
        viewModel.isProgress.observe(this, Observer {
            it?.let { handleShowProgress(it) }
        })

    }

    /**
     * 展示提示语
     * @param msg
     */
    private fun handleTip(msg:String?){
        if (msg != null) {
            with(Toast.makeText(this, msg, Toast.LENGTH_SHORT)) {
                show()
                setGravity(Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * 展示等待框
     * @param isProgress
     */
    private fun handleShowProgress(isProgress: Boolean){
        if (isProgress) {
            val message = getString(R.string.account_logining_in_tips)
            showProgress(false, message)
        } else {
            hideProgress()
        }
    }

    /**
     * 登录结果处理
     *
     * @param loginSuccess
     */
    private fun handleLoginSuccess(loginSuccess: Boolean) {
        AccountLogger.d(TAG, "[Login pipeline] handleLoginSuccess: $loginSuccess")
        return if (loginSuccess) {
            // A null or empty user number keeps the user on this screen with a tip, even though
            // the login itself succeeded.
            val userNo = AccountApiUtils.getCurrUserNo(false)
            // 登录成功后检查工号数据，为空时提示
            if (userNo.isNullOrEmpty()) {
                handleTip(getString(R.string.account_login_employeeId_is_null))
            } else {
                viewModel.navigate2Home(this)
                AccountLogger.w(TAG, "navigate2Home onStart: ")
            }
        } else {
        }
    }

    override fun initData() {
        super.initData()
        binding.bindingViewModel = viewModel
        val intent  = intent
        if (intent != null) {
            // Missing extras become empty strings, so this step never leaves these view model
            // fields null.
            viewModel.securityKey = intent.getStringExtra("securityKey")?:""
            viewModel.thirdParty = intent.getStringExtra("thirdParty")?:""
            viewModel.thirdPartyAppId = intent.getStringExtra("thirdPartyAppId")?:""
        }
        initListener()
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        findViewById<TopBar>(R.id.bindingTopBar).setLeftImageClickListener {
            finish()//结束当前页面
        }
    }

    override fun createViewModel(): BindingPhoneViewModel {
        // The view model is created through the application-level AndroidViewModelFactory, and
        // ViewModelProvider scopes it to this activity.
        val factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        val viewModel = ViewModelProvider(this, factory)[BindingPhoneViewModel::class.java]
        return viewModel
    }

}
