/*
 * Router service, registered at /event/router_service, that puts an event entry into a
 * SearchTopBar and then a lifecycle fragment into a host fragment. attachView must run first: it
 * builds the EventView and an EventPresenter that share one DefaultEventDelegate, and keeps an
 * EventLifecycleFragment for bindFragment to add later. init and onDestroy do nothing.
 */
package com.talletia.app.android.event

import android.content.Context
import android.view.ViewGroup

import cn.com.talletia.router.event.IEventInterface
import cn.com.talletia.zui.widgets.view.SearchTopBar

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.app.android.event.mvp.EventPresenter
import com.talletia.app.android.event.ui.DefaultEventDelegate
import com.talletia.app.android.event.ui.EventLifecycleFragment
import com.talletia.app.android.event.utils.EventLogger

import me.yokeyword.fragmentation.SupportFragment

const val CTYUN_FLAVOR = "ctyun"

@Route(path = "/event/router_service")
class EventRouterService : IEventInterface {

    /**
     * Stays null until attachView receives a SearchTopBar, and bindFragment checks it.
     */
    private var eventLifecycleFragment: SupportFragment? = null

    override fun attachView(view: ViewGroup, index: Int) {
        // TODO: 天翼云没有活动功能
        if ("channel" == CTYUN_FLAVOR) {
            EventLogger.w("EventRouterService", "attachView() 天翼云没有活动功能")
            return
        }
        // Any other ViewGroup is ignored, so nothing is added and no lifecycle fragment is
        // created.
        if (view is SearchTopBar) {
            val eventView = EventView(view.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT) }
            val delegate = DefaultEventDelegate()
            val presenter = EventPresenter(delegate)
            eventView.setDelegate(delegate)
            view.addCustomAction(eventView, index)
            eventLifecycleFragment = EventLifecycleFragment(presenter, delegate)
        }
    }

    override fun bindFragment(fragment: SupportFragment) {
        // TODO: 天翼云没有活动功能
        if ("channel" == CTYUN_FLAVOR) {
            EventLogger.w("EventRouterService", "bindFragment() 天翼云没有活动功能")
            return
        }
        if (eventLifecycleFragment == null) {
            EventLogger.w("EventRouterService",
                    "attachView() must be called first.")
            return
        }
        fragment.childFragmentManager.beginTransaction()
                .add(eventLifecycleFragment ?: throw NullPointerException(), "event_lifecycle").commit()
    }

    override fun init(context: Context?) {
        // Do nothing
    }

    override fun onDestroy() {
        // Do nothing
    }

}
