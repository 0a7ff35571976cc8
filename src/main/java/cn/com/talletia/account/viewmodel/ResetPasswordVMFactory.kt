/*
 * Supplies ResetPasswordViewModel instances to ViewModelProvider.
 */
package cn.com.talletia.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.datasource.ResetPasswordSource

object ResetPasswordVMFactory : ViewModelProvider.Factory {
    /**
     * One source shared by every view model this object creates, whatever class is requested.
     */
    private val dataSource = ResetPasswordSource()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ResetPasswordViewModel(dataSource) as T
    }
}
