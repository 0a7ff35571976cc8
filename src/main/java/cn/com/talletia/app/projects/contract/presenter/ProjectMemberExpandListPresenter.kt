/*
 * Loads a project's companies page by page, loads each company's members on request, runs member
 * searches, and passes every result to the view. Members that have an account id are also written
 * as contacts to the routed search service. currentCompanyIndex, size and total are shared across
 * page loads, so start() must run before nextCompanyPage() and hasMoreCompany() are meaningful.
 * Member additions and removals go out as events through a LiveData that the view observes.
 */
package cn.com.talletia.app.projects.contract.presenter

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.projects.R
import cn.com.talletia.app.projects.contract.ProjectMemberListContract
import cn.com.talletia.app.projects.data.ProjectMemberChangeData
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectMember
import cn.com.talletia.router.search.ContactsInfo
import cn.com.talletia.router.search.ZTESearchService

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

class ProjectMemberExpandListPresenter(view: ProjectMemberListContract.View, private val projectId: String):
    BasePresenter<ProjectMemberListContract.View>(view) ,ProjectMemberListContract.Presenter<ProjectMemberListContract.View>{

    /**
     * Row offset sent with each company request; it starts at 0 and grows by 30 for each further
     * page.
     */
    private var currentCompanyIndex = 0
    /**
     * Company count reported by the latest response; each load replaces it.
     */
    private var total = 0
    /**
     * Running sum of company rows received across all loads.
     */
    private var size = 0

    private val _memberObservable = MutableLiveData<ProjectMemberChangeData>()
    /**
     * Resolved through the router on first use, then reused.
     */
    private val projectService :ProjectInterface by lazy {  ARouter.getInstance()
        .build("/cn_com_talletia_app_project/projectService").getRouterService<ProjectInterface>()}

    override fun start() {
        loadCompany()
    }

    /**
     * With append false the view gets an initial load; with true the rows are added to the
     * existing list.
     */
    private fun loadCompany(append: Boolean = false) {
        perform(projectService.getProjectCompanyList(projectId,currentCompanyIndex) , {
            syncProjectCompanyList(it,append)
        },{
            view?.showToast(R.string.project_load_company_error)
            view?.companyLoadDataFailure(it)

        })
    }

    override fun nextCompanyPage() {
        // Moves the offset before the request, so the third page asks from offset 60.
        currentCompanyIndex += 30
        loadCompany(true)
    }

    /**
     * 单位数据加载成功
     */
    private fun syncProjectCompanyList(companyPageData: BasePagedBo<ProjectCompany>?, append: Boolean){
        // A null page or null rows counts as zero rows.
        val pageSize = companyPageData?.rows?.size?:0
        size += pageSize
        total = companyPageData?.total?:0
        view?.let {
            // The initial "more" flag compares this page alone with total, so 30 rows of 75 gives
            // true; hasMoreCompany() uses the running size instead.
            if (append)it.companyAppendData(companyPageData?.rows?: mutableListOf())
            else it.companyInitLoad(companyPageData?.rows?: mutableListOf(),pageSize < total)
        }
    }

    /**
     * 请求单位成员
     */
    override fun requestCompanyMembers(companyId: String , currentMemberCount : Int,position: Int){
        // currentMemberCount is the offset for the member page; position and companyId are handed
        // back so the view can place the rows.
        perform(projectService.getCompanyMemberList(projectId,companyId,currentMemberCount),{
            syncMemberList(position,companyId,it)
        },{
            view?.showToast(R.string.project_load_member_error)
            view?.memberLoadDataFailure(it)
        })
    }

    /**
     * 项目下单位的人员获取成功
     */
    private fun syncMemberList(position: Int,companyId: String,memberPageData: BasePagedBo<ProjectMember>){
        view?.memberAppendData(position,companyId,memberPageData)
        syncContactList(memberPageData)
    }

    private fun syncContactList(memberPageData: BasePagedBo<ProjectMember>?){
        var contactsInfo = mutableListOf<ContactsInfo>()
        memberPageData?.rows?.let {
            for (member in it){
                val employeeID =  member.accountId
                // Members with a null or empty account id are skipped and never stored as
                // contacts.
                if (!employeeID.isNullOrEmpty()){
                    val contactInfo = ContactsInfo().apply {
                        this.employeeID = employeeID
                        deptName = member.deptName
                        deptNameEn = member.deptNameEn
                        employeeName = member.accountName
                        employeeNameEn = member.accountNameEn
                        logoIcon = member.headIcon
                    }
                    contactsInfo.add(contactInfo)
                }
            }
        }
        // The search service is resolved only when there is something to store, so 3 members with
        // one empty id insert 2 contacts.
        if (contactsInfo.isNotEmpty()){
            ARouter.getInstance()
                .build("/cn_com_talletia_app_ztesearch/searchService").getRouterService<ZTESearchService>()
                .insertOrUpdateContactInfo(contactsInfo)

        }
    }

    override fun hasMoreCompany(): Boolean = size < total

    override fun getMemberObservable(): MutableLiveData<ProjectMemberChangeData> = _memberObservable

    override fun addMember(projectMember: ProjectMember) {
        // postValue lets callers use any thread, and observers may see only the latest of several
        // quick posts.
        _memberObservable.postValue(ProjectMemberChangeData.MemberAdd(projectMember))
    }

    override fun removeMember(projectMember: ProjectMember) {
        _memberObservable.postValue(ProjectMemberChangeData.MemberDel(projectMember))
    }

    /**
     * Searches under the passed projectId, not the one the presenter was built with.
     */
    override fun searchMember(projectId: String, key: String) {
        perform(projectService.searchCompanyMember(projectId,key),{
            syncMemberSearch(key,it)
        },{
            view?.showToast(R.string.project_load_member_error)
            view?.onSearchMemberFailure(it)
        })
    }

    private fun syncMemberSearch(key: String,members: BasePagedBo<ProjectMember>?){
        // The key goes back with the results so the view can match them to the query.
        view?.onSearchMemberResult(key,members?.rows?: mutableListOf())
        syncContactList(members)
    }

}

/**
 * Resolves the routed service, logging which implementation was found.
 */
private inline fun <reified T : IProvider> Postcard.getRouterService(): T {
    val service = navigation()
    // Logs at warn level the route path, the found class's simple name or "null", and a TraceUtil
    // trace.
    ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
    // If navigation() returned null, this cast to a non-null T throws.
    return service as T
}
