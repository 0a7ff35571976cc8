/*
 * Delegate called when a search result is clicked, where returning true tells the caller to skip
 * its default handling.
 */
package cn.com.talletia.ztesearch.ui.ifs

import cn.com.talletia.router.common.GosView
import cn.com.talletia.router.common.SearchableModel

interface ResultItemClickListener {

    /**
     * 点击搜索结果的代理
     * @return 是否拦截默认动作
     */
    fun onClick(model: SearchableModel, gosView: GosView): Boolean
}
