/*
 * One guide step: a description, a target view or rectangle, and links to the previous and next
 * steps.
 */
package com.talletia.softda.bottomdrawer.bean

import android.graphics.Rect
import android.view.View

class BottomDrawerGuideInfo{
    var id:String? = null  //标识
    var guideDes:String? = null //图片底部文本描述
    var perGuide:BottomDrawerGuideInfo? = null //上一个引导信息

    var nextGuide:BottomDrawerGuideInfo? = null //下一个引导信息

    var targetView: View? = null
    var targetRect : Rect? = null

    /**
     * Leaves out the two links, so printing linked steps cannot recurse back and forth.
     */
    override fun toString(): String {
        return "BottomDrawerGuideInfo(id=$id, guideDes=$guideDes, targetView=$targetView)"
    }
}
