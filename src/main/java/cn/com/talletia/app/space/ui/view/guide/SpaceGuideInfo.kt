/*
 * One step of a guide: the view it points at and that view's rectangle, the text to show, and
 * links to the previous and next steps.
 */
package cn.com.talletia.app.space.ui.view.guide

import android.graphics.Rect
import android.view.View

/**
 * 一条引导：指向的视图与其位置、说明，以及链上的前后引导
 */
class SpaceGuideInfo {
    var id: String? = null
    var guideDes: String? = null
    var targetView: View? = null
    var targetRect: Rect? = null
    var perGuide: SpaceGuideInfo? = null
    var nextGuide: SpaceGuideInfo? = null
}
