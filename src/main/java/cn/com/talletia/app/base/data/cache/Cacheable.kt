/*
 * Lets an item supply the id that tiny-object cache keys are built from.
 */
package cn.com.talletia.app.base.data.cache

interface Cacheable {
    fun getCacheId():String
}
