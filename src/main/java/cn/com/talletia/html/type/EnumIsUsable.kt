package cn.com.talletia.html.type

/**
 * Whether a top bar button can be clicked; "0" is usable, as TopBarBt.isUsable reads it.
 */
enum class EnumIsUsable(val value: String) {
    USABLE("0"),
    UNUsable("1")
}
