package cn.com.talletia.router.message.bean

/** How the session list is asked to scroll: a single or a double tap on the tab. */
enum class SessionPositionType {
    POSITION_SINGLE_TAP,
    POSITION_DOUBLE_TAP
}
