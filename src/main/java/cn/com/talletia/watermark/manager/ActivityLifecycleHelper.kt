/*
 * Adds a watermark overlay to each newly created activity that implements IWatermark. The app
 * calls registerActivityLifecycleCallbacks once with user details and a language, which are kept
 * in shared fields. Only onActivityCreated does work: it hands the activity to
 * attachWatermarkView. That method waits for the first global layout of the content view, then
 * appends a full-size, non-clickable View below the status bar and asks WatermarkUtil to draw the
 * watermark on it.
 */
package cn.com.talletia.watermark.manager

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.watermark.log.WatermarkLog

object ActivityLifecycleHelper {

    /**
     * Guards against adding the same lifecycle callback to the Application more than once.
     */
    private var registered = false

    private var userNo = ""

    private var userName = ""

    private var language: WatermarkLanguage =
        WatermarkLanguage.CHINA

    fun registerActivityLifecycleCallbacks(
        application: Application,
        userNo: String,
        userName: String,
        language: WatermarkLanguage
    ) {
        // The user fields are overwritten on every call, even a repeated one, so activities
        // created later get the newest values.
        this.userNo = userNo
        this.userName = userName
        this.language = language
        if (registered) {
            return
        }
        registered = true
        application.registerActivityLifecycleCallbacks(callback)
    }

    /**
     * Reads the shared fields each time an activity is created, not when it is registered.
     */
    private val callback = object :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity?,
            outState: Bundle?
        ) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivityCreated(
            activity: Activity?,
            savedInstanceState: Bundle?
        ) {
            // A null activity is logged and then raises IllegalArgumentException.
            activity.run {
                if (this == null){
                    WatermarkLog.i("watermark: activity is null")
                    throw IllegalArgumentException(Unit.toString())
                }
                attachWatermarkView(this, userNo, userName, language)
            }
        }
    }

    private fun attachWatermarkView(
        activity: Activity,
        userNo: String,
        userName: String,
        language: WatermarkLanguage
    ) {
        activity.run {
            // Activities that do not implement IWatermark get no overlay.
            if (this is IWatermark) {
                WatermarkLog.i("watermark: [attachWatermarkView]")
                val rootView: ViewGroup = this.window.decorView.findViewById(android.R.id.content)
                val markTag = "watermarkView"
                // The check runs on the first layout pass, when the content view already holds the
                // activity's own children.
                rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // contentView child view contains watermarkView
                        WatermarkLog.i("watermark: [OnGlobalLayoutListener] rootView : $rootView, childCount = ${rootView.childCount}")
                        // getChildAt returns null for an index out of range, so an empty content
                        // view (childCount 0, index -1) gives null and a new watermark view is
                        // added.
                        val targetV = rootView.getChildAt(rootView.childCount - 1)
                        // The tag marks the last child as an existing watermark, so a second add
                        // is skipped when that child is already on top.
                        if (targetV == null || targetV.tag != markTag) {
                            WatermarkLog.i("watermark: Add new watermark view.")
                            val newWatermarkView = View(activity)
                            newWatermarkView.run {
                                //添加状态栏的高度
                                val statusHeight = StatusBarUtils.getStatusBarHeight(activity)
                                this.isClickable = false
                                this.isLongClickable = false
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    this.isContextClickable = false
                                }
                                this.tag = markTag
                                val markParams =
                                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                                // Pushes the overlay down by the status bar height so the
                                // watermark starts below it.
                                markParams.topMargin = statusHeight
                                // Added last, the overlay sits above the activity's other content
                                // views.
                                rootView.addView(this, markParams)
                                WatermarkLog.i("watermark: showWatermark.")
                                WatermarkUtil.showWatermark(
                                        this,
                                        userNo,
                                        userName,
                                        language
                                    )
                            }
                        }
                        // The listener removes itself after one run, so the check and add happen
                        // at most once per activity.
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            } else {
                WatermarkLog.i("watermark: Add new watermark view not need.")
            }
        }
    }

}
