package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.entity.netentity.SpaceInfo

/**
 * A screen that shows one space and hands it to its tabs.
 */
interface ISpaceDetail {
    fun getSpace(): SpaceInfo
}
