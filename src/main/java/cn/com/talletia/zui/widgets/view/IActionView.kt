package cn.com.talletia.zui.widgets.view

import android.view.View

import androidx.annotation.DrawableRes

/**
 * navigator bar 菜单
 */
interface IActionView{

    /**
     * 设置菜单图标
     */
    fun setIcon(@DrawableRes resId: Int): IActionView

    /**
     * 设置菜单点击事件
     */
    fun setOnClick(clickListener: ((View) -> Unit)? = null): IActionView

}
