/*
 * Process-wide holder for one shared ContentsFilters value, which is null until assigned.
 */
package cn.com.talletia.app.ztesearch.utils

import cn.com.talletia.app.ztesearch.bean.ContentsFilters

object ContentFilter {
    var mContentFilters: ContentsFilters? = null
}
