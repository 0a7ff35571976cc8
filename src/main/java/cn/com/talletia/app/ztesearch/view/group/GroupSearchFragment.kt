/*
 * Shows group search results inside the shared category search fragment by supplying the header
 * title, search hint, adapter and view model it asks for. newInstance stores the keyword under the
 * extra_keywords argument. initView disables the network error view and sends each tapped
 * GroupInfo, together with the space id, keyword and position, to MultiItemHandlerImpl.handler.
 */
package cn.com.talletia.app.ztesearch.view.group

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GroupSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.viewmodel.GroupSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

class GroupSearchFragment : CategorySearchBaseFragment<GroupInfo, GroupSearchViewModel>() {
    companion object{
        fun newInstance(keyword: String?): ISupportFragment {
            val fragment = GroupSearchFragment()
            fragment.arguments = Bundle().apply {
                putString("extra_keywords", keyword)
            }
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        // view!! throws if initView runs while the fragment has no view.
        view!!.findViewById<SearchNetErrorView>(R.id.mSearchErrorView).setEnable(false)
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val groupInfo = adapter.data[position] as GroupInfo
            // context!! throws if the tap arrives after the fragment has detached, and the
            // activity cast fails unless the host is a SupportActivity.
            MultiItemHandlerImpl.handler(false,""
                    ,groupInfo
                    ,mSpaceId?:""
                    ,context!!
                    ,mKeywords,position
                    ,activity as SupportActivity)
        }
    }

    override fun getHeaderTitleRes() = R.string.category_group

    override fun getSearchHintRes() = R.string.search_group_hint

    override fun getAdapter(): BaseCategoryAdapter<GroupInfo>? = GroupSearchAdapter(mKeywords)

    override fun createViewModel(): GroupSearchViewModel {
        // The provider is scoped to this fragment, so it keeps one GroupSearchViewModel, created
        // by the AndroidViewModelFactory from the application instance, across configuration
        // changes.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance))
                .get(GroupSearchViewModel::class.java)
    }

}
