/*
 * Connects a fragment to its view model's state stream. Loading and success states show or hide a
 * loader. Fail and error states also call handler hooks and are logged. Subclasses override only
 * the no-op hooks they need.
 */
package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle

import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ErrorState
import cn.com.talletia.app.space.ui.viewmodel.FailState
import cn.com.talletia.app.space.ui.viewmodel.LoadingState
import cn.com.talletia.app.space.ui.viewmodel.StateActionEvent
import cn.com.talletia.app.space.ui.viewmodel.SuccessState
import cn.com.talletia.app.space.utils.SpaceLogger

abstract class BaseVMFragment : BaseSpaceFragment() {

    abstract fun getViewModel(): BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observation starts in onCreate, so getViewModel must already return a usable model at
        // that point, before any view exists.
        initViewModelAction()
    }

    private fun initViewModelAction() {
        // The fragment is the lifecycle owner, so events are delivered only while it is active and
        // the observer is removed when it is destroyed.
        getViewModel().mStateLiveData.observe(this,
            { event: StateActionEvent? ->
                when (event) {
                    LoadingState -> {
                        showLoading()
                    }
                    SuccessState -> {
                        dismissLoading()
                    }
                    is FailState -> {
                        // The loader is dismissed first, so a handler that swaps layouts never
                        // leaves it showing.
                        dismissLoading()
                        handleFail()
                        SpaceLogger.e(TAG, "FailState code:${event.code} message:${event.message}")
                    }
                    is ErrorState -> {
                        dismissLoading()
                        handleError()
                        SpaceLogger.e(TAG, "ErrorState message:${event.exception?.message}")
                    }
                }
            })
    }

    /**
     * The hooks below do nothing by default, so states the subclass does not handle have no
     * visible effect.
     */
    open fun showLoading() {

    }

    open fun dismissLoading() {

    }

    open fun handleFail() {

    }

    open fun handleError() {

    }

}
