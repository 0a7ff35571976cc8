/*
 * Inline extension functions that fetch a ViewModel scoped to a Fragment or a FragmentActivity. T
 * is reified so that its class can serve as the provider key. The default factory is the
 * AndroidViewModelFactory bound to BaseApp.instance.
 */
package cn.com.talletia.app.ztesearch.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.base.BaseSearchViewModel

/**
 * 获取支持搜索的viewMode
 */
inline fun <reified T : BaseSearchViewModel<*>> Fragment.getSearchViewModel(factory : ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance) ):T{
    val viewModelProvider = ViewModelProvider(this, factory)
    // Returns the instance this owner already holds for T, and uses the factory to create one only
    // on the first request.
    return viewModelProvider.get(T::class.java)
 }


inline fun <reified T : ViewModel> FragmentActivity.getViewModel(factory : ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance) ):T{
    val viewModelProvider = ViewModelProvider(this, factory)
    return viewModelProvider.get(T::class.java)
}
