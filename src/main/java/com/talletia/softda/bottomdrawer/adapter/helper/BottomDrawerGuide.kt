/*
 * Contract for any component that displays one BottomDrawerGuideInfo guide step.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

import com.talletia.softda.bottomdrawer.bean.BottomDrawerGuideInfo

/**
 * desc   : 功能引导接口
 **/
interface BottomDrawerGuide {


    fun showGuide(guideInfo: BottomDrawerGuideInfo)
}
