package cn.com.talletia.html.type

/**
 * Whether a top bar button shows; "0" is visible, as TopBarBt.isVisible reads it.
 */
enum class EnumIsVisible(val value: String) {
    VISIBLE("0"),
    GONE("1")
}
