/*
 * Runs a keyword search inside one space and shows the mixed results in a single list. Placeholder
 * and space id come from the fragment arguments, and the space id is handed to the view model
 * once. The user's text is written into the view model's keywords. Observers on keyword,
 * contact-tracking and result LiveData clear the list and swap the adapter's empty view between
 * the idle, loading and error states. Item clicks go to MultiItemHandlerImpl with a per-type track
 * id, and the chat icon opens a chat through a lazily routed message service.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchSpaceAdapter
import cn.com.talletia.app.ztesearch.base.BaseSearchFragment
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.GlobalSearchSpace
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchSpaceViewModel
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText
import cn.com.talletia.app.ztesearch.widget.LoadingView
import cn.com.talletia.app.ztesearch.widget.SpaceSearchEmptyView
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView
import cn.com.talletia.app.ztesearch.widget.errorview.ErrorTipsView
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.android.synthetic.main.layout_fragment_global_search.*

import me.yokeyword.fragmentation.SupportActivity

/**
 * describe : 空间内搜索
 */
class GlobalSearchSpaceFragment : BaseSearchFragment<GlobalSearchSpaceViewModel>() {


    //空状态view
    private var mEmptyView: SpaceSearchEmptyView? = null
    //Loading
    private var mLoadingView: LoadingView? = null
    //数据为空
    private var mDataEmptyView: DataEmptyView? = null
    //错误提示view
    private var mErrorView: ErrorTipsView? = null
    /**
     * One adapter serves the whole fragment; each result replaces its rows through setNewData
     * rather than creating a new adapter.
     */
    private var mAdapter: GlobalSearchSpaceAdapter = GlobalSearchSpaceAdapter()
    //空间id
    private var mSpaceId: String = ""
    //搜索框默认值
    private var mPlaceHolder: String? = ""
    /**
     * Counts Empty and Failure results since the last keyword change, and is reset to 0 by the
     * keyword observer.
     */
    private var errorCount = 0

    companion object {
        /**
         * The keys written here are the ones initView reads back; a null placeholder makes
         * initView fall back to the default hint string.
         */
        fun newInstance(placeholder: String?, spaceId: String): GlobalSearchSpaceFragment {
            val args = Bundle()
            args.putString("extra_placeHolder", placeholder)
            args.putString("extra_space_id", spaceId)
            val fragment = GlobalSearchSpaceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fragment_global_search, container, false)
    }

    override fun initView() {
        super.initView()
        // With no placeholder argument the hint resource is used, and if context is also null the
        // hint stays null.
        mPlaceHolder = arguments?.getString("extra_placeHolder") ?: context?.getString(R.string.zte_search_hint_search)
        mCustomEditText.hint = mPlaceHolder
        mEmptyView = SpaceSearchEmptyView(context!!)
        mSpaceId = arguments?.getString("extra_space_id") ?: ""
        // The view model gets the space id here, so it holds it before any keyword is written in
        // initListener.
        mViewModel.mSpaceId = mSpaceId
        //水印
        showWaterRemarkForView(mWatermark2)
        //loadingggggggggg
        mLoadingView = LoadingView(context!!)
        mDataEmptyView = DataEmptyView(context!!)
        mErrorView = ErrorTipsView(context!!)
        //初始化recycleView
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mSearchErrorView.requestFocus()
        mRecyclerView.adapter = mAdapter
        //加载更多
        mAdapter.loadMoreModule?.isEnableLoadMore = false
        //空view
        mEmptyView?.setSpaceId(mSpaceId?:"")
        // Before anything is typed, the list is empty and shows the space's idle empty-state view.
        mAdapter.setEmptyView(mEmptyView!!)
    }

    override fun initListener() {
        super.initListener()
        //取消
        mTvCancel.setOnClickListener {
            activity?.finish()
        }
        //清除发送请求
        mCustomEditText.setOnEditClickListener(object : CustomClearEditText.OnEditClickListener {
            // Both callbacks only write mKeywords; the resulting search and the list reset happen
            // in the view model and the keyword observer.
            override fun onClearEditor() {
                mViewModel.mKeywords = ""
            }

            override fun onEditTextChanged(content: String) {
                mViewModel.mKeywords = content
            }
        })

        //点击事件
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.getItem(position) as MultiItemEntity
            // Rows of any other type, or a tracking LiveData with no value yet, leave the track id
            // empty.
            var trackId = ""
            when (data) {
                is ContactInfo -> {
                    trackId = mViewModel.mTrackContactData.value ?: ""
                }
                is ContentInfo -> {
                    trackId = mViewModel.mTrackContentData.value ?: ""
                }
                is DocumentInfo -> {
                    trackId = mViewModel.mTrackDocumentData.value ?: ""
                }
            }
            MultiItemHandlerImpl.handler(true, trackId, data, mSpaceId ?: "", context!!, mViewModel.mKeywords, position, activity as SupportActivity)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.chat_icon_container -> {
                    // Only contact rows have this child view, so the cast assumes the tapped row
                    // is a ContactInfo.
                    val info = adapter.data[position] as ContactInfo
                    messageService.chatTo(context!!, info.employeeShortId, info.displayName
                            ?: "")
                    // Runs after the chat is opened, passing the same short id that chatTo
                    // received.
                    mViewModel.setContactTop(info.employeeShortId)
                }
            }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()

        // A new keyword drops the old rows, the error count and every registered track id; a
        // non-empty keyword keeps the current empty view until tracking starts.
        mViewModel.mKeywordLiveData.observe(this, Observer {
            it?.let {
                mAdapter.setNewData(null)
                errorCount = 0
                mSearchErrorView.unRegisterAll()
                if (TextUtils.isEmpty(it)) {
                    mAdapter.setEmptyView(mEmptyView!!)
                }
            }
        })

        // Only contact tracking switches to the loading view and registers the id; content and
        // document track ids are read only when a row is clicked.
        mViewModel.mTrackContactData.observe(this, Observer {
            it?.let {
                mSearchErrorView.register(it)
                mAdapter.setEmptyView(mLoadingView!!)
                mAdapter.setKeyword(mViewModel.mKeywords)
            }
        })

        mViewModel.mGlobalSpaceLiveData.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // Success casts the response to GlobalSearchSpace and shows its all list; a null
                // response leaves the list cleared by the keyword observer.
                if (it is ApiResult.Success) {
                    mSearchErrorView.unRegister(it.trackId)
                    it.response?.let {
                        mAdapter.setNewData((it as GlobalSearchSpace).all.toMutableList())
                    }
                } else if (it is ApiResult.Empty) {
                    showError(context?.getString(R.string.search_no_result_hint) ?: "")
                    mSearchErrorView.unRegister(it.trackId)
                } else if (it is ApiResult.Failure) {
                    mSearchErrorView.unRegister(it.trackId)
                    showError(it.msg)
                }
            }
        })
    }

    //后台错误，连续请求N次后报错
    private fun showError(msg: String) {
        // Example: three Empty results in a row under one keyword make the count 1, 2, 3, and only
        // the third puts msg into the error view. A fourth makes it 4, which no longer matches, so
        // the view stays as set until a new keyword resets the count.
        errorCount ++
        if (errorCount == 3) {
            mErrorView?.apply {
                setText(msg)
                mAdapter.setEmptyView(this)
            }
        }
    }

    override fun createViewModel(): GlobalSearchSpaceViewModel {
        // Scoped to this fragment and built through the application-level AndroidViewModelFactory.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)).get(GlobalSearchSpaceViewModel::class.java)
    }

    //发消息接口
    private val messageService: IMessageInterface by lazy {
        // Resolved on the first chat-icon click; the class name found, or "null", is logged with a
        // call trace before the cast.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        val serviceName = if (service != null) service.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " + serviceName + ", " + TraceUtil.of(6))
        service as IMessageInterface
    }
}
