/*
 * Serves as the base for category result adapters. It keeps the search keyword for subclasses and
 * routes every bind through convertData inside a try block, so an exception while binding one item
 * is logged and that row is left as it is instead of crashing the list.
 */
package cn.com.talletia.app.ztesearch.base

import cn.com.talletia.app.ztesearch.utils.SearchLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <p>类功能描述：各个分类的adapter的基类</p >
 */
abstract class BaseCategoryAdapter<T>(keyword: String,layoutResId: Int) : BaseQuickAdapter<T,BaseViewHolder>(layoutResId,null),
        LoadMoreModule {

    private val TAG=javaClass.simpleName
    protected var mKeywords: String?=""
    init {
        mKeywords=keyword
    }

    /**
     * Only the stored keyword changes here, with no notify call. Rows already on screen keep their
     * old binding until they are bound again.
     */
    open fun setKeyword(keyword: String) {
        this.mKeywords = keyword
    }

    protected override fun convert(helper: BaseViewHolder, item: T) {
        try {
            convertData(helper,item)
        } catch (exception: Exception) {
            SearchLog.e(TAG, "数据转换异常", exception)
        }
    }

    protected abstract fun convertData(helper: BaseViewHolder, item: T)
}
