package cn.com.talletia.html.type

/**
 * The forward button's hook: general sharing, or a custom one that reads the page's own share info.
 */
enum class EnumShareType(val value: String) {
    GENERAL("0"),
    CUSTOM("1")
}
