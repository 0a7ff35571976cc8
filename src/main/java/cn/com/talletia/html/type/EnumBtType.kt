package cn.com.talletia.html.type

/**
 * How a top bar button is drawn; "0", the default of TopBarBt.btType, is an icon.
 */
enum class EnumBtType(val value: String) {
    ICON("0"),
    TEXT("1")
}
