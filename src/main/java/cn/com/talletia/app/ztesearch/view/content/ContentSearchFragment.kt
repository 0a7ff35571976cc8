/*
 * Content category of the search screens, built on CategorySearchBaseFragment for the list,
 * adapter and view model plumbing. It passes the space id into ContentSearchViewModel and opens a
 * ContentDialogFragment from the filter label. When mFilterSearchLiveData emits, it clears the
 * list, and either hides the empty view or shows the loading view, depending on whether the view
 * model holds a keyword. Arguments come from newInstance, under the same keys the activity uses
 * for its intent extras.
 */
package cn.com.talletia.app.ztesearch.view.content

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.ContentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.view.filter.fragment.ContentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

import me.yokeyword.fragmentation.ISupportFragment

class ContentSearchFragment: CategorySearchBaseFragment<ContentInfo,ContentSearchViewModel>() {

    /**
     * Holds the last filter dialog shown, so a repeated click can dismiss it before showing it
     * again.
     */
    private var mDialogFragment:AppCompatDialogFragment?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null space id from the arguments is stored in the view model as an empty string.
        mViewModel.mSpaceId = mSpaceId ?: ""
    }
    
    override fun hiddenTvFilter(show: Boolean) {
        // The label is shown when show is false. Otherwise it becomes INVISIBLE, so it keeps its
        // place in the layout.
        requireView().findViewById<TextView>(R.id.mTvFilter).visibility = if (!show ) View.VISIBLE else View.INVISIBLE
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mTvFilter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Dismisses a dialog that is still attached before show is called again on the
                // same tag. dismissAllowingStateLoss avoids throwing if state has already been
                // saved.
                if(mDialogFragment!=null && mDialogFragment!!.isAdded){
                    mDialogFragment?.dismissAllowingStateLoss()
                }
                // Reuse the dialog already attached to the child fragment manager, if any
                mDialogFragment =  if(childFragmentManager.findFragmentByTag("contentDialog")!=null){
                    childFragmentManager.findFragmentByTag("contentDialog") as AppCompatDialogFragment
                }else {
                    // A new dialog is scoped to the current space id.
                    ContentDialogFragment.newInstace(mSpaceId)
                }

                // The tag must match the lookup above, so that later clicks find this instance.
                mDialogFragment?.show(childFragmentManager, "contentDialog")
            }

        })

        // With no keyword, a default ContentsFilters is posted. postValue delivers it later on the
        // main thread, not during this call.
        if(mKeywords.isNullOrEmpty()){
            mViewModel.mContentFiltersData.postValue(ContentsFilters())
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        mViewModel.mFilterSearchLiveData.observe(this, Observer {
            // Null emissions are ignored.
            it?:return@Observer
            // Both branches drop the error view's registrations and empty the list. They differ
            // only in the empty view: it is removed when there is no keyword, and it is the
            // loading view when there is one. mLoadingView!! throws if the base class left it
            // null.
            if (TextUtils.isEmpty(mViewModel.mKeyword)){
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                mAdapter?.setNewData(null)
                mAdapter?.removeEmptyView()
            }else{
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mLoadingView!!)
            }
        })
    }

    override fun getSearchHintRes(): Int {
        return R.string.search_content_hint
    }

    override fun getAdapter(): BaseCategoryAdapter<ContentInfo>? {
        return ContentSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_contents
    }

    override fun createViewModel(): ContentSearchViewModel {
        // The view model is scoped to this fragment and created through AndroidViewModelFactory
        // with BaseApp.instance, so repeated calls return the same instance.
        return ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(ContentSearchViewModel::class.java)
    }


    companion object {
       /**
        * Null keyword or space id values are stored as they are.
        */
       fun newInstance(keyword: String?,spaceId:String?):ISupportFragment{
           val fragment = ContentSearchFragment()
           val bundle = Bundle()
           bundle.putString("extra_keywords",keyword)
           bundle.putString("extra_space_id",spaceId)
           fragment.arguments = bundle
           return fragment
       }
    }
}
