/*
 * Factory that gives a ViewModelProvider a new VerifyCodeLoginViewModel and throws
 * ZTEBaseException("error") for any class it cannot supply.
 */
package cn.com.talletia.account.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.viewmodel.VerifyCodeLoginViewModel
import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * 验证码登录ViewModel创建工厂类
 */

class VerifyCodeLoginVMPFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also passes supertypes such as ViewModel itself, and those also receive
        // a VerifyCodeLoginViewModel.
        if (modelClass.isAssignableFrom(VerifyCodeLoginViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return VerifyCodeLoginViewModel() as T
        }
        throw ZTEBaseException("error")
    }
}
