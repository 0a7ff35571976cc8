/*
 * Adds view model state handling to the base activity: after the layout and init hooks run, it
 * observes the view model's state stream and maps each event to a loading or error hook.
 * Subclasses override those hooks; by default loading shows and hides the progress indicator, and
 * both failure kinds show the same toast.
 */
package cn.com.talletia.app.space.ui.activity

import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ErrorState
import cn.com.talletia.app.space.ui.viewmodel.FailState
import cn.com.talletia.app.space.ui.viewmodel.LoadingState
import cn.com.talletia.app.space.ui.viewmodel.StateActionEvent
import cn.com.talletia.app.space.ui.viewmodel.SuccessState

/**
 * describe: ViewModel基类
 */
abstract class BaseVMActivity : BaseSpaceActivity() {

    abstract fun getViewModel(): BaseViewModel

    override fun setContentLayout() {
        super.setContentLayout()
        initViewModelAction()
    }

    protected fun initViewModelAction() {
        // Each call adds another observer bound to this activity's lifecycle.
        getViewModel().mStateLiveData.observe(this as LifecycleOwner, object : Observer<StateActionEvent> {
            override fun onChanged(t: StateActionEvent?) {
                // Loading and success are matched by equality, fail and error by type; any other
                // event, including null, is ignored.
                if (t == LoadingState) showLoading()
                else if (t == SuccessState) dismissLoading()
                else if (t is FailState) {
                    dismissLoading()
                    handleFail()
                } else if (t is ErrorState) {
                    dismissLoading()
                    handleError()
                }
            }

        })
    }

    open fun showLoading() {
        showProgress()
    }

    open fun dismissLoading() {
        hideProgress()
    }

    open fun handleFail() {
        Toast.makeText(this, getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
    }

    open fun handleError() {
        Toast.makeText(this, getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
    }
}
