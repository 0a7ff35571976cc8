/*
 * Router service of the discover module, giving the fragment that the home screen shows at a given
 * tab index.
 */
package cn.com.talletia.router.discover

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 发现模块的路由服务: 首页发现页签.
 */
interface ZTEDiscoverInterface : IBaseServiceInterface {

    fun getDiscoverMainFragment(index: Int): ISupportFragment
}
