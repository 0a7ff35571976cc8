/*
 * Screen where the user identifies an account by phone number or email before resetting a
 * password. onCreate inflates the data-binding layout, attaches the view model, registers
 * observers and then wires click listeners. The view model's account and email LiveData drive the
 * visibility of each field's clear button. When actionNext emits true, the phone number with
 * whitespace removed, or the email, is passed with the view model's token to
 * ResetPasswordActivity. Tip strings from the view model appear as short toasts.
 */
package cn.com.talletia.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import cn.com.talletia.account.R
import cn.com.talletia.account.databinding.AccountActivityResetPwdVerifyBinding
import cn.com.talletia.account.util.PhoneEditText
import cn.com.talletia.account.viewmodel.VerifyPasswordVMFactory
import cn.com.talletia.account.viewmodel.VerifyPasswordViewModel
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.zui.widgets.view.TopBar

import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.text.Regex

/**
 * 重置密码 验证用户账号界面
 */
@Route(path = "/account/accountResetVerifyIdentity")
class ResetPwdVerifyIdentityActivity : BaseActivity() {
    private lateinit var binding: AccountActivityResetPwdVerifyBinding
    /**
     * Created lazily through VerifyPasswordVMFactory on first access, which here happens when
     * initViewModelAndBinding assigns it to the binding.
     */
    private val viewModel: VerifyPasswordViewModel by viewModels { VerifyPasswordVMFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initListener and the observers, since their findViewById lookups need
        // this layout to be set.
        binding = DataBindingUtil.setContentView(this, R.layout.account_activity_reset_pwd_verify)

        // Binding and observers are set up before the click listeners; the trailing block does
        // nothing here.
        initViewModelAndBinding {}
        initListener()
    }

    private fun initListener() {
        //返回按钮
        findViewById<TopBar>(R.id.verifyIdentityTopBar).setLeftImageClickListener {
            finish()
        }

        //清除手机号按钮
        findViewById<AppCompatImageView>(R.id.ic_clear_phone).setOnClickListener {
            // Empties the phone field and hides its clear button at once, without waiting for an
            // observer.
            findViewById<PhoneEditText>(R.id.verify_identity_ed_username).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_phone).visibility = View.GONE
        }

        //清除邮箱按钮
        findViewById<AppCompatImageView>(R.id.ic_clear_mail).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.verify_identity_ed_email).setText("")
            findViewById<AppCompatImageView>(R.id.ic_clear_mail).visibility = View.GONE
        }
    }

    private fun initViewModelAndBinding(after: () -> Unit) {
        // Without a lifecycle owner, LiveData used in layout expressions would not refresh the
        // views.
        binding.lifecycleOwner = this
        binding.verifyPasswordViewModel = viewModel

        initObservers()
        after()
    }

    /**
     * 监听变化
     */
    private fun initObservers() {
        // Each observer is bound to this activity's lifecycle, and null emissions are skipped.
        viewModel.tip.observe(this, Observer {
            it?.let {
                handleTip(it)
            }
        })

        viewModel.actionNext.observe(this, Observer {
            it?.let {
                handleAction(it)
            }
        })

        viewModel.account.observe(this, Observer {
            it?.let {
                handleAccountChange(it)
            }

        })

        viewModel.email.observe(this, Observer {
            it?.let {
                handleEmailChange(it)
            }

        })
    }

    /**
     * 处理手机账号改变事件
     *
     * @param account 手机号
     */
    private fun handleAccountChange(account: String) {
        if (account.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_phone).visibility = View.GONE
        } else {
            val username = findViewById<PhoneEditText>(R.id.verify_identity_ed_username)
            // The clear button is shown only while the field has focus; non-empty text arriving
            // while unfocused leaves the visibility unchanged.
            if (username.isFocused) {
                findViewById<AppCompatImageView>(R.id.ic_clear_phone).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 处理邮箱账号改变事件
     *
     * @param account 邮箱账号
     */
    private fun handleEmailChange(account: String) {
        if (account.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ic_clear_mail).visibility = View.GONE
        } else {
            val username = findViewById<AppCompatEditText>(R.id.verify_identity_ed_email)
            if (username.isFocused) {
                findViewById<AppCompatImageView>(R.id.ic_clear_mail).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 处理账户或者邮箱校验成功/失败后,选择事件
     *
     * @param next 是否进入下一步
     */
    private fun handleAction(next: Boolean) {
        if (next) {
            // A null isPhoneMode counts as email mode. In phone mode every whitespace character is
            // stripped, so "123 4567 8901" becomes "12345678901".
            val account = if (viewModel.isPhoneMode.value == true) {
                // Throws if account is null at the moment actionNext emits true; the same holds
                // for email below.
                viewModel.account.value!!.replace(Regex("""\s"""), "")
            } else {
                viewModel.email.value!!
            }

            val context: Context = this
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra("token", viewModel.token)
            // The email address in email mode is sent under this same "mobile" key.
            intent.putExtra("mobile", account)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * 提示用户
     */
    private fun handleTip(msg: String?) {
        // A null message shows no toast.
        msg?.let {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
    }
}
