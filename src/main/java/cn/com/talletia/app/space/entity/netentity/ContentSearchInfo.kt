/*
 * Holds one search hit, with its id, title, text, author, space and version fields, and builds
 * highlighted Spanned text from the fields that carry HTML markup. Each span getter converts its
 * field once through StringUtils.fromHtml with the given highlight color and caches the result. A
 * later call returns the cached span, even if it passes a different color.
 */
package cn.com.talletia.app.space.entity.netentity

import android.text.Spanned

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.ztesearch.old.utils.StringUtils

/**
 * 搜索相关的的实体类
 */
class ContentSearchInfo {
    /**
     * 内容id
     */
    var id: String? = null
        private set

    /**
     * 内容
     */
    var content: String? = null
        private set

    /**
     * 标题
     */
    var title: String? = null
        private set

    /**
     * 作者
     */
    var author: String? = null

    /**
     * 空间id
     */
    var space_id: String? = null
        private set

    /**
     * 空间名称
     */
    var space_name: String? = null
        private set

    /**
     * 搜索出来的内容来自于是文件还是节点
     */
    var content_from: String? = null
        private set

    /**
     * 版本
     */
    var current_version: String? = null
        private set

    var track_id: String? = null
        private set

    /**
     * 更新时间
     */
    var update_time: String? = null
        private set

    /**
     * 用户组ID
     */
    var jg_group_idg: String? = null
        private set

    /**
     * 内容名称
     */
    @Transient
    private var contentTitleSpan: Spanned? = null

    /**
     * 作者
     */
    @Transient
    private var authorSpan: Spanned? = null

    /**
     * 内容内容
     */
    @Transient
    private var contentSpan: Spanned? = null
    fun getContentTitleSpan(highlightColor: Int): Spanned? {
        // The span is built lazily on first request. @Transient marks the cache fields transient,
        // so serializers that honour the modifier skip them.
        if (contentTitleSpan == null) {
            contentTitleSpan = StringUtils.fromHtml(title, highlightColor)
        }
        return contentTitleSpan
    }

    fun getAuthorSpan(highlightColor: Int): Spanned? {
        if (authorSpan == null) {
            if (author != null) {
                // The author name is wrapped in the content_creater string resource and written
                // back into author, so after the first call author holds the formatted text, not
                // the raw name.
                author = BaseApp.instance.getString(R.string.content_creater, author)
            }
            authorSpan = StringUtils.fromHtml(author, highlightColor)
        }
        return authorSpan
    }

    fun getContentSpan(highlightColor: Int): Spanned? {
        // This follows the same build-once caching as the title span; the highlight color only
        // matters on the first call.
        if (contentSpan == null) {
            contentSpan = StringUtils.fromHtml(content, highlightColor)
        }
        return contentSpan
    }
}
