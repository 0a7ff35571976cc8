/*
 * Describes one service or app with localized text, package and version details, and a list of
 * URLs, all exposed read-only; name picks the English or Chinese name by the current language.
 */
package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.framework.data.utils.Languages

class SpaceServiceInfo {

    /**
     * Every property has a private setter, so code outside this class can read but not assign any
     * of them; values can only be set inside the class or through reflection.
     */
    var appId: String? = null
        private set
    var appType: Int = 0
        private set
    var available: Int = 0
        private set
    var categoryId: String? = null
        private set
    var chDesc: String? = null
        private set
    var chDetail: String? = null
        private set
    var chLangDesc: String? = null
        private set
    var chName: String? = null
        private set
    var chPictureDesc: String? = null
        private set
    /**
     * Picture descriptions exist both as a single string and as a list for each language, and
     * nothing here keeps the two in step.
     */
    var chPictureDescList: List<String>? = null
        private set
    var chProvider: String? = null
        private set
    var createBy: String? = null
        private set
    var createDate: String? = null
        private set
    var customerPhone: String? = null
        private set
    var enDesc: String? = null
        private set
    var enDetail: String? = null
        private set
    var enLangDesc: String? = null
        private set
    var enName: String? = null
        private set
    var enPictureDesc: String? = null
        private set

    var enPictureDescList: List<String>? = null
        private set
    var enProvider: String? = null
        private set
    var forceUpgrade: Int = 0
        private set
    var groupId: String? = null
        private set
    var icon: String? = null
        private set
    var iconUrl: String? = null
        private set
    var id: String? = null
        private set
    var isDefault: String? = null
        private set
    var isPatch: Int = 0
        private set
    var isPay: String? = null
        private set
    var md5: String? = null
        private set
    var packageName: String? = null
        private set
    /**
     * publishTime and size are Longs that default to 0, so an absent value reads as 0 rather than
     * null.
     */
    var publishTime: Long = 0
        private set
    var sceneId: String? = null
        private set
    var sceneName: String? = null
        private set
    var serverId: String? = null
        private set
    var size: Long = 0
        private set
    var sortNo: String? = null
        private set
    var summary: String? = null
        private set
    var sysCode: String? = null
        private set
    var updateBy: String? = null
        private set
    var updateDate: String? = null
        private set
    var url: String? = null
        private set
    var urls: List<SpaceServiceUrlInfo>? = null
        private set
    var version: String? = null
        private set
    var versionCode: Int = 0
        private set
    var versionName: String? = null
        private set


    //获取显示名称，英文环境下取英文，否则取中文
    val name: String?
        get() = if (Languages.isEnglish()) {
            enName
        } else {
            chName
        }


}
