/*
 * Callback receiving the drawer item list and the move's source and target positions.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

import cn.com.talletia.app.AppConfig

/**
 * desc   : 抽屉项移动回调
 **/
interface OnMoveBottomDrawerLisenter {
    fun OnMoveBottomDrawerClick(list: List<AppConfig.Detail>?, fromPosition: Int, toPosition: Int)
}
