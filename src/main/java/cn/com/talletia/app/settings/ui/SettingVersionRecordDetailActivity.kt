/*
 * Shows one version record whose texts arrive as the intent extras detail_cn, detail_en, title_cn
 * and title_en. Languages.isEnglish picks which title goes to the top bar and which HTML body goes
 * to the WebView, and the back icon finishes the screen.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.webkit.WebView

import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.view.TopBar

/**
 * 版本记录详情界面
 */
class SettingVersionRecordDetailActivity : BaseActivity(), IWatermark {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_version_record_detail)
        initView()
    }

    private fun initView() {
        val intentIn = intent
        // A missing extra yields null, which is passed unchanged to setTitleText or
        // loadDataWithBaseURL.
        val detailCn = intentIn.getStringExtra("detail_cn")
        val detailEn = intentIn.getStringExtra("detail_en")
        val titleCn = intentIn.getStringExtra("title_cn")
        val titleEn = intentIn.getStringExtra("title_en")

        val wb = findViewById<WebView>(R.id.wbVersionDetail)
        wb.settings.run {
            javaScriptEnabled = true
            setSupportZoom(false)  //禁止缩放
            builtInZoomControls = false  //： 关闭内置的缩放控件。
            displayZoomControls = false   //： 隐藏原生的缩放控件。
        }
        findViewById<TopBar>(R.id.version_record_topbar).setTitleText(if (Languages.isEnglish()) titleEn else titleCn)
        // Same WebView as wb, configured above before content is loaded.
        findViewById<WebView>(R.id.wbVersionDetail)
                .loadDataWithBaseURL(null,
                        if (Languages.isEnglish()) detailEn else detailCn,
                        "text/html",
                        "utf-8",
                        null)
        findViewById<TopBar>(R.id.version_record_topbar).setLeftImageClickListener {
            finish()
        }
    }

}
