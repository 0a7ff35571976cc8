/*
 * Shows the general-settings screen. Its back button finishes the activity, and its language row
 * starts SettingLanguageActivity with no extras.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Function: 通用设置。
 */

open class SettingGeneralActivity: BaseActivity() {
    companion object {
        const val MAP_REQUEST_CODE = 10000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_general)

        initView()
    }

    private fun initView() {

        findViewById<TextView>(R.id.generalBackButton).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.generalLanguageButton).setOnClickListener {

            // Started with an empty extras array, so the language screen receives no arguments and
            // no result is awaited here.
            AnkoInternals.internalStartActivity(this, SettingLanguageActivity::class.java, emptyArray())
        }
    }
}
