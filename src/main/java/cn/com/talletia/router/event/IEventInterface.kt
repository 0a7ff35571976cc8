/*
 * Router service of the events module: puts an event entry into a view group and ties it to a host
 * fragment.
 */
package cn.com.talletia.router.event

import android.view.ViewGroup

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.SupportFragment

/**
 * 活动模块的路由服务: 把活动入口加到视图中, 并绑定到宿主页面.
 */
interface IEventInterface : IBaseServiceInterface {

    fun attachView(view: ViewGroup, index: Int)

    fun bindFragment(fragment: SupportFragment)
}
