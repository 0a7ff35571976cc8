/*
 * Space type stays shown unless an implementer overrides this default.
 */
package cn.com.talletia.app.space.ifs

interface SpaceTypeInterface {

    /**
     * 是否显示空间类型
     */
    fun showSpaceType(): Boolean = true

}
