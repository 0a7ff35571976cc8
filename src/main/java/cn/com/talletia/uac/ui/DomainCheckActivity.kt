/*
 * Runs the domain-check screen. It inflates a data-binding layout and binds it to a
 * DomainCheckViewModel built by DomainVMFactory, with this activity as lifecycle owner. Two
 * LiveData streams are then watched. Each new domain list is passed back to the view model's
 * notifyDataSetChanged. Each non-empty message is toasted, after which the state is set to Done.
 * The done handler calls onDoneClick and detaches both observers before closing the screen.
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
import cn.com.talletia.uac.databinding.UacDomainCheckActivityLayoutBinding
import cn.com.talletia.uac.model.DomainInfo
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel
import cn.com.talletia.uac.viewmodel.DomainVMFactory

class DomainCheckActivity : BaseActivity(), IWatermark {

    private val viewModel by viewModels<DomainCheckViewModel> { DomainVMFactory }
    private lateinit var binding: UacDomainCheckActivityLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initViewModelAndBinding, which reads this lateinit
        // field.
        binding = DataBindingUtil.setContentView(this, R.layout.uac_domain_check_activity_layout)
        initViewModelAndBinding {

        }
    }

    private fun initViewModelAndBinding(after: () -> Unit){
        binding.lifecycleOwner = this
        binding.domainCheckViewModel = viewModel
        initObservers()
        after.invoke()
    }

    private fun initObservers(){
        viewModel.domainInfoList.observe(this, object:Observer<ArrayList<DomainInfo>>{
            override fun onChanged(t: ArrayList<DomainInfo>) {
                viewModel.notifyDataSetChanged(t)
            }
        })
        viewModel.msgLiveData.observe(this, object :Observer<String>{
            override fun onChanged(t: String) {
                if (t.isNotEmpty()){
                    Toast.makeText(this@DomainCheckActivity,t,Toast.LENGTH_LONG).show()
                    // Clearing the message below fires this observer again with an empty string,
                    // which the isNotEmpty check skips.
                    viewModel.state.value = DomainCheckViewModel.State.Done
                    // Reset so the same message is not shown again
                    viewModel.msgLiveData.value = ""
                }

            }
        })
    }

    fun onBackPress(view: View){
        finish()
    }

    fun onDoneClick(view: View){
        viewModel.onDoneClick()
        // After the observers are removed, later list or message updates no longer reach this
        // activity while it finishes.
        viewModel.msgLiveData.removeObservers(this)
        viewModel.domainInfoList.removeObservers(this)
        finish()
    }
}
