/*
 * Realm-stored record of the app configuration: the settings live as one JSON string next to
 * separate language, user ID and version code columns, and each new instance starts with empty
 * user ID and JSON and the current locale's language.
 */
package cn.com.talletia.app.db

import cn.com.talletia.framework.data.utils.Languages
import io.realm.RealmObject

/**
 * @描述: 应用配置
 */
open class AppConfigEntity : RealmObject() {
    /**使用json存储应用配置*/
    var appConfigJson: String
    /**语言设置*/
    var language: String
    /**用户ID*/
    var userId: String
    /**版本号*/
    var appVersionCode: Int = 0

    init {
        userId = ""
        appConfigJson = ""
        language = Languages.getLocaleLanguage().toString()
    }

    /**
     * 重写[toString]方法打印信息
     */
    override fun toString(): String {
        return "AppConfig(language='$language', userId='$userId', appVersionCode=$appVersionCode, appConfigJson=$appConfigJson)"
    }

}
