/*
 * Document category of the search screens, built on CategorySearchBaseFragment. It stores the
 * space id in DocumentSearchViewModel and offers a DocumentDialogFragment filter only when no
 * space id is set. A filter click can also seed the view model with a default DocumentFilters when
 * there is no keyword. On each mFilterSearchLiveData emission, the list is reset and the empty
 * view is cleared or set to the loading view, depending on whether the view model holds a keyword.
 */
package cn.com.talletia.app.ztesearch.view.document

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.DocumentSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.view.filter.fragment.DocumentDialogFragment
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.SearchNetErrorView

import me.yokeyword.fragmentation.ISupportFragment

class DocumentSearchFragment  : CategorySearchBaseFragment<DocumentInfo,DocumentSearchViewModel>(){


    /**
     * Keeps the last filter dialog shown, so it can be dismissed before it is shown again.
     */
    private var mDialogFragment: AppCompatDialogFragment? = null

    override fun getSearchHintRes(): Int {
        return R.string.search_document_hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the content fragment, a null space id is passed through unchanged.
        mViewModel.mSpaceId = mSpaceId
    }

    override fun hiddenTvFilter(show: Boolean) {
        // The label appears only when show is false and mSpaceId is null or empty, so a search
        // inside a space never offers the filter.
        requireView().findViewById<TextView>(R.id.mTvFilter).visibility = if (!show && TextUtils.isEmpty(mSpaceId)) View.VISIBLE else View.INVISIBLE
    }

    override fun initViewObservable() {
        super.initViewObservable()
        mViewModel.mFilterSearchLiveData.observe(this, Observer {
            it ?: return@Observer
            // Both branches clear error registrations and list data. With no keyword the empty
            // view is removed, and otherwise mLoadingView, which must be non-null, takes its
            // place.
            if (TextUtils.isEmpty(mViewModel.mKeyword)) {
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                mAdapter?.setNewData(null)
                mAdapter?.removeEmptyView()
            } else{
                requireView().findViewById<SearchNetErrorView>(R.id.mSearchErrorView).unRegisterAll()
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(mLoadingView!!)
            }
        })
    }
    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mTvFilter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                Log.d("Test","mTvFilter ${mDialogFragment?.isAdded}")

                // A dialog that is still attached is dismissed first, so show is not called on an
                // added fragment.
                if (mDialogFragment != null && mDialogFragment!!.isAdded) {
                    mDialogFragment?.dismissAllowingStateLoss()
                }
                // Reuse the dialog already attached to the child fragment manager, if any
                mDialogFragment = if( childFragmentManager.findFragmentByTag("documentDialog")!=null) {
                    childFragmentManager.findFragmentByTag("documentDialog") as AppCompatDialogFragment
                }else {DocumentDialogFragment()}
                // The tag must match the lookup above, so that later clicks reuse this instance.
                mDialogFragment?.show(childFragmentManager, "documentDialog")

                // Seeds default filters only when there is no keyword and no value yet. Because
                // postValue is asynchronous, the value remains null until it is delivered.
                if (mKeywords.isNullOrEmpty() && mViewModel.mDocumentFiltersData.value == null) {
                    mViewModel.mDocumentFiltersData.postValue(DocumentFilters())
                }
            }
        })
    }

    override fun getAdapter(): BaseCategoryAdapter<DocumentInfo>? {
        return DocumentSearchAdapter(mKeywords)
    }

    override fun getHeaderTitleRes(): Int {
        return R.string.category_document
    }

    override fun createViewModel(): DocumentSearchViewModel {
        // The view model is scoped to this fragment through AndroidViewModelFactory with
        // BaseApp.instance, so later calls return the same instance.
        return ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(DocumentSearchViewModel::class.java)
    }



    companion object {
        /**
         * Uses the same keys as the activity's intent extras, and null values are stored as they
         * are.
         */
        fun newInstance(keyword: String?,spaceId:String?):ISupportFragment{
            val fragment = DocumentSearchFragment()
            val bundle = Bundle()
            bundle.putString("extra_keywords",keyword)
            bundle.putString("extra_space_id",spaceId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
