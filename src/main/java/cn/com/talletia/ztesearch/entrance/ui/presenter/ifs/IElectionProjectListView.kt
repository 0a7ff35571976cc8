/*
 * Callbacks that deliver project list results to the view: a first page, appended pages, and
 * search results, each with its own error callback.
 */
package cn.com.talletia.ztesearch.entrance.ui.presenter.ifs

import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.projects.data.EntranceProjectInfo

interface IElectionProjectListView :ContractView{
    fun projectInitLoad(projectData: List<EntranceProjectInfo>, hasNext: Boolean)
    fun projectSearchData(projectData: List<EntranceProjectInfo>)
    /**
     * Appended pages report hasNext, so the view can stop asking for more.
     */
    fun projectAppendData(projectData: List<EntranceProjectInfo>, hasNext: Boolean)
    fun initProjectListError(throwable: Throwable)
    fun searchProjectError(throwable: Throwable)
}
