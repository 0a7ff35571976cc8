/*
 * Drives a ProgressBar from WebView load progress through animations. Values below 100 animate the
 * bar from the last shown value to the new one. The first value of 100 fades the bar out while
 * running it to full, then hides it and calls the listener. Both animations share animator,
 * isAnimStart and currentProgress, and starting either one cancels whichever is running.
 */
package cn.com.talletia.app.space.utils.client

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * WebChromeClient that animates a loading progress bar.
 */
class EditorWebChromeClient (
    private val mLoadingProgressBar: ProgressBar?,
    private val listener: OnLoadFinishListener?
): WebChromeClient() {
    private var animator: ValueAnimator? = null

    /**
     * Set while the fade-out runs, so repeated reports of 100 don't restart it.
     */
    private var isAnimStart = false

    /**
     * Last value shown by the bar; each new progress animation starts from here.
     */
    private var currentProgress = 0

    interface OnLoadFinishListener {
        fun onLoadFinished()
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (mLoadingProgressBar == null) {
            return
        }

        if (newProgress >= 100) {
            if (!isAnimStart) {
                isAnimStart = true
                startDismissAnimation(currentProgress)
            }
        } else {
            startProgressAnimation(newProgress)
        }
    }

    private fun startProgressAnimation(newProgress: Int) {
        // Cancelling a running fade fires its cancel and then end callbacks. Those reset
        // currentProgress to 0 and isAnimStart to false, so this animation starts from 0.
        animator?.cancel()
        mLoadingProgressBar?.visibility = View.VISIBLE
        mLoadingProgressBar?.alpha = 1.0f
        // For example, a report of 70 after 40 animates from 40 to 70 over 300 ms.
        animator = ValueAnimator.ofInt(currentProgress, newProgress)
        animator?.duration = 300
        animator?.interpolator = DecelerateInterpolator()
        animator?.start()
        animator?.addUpdateListener(object :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                currentProgress = valueAnimator.animatedValue.toString().toInt()
                mLoadingProgressBar?.let {
                    mLoadingProgressBar.secondaryProgress = currentProgress
                    // The primary progress trails the secondary by 10. For example, 60 gives
                    // secondary 60 and primary 50, so the secondary shows as a leading band.
                    mLoadingProgressBar.progress = currentProgress-10
                }
            }
        })
    }

    private fun startDismissAnimation(progress: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator?.duration = 300
        animator?.interpolator = AccelerateInterpolator()
        animator?.addUpdateListener(object :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val alphaValue =
                    valueAnimator.animatedValue.toString().toFloat()
                // The bar runs from the last shown value up to 100 as the fade proceeds. With
                // progress 70 and fraction 0.5, distance is 30, offset is 85 and primary progress
                // is 75.
                val distance = 100 - progress
                val fraction = valueAnimator.animatedFraction
                val offset = progress + distance * fraction
                mLoadingProgressBar?.let {
                    mLoadingProgressBar.alpha = alphaValue
                    mLoadingProgressBar.secondaryProgress = offset.toInt()
                    mLoadingProgressBar.progress = offset.toInt()-10
                }
            }
        })
        animator?.addListener(object : AnimatorListenerAdapter() {
            // Each dismiss animation gets its own listener, so this flag only tracks that run.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only a fade that finishes uncancelled hides the bar and notifies the listener.
                if (!cancelled) {
                    mLoadingProgressBar?.let {
                        mLoadingProgressBar.progress = 0
                        mLoadingProgressBar.visibility = View.GONE
                        listener?.onLoadFinished()
                    }
                }
                // Both cancelled and finished runs reset these values, so the next load starts
                // again from 0.
                isAnimStart = false
                currentProgress = 0
            }
        })
        animator?.start()
    }
}
