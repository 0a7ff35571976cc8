/*
 * Holds a single nullable string, headIcon, from the main-info part.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

/**
 * 个人主信息
 */
class PersonMainInfo {
    var headIcon: String? = null
}
