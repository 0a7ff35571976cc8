/*
 * Parses a URL's query string, or else the query inside its fragment, into a key-to-value map,
 * without decoding the values.
 */
package cn.com.talletia.android.util

import android.util.Log

import java.net.URI

object UrlUtils {
    fun getQueryMap(url : String?) : HashMap<String, String>{
        var map = HashMap<String, String>()
        try {
            var queryPath : String? = null
            val u = URI(url)
            queryPath = u.query
            if(queryPath.isNullOrEmpty()){
                // With neither a query nor a fragment, URI(null) throws, and the catch returns the
                // map empty.
                queryPath = URI(u.fragment).query
            }
            if(!queryPath.isNullOrEmpty()){
                val qs = queryPath.split(Regex("&"))
                for(q in qs){
                    // Only the text after the first = is kept, so "a=b=c" stores a→b; repeated
                    // keys keep the last value.
                    val kv = q.split(Regex("="))
                    if(kv.size > 1){
                        map[kv[0]] = kv[1]
                    } else {
                        map[kv[0]] = ""
                    }
                }
            }
        } catch (e : Exception){
            Log.e("UrlUtils", e.toString())
        }
        return map
    }
}
