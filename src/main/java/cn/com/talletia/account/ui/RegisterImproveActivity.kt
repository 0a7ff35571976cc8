package cn.com.talletia.account.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.R
import cn.com.talletia.account.databinding.ActivityRegisterImproveBinding
import cn.com.talletia.account.viewmodel.RegisterImproveViewModel
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseBindingActivity
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.view.TopBar

/**
 * 注册完善信息页，输入用户名密码
 */
class RegisterImproveActivity : BaseBindingActivity<ActivityRegisterImproveBinding, RegisterImproveViewModel>() {

    private var alertDialog: AlertDialog? = null

    override fun dataBindingLayout(): Int {
        return R.layout.activity_register_improve
    }

    override fun initViewObservable() {
        // Every observer skips null values, so a null never reaches the handlers.
        viewModel.tip.observe(this, Observer { msg ->
            msg?.let { handleTip(it) }
        })
        // 注册成功
        viewModel.actionFinish.observe(this, Observer { finish ->
            finish?.let { handleFinish(it) }
        })
        viewModel.userName.observe(this, Observer { name ->
            name?.let { handleNameChanged(it) }
        })
        viewModel.password.observe(this, Observer { pwd ->
            pwd?.let { handlePwdChanged(it) }
        })
        viewModel.confirmPwd.observe(this, Observer { confirm ->
            confirm?.let { handleConfirmPwdChanged(it) }
        })
    }

    private fun handleNameChanged(text: String){
        // Hides the clear icon whenever the name is empty, focused or not. It shows the icon only
        // while the field has focus, so typing elsewhere never reveals it.
        if (text!!.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
        } else if (findViewById<EditText>(R.id.register_ed_username).isFocused) {
            findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.VISIBLE
        }
    }
    private fun handlePwdChanged(text: String){
        // Same rule as the name field: the icon shows only when the field is focused and not
        // empty.
        if (text.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
        } else if (findViewById<EditText>(R.id.register_ed_pwd).isFocused) {
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.VISIBLE
        }
    }
    private fun handleConfirmPwdChanged(text: String){
        // Same rule as the name field, applied to the confirmation field.
        if (text!!.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
        } else if (findViewById<EditText>(R.id.register_ed_confirm_pwd).isFocused) {
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.VISIBLE
        }
    }
    private fun handleFinish(finish: Boolean) {
        if (finish) {
            // 渠道标识，在此构建中为 "channel"
            if("channel" == "supplier"){
                // 注册成功后，提示用户跳转登路页进行登路
                alertDialog?.cancel()
                // Any earlier dialog is cancelled first, so only one exists at a time.
                alertDialog = AlertDialog(this@RegisterImproveActivity)
                // The dialog cannot be dismissed by back or an outside touch, so the button is the
                // only way on.
                alertDialog!!.setCancelable(false)
                alertDialog!!.setCanceledOnTouchOutside(false)
                // 注册完成页仅显示”知道了按钮“,无取消按钮
                alertDialog!!.config {
                    setBtnText(getString(R.string.str_register_known))
                    setBtnClick(View.OnClickListener {
                        val context: Context = this@RegisterImproveActivity
                        val intent = Intent(context, LoginActivity::class.java)
                        // If LoginActivity is already in the back stack, CLEAR_TOP finishes the
                        // activities above it, including this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        if (context !is Activity) {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(intent)
                    })
                }
                // 弹窗中dialog的标题
                val dialogTitleMessage = getString(R.string.str_register_complete_dialog)
                alertDialog!!.show(dialogTitleMessage)
            }else {
                val context: Context = this@RegisterImproveActivity
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * 显示提示
     */
    private fun handleTip(msg: String?) {
        if (msg != null) {
            val toast = Toast.makeText(this@RegisterImproveActivity, msg, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
    }

    override fun initData() {
        super.initData()
        // The view model is bound before the intent extras are read and before the views are set
        // up.
        binding.registerImproveViewModel = viewModel

        // 获取intent中传递过来的手机号码，显示在页面上
        val mobile = intent.getStringExtra("mobile")
        mobile?.let {
            // postValue delivers the value to observers later on the main thread, but userPhone is
            // set right away.
            viewModel.userPhoneFormatted.postValue(it)
            // All whitespace is removed for the value the view model uses, while the formatted
            // value keeps its spaces for display. For example, "12 34 56" becomes "123456".
            viewModel.setUserPhone(it.replace(Regex("\\s"), ""))
        }
        // 获取intent中传递过来的验证码
        val token = intent.getStringExtra("token")
        token?.let {
            viewModel.setCode(it)
        }
        initView()
        initListener()
    }

    private fun initView(){
        // 设置用户名输入类型
        findViewById<EditText>(R.id.register_ed_username).inputType =
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // 设置可见用户输入的用户名
        findViewById<EditText>(R.id.register_ed_username).transformationMethod = HideReturnsTransformationMethod.getInstance()
        // 渠道标识，在此构建中为 "channel"
        if("channel" == "channel"){
            // textSize takes a value in sp.
            findViewById<AppCompatTextView>(R.id.register_title_text).textSize = 24f
        }
    }

    private fun initListener() {
        findViewById<TopBar>(R.id.register_title_bar).setLeftImageClickListener {
            // The back arrow closes the page without registering.
            finish()
        }

        // 设置焦点变化监听事件
        findViewById<EditText>(R.id.register_ed_username).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                // On gaining focus the icon is set from the current text, because the text
                // observers never show it for an unfocused field.
                if (findViewById<EditText>(R.id.register_ed_username).text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
                }
            }else{
                // Losing focus always hides the icon, even when the field still has text.
                findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
            }
            viewModel.onNameFocusChange(hasFocus)
        }

        findViewById<EditText>(R.id.register_ed_pwd).setOnFocusChangeListener { _, hasFocus ->
            viewModel.onPwdFocusChange(hasFocus)
            if (hasFocus) {
                if (findViewById<EditText>(R.id.register_ed_pwd).text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
                }
            } else {
                findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
            }
        }

        findViewById<EditText>(R.id.register_ed_confirm_pwd).setOnFocusChangeListener { _, hasFocus ->
            viewModel.onConfirmFocusChange(hasFocus)
            if (hasFocus) {
                if (findViewById<EditText>(R.id.register_ed_confirm_pwd).text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
                }
            } else {
                findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
            }
        }
        findViewById<AppCompatImageView>(R.id.ic_clear).setOnClickListener {
            // The icon is hidden here directly instead of relying on the cleared text to reach an
            // observer.
            findViewById<EditText>(R.id.register_ed_username).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear).visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ic_clear_pwd).setOnClickListener {
            findViewById<EditText>(R.id.register_ed_pwd).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ic_clear_confirm).setOnClickListener {
            findViewById<EditText>(R.id.register_ed_confirm_pwd).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
        }
    }
    override fun onDestroy() {
        // The dialog is cancelled before the activity is destroyed so its window does not outlive
        // the activity.
        alertDialog?.cancel()
        alertDialog = null
        super.onDestroy()
    }

    override fun createViewModel(): RegisterImproveViewModel {
        // The application-scoped factory lets RegisterImproveViewModel receive the Application.
        // The !! throws if getInstance returns null.
        val instance = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        // The instance is scoped to this activity and is reused across configuration changes.
        return ViewModelProvider(this, instance!!).get(RegisterImproveViewModel::class.java)
    }
}
