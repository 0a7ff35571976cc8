package cn.com.talletia.html.type

/**
 * The isShow answer of the watermark query: {"isShow" :"true"}.
 */
enum class EnumWaterMarkIsOpen(val value: String) {
    OPEN("true"),
    CLOSE("false")
}
