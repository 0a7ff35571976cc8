/*
 * Plugs service search into the shared category search fragment by supplying its header title,
 * search hint, adapter and view model. newInstance carries the keyword in the extra_keywords
 * argument, and the adapter is built with mKeywords. Unlike the group search fragment, it adds no
 * item click handling and leaves the network error view as the base class sets it.
 */
package cn.com.talletia.app.ztesearch.view.service

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ServiceSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.app.ztesearch.viewmodel.ServiceSearchViewModel

import me.yokeyword.fragmentation.ISupportFragment

class ServiceSearchFragment : CategorySearchBaseFragment<ServiceInfo, ServiceSearchViewModel>() {

    companion object {
        fun newInstance(keyword: String?): ISupportFragment {
            val fragment = ServiceSearchFragment()
            fragment.arguments = Bundle().apply {
                putString("extra_keywords", keyword)
            }
            return fragment
        }
    }

    override fun getHeaderTitleRes() = R.string.category_app

    override fun getSearchHintRes() = R.string.search_service_hint

    override fun getAdapter(): BaseCategoryAdapter<ServiceInfo>? = ServiceSearchAdapter(mKeywords)


    override fun createViewModel(): ServiceSearchViewModel {
        // The provider is scoped to this fragment, so the AndroidViewModelFactory built from the
        // application instance gives it one ServiceSearchViewModel that outlives configuration
        // changes.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
                .get(ServiceSearchViewModel::class.java)
    }


}
