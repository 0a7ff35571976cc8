/*
 * An app search hit parsed by Gson, with snake_case keys mapped through SerializedName. It holds
 * what the work service needs to open or install the app. desc is non-null and defaults to empty.
 * itemType is fixed at 11, and hits are ordered only by index, using the same descending rule as
 * the other hits.
 */
package cn.com.talletia.app.ztesearch.bean

import com.google.gson.annotations.SerializedName

/**
 * An app (service) hit of the search (item type 11): what the work service needs to start it.
 * name and desc carry highlight tags.
 */
data class ServiceInfo(
    var id: String? = null,
    var name: String? = null,
    var desc: String = "",
    @SerializedName("app_id") var appId: String? = null,
    @SerializedName("category_id") var categoryId: String? = null,
    @SerializedName("ch_name") var chName: String? = null,
    @SerializedName("en_name") var enName: String? = null,
    var summary: String? = null,
    var size: String? = null,
    @SerializedName("force_upgrade") var forceUpgrade: Int = 0,
    @SerializedName("icon_url") var iconUrl: String? = null,
    @SerializedName("is_patch") var isPatch: Int? = 0,
    var md5: String? = null,
    @SerializedName("package_name") var packageName: String? = null,
    @SerializedName("publish_time") var publishTime: Long? = 0,
    @SerializedName("scene_id") var sceneId: String? = null,
    @SerializedName("server_id") var serverId: String? = null,
    @SerializedName("version_name") var versionName: String? = null,
    @SerializedName("version_code") var versionCode: Int? = 0,
    @SerializedName("scene_name") var sceneName: String? = null,
    @SerializedName("sys_code") var sysCode: String? = null,
    @SerializedName("app_type") var appType: Int? = 0,
    var url: String? = null,
    @SerializedName("en_support") var enSupport: Boolean? = false,
    @SerializedName("is_face_recognition") var isFaceRecognition: Boolean = false,
    @SerializedName("track_id") var trackId: String? = null,
    var itemNo: Int? = -1
) : ItemSortable {
    /**
     * Fixed at 11 whatever the JSON contains. index repeats it, so the type alone decides the
     * ranking.
     */
    override val itemType: Int get() = 11
    override val index: Int get() = itemType

    /**
     * Against a space hit (33), 33 - 11 = 22 > 0, so the service sorts after it. Against a
     * document hit (8), 8 - 11 = -3, so it sorts before it.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index
}
