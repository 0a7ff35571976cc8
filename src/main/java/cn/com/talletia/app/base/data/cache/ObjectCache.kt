/*
 * Defines a keyed object cache: update stores single values or lists, get and getCollection read
 * them back, and tiny Cacheable items are stored and fetched by prefix plus id.
 */
package cn.com.talletia.app.base.data.cache

interface ObjectCache {

    fun <T> getCollection(key:String,klass:Class<T>):Collection<T>?

    fun <T> get(key: String):T?

    fun <T> getObjectFromMem(key: String):T?

    fun getJsonString(key:String):String

    fun getCacheApiKey(apiName: String, uid: String): String;

    fun getCacheKey(keyPrefix:String,id:String):String

    fun <T> update(key:String, objects:List<T>)

    fun <T> update(key: String, obj:T?)

    fun updateTinyObjectsCache(keyPrefix:String, cacheables:List<Cacheable>)

    fun <T> getTinyObjectsFromMem(clazz:Class<T>, id:List<String>, keyPrefix:String):List<T>
}
