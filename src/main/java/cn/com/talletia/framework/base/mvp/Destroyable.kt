package cn.com.talletia.framework.base.mvp

/** A presenter or other holder that its host releases when it is destroyed. */
interface Destroyable {
    fun destroy()
}
