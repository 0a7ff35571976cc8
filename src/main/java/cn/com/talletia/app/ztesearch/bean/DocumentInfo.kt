/*
 * A document search hit parsed by Gson, with snake_case JSON keys mapped through SerializedName.
 * The span methods run the highlighted fields through StringUtils.fromHtml with the given colour,
 * and getNoHtmlTitle strips the tags instead. Sorting against other hits is decided only by index,
 * which is fixed at 8 here. The extension lists group file extensions by kind.
 */
package cn.com.talletia.app.ztesearch.bean

import android.text.Spanned
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.getTextFromHtml
import com.google.gson.annotations.SerializedName

/**
 * A document hit of the search (item type 8). Titles and creator fields come with highlight tags,
 * which the spans turn into colour; a document the user may not open shows grey.
 */
data class DocumentInfo(
    @SerializedName("file_id") var fileId: String? = null,
    @SerializedName("doc_id") var docId: String? = null,
    var type: String? = null,
    var tenant: String? = null,
    @SerializedName("doc_url") var docUrl: String? = null,
    var title: String? = null,
    var syscode: String? = null,
    var version: Int? = null,
    @SerializedName("file_extention") var fileExtention: String? = null,
    @SerializedName("file_size") var fileSize: Long = 0,
    @SerializedName("cnt_update_date") var cntUpdateDate: String? = null,
    @SerializedName("create_date") var createDate: String? = null,
    @SerializedName("creator_name") var creatorName: String? = null,
    @SerializedName("creator_id") var creatorId: String? = null,
    @SerializedName("has_permission") var hasPermission: Boolean = true,
    @SerializedName("track_id") var trackId: String? = null,
    var itemNo: Int? = -1
) : ItemSortable {
    @Transient val EXCEL = listOf("xls", "xlsx", "csv", "et")
    @Transient val PDF = listOf("pdf")
    @Transient val TXT = listOf("txt", "log", "md")
    @Transient val PPT = listOf("ppt", "pptx", "dps")
    @Transient val DOC = listOf("doc", "docx", "wps", "rtf")
    @Transient val VIDEO = listOf("mp4", "avi", "mov", "mkv", "wmv", "flv", "3gp")
    @Transient val PIC = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    @Transient val ZIP = listOf("zip", "rar", "7z", "tar", "gz")
    @Transient val AUDIO = listOf("mp3", "wav", "aac", "amr", "m4a", "flac")
    @Transient val INSTALL = listOf("apk", "exe", "ipa", "msi", "dmg")

    /**
     * Fixed at 8 whatever the JSON contains.
     */
    override val itemType: Int get() = 8
    override val index: Int get() = itemType

    /**
     * Higher index sorts first. Against a service hit (11), 11 - 8 = 3 > 0, so the document comes
     * after it. Equal indices give 0 and leave the order to the sort.
     */
    override fun compareTo(other: ItemSortable): Int = other.index - index

    /** A document that the user has no permission for is shown in grey. */
    fun needTittleGrey(): Boolean = !hasPermission

    /**
     * A null title gives null.
     */
    fun getNoHtmlTitle(): String? = title?.getTextFromHtml()

    /**
     * A null title is passed to fromHtml as an empty string. The creator spans below do the same.
     */
    fun getFileNameSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(title ?: "", highlightColor)

    fun getCreatorNameSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(creatorName ?: "", highlightColor)

    fun getCreatorIdSpan(highlightColor: Int): Spanned? = StringUtils.fromHtml(creatorId ?: "", highlightColor)
}
