/*
 * Sets the subclass layout through data binding, ties the binding to the activity lifecycle and
 * unbinds it on destroy.
 */
package cn.com.talletia.app.space.ui.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDataBindVMActivity<DB: ViewDataBinding> : BaseVMActivity() {

    lateinit var mDataBind: DB

    /**
     * Replaces rather than calls the parent's version, so the state observer is registered once,
     * and before initView.
     */
    override fun setContentLayout() {
        mDataBind = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBind.lifecycleOwner = this
        initViewModelAction()
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDataBind.unbind()
    }
}
