/*
 * Lets the user pick one of two map options, 0 or 1, starting from SettingService.mapType. Tapping
 * a row only updates checkType and the hook icons through freshCheckedView. The sure button writes
 * checkType back to SettingService.mapType, sets result code 10000 and finishes. The back button
 * finishes without saving.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.SettingService
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.router.watermark.IWatermark

/**
 * @des 选择地图
 */

class SettingMapActivity : BaseActivity(), IWatermark {

    companion object {
        const val TAG = "SettingMap"
    }

    /**
     * Read once when the activity is constructed, so it holds the map type in effect when the
     * screen opened.
     */
    private var checkType = SettingService.mapType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_map)
        initView()
    }

    /**
     * 初始化视图和点击事件
     */
    private fun initView() {
        // Shows the stored choice before any listener is attached.
        freshCheckedView(checkType)

        findViewById<TextView>(R.id.mapBackButton).setOnClickListener { finish() }

        findViewById<TextView>(R.id.mapSureButton).setOnClickListener {
            SettingService.mapType = checkType
            // The result carries only the code 10000 and no data Intent.
            setResult(10000)
            finish()
        }

        findViewById<RelativeLayout>(R.id.mapChinaLayout).setOnClickListener {
            freshCheckedView(0)
        }

        findViewById<RelativeLayout>(R.id.mapOverseaLayout).setOnClickListener {
            freshCheckedView(1)
        }
    }

    /**
     * 地图选择更新
     */
    private fun freshCheckedView(lanType: Int) {
        //保存当前的状态
        checkType = lanType
        // A value other than 0 or 1 matches no branch and leaves both hooks as inflated.
        when (checkType) {
            0 -> {
                findViewById<ImageView>(R.id.mapChinaHook).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mapOverseaHook).visibility = View.INVISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.mapChinaHook).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.mapOverseaHook).visibility = View.VISIBLE
            }
        }
    }
}
