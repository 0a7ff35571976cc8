/*
 * Runs a one-time, step-by-step guide overlay over views in an Activity. Callers get an instance
 * from init, chain bindGuide calls to queue target views, then call show. Queued guides are linked
 * in bind order through perGuide/nextGuide, and currentGuide marks the step on screen. A step is
 * skipped if its target is GONE, its text is empty or its id is already stored as shown in the
 * "space.mmkv" store. Each button press stores the current id as shown, moves to the next step and
 * posts a BottomDrawerGuideEvent.
 */
package com.talletia.softda.bottomdrawer.adapter.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.router.app.event.BottomDrawerGuideEvent

import com.talletia.softda.bottomdrawer.bean.BottomDrawerGuideInfo
import com.talletia.softda.bottomdrawer.view.BottomDrawerSetGuideView
import com.talletia.softda.util.AppLogger

import org.greenrobot.eventbus.EventBus

/**
 * desc   : 底部抽屉功能引导助手
 **/
class BottomDrawerGuideHelper private constructor(ctx: Activity) {

    /**
     * Holds the guides in bind order; ids already marked as shown are never added.
     */
    private val guideInfoList = ArrayList<BottomDrawerGuideInfo>()
    private var outClickable = false

    @ColorInt
    private var backgroundColor = -0x1

    /**
     * The step now being shown; null before show and after the last step is dismissed.
     */
    private var currentGuide: BottomDrawerGuideInfo? = null
    private val guideView: BottomDrawerSetGuideView = BottomDrawerSetGuideView(ctx)


    /**
     * Runs in the constructor; setters called later apply their own guideView settings.
     */
    init {
        // At construction the default backgroundColor is negative, so the branch below does not
        // run and the view keeps its own background until setBackgroundColor is called.
        guideInfoList.clear()
        if (backgroundColor > 0) {
            guideView.setBackgroundColor(backgroundColor)
        }
        // A clickable overlay takes the touches itself, so views beneath it only get touches when
        // outside clicks are enabled.
        guideView.isClickable = !outClickable
        guideView.setButtonClick(View.OnClickListener {
            currentGuide?.let {
                // Marks the step as shown before advancing, so hasShow skips it from now on.
                setShowed(currentGuide!!)
                if (currentGuide!!.nextGuide != null) {
                    currentGuide = currentGuide!!.nextGuide
                    showGuide(currentGuide!!)
                } else {
                    // At the end of the chain the overlay is hidden but stays attached to the
                    // content view.
                    guideView.visibility = View.GONE
                    currentGuide = null
                }
                //发送Event
                val event = BottomDrawerGuideEvent()
                EventBus.getDefault().post(event)

            }

        })

    }

    /**
     *显示引导
     */
    fun show() {
        AppLogger.i(TAG, "show -> guideInfoList:$guideInfoList")
        // Only picks the first guide when none is in progress, so calling show again resumes the
        // current step.
        if (guideInfoList.isNotEmpty() && currentGuide == null) {
            currentGuide = guideInfoList[0]
        }
        if (currentGuide != null) {
            showGuide(currentGuide!!)
        }


    }

    /**
     * 绑定引导
     */
    fun bindGuide(view: View?, id: String?, guideDes: String?): BottomDrawerGuideHelper {
        val info = BottomDrawerGuideInfo()
        info.id = id
        info.guideDes = guideDes
        info.targetView = view
        // An already-shown id is not queued or linked; binding A (shown), B and C gives the list
        // [B, C] with B.nextGuide = C.
        if (hasShow(info)) {
            return this
        }
        if (guideInfoList.isNotEmpty()) {
            val lastGuide = guideInfoList[guideInfoList.size - 1]
            info.perGuide = lastGuide
            lastGuide.nextGuide = info
        }
        guideInfoList.add(info)
        return this
    }

    /**
     * 设置外部点击事件
     */
    fun setClickableOutside(clickable: Boolean): BottomDrawerGuideHelper {
        outClickable = clickable
        guideView.isClickable = !outClickable
        return this
    }

    /**
     * 设置背景颜色
     */
    fun setBackgroundColor(@ColorInt backgroundColor: Int): BottomDrawerGuideHelper {
        this.backgroundColor = backgroundColor
        guideView.setBackgroundColor(backgroundColor)
        return this
    }

    /**设置上方偏移量
     * @param offset 偏移量
     */
    fun setTopOffset(offset: Int): BottomDrawerGuideHelper {
        guideView.setTopOffset(offset)
        return this
    }

    /**
     * 引导显示
     */
    private fun showGuide(guideInfo: BottomDrawerGuideInfo) {

        // targetView and guideDes must be non-null here; only GONE targets are skipped, INVISIBLE
        // ones are not.
        val targetGone = guideInfo.targetView!!.visibility == View.GONE
        val guideDescEmpty = guideInfo.guideDes!!.isEmpty()
        val guideHasShowed = hasShow(guideInfo)
        if (targetGone || guideDescEmpty || guideHasShowed) {
            AppLogger.i(
                TAG,
                "showGuide targetGone = $targetGone; guideDescEmpty = $guideDescEmpty; guide is showed = $guideHasShowed"
            )
            // Skipping recurses along nextGuide; if the skipped step is the last one, currentGuide
            // stays on it and nothing is shown.
            if (guideInfo.nextGuide != null) {
                currentGuide = guideInfo.nextGuide
                if (currentGuide != null) {
                    showGuide(currentGuide!!)
                }
            }
        } else {
            bindTargetView(guideInfo)
        }

    }

    /**
     * 绑定引导View
     */
    private fun bindTargetView(guideInfo: BottomDrawerGuideInfo) {
        guideInfo.targetView?.let {
            // A detached view has no valid screen position yet, so setup waits for the first
            // global layout and removes the listener to run only once.
            if (ViewCompat.isAttachedToWindow(it)) {
                setupView(guideInfo)
            } else {
                it.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            setupView(guideInfo)
                        }
                    })
            }
        }
    }

    /**
     * 绑定View信息
     */
    private fun setupView(guideInfo: BottomDrawerGuideInfo) {
        val targetView = guideInfo.targetView!!
        //计算目标View
        val location = targetLocation(targetView)
        val left = location[0]
        val top = location[1]
        val right = left + targetView.width
        val bottom = top + targetView.height
        val targetRect = Rect(left, top, right, bottom)
        AppLogger.i(
            TAG,
            "setUpView targetView is $targetView" + "targetRect is $targetRect"
        )
        guideInfo.targetRect = targetRect
        attachGuideView()
        guideView.showGuide(guideInfo)
    }

    /**
     * 将引导页添加到window
     */
    private fun attachGuideView() {
        // The same overlay is reused across steps; later steps only pass new info to guideView.
        if (ViewCompat.isAttachedToWindow(guideView)) {
            AppLogger.i(TAG, "guideView is attached to window.")
            return
        }
        val context = guideView.context
        if (context is Activity) {
            val rootView: FrameLayout =
                context.window.decorView.findViewById(android.R.id.content)
            val location = IntArray(2)
            rootView.getLocationOnScreen(location)
            //最上层子View若为残留的引导View则先移除
            val childCount = rootView.childCount
            // With no children getChildAt(-1) returns null, so the check below is false.
            val lastChild = rootView.getChildAt(childCount - 1)
            if (lastChild is BottomDrawerSetGuideView) {
                AppLogger.i(TAG, "guideView removed.")
                rootView.removeViewAt(childCount - 1)
            }
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // A negative top margin equal to the content view's screen y moves the overlay to the
            // screen top, so its coordinates match the screen-based target rect; content at y = 80
            // gives a margin of -80.
            params.setMargins(0, -location[1], 0, 0)
            rootView.addView(guideView, params)
            AppLogger.i(TAG, "guideView attach to window.")
        }
    }

    private fun targetLocation(targetView: View): IntArray {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        return location
    }

    private fun hasShow(guideInfo: BottomDrawerGuideInfo): Boolean {
        // Reads the id's flag with default 0; only the value 1 counts as shown. The id must be
        // non-null.
        return 1 == MmkvUtils.getInt(guideInfo.id!!, 0, "space.mmkv")
    }

    private fun setShowed(guideInfo: BottomDrawerGuideInfo) {
        MmkvUtils.put(guideInfo.id!!, 1, "space.mmkv")
    }

    companion object {
        private const val TAG = "SpaceGuideHelper"
        /**
         * The only way to build the helper; each call makes a new instance with an empty guide
         * list.
         */
        fun init(ctx: Activity): BottomDrawerGuideHelper {
            return BottomDrawerGuideHelper(ctx)
        }
    }
}
