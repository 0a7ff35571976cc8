package cn.com.talletia.html.type

/**
 * A top bar button's priority; "0" is the default of TopBarBt.priority.
 */
enum class EnumPriority(val value: String) {
    DEFAULT("0"),
    HEIGHT("1")
}
