package cn.com.talletia.zui.widgets.view

/** A screen with a left drawer that the top bar's head icon opens. */
interface IDrawer {
    fun openLeftDrawer()

    fun closeLeftDrawer()

    fun isDrawerOpen(): Boolean
}
