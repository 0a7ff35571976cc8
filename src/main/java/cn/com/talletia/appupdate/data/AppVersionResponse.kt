/*
 * Gson target for the version check reply. The code field carries the result status and message,
 * bo holds the offered version's details, and other holds any extra payload. Fields without
 * SerializedName bind to JSON keys spelled like the field names.
 */
package cn.com.talletia.appupdate.data

import cn.com.talletia.framework.data.utils.Languages

import com.google.gson.annotations.SerializedName

class AppVersionResponse {
    /**
     * 指示请求结果
     */
    var code: CodeBean? = null

    /**
     * 返回对象
     */
    var bo: BoBean? = null

    /**
     * It is typed Any, so Gson fills it with generic maps, lists or primitives.
     */
    var other: Any? = null

    /**
     * Status pair; both fields stay null if the reply omits them.
     */
    class CodeBean {
        var code: String? = null
        var msg: String? = null
    }

    /**
     * Numeric flags keep 0 when a key is missing, since the initializers run in the no-argument
     * constructor Gson uses.
     */
    class BoBean {
        // 应用类型
        @SerializedName("app_type")
        var appType = 0

        // 平台标识
        @SerializedName("platform")
        var platform = 0

        // 是否补丁包
        @SerializedName("is_patch")
        var isPatch = 0

        // 是否需要强制升级
        @SerializedName("force_upgrade")
        var forceUpgrade = 0

        // 包名
        @SerializedName("package_name")
        var packageName: String? = null

        // 应用唯一标识
        @SerializedName("app_id")
        var appId: String? = null

        // 中文应用名称
        @SerializedName("app_name")
        var appName: String? = null

        // 英文应用名称
        @SerializedName("app_name_en")
        var appNameEn: String? = null

        // 版本名称
        @SerializedName("version_name")
        var versionName: String? = null

        // 版本编号
        @SerializedName("version_code")
        var versionCode = 0

        // 应用大小
        @SerializedName("size")
        var size: Long = 0

        // 应用图标地址
        @SerializedName("app_icon")
        var appIcon: String? = null

        // 发布时间
        @SerializedName("publish_time")
        var publishTime: Long = 0

        // 中文版本说明
        @SerializedName("summary")
        var summary: String? = null

        // 英文版本说明
        @SerializedName("summary_en")
        var summaryEn: String? = null

        // 应用下载地址
        @SerializedName("url")
        var url: String? = null

        /**
         * 应用md5
         */
        @SerializedName("md5")
        var md5: String? = null

        /**
         * schema 头
         */
        @SerializedName("app_schema")
        var appSchema: String? = null

        /**
         * 应用schema
         */
        @SerializedName("app_schema_url")
        var appSchemaUrl: String? = null

        /**
         * 应用版本更新Id
         */
        @SerializedName("id")
        var id: String? = null

        /**
         * Picks the summary by the current language and never returns null. In Chinese, if summary
         * is null but summaryEn is set, it returns an empty string rather than the English text.
         */
        fun getSummaryLocal(): String =
            if (Languages.isChinese()) summary ?: "" else summaryEn ?: ""
    }
}
