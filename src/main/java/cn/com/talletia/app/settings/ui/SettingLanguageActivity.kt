/*
 * Lets the user pick one of three language codes and apply it with the sure button. initView wires
 * the rows and then seeds the selection from Languages.getLocalLanType(). initCheckedView stores
 * the pending code in checkType, shows the matching check icon and calls Languages.switchLanguage.
 * The sure button saves checkType through Languages.setLocalLanType, posts a LanguageEvent
 * carrying it on LiveEventBus, and blocks repeat taps for about 200 ms.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.app.base.data.eventbus.LanguageEvent
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.watermark.IWatermark
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * @des 语言设置
 *
 */

class SettingLanguageActivity : BaseActivity(), IWatermark {

    /**
     * Pending code as written by initCheckedView. It is first assigned by the call at the end of
     * initView, so it is set before any click listener can run.
     */
    private lateinit var checkType: String

    companion object {
        const val TAG = "SettingLanguage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_language)
        initView()
    }

    /**
     * 初始化视图和点击事件
     */
    private fun initView() {
        findViewById<TextView>(R.id.languageBackButton).setOnClickListener { finish() }
        // 确认修改语言
        findViewById<TextView>(R.id.languageSureButton).setOnClickListener { view ->
            view.isClickable = false
            // The button is made unclickable before anything else, so a quick second tap cannot
            // save and post again. The log shows the old stored code and the new one.
            SettingLogger.d(TAG, "languageSure click(${Languages.getLocalLanType()} => $checkType)")
            // The new code is stored before the event is posted, so it is already saved when the
            // LanguageEvent goes out.
            Languages.setLocalLanType(checkType)
            LiveEventBus.get(LanguageEvent::class.java).post(LanguageEvent(checkType))
            // 200ms 后恢复按钮可点击
            Thread {
                // The wait runs on a plain background thread so the UI thread is not blocked.
                Thread.sleep(200)
                // The check is repeated inside the posted runnable because the activity can finish
                // between this check and the runnable running on the UI thread.
                if (!isFinishing && !isDestroyed) {
                    view.post {
                        if (!isFinishing && !isDestroyed) {
                            view.isClickable = true
                        }
                    }
                }
            }.start()
        }

        // Rows only change the pending selection ("0", "1" or "2"). Nothing is saved until the
        // sure button is tapped.
        findViewById<RelativeLayout>(R.id.languageSystemLayout).setOnClickListener {
            initCheckedView("0")
        }

        findViewById<RelativeLayout>(R.id.languageChineseLayout).setOnClickListener {
            initCheckedView("1")
        }

        findViewById<RelativeLayout>(R.id.languageEnglishLayout).setOnClickListener {
            initCheckedView("2")
        }

        // Seeds the check marks with the stored code, so reopening the screen shows the current
        // choice.
        initCheckedView(Languages.getLocalLanType())
    }

    /**
     * 语言选择更新
     */
    private fun initCheckedView(lanType: String) {
        //保存当前的状态
        checkType = lanType
        // A code other than "0", "1" or "2" matches no branch and leaves the icons as they were
        // inflated.
        when (checkType) {
            "0" -> {
                findViewById<ImageView>(R.id.languageCheckSystem).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.languageCheckChinese).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.languageCheckEnglish).visibility = View.INVISIBLE
            }
            "1" -> {
                findViewById<ImageView>(R.id.languageCheckSystem).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.languageCheckChinese).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.languageCheckEnglish).visibility = View.INVISIBLE
            }
            "2" -> {
                findViewById<ImageView>(R.id.languageCheckSystem).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.languageCheckChinese).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.languageCheckEnglish).visibility = View.VISIBLE
            }
        }
        // Runs after every selection, including the initial one from initView, not only after the
        // sure button.
        Languages.switchLanguage(application)
    }
}
