/*
 * Creates the view model right after base setup, then runs initData and initViewObservable, so
 * both can use viewModel.
 */
package cn.com.talletia.framework.base.templates

import android.os.Bundle
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

abstract class BaseViewModelActivity<VM : BaseRemoteViewModel<*>> : BaseActivity(), IUICreate<VM> {

    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        initData()
        initViewObservable()
    }

}
