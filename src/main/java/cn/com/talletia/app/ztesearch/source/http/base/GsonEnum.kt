package cn.com.talletia.app.ztesearch.source.http.base

/**
 * An enum that Gson writes as its own string (serialize) and reads back from it (deserialize),
 * through GsonEnumTypeAdapter.
 */
interface GsonEnum<E> {
    fun serialize(): String

    fun deserialize(jsonEnum: String): E
}
