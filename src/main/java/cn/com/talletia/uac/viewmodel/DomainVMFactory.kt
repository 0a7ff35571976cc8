/*
 * Single shared factory: every DomainCheckViewModel it creates gets the same DomainSource on the
 * IO dispatcher, so list state outlives each ViewModel.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

object DomainVMFactory : ViewModelProvider.Factory {
    private val dataSource = DomainSource(Dispatchers.IO)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DomainCheckViewModel(dataSource) as T
    }

}
