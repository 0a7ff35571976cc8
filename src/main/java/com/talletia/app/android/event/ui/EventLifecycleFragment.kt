/*
 * Connects an event presenter and delegate to the Fragmentation library's visibility callbacks.
 * Each time the fragment is shown it asks the presenter for topics, on hiding it cancels the
 * delegate's timer, and when the view is torn down it destroys the presenter.
 */
package com.talletia.app.android.event.ui

import com.talletia.app.android.event.mvp.EventPresenter
import com.talletia.app.android.event.utils.EventLogger

import me.yokeyword.fragmentation.SupportFragment

private const val LOG_TAG = "ELF"

class EventLifecycleFragment @JvmOverloads constructor(
    private var presenter: EventPresenter? = null,
    private var eventDelegate: DefaultEventDelegate? = null
) : SupportFragment() {

    override fun onSupportVisible() {
        super.onSupportVisible()
        EventLogger.i(LOG_TAG, "onSupportVisible")
        //  重新获取话题列表
        presenter?.getAllTopicsList()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventLogger.i(LOG_TAG, "onSupportInvisible")
        //  不可见时停止计时
        eventDelegate?.timer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter?.destroy()
    }
}
