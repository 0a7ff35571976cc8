/*
 * Chains one-time guide steps, each pointing at a target view with a description, and shows them
 * one at a time in a single SpaceGuideView overlay added on top of the activity's content.
 * bindGuide appends steps in call order and links each one to the step before it. show starts at
 * the first step, and each step waits for its target's layout before it is measured on screen and
 * passed to the overlay. The overlay button records the step as shown in the "space.mmkv" store
 * and then moves to the next step, or hides the overlay after the last one.
 */
package cn.com.talletia.app.space.ui.view.guide

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.space.utils.SpaceLogger

class SpaceGuideHelper private constructor(ctx: Activity) {

    companion object {
        private const val TAG = "SpaceGuideHelper"

        fun init(ctx: Activity): SpaceGuideHelper {
            return SpaceGuideHelper(ctx)
        }
    }

    private val guideInfoList = mutableListOf<SpaceGuideInfo>()
    /**
     * This is the step on screen now. It is null before show and after the chain ends, which lets
     * show start again from the first step.
     */
    private var currentGuide: SpaceGuideInfo? = null
    private val guideView: SpaceGuideView
    private var outClickable = false                    // 默认设置为false,背景不可点击
    @ColorInt
    private var backgroundColor: Int = Color.WHITE

    init {
        guideInfoList.clear()
        guideView = SpaceGuideView(ctx)
        backgroundColor.takeIf { it>0 }?.let {
            guideView.setBackgroundColor(it)
        }
        guideView.isClickable = !outClickable
        // The step is marked as shown before moving on, so any later bindGuide or show skips it.
        guideView.setButtonClick(View.OnClickListener {
            currentGuide?.let { guide ->
                setShowed(guide)
                guide.nextGuide?.let {next ->
                    currentGuide = next
                    showGuide(next)
                } ?: kotlin.run {
                    guideView.visibility = View.GONE
                    currentGuide = null
                }
            }
        })
    }

    fun show() {
        SpaceLogger.i(TAG, "show -> guideInfoList:$guideInfoList")
        // Calling show while a step is current lays that step out again instead of restarting.
        // With no bound steps, nothing is shown.
        if (guideInfoList.isNotEmpty() && currentGuide == null) {
            currentGuide = guideInfoList[0]
        }
        currentGuide?.let { showGuide(it) }
    }

    /**
     * 按绑定顺序把指导串成链表，已显示过的指导不再加入
     */
    fun bindGuide(view: View?, id: String?, guideDes: String?): SpaceGuideHelper {
        val guideInfo = SpaceGuideInfo().apply {
            this.id = id
            this.guideDes = guideDes
            this.targetView = view
        }
        // A step already shown is left out of both the list and the links, so the next bound step
        // links to the last unshown one.
        if (!hasShow(guideInfo)) {
            if (guideInfoList.isNotEmpty()) {
                guideInfoList.get(guideInfoList.size - 1)
                    .let {
                        guideInfo.perGuide = it
                        it.nextGuide = guideInfo
                    }
            }
            guideInfoList.add(guideInfo)
        }
        return this
    }

    /**
     * A clickable overlay consumes touches that miss its children, so views below it get none.
     * Passing true makes it non-clickable and lets those touches through.
     */
    fun setClickableOutside(clickable: Boolean): SpaceGuideHelper {
        this.outClickable = clickable
        guideView.isClickable = !clickable
        return this
    }

    fun setBackgroundColor(@ColorInt backgroundColor: Int): SpaceGuideHelper {
        this.backgroundColor = backgroundColor
        guideView.setBackgroundColor(backgroundColor)
        return this
    }

    fun setTopOffset(offset: Int): SpaceGuideHelper {
        guideView.setTopOffset(offset)
        return this
    }

    /**
     * Target view and description must be non-null. A GONE target, empty text or an already shown
     * guide is skipped for the next one. If there is no next guide, the overlay is hidden.
     */
    private fun showGuide(guideInfo: SpaceGuideInfo) {
        val targetGone = guideInfo.targetView!!.visibility == View.GONE
        val guideDescEmpty = guideInfo.guideDes!!.isEmpty()
        val isShowed = hasShow(guideInfo)
        if (targetGone || guideDescEmpty || isShowed) {
            SpaceLogger.i(
                TAG,
                "showGuide targetGone = $targetGone; guideDescEmpty = $guideDescEmpty; guide is showed = $isShowed"
            )
            //显示下一个指导
            guideInfo.nextGuide?.let {
                // Skipping recurses down the chain, so a run of skipped steps is passed over in
                // one call. currentGuide ends on the first step that can be shown.
                currentGuide = it
                showGuide(it)
            } ?: run {
                guideView.visibility = View.GONE
                currentGuide = null
            }
            return
        }
        bindTargetView(guideInfo)
    }

    private fun bindTargetView(guideInfo: SpaceGuideInfo) {
        val targetView = guideInfo.targetView
        if (targetView != null) {
            // Screen position and size are valid only once the target is attached and laid out.
            // Until then the step waits for the next global layout pass, and the listener removes
            // itself so it runs once.
            if (!ViewCompat.isAttachedToWindow(targetView)
                || !ViewCompat.isLaidOut(targetView)
            ) {
                targetView.viewTreeObserver
                    .addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            setupView(guideInfo)
                        }
                    })
            } else {
                setupView(guideInfo)
            }
        }
    }

    private fun setupView(guideInfo: SpaceGuideInfo) {
        val targetView = guideInfo.targetView!!
        // These are screen coordinates: a target at (40, 300) sized 100x50 gives Rect(40, 300,
        // 140, 350).
        val location = targetLocation(targetView)
        val targetRect = Rect(
            location[0],
            location[1],
            location[0] + targetView.width,
            location[1] + targetView.height
        )
        SpaceLogger.i(TAG, "setUpView targetView is $targetView" + "targetRect is $targetRect")
        guideInfo.targetRect = targetRect
        attachGuideView()
        guideView.showGuide(guideInfo)
    }

    private fun attachGuideView() {
        // If the overlay is already attached, it only gets new content; it is added to the window
        // once.
        if (ViewCompat.isAttachedToWindow(guideView)) {
            SpaceLogger.i(TAG, "guideView is attached to window.")
            return
        }
        val context = guideView.context
        if (context is Activity) {
            val window = context.window
            val decorView = window.decorView

            val container =
                decorView.findViewById<FrameLayout>(android.R.id.content)
            val pos = IntArray(2)
            container.getLocationOnScreen(pos)
            // A SpaceGuideView left as the topmost content child by another helper is removed
            // first, so overlays do not stack.
            val last = container.childCount - 1
            val child = container.getChildAt(last)
            if (child is SpaceGuideView) {
                SpaceLogger.i(TAG, "guideView removed.")
                container.removeViewAt(last)
            }
            // A top margin equal to minus the container's screen y puts the overlay's top at
            // screen y 0, so targetRect's screen coordinates match positions inside the overlay.
            // For a container at y 80, the margin is -80.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 高度 减去 bar的高度
            layoutParams.setMargins(0, -pos[1], 0, 0)
            container.addView(guideView, layoutParams)
            SpaceLogger.i(TAG, "guideView attach to window.")
        }
    }

    private fun targetLocation(targetView: View) =
        IntArray(2).also { targetView.getLocationOnScreen(it) }

    /**
     * Steps are keyed by id, which must be non-null. A stored 1 means shown, and a missing key
     * reads as 0.
     */
    private fun hasShow(guideInfo: SpaceGuideInfo): Boolean {
        return MmkvUtils.getInt(guideInfo.id!!, 0, "space.mmkv") == 1
    }

    private fun setShowed(guideInfo: SpaceGuideInfo) {
        MmkvUtils.put(guideInfo.id!!, 1, "space.mmkv")
    }

}
