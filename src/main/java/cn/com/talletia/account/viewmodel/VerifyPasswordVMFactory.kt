/*
 * Hands out VerifyPasswordViewModel instances that all share this singleton's single
 * VerifyPasswordSource, whatever class is requested.
 */
package cn.com.talletia.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.datasource.VerifyPasswordSource

object VerifyPasswordVMFactory : ViewModelProvider.Factory {
    private val dataSource = VerifyPasswordSource()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VerifyPasswordViewModel(dataSource) as T
    }
}
