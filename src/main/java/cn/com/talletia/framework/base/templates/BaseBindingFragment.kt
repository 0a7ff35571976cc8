/*
 * Inflates the subclass's data-binding layout as the fragment's view, makes the fragment the
 * binding's lifecycle owner so LiveData-bound views update, and unbinds on destroy.
 */
package cn.com.talletia.framework.base.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

abstract class BaseBindingFragment<BD: ViewDataBinding, VM: BaseRemoteViewModel<*>> : BaseViewModelFragment<VM>(){
    lateinit var binding: BD

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Passing false for attach is needed because the fragment manager adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, dataBindingLayout(), container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips unbinding when onCreateView never ran, since reading an unset lateinit throws.
        if (this::binding.isInitialized) {
            binding.unbind()
        }
    }

    /**
     * 布局
     */
    @LayoutRes
    abstract fun dataBindingLayout() :  Int

}
