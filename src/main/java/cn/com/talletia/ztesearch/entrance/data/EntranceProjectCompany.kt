/*
 * Holds one supplier that Gson fills from JSON. Its display methods pick the Chinese or English
 * name by the app language and can highlight a search keyword.
 */
package cn.com.talletia.ztesearch.entrance.data

import cn.com.talletia.app.base.data.api.model.StringUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

@Suppress("PropertyName")
class EntranceProjectCompany : Serializable {

    /**
     * Gson writes backing fields directly, so a JSON null can land here, and the getter turns it
     * into an empty string.
     */
    @SerializedName("companyId")
    var companyId: String? = ""
        get() = field ?: ""

    @SerializedName("companyName")
    var companyName: String? = ""
        get() = field ?: ""

    @SerializedName("companyNameEn")
    var companyNameEn: String? = ""
        get() = field ?: ""

    @SerializedName("memberList")
    var memberList: ArrayList<EntranceProjectMember>? = null

    /**
     * 获取供应商名称，与当前应用语言有关
     *
     * @return
     */
    fun getDisplayName(): String? {
        // This has no fallback: in English mode it returns companyNameEn even when that is empty.
        return if (Languages.isChinese()) companyName else companyNameEn
    }

    fun getHightlightName(keyword: String): CharSequence? {
        if (keyword.isEmpty()) {
            return getDisplayName()
        }
        // Both name getters map null to an empty string, so getDisplayName is never null here and
        // the !! does not throw.
        return StringUtils.highLightWithText(getDisplayName()!!, keyword, BaseApp.getInstance())
    }

}
