/*
 * Single shared factory: every UacViewModel it creates uses the same UacDataSource, so the code
 * and countdown counters are shared between them.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

object UacVMFactory : ViewModelProvider.Factory {
    private val dataSource = UacDataSource(Dispatchers.IO)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UacViewModel(dataSource) as T
    }

}
