/*
 * Holds one content search result that Gson fills through the SerializedName keys; it is passed
 * between components as a Parcelable and ranked through ItemSortable. Three transient Spanned
 * caches are built from title, author and content by StringUtils.fromHtml on the first request and
 * then reused. Gson, parceling and the data-class equals and hashCode all skip these caches, so a
 * copy rebuilt from a Parcel starts with empty caches.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.text.Spanned

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.StringUtils

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class ContentInfo(
    /**
     * 更新时间。
     */
    @SerializedName("update_time")
    var updateTime: String? = "",
    /**
     * 所属空间名称。
     */
    @SerializedName("space_name")
    var spaceName: String? = "",
    /**
     * id。
     */
    @SerializedName("id")
    var contentId: String? = "",
    /**
     * 内容 的文章创作者。
     */
    @SerializedName("author")
    var author: String? = "",
    /**
     * 埋点id。
     */
    @SerializedName("track_id")
    var trackId: String? = "",
    /**
     * 文章的标题。
     */
    @SerializedName("title")
    var title: String? = "",
    /**
     * 所属空间id。
     */
    @SerializedName("space_id")
    var spaceId: String? = "",
    /**
     * 内容来源。
     */
    @SerializedName("content_from")
    var contentFrom: String? = "",
    @SerializedName("title.single")
    var titleSingle: String? = "",
    /**
     * 正文。
     */
    var content: String? = "",
    /**
     * 当前版本
     */
    @SerializedName("current_version")
    var currentVersion: String? = "",
    @SerializedName("jg_group_idg")
    var jgGroupIds: String? = "",
    /**
     * 返回结果index
     */
    var itemNo: Int? = 0,
    /**
     * 数据来源
     */
    @SerializedName("_data_source")
    var source: String? = null

) : ItemSortable, Parcelable {

    /**
     * Only getContentTitleSpan fills this cache. After the first call it stays fixed, so a later
     * highlightColor or title change does not show up in it.
     */
    @IgnoredOnParcel
    @Transient
    private var contentTitleSpan: Spanned? = null

    @IgnoredOnParcel
    @Transient
    private var authorSpan: Spanned? = null

    @IgnoredOnParcel
    @Transient
    private var contentSpan: Spanned? = null


    /**
     * Returns itemType, not itemNo, so the result position plays no part in ordering.
     */
    override val index: Int get() {
        return itemType
    }

    fun getContentTitleSpan(highlightColor: Int): Spanned? {
        if (contentTitleSpan == null) {
            contentTitleSpan = StringUtils.fromHtml(title ?: "", highlightColor)
        }
        return contentTitleSpan
    }

    fun getAuthorSpan(highlightColor: Int, context: Context?): Spanned? {
        if (authorSpan == null) {
            // Builds the span from the formatted content_creater text; author keeps its raw value.
            var authorText = author
            // When author is null, the span is built from an empty string. When context is null,
            // the raw author is used without formatting.
            if(author != null){
                authorText = context?.getString(R.string.content_creater, author) ?: author
            }
            authorSpan = StringUtils.fromHtml(authorText ?: "", highlightColor)
        }
        return authorSpan
    }

    /**
     * As with the other two caches, the highlightColor passed on the first call is used for the
     * whole life of this object.
     */
    fun getContentSpan(highlightColor: Int): Spanned? {
        if (contentSpan == null) {
            contentSpan = StringUtils.fromHtml(content ?: "", highlightColor)
        }
        return contentSpan
    }

    /**
     * Orders by descending index: if this index is 5 and other index is 3, the result is -2, so
     * this item sorts first. Two ContentInfo items always compare equal, because index is itemType
     * and that is fixed at 5.
     */
    override fun compareTo(other: ItemSortable): Int {
        return other.index - index
    }
    override val itemType: Int get() {
        return 5
    }

    /**
     * Lists the cached spans but leaves out itemNo and source.
     */
    override fun toString(): String {
        return "ContentInfo(updateTime=$updateTime, spaceName=$spaceName, contentId=$contentId, author=$author, trackId=$trackId, title=$title, spaceId=$spaceId, contentFrom=$contentFrom, titleSingle=$titleSingle, content=$content, currentVersion=$currentVersion, jgGroupIds=$jgGroupIds, contentTitleSpan=$contentTitleSpan, authorSpan=$authorSpan, contentSpan=$contentSpan)"
    }
}
