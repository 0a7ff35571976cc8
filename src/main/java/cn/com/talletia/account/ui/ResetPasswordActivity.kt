/*
 * Shows a password-reset screen bound to a view model, which gets the token and mobile strings
 * from the launching intent. Each of the two password fields has a clear icon. The icon should be
 * visible only while its field has focus and holds text. Both focus changes and the view model's
 * password values update the icon. When the view model signals finish, the screen opens
 * LoginActivity and closes itself. Tip strings from the view model are shown as short toasts.
 */
package cn.com.talletia.account.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import cn.com.talletia.account.R
import cn.com.talletia.account.databinding.ResetPasswordLayoutBinding
import cn.com.talletia.account.viewmodel.ResetPasswordVMFactory
import cn.com.talletia.account.viewmodel.ResetPasswordViewModel
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.zui.widgets.view.TopBar

/**
 * 重置密码界面
 */
class ResetPasswordActivity : BaseActivity() {
    /**
     * The view model is created lazily through ResetPasswordVMFactory on first access.
     */
    private val viewModel: ResetPasswordViewModel by viewModels { ResetPasswordVMFactory }
    private lateinit var binding : ResetPasswordLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here, before initViewModelAndBinding reads it, or the
        // lateinit access throws.
        binding = DataBindingUtil.setContentView(this, R.layout.reset_password_layout)
        // The callback is empty and runs only after the observers are registered.
        initViewModelAndBinding {
        }
        initListener()
    }

    private fun initListener() {
        // The top bar's left icon only closes this screen; unlike the finish action, it does not
        // open the login screen.
        findViewById<TopBar>(R.id.resetPwdTopBar).setLeftImageClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<EditText>(R.id.reset_ed_pwd).onFocusChangeListener =
            View.OnFocusChangeListener { _, isFocus ->
                viewModel.onPwdFocusChange(isFocus)
                // Focusing an empty field keeps the icon hidden, and losing focus always hides it,
                // whatever the text.
                if (isFocus && findViewById<EditText>(R.id.reset_ed_pwd).text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
                }
            }

        findViewById<EditText>(R.id.reset_ed_confirm_pwd).onFocusChangeListener =
            View.OnFocusChangeListener { _, isFocus ->
                viewModel.onConfirmFocusChange(isFocus)
                if (isFocus && findViewById<EditText>(R.id.reset_ed_confirm_pwd).text.toString().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
                }
            }

        findViewById<AppCompatImageView>(R.id.ic_clear_pwd).setOnClickListener {
            // The icon is hidden directly, without waiting for a focus or text change.
            findViewById<EditText>(R.id.reset_ed_pwd).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ic_clear_confirm).setOnClickListener {
            findViewById<EditText>(R.id.reset_ed_confirm_pwd).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
        }
    }

    private fun initViewModelAndBinding(after: () -> Unit) {
        binding.lifecycleOwner = this
        binding.resetPasswordViewModel = viewModel
        // Either extra is null when the intent lacks it, and it is passed on as is.
        val token = intent.getStringExtra("token")
        val mobile = intent.getStringExtra("mobile")
        viewModel.token = token
        viewModel.mobile = mobile
        // Observers are attached after the token and mobile are set, so no emitted value is
        // handled before then.
        initObservers()
        after.invoke()
    }

    private fun initObservers() {
        viewModel.actionFinish.observe(this) {
            // Only a true value acts; false and null are ignored.
            if (it is Boolean && it) {
                // With CLEAR_TOP, any activities above an existing LoginActivity in the task are
                // removed.
                startActivity(Intent(this@ResetPasswordActivity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
        }
        viewModel.tip.observe(this) {
            // Null or non-string tips show nothing.
            if (it is String) {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                    show()
                }.setGravity(Gravity.CENTER, 0, 0)
            }
        }

        viewModel.password.observe(this) {
            if (it is String) {
                handlePwdChanged(it)
            }
        }
        viewModel.confirmPwd.observe(this) {
            if (it is String) {
                handleConfirmPwdChanged(it)
            }
        }
    }

    /**
     * Empty text always hides the icon. Non-empty text shows it only while the field is focused;
     * otherwise the visibility is left as it was.
     */
    private fun handlePwdChanged(it: String) {
        if (it.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.GONE
        } else if (findViewById<EditText>(R.id.reset_ed_pwd).isFocused) {
            findViewById<AppCompatImageView>(R.id.ic_clear_pwd).visibility = View.VISIBLE

        }
    }

    /**
     * Follows the same rules as handlePwdChanged, for the confirm field and its clear icon.
     */
    private fun handleConfirmPwdChanged(it: String) {
        if (it.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.GONE
        } else if (findViewById<EditText>(R.id.reset_ed_confirm_pwd).isFocused) {
            findViewById<AppCompatImageView>(R.id.ic_clear_confirm).visibility = View.VISIBLE

        }
    }
}
