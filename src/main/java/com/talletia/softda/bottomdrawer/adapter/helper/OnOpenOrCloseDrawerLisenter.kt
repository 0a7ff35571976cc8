/*
 * Callback receiving a Boolean flag when the drawer is opened or closed.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

/**
 * desc   : 抽屉开关回调
 **/
interface OnOpenOrCloseDrawerLisenter {
    fun setOpenOrCloseDrawerLisenter(flag: Boolean)
}
