/*
 * Each constant carries its language code in type as a lower-case string.
 */
package cn.com.talletia.router.sign

/** 签署的语言环境 */
enum class LanguageType(val type: String) {
    ZH("zh"),
    EN("en")
}
