/*
 * Shows a paged list of version records. An activity sends every fetch to a presenter and updates
 * the screen from its callbacks. On creation it reads a BUILD_TIME metadata string and converts it
 * through DateUtils into publishTimestamp. That one value goes with the initial load, retry,
 * pull-to-refresh and load-more requests. Presenter callbacks set the refresh layout's state, the
 * adapter's items, and whether the empty or retry view shows.
 */
package cn.com.talletia.app.settings.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.Presenter.VersionRecordContract
import cn.com.talletia.app.settings.Presenter.VersionRecordPresenter
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.adapter.VersionRecordAdapter
import cn.com.talletia.app.settings.netentity.VersionRecordInfo
import cn.com.talletia.app.settings.utils.DateUtils
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.router.watermark.IWatermark

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_setting_version_record_list.*

class SettingVersionRecordListActivity : BaseActivity(), VersionRecordContract.View, IWatermark {

    private lateinit var mPresenter: VersionRecordPresenter
    private lateinit var mAdapter: VersionRecordAdapter
    // Starts empty and is assigned once in initView before the first request, so all later
    // requests reuse the same value.
    private var publishTimestamp: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_version_record_list)
        initView()
    }

    private fun initView() {
        // Any exception in the metadata lookup falls back to an empty string. A missing BUILD_TIME
        // key gives null without throwing, and that null is still passed to DateUtils.
        val buildTime = try {
            BaseApp.getInstance().packageManager
                    .getApplicationInfo(BaseApp.getInstance().packageName,
                            PackageManager.GET_META_DATA)
                    .metaData
                    .getString("BUILD_TIME")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // 存储发布版本的时间戳
        publishTimestamp = DateUtils.getStringToDate(buildTime)

        // Created before the listeners that call it are attached, so retry, refresh and load-more
        // never see an uninitialised presenter.
        mPresenter = VersionRecordPresenter(this)

        // 初始化空页面
        settingVersionListEmptyView.setSummary(R.string.str_setting_version_no_content)
        // 初始化错误页面
        settingVersionListRetryView.setTitle(R.string.str_setting_version_error)
        settingVersionListRetryView.setSummary(R.string.str_setting_version_error_summary)
        settingVersionListRetryView.setRetryBtnText(R.string.str_setting_version_retry)
        settingVersionListRetryView.setOnRetryClickListener(View.OnClickListener {
            // 重试
            mPresenter.getVersionListInfo(publishTimestamp)
            // The retry view is hidden right after the request is sent, and the callbacks then
            // decide which view shows.
            settingVersionListRetryView.visibility = View.GONE
        })

        // 初始化顶部导航
        version_record_topbar.setLeftImageClickListener(View.OnClickListener { finish() })

        // 初始化刷新布局
        version_record_RefreshLayout.setEnableLoadMore(false)
        version_record_RefreshLayout.setEnableAutoLoadMore(false)
        // The content is blocked while a refresh or load is running, so the list cannot be used in
        // the middle of a request.
        version_record_RefreshLayout.setDisableContentWhenRefresh(true)
        version_record_RefreshLayout.setDisableContentWhenLoading(true)

        version_record_RefreshLayout.setOnRefreshListener(OnRefreshListener {  //下拉刷新
            //                刷新数据
            mPresenter.refresh(publishTimestamp)
        })
        version_record_RefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { //上拉加载
            //                上拉加载
            val size = mAdapter.getItemCount()
            //                当最后一项不为null时，触发上拉加载
            val lastObject = mAdapter.list.get(size - 1)
            // A load-more request is sent only when the adapter's last entry is non-null.
            if (lastObject != null) {
                mPresenter.loadMore(publishTimestamp)
            }
        })

        // 初始化列表布局
        version_record_RecyclerView.setLayoutManager(LinearLayoutManager(this))
        // The load-more listener reads mAdapter. It cannot fire before this assignment, because
        // load more stays disabled until a success callback.
        mAdapter = VersionRecordAdapter(this)
        version_record_RecyclerView.setAdapter(mAdapter)

        // 请求数据
        mPresenter.getVersionListInfo(publishTimestamp)
    }

    override fun onLoadVersionRecordDetailSuccess(versionRecordInfo: VersionRecordInfo?) {
    }

    // First page: the refresh ends and load more opens only when noMore is false. An empty result
    // shows the empty view instead of filling the adapter.
    override fun onInitLoadVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
        version_record_RefreshLayout.finishRefresh(true)
        version_record_RefreshLayout.setEnableLoadMore(!noMore)
        version_record_RefreshLayout.finishLoadMore(noMore)
        if (!data.isEmpty()) {
            // 版本历史列表
            mAdapter.setData(data)
        } else {
            showEmpty()
        }
    }

    override fun onInitLoadVersionError(throwable: Throwable?) {
        // 禁止加载更多
        version_record_RefreshLayout.setEnableLoadMore(false)
        // 空数据页面
        settingVersionListEmptyView.visibility = View.GONE
        // 加载错误页面
        settingVersionListRetryView.visibility = View.VISIBLE
    }



    // An empty refresh result leaves the adapter's current items and the empty view's visibility
    // unchanged.
    override fun onRefreshVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
        version_record_RefreshLayout.finishRefresh(true)
        version_record_RefreshLayout.setEnableLoadMore(!noMore)
        version_record_RefreshLayout.finishLoadMore(noMore)
        if (!data.isEmpty()) {
            // 版本历史列表
            mAdapter.setData(data)
            settingVersionListEmptyView.visibility = View.GONE
        }
    }

    // A failed refresh keeps the shown items but turns off paging until a later success turns it
    // back on.
    override fun onRefreshVersionError(throwable: Throwable?) {
        version_record_RefreshLayout.finishRefresh(false)
        // 禁止加载更多
        version_record_RefreshLayout.setEnableLoadMore(false)
    }

    // Appends the page after the current items, for example 10 shown plus 10 new gives 20. Load
    // more stays on only while noMore is false.
    override fun onLoadMoreVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
        mAdapter.addAll(data)
        version_record_RefreshLayout.finishLoadMore(true)
        version_record_RefreshLayout.setEnableLoadMore(!noMore)
        version_record_RefreshLayout.finishLoadMore(noMore)
    }

    // Load more stays enabled, so the user can pull up again after a failure.
    override fun onLoadMoreVersionError(throwable: Throwable?) {
        version_record_RefreshLayout.finishLoadMore(false)
    }

    // The empty and retry views are never shown together; showing one hides the other.
    override fun showEmpty() {
        settingVersionListEmptyView.visibility = View.VISIBLE
        settingVersionListRetryView.visibility = View.GONE
    }



    // Progress and toast requests from the presenter are ignored here.
    override fun showProgress(touchCancelable: Boolean) {
    }

    override fun showToast(resId: Int) {
    }

    override fun showToast(toastStr: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has run its own teardown.
        mPresenter.destroy()
    }

    override fun manageDestroyable(destroyable: Destroyable) {
    }
}
