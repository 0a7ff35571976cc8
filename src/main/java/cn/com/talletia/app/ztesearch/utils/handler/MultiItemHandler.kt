package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * describe :Abstract a universal interface for item that 's item type is not single
 *
 */
interface MultiItemHandler: ItemClickHandler {
    /**
     * isGlobal defaults to false. Callers that omit it must name every later argument.
     */
    fun handler(isGlobal:Boolean = false,
                trackId: String,
                entity: MultiItemEntity?,
                context: Context,
                keyword: String,
                position: Int,
                supportActivity: SupportActivity?)
}
