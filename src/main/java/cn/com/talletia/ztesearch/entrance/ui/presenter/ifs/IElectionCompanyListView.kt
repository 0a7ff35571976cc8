/*
 * Callbacks through which company and member list results reach the view, split by paging stage:
 * an initial load passes the first page with a hasNext flag, and later pages arrive through the
 * append variants. Plain and search results have separate methods, so the view can keep the two
 * lists apart. Failures come through their own throwable callbacks.
 */
package cn.com.talletia.ztesearch.entrance.ui.presenter.ifs

import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectCompany
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember

interface IElectionCompanyListView : ContractView {
    fun companyInitLoad(memberData: List<EntranceProjectCompany>, hasNext: Boolean)
    fun companyAppendData(memberData: List<EntranceProjectCompany>)
    fun searchCompanyInitLoad(memberData: List<EntranceProjectCompany>, hasNext: Boolean)
    fun searchCompanyAppendData(memberData: List<EntranceProjectCompany>)
    fun companyLoadDataFailure(e: Throwable)

    fun onSearchCompanyResult(key:String, companyDatas: List<EntranceProjectCompany>, position: Int,
                              hasMoreData: Boolean)

    fun onSearchMemberResult(key: String, members: List<EntranceProjectMember>)
    fun onSearchMemberFailure(throwable: Throwable)

    fun onLoadMemberResult(members: List<EntranceProjectMember>)
    fun memberLoadDataFailure(e: Throwable)
    /**
     * Member pages here carry the list position and parent company id, so each page can be
     * attached to the right company row; the paged data may be null.
     */
    fun searchMemberAppendData(position: Int,
                               memberParentCompanyId: String?,
                               memberData: BasePagedBo<EntranceProjectMember>?)

    fun memberAppendData(position: Int,
                         memberParentCompanyId: String?,
                         memberData: BasePagedBo<EntranceProjectMember>?)

    fun onLoadMoreMemberResult(members: List<EntranceProjectMember>, hasMore: Boolean)
    /**
     * Asks the view to show a selection limit warning.
     */
    fun showLimitDialog()
}
