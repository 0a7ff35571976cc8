/*
 * Data-binding layer over the view-model activity. initData inflates the subclass's layout through
 * DataBindingUtil, which goes through BaseActivity's setContentView, and ties the binding to this
 * activity's lifecycle.
 */
package cn.com.talletia.framework.base.templates

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * 使用DataBinding设置布局的Activity基类
 */
abstract class BaseBindingActivity<BD : ViewDataBinding, VM : BaseRemoteViewModel<*>> : BaseViewModelActivity<VM>() {

    /**
     * Reading this before initBinding runs throws.
     */
    lateinit var binding: BD

    /**
     * Overrides must call super, or binding is never set.
     */
    @CallSuper
    override fun initData() {
        initBinding()
    }

    open fun initBinding() {
        binding = DataBindingUtil.setContentView<BD>(this, dataBindingLayout())
        // Makes LiveData bound in the layout update with this activity's lifecycle.
        binding.setLifecycleOwner(this)
    }

    @LayoutRes
    protected abstract fun dataBindingLayout(): Int
}
