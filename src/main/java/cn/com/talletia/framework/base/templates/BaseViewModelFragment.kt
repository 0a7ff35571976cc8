package cn.com.talletia.framework.base.templates

import android.os.Bundle
import android.view.View

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * A fragment with a view model: once its view exists it creates the view model, then sets up its
 * data and observers, as BaseViewModelActivity does in onCreate.
 */
abstract class BaseViewModelFragment<VM : BaseRemoteViewModel<*>> : BaseFragment(), IUICreate<VM> {

    lateinit var viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        initData()
        initViewObservable()
    }
}
