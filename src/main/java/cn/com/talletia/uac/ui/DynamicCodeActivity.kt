/*
 * Runs the dynamic-code screen. It inflates a data-binding layout and attaches a UacViewModel from
 * UacVMFactory, with this activity as lifecycle owner so bound expressions follow LiveData
 * changes. It then observes messageLiveData and shows each non-empty message as a long toast.
 */
package cn.com.talletia.uac.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.uac.R
import cn.com.talletia.uac.databinding.UacDynamicCodeActivityLayoutBinding
import cn.com.talletia.uac.viewmodel.UacVMFactory
import cn.com.talletia.uac.viewmodel.UacViewModel

class DynamicCodeActivity : BaseActivity(), IWatermark {

    private val viewModel by viewModels<UacViewModel> { UacVMFactory }
    private lateinit var binding: UacDynamicCodeActivityLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.uac_dynamic_code_activity_layout)
        initViewModelAndBinding {

        }
    }

    private fun initViewModelAndBinding(after: () -> Unit){
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        initObservers()
        after.invoke()
    }

    private fun initObservers(){
        viewModel.messageLiveData.observe(this, object :Observer<String>{
            override fun onChanged(t: String) {
                // Empty strings are skipped, so an empty value never produces a toast.
                if (t.isNotEmpty()){
                    Toast.makeText(this@DynamicCodeActivity,t,Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Takes a View so it can act as a click handler, and it only closes the activity.
     */
    fun onBackPress(view: View){
        finish()
    }

}
