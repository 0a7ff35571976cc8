package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context

import com.chad.library.adapter.base.entity.MultiItemEntity

import me.yokeyword.fragmentation.SupportActivity

/**
 * Description : space 模块的item处理
 *
 */
interface SpaceItemClickHandler : ItemClickHandler {

    /**
     * 处理点击事件
     * @param entity 实体
     * @param context 上下文
     */
    fun handler(isGlobal: Boolean = false, trackId: String, entity: MultiItemEntity?, spaceId: String, context: Context, keyword: String, position: Int, supportActivity: SupportActivity?)
}
