/*
 * Declares a single no-argument init() contract for setup.
 */
package cn.com.talletia.app.space.utils.ifs

interface InitializerInterface {
    public fun init()

}
