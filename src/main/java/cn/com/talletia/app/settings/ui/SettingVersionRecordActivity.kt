/*
 * Shows the newest version record, or an empty or retry state, and opens the full list from the
 * top bar. onCreate reads the BUILD_TIME meta-data, turns it into publishTimestamp with DateUtils
 * and asks VersionRecordPresenter for the version list. A non-empty list leads to a detail request
 * for its first item, and the detail callback fills the title and the WebView. An empty list or
 * showEmpty shows the empty view, a load error shows the retry view, and both hide the WebView and
 * the top bar's right text. The paging, refresh, progress and toast callbacks do nothing here.
 */
package cn.com.talletia.app.settings.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.Presenter.VersionRecordContract
import cn.com.talletia.app.settings.Presenter.VersionRecordPresenter
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.VersionRecordInfo
import cn.com.talletia.app.settings.ui.view.SettingVersionEmptyView
import cn.com.talletia.app.settings.ui.view.SettingVersionRetryView
import cn.com.talletia.app.settings.utils.DateUtils
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.view.TopBar

/**
 * 版本记录界面
 */
class SettingVersionRecordActivity : BaseActivity() ,VersionRecordContract.View, IWatermark {

    /**
     * Created in initView, so initView must run before onDestroy calls destroy on it.
     */
    private lateinit var mPresenter : VersionRecordPresenter
    /**
     * Kept so a retry sends the same timestamp as the first load.
     */
    private var publishTimestamp : String = ""

    /**
     * Destroyables passed in are not tracked; only the presenter is destroyed, in onDestroy.
     */
    override fun manageDestroyable(destroyable: Destroyable) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_version_record)
        initView()
    }

    private fun initView() {
        val wb = findViewById<WebView>(R.id.wbVersionDetail)
        wb.settings.run {
            javaScriptEnabled = true
            setSupportZoom(false)  //禁止缩放
            builtInZoomControls = false  //： 关闭内置的缩放控件。
            displayZoomControls = false   //： 隐藏原生的缩放控件。
        }
        // If anything in the lookup throws, for example when metaData is null, the value is an
        // empty string. If the BUILD_TIME key is absent, getString returns null, so releaseTime
        // can be null.
        val releaseTime: String? = try {
            val applicationInfo = BaseApp.instance.packageManager.getApplicationInfo(BaseApp.instance.packageName, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData
            bundle.getString("BUILD_TIME")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        publishTimestamp = DateUtils.getStringToDate(releaseTime)
        // The presenter is built after setContentView, so its callbacks can find the views.
        mPresenter = VersionRecordPresenter(this)
        mPresenter.getVersionListInfo(publishTimestamp)
        findViewById<SettingVersionEmptyView>(R.id.settingVersionEmptyView).setSummary(R.string.str_setting_version_no_content)
        findViewById<SettingVersionRetryView>(R.id.settingVersionRetryView).apply {
            setTitle(R.string.str_setting_version_error)
            setSummary(R.string.str_setting_version_error_summary)
            setRetryBtnText(R.string.str_setting_version_retry)
            // Reloads with the saved timestamp and hides the retry view until the next result
            // shows content, the empty view or the retry view again.
            setOnRetryClickListener {
                mPresenter.getVersionListInfo(publishTimestamp)
                this@SettingVersionRecordActivity.findViewById<SettingVersionRetryView>(R.id.settingVersionRetryView).visibility = View.GONE
            }
        }
        // The right text is shown only after a detail loads and is hidden in the empty and error
        // states.
        findViewById<TopBar>(R.id.version_record_topbar).setRightTextClickListener {
            Intent(this@SettingVersionRecordActivity, SettingVersionRecordListActivity::class.java).apply {
                startActivity(this)
            }
        }
        findViewById<TopBar>(R.id.version_record_topbar).setLeftImageClickListener {
            finish()
        }
    }

    override fun showProgress(touchCancelable: Boolean) {
    }

    override fun showToast(resId: Int) {
    }

    override fun showToast(toastStr: String) {
    }

    override fun onLoadMoreVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
    }

    override fun onRefreshVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
    }

    /**
     * Only the first element is used, so the presenter's list order decides which record is shown;
     * for example, a list whose first item has id 7 leads to a detail request for "7".
     */
    override fun onInitLoadVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean) {
        if (data.isNotEmpty()) {
            mPresenter.getVersionRecordDetail(data[0].id.toString())
        } else {
            //显示 空界面
            findViewById<TopBar>(R.id.version_record_topbar).setRightTextVisiable(false)
            findViewById<WebView>(R.id.wbVersionDetail).visibility = View.GONE
            findViewById<SettingVersionEmptyView>(R.id.settingVersionEmptyView).visibility = View.VISIBLE
            findViewById<SettingVersionRetryView>(R.id.settingVersionRetryView).visibility = View.GONE
            findViewById<TopBar>(R.id.version_record_topbar).setTitleText(getString(R.string.str_setting_version_record))
        }
    }

    override fun onLoadMoreVersionError(throwable: Throwable?) {
    }

    override fun onRefreshVersionError(throwable: Throwable?) {
    }

    /**
     * Same layout as the empty state, except that the retry view is shown instead of the empty
     * view.
     */
    override fun onInitLoadVersionError(throwable: Throwable?) {
        // 显示加载错误时的布局
        findViewById<TopBar>(R.id.version_record_topbar).setRightTextVisiable(false)
        findViewById<WebView>(R.id.wbVersionDetail).visibility = View.GONE
        findViewById<SettingVersionEmptyView>(R.id.settingVersionEmptyView).visibility = View.GONE
        findViewById<SettingVersionRetryView>(R.id.settingVersionRetryView).visibility = View.VISIBLE
        findViewById<TopBar>(R.id.version_record_topbar).setTitleText(getString(R.string.str_setting_version_record))
    }

    /**
     * A null detail changes nothing on screen. Otherwise Languages.isEnglish picks both the title
     * and the HTML body, so they stay in the same language.
     */
    override fun onLoadVersionRecordDetailSuccess(versionRecordInfo: VersionRecordInfo?) {
        if (versionRecordInfo != null) {
            findViewById<TopBar>(R.id.version_record_topbar).setTitleText(if(Languages.isEnglish()) versionRecordInfo.titleEn else versionRecordInfo.titleCn)
            findViewById<TopBar>(R.id.version_record_topbar).setRightTextVisiable(true)
            findViewById<WebView>(R.id.wbVersionDetail).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wbVersionDetail).loadDataWithBaseURL(null,
                    if (Languages.isEnglish()) versionRecordInfo.detailEn else versionRecordInfo.detailCn,
                    "text/html",
                    "utf-8",
                    null)
        }
    }

    /**
     * Sets the same views as the empty-list branch of onInitLoadVersionSuccess.
     */
    override fun showEmpty() {
        findViewById<TopBar>(R.id.version_record_topbar).setRightTextVisiable(false)
        findViewById<WebView>(R.id.wbVersionDetail).visibility = View.GONE
        findViewById<SettingVersionEmptyView>(R.id.settingVersionEmptyView).visibility = View.VISIBLE
        findViewById<SettingVersionRetryView>(R.id.settingVersionRetryView).visibility = View.GONE
        findViewById<TopBar>(R.id.version_record_topbar).setTitleText(getString(R.string.str_setting_version_record))
    }

    /**
     * The presenter is destroyed after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
