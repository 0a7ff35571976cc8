/*
 * Shows an account-deletion page. A text view displays a fixed web address, and tapping it opens
 * that same address in an in-app web page through a routed HTML service. The back button only
 * finishes the activity. The service is resolved lazily, so routing happens only when the link is
 * first tapped.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.watermark.IWatermark
import com.alibaba.android.arouter.launcher.ARouter

class SettingDeleteAccount : BaseActivity(), IWatermark {

    private lateinit var mTopbarBackButton: TextView

    private lateinit var mUrl: AppCompatTextView

    /**
     * Resolved on first access through the router path. Before the cast it logs the
     * implementation's simple name (or null) together with a call trace.
     */
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IHtmlInterfce
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting_delete_account)

        mTopbarBackButton = findViewById(R.id.topbarBackButton)

        mTopbarBackButton.setOnClickListener {
            finish()
        }

        mUrl = findViewById(R.id.url)

        // This text and the baseUrl below are separate literals. A change to one needs the same
        // change in the other, so that what is shown matches what opens.
        mUrl.setText("https://account.example/uc/10001/icenterDestroy?source=10003")
        mUrl.setOnClickListener {
            val params = H5WorkbenchParams()
            // Sharing is turned off for the opened page.
            params.shareAble = false
            params.baseUrl = "https://account.example/uc/10001/icenterDestroy?source=10003"
            mHtmlService.startHtmlActivity(params)
        }
    }
}
