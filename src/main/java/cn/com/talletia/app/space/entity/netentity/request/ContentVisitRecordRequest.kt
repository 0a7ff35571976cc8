package cn.com.talletia.app.space.entity.netentity.request

import android.annotation.SuppressLint
import androidx.annotation.Keep
import cn.com.talletia.android.util.PhoneUtils
import cn.com.talletia.app.base.ui.BaseApp
import java.io.Serializable

/**
 * <p>邮件访问记录</p>
 */
@Keep
@SuppressLint("MissingPermission")
class ContentVisitRecordRequest(
    /**
     * action、右侧搜索框:rishgtSearch、左侧搜索框:leftSearch
     */
    private val action: String,

    private val source: String = "android",

    private val browser: String = PhoneUtils.systemVersion,

    private val appVersion: String = PhoneUtils.getVersion(BaseApp.instance) ?: "",

    private val deviceId: String = PhoneUtils.serial,

    private val deviceType: String = PhoneUtils.systemModel
) : Serializable
