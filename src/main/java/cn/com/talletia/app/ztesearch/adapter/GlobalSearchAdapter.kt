package cn.com.talletia.app.ztesearch.adapter

import com.chad.library.adapter.base.module.LoadMoreModule

/** The list of the global search: every category's rows, with loading of more pages. */
class GlobalSearchAdapter : BaseGlobalSearchAdapter(), LoadMoreModule
