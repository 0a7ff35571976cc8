/*
 * Holds the settings used to open the home H5 page: the page address, Chinese and English titles,
 * share text, data for jumping back to the original app, and display flags. Every field is a
 * mutable property with a default, so callers set only what they need after construction. Strings
 * default to empty, except serviceID, and shareAble starts true.
 */
package cn.com.talletia.router.html

/**
 * 首页 H5 的入参配置
 */
class H5WorkbenchParams {
    /**
     * 页面地址
     */
    var baseUrl: String = ""

    /**
     * 页面标题
     */
    var title: String = ""

    /**
     * 页面标题（英文）
     */
    var titleEn: String = ""

    /**
     * 第三方系统编码
     */
    var sysCode: String = ""

    /**
     * 分享标题
     */
    var shareTitle: String = ""

    /**
     * 分享标题（英文）
     */
    var shareTitleEn: String = ""

    /**
     * 分享摘要
     */
    var summary: String = ""

    /**
     * 分享摘要（英文）
     */
    var summaryEn: String = ""

    /**
     * 分享数据（跳原app使用）
     */
    var originData: String = ""

    /**
     * 空间Id（跳原app使用）
     */
    var spaceID: String = ""

    /**
     * 服务ID（跳原app使用）
     */
    var serviceID: String = "8023"

    /**
     * 是否支持打开多个webView
     */
    var isMultiple: Boolean = false

    /**
     * 是否是从 tab 打开的
     */
    var isTab: Boolean = false

    /**
     * 是否关闭标题
     */
    var hideTitle: Boolean = false

    /**
     * 是否可分享
     */
    var shareAble: Boolean = true

    /**
     * Builds the text from the current field values each time it is called. String values are
     * wrapped in single quotes and booleans are not, for example baseUrl='' and isTab=false on a
     * new instance.
     */
    override fun toString(): String {
        return "H5WorkbenchParams(baseUrl='$baseUrl', title='$title', titleEn='$titleEn', sysCode='$sysCode', shareTitle='$shareTitle', shareTitleEn='$shareTitleEn', summary='$summary', summaryEn='$summaryEn', originData='$originData', spaceID='$spaceID', serviceID='$serviceID', isMultiple=$isMultiple, isTab=$isTab, hideTitle=$hideTitle)"
    }
}
