/*
 * Default SpaceTypeInterface whose showSpaceType always returns false.
 */
package cn.com.talletia.app.space.utils

import cn.com.talletia.app.space.ifs.SpaceTypeInterface

/**
 * @description: 默认空间类型接口配置
 */
object SpaceTypeUtils :SpaceTypeInterface{
    override fun showSpaceType(): Boolean {
        return false
    }
}
