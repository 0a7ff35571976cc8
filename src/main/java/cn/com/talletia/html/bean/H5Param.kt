/*
 * Serializable set of common H5 page parameters: base URL, bilingual titles and summaries, IDs,
 * share titles and display flags.
 */
package cn.com.talletia.html.bean

import android.text.TextUtils
import java.io.Serializable

/**
 * @description 为web层server的相关对外通用参数抽象bean
 */
class H5Param : Serializable {

    private var baseUrl = ""     //原始url
    var title: String? = ""
        set(value) { field = value!! }
    /**
     * Reads back title when the stored value is null or empty: with title "Home" and titleEn "",
     * titleEn returns "Home".
     */
    var titleEn: String? = ""      //English title，为空时取title
        get() = if(TextUtils.isEmpty(field)) title else field
        set(value) { field = value!! }

    var spaceID: String? = ""
        set(value) { field = value!! }
    /**
     * Stays at this default string unless a caller assigns another.
     */
    var serviceID: String? = "8023"       // H5后台服务
        set(value) { field = value!! }
    var blessId: String? = ""
        set(value) { field = value!! }
    var sysCode: String? = ""
        set(value) { field = value!! }
    var isMultiple = false
    var isTab = false

    /**是否隐藏title*/
    private var hideTitle: Boolean = false

    var originData: String? = ""
        set(value) { field = value!! }
    var summary: String? = ""
        set(value) { field = value!! }
    var summaryEn: String? = ""
        set(value) { field = value!! }
    var shareTitle: String? = ""
        set(value) { field = value!! }
    var shareTitleEn: String? = ""
        set(value) { field = value!! }

    fun getBaseUrl(): String? = baseUrl

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun isHideTitle(): Boolean = hideTitle

    fun setHideTitle(hideTitle: Boolean) {
        this.hideTitle = hideTitle
    }

}
