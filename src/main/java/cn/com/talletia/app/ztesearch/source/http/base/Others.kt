/*
 * Extra response data that carries the track id read from "track_id".
 */
package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

data class Others(
    @SerializedName("track_id")
    val trackId: String = ""
)
