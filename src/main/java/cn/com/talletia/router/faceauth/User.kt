/*
 * Immutable user record: an id plus English and Chinese names, compared by value.
 */
package cn.com.talletia.router.faceauth

data class User(val id: String,
                val nameEN:String,
                val nameCN:String)
