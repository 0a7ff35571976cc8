/*
 * Lets the user edit a cloud platform address and hands it back to the calling screen. On start it
 * reads the saved SectionListData choice from the MmkvUtils "stationChoice" store, falling back to
 * defaultChoice as JSON, and reads the saved address separately to fill the edit field. Each text
 * change updates ipAddress. Pressing the button copies that address into the choice, resets the
 * area fields to the defaults, saves everything, and finishes with RESULT_OK and the choice JSON.
 */
package com.talletia.softda.ui.fttrnode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import cn.com.talletia.account.widget.CustomClearEditText
import cn.com.talletia.android.common.util.JsonUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.base.templates.BaseActivity
import com.google.gson.Gson
import com.talletia.aeow.R

/**
 * 云平台地址设置，保存输入的地址并返回选择结果
 */
class AddressSettingActivity : BaseActivity() {
    /**
     * This is assigned in onCreate before the click listener is registered, so the listener always
     * sees an initialized value.
     */
    private lateinit var mChoice: SectionListData
    private var ipAddress: String? = null
    /**
     * This supplies the fallback stored choice, the fallback address, and the area fields that are
     * written back on every save.
     */
    private var defaultChoice =
        SectionListData("https://cloud-platform.example:443", "00001", "云平台地址", "0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_platform_address_setting)
        val mStationChoice = MmkvUtils.getString("choice",
            JsonUtil.toJson(defaultChoice),
            "stationChoice")
        // If "choice" was never saved, the default JSON is parsed, so mChoice starts as a separate
        // copy of defaultChoice.
        mChoice = Gson().fromJson(mStationChoice, SectionListData::class.java)
        // The address is read from its own key, not from the stored choice, so the two stored
        // copies can differ.
        ipAddress = MmkvUtils.getString("cloudPlatformAddress", defaultChoice.scpDomain)
        val ui_address = findViewById<CustomClearEditText>(R.id.uiAddressEditHint)
        ui_address.setText(ipAddress)
        ui_address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The full current text is passed in, so ipAddress always holds the whole field
                // content and not only the changed part.
                ipAddress = s.toString()
            }

            // 内容变化后执行这个回调
            override fun afterTextChanged(s: Editable?) {

            }
        })
        val press_btn = findViewById<FrameLayout>(R.id.address_btn)
        press_btn.setOnClickListener { //写入默认数据
            // Only scpDomain comes from user input; area code, name and certificate type are
            // overwritten with defaults, so any other stored area is replaced.
            mChoice.scpDomain = ipAddress.toString()
            mChoice.areaCode = defaultChoice.areaCode
            mChoice.areaName = defaultChoice.areaName
            mChoice.certificateType = defaultChoice.certificateType
            val choiceData = JsonUtil.toJson(mChoice)
            // The address is stored twice, inside the choice JSON and under
            // "cloudPlatformAddress". onCreate reads both on the next open.
            MmkvUtils.put("choice", choiceData, "stationChoice")
            MmkvUtils.put("cloudPlatformAddress", mChoice.scpDomain)
            MmkvUtils.put("areaCode", true)
            val intent = Intent()
            // The caller reads the same JSON that was saved, from the "areaData" extra.
            intent.putExtra("areaData", choiceData)
            this.setResult(Activity.RESULT_OK, intent) //设置返回码为RESULT_OK
            finish()
        }
    }

    /**
     * This finishes without calling setResult, so the caller receives RESULT_CANCELED and nothing
     * is saved.
     */
    fun onBackPress(view: View) {
        finish()
    }
}
