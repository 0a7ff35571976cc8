/*
 * Supplies a new LoginViewModel to a ViewModelProvider and throws for any other requested class.
 */
package cn.com.talletia.account.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.viewmodel.LoginViewModel
import cn.com.talletia.framework.data.exception.ZTEBaseException

class LoginVMPFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Passes for LoginViewModel or any supertype, so asking for ViewModel itself also returns
        // a LoginViewModel.
        if (!modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            throw ZTEBaseException("error")
        }
        return LoginViewModel() as T
    }

}
