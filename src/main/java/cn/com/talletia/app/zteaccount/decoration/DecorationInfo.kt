/*
 * Serializable medal record: icon, Chinese and English remarks, a status and an optional target to
 * open on click. getDisplayRemark returns whichever remark matches the current language.
 */
package cn.com.talletia.app.zteaccount.decoration

import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable

class DecorationInfo: Serializable {
    var id: String? = null
    var empId: String? = null
    var medalIcon: String? = null
    var remarkCn: String? = null
    var remarkEn: String? = null
    /**
     * A status of 0 is what the adapter marks with a point badge when isShowPoint is set.
     */
    var status: Int = 0
    var openView: OpenViewInfo? = null

    /**
     * 获取勋章说明（根据语言类型获取）
     * @return 勋章说明
     */
    fun getDisplayRemark():String?{
        return if (Languages.isChinese())remarkCn else remarkEn
    }

    class OpenViewInfo{
        var url: String? = null
        var appId: String?=null
        var appInfo: PersonZappInfoDetail?=null
        var param: Map<String,String>?=null
    }
}
