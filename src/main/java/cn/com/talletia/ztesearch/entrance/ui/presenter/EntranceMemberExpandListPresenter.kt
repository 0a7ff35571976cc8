/*
 * Drives a paged, searchable supplier list whose groups expand into member lists for one entrance,
 * fetching pages through a lazily built Retrofit API and pushing results into an
 * IElectionCompanyListView. start chooses between loading suppliers and loading members directly,
 * based on isContainCompany. The next-page and search calls adjust the page counters and reuse the
 * two request types, with keyword, company or project filters added. Each response's total is
 * divided into pages of 30 rows to decide whether another page exists. Member rows that carry an
 * employee number are also copied into the contact store through a routed search service.
 */
package cn.com.talletia.ztesearch.entrance.ui.presenter

import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.search.ContactsInfo
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.api.EntranceApi
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectCompany
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.request.EntranceGetCompanyRequest
import cn.com.talletia.ztesearch.entrance.request.EntranceGetMemberRequest
import cn.com.talletia.ztesearch.entrance.ui.presenter.ifs.IElectionCompanyListView

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 这里采用Retrofit异步主动请求接口获获取数据
 */
class EntranceMemberExpandListPresenter(
    view: IElectionCompanyListView,
    private val entranceId: String,
    private val projectId: String? ="",
    private val isContainCompany: Boolean = true
) : BasePresenter<IElectionCompanyListView>(view) {

    // 当前部门的页码
    private var currentCompanyIndex = 1
    // 当前成员的页码
    private var currentMemberIndex = 1

    // 部门的总条数
    private var companyTotal = 0
    // 已经加载的部门条数
    private var companySize = 0

    // 是否还有更多供应商
    private var isHasMoreCompany = true
    // 是否还有更多成员
    private var isHasMoreMember = true

    /**
     * Built on first access by whichever request runs first, so the system property is read only
     * once; changing it afterwards does not affect this presenter.
     */
    private val projectApi by lazy {
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
        val get = DefaultOkHttpClient.httpClient.value
        // The base URL is also the cache key, so both strings must stay identical or a cached
        // client could point at a different address.
        // the system property "projects.server" points it elsewhere
        val url = (System.getProperty("projects.server") ?: "https://api.example:443//") + "frame-bff/frame-address/externalDataSource/"
        RetrofitCache.getRetrofit(url) {
            Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(get)
                    .build()
        }.create(EntranceApi::class.java)
    }

    /**
     * Shows the progress indicator before the first request; the failure callbacks and the load
     * handlers hide it again.
     */
    fun start() {
        view?.showProgress(true)
        if (isContainCompany) {
            loadCompany()
        } else {
            initMembers()
        }
    }

    /**
     * With append false the rows replace the list through companyInitLoad; with true they are
     * added through companyAppendData. The page sent is whatever currentCompanyIndex holds at call
     * time.
     */
    private fun loadCompany(append: Boolean=false) {
        val request = EntranceGetCompanyRequest(
            currentCompanyIndex, entranceId = entranceId, projectId = projectId)
        perform(projectApi.getCompanyList(request), {
            syncProjectCompanyList(it.bo, append)
        }, {
            view?.hideProgress()
            view?.showToast(R.string.project_load_company_error)
            view?.companyLoadDataFailure(it)
        })
    }

    /**
     * 加载下一页数据
     */
    fun nextCompanyPage(keyWords : String?) {
        // The counter is advanced before the request, so the new value is the page that gets
        // fetched.
        currentCompanyIndex++
        if (keyWords == null || keyWords.isBlank()) {
            loadCompany(true)
        } else {
            searchCompany(keyWords, currentCompanyIndex)
        }
    }

    private fun syncProjectCompanyList(companyPageData: BasePagedBo<EntranceProjectCompany>?, append: Boolean) {
        view?.hideProgress()
        companyTotal = companyPageData?.total ?: 0
        // Example: a total of 61 gives 61/30 = 2.03, which rounds up to 3 pages; a response with
        // current 2 leaves more to load, while current 3 ends paging. A total of 0 gives 0 pages.
        val companyPageCount = Math.ceil(((1.0f * companyTotal) / 30).toDouble()).toFloat()
        isHasMoreCompany = companyPageData?.current!! < companyPageCount
        // Missing rows become an empty list, so the view is still told to load or append.
        val rows = companyPageData?.rows ?: ArrayList()
        if(append) {
            view?.companyAppendData(rows)
        } else {
            view?.companyInitLoad(rows, isHasMoreCompany)
        }
    }

    private fun initMembers() {
        // Always restarts at page 1, so nextMemberPage continues from 2 after a fresh load.
        currentMemberIndex = 1
        val request = EntranceGetMemberRequest(currentMemberIndex, entranceId = entranceId)
        // Unlike the other calls here, this one sets its threads explicitly: work runs on the IO
        // scheduler and results are delivered on the Android main thread.
        val observer = projectApi.getMemberList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        perform(observer, {
            view?.hideProgress()
            syncMembers(it.bo)
        }, {
            view?.showToast(R.string.project_load_member_error)
            view?.hideProgress()
            view?.onSearchMemberFailure(it)
        })
    }

    /**
     * 加载下一页数据
     */
    fun nextMemberPage() {
        // Incremented before the request; the failure callback undoes it, so a retry asks for the
        // same page again.
        currentMemberIndex++
        val request = EntranceGetMemberRequest(currentMemberIndex, entranceId = entranceId)
        perform(projectApi.getMemberList(request), {
            syncMoreMembers(it.bo)
        }, {
            currentMemberIndex--
            view?.showToast(R.string.project_load_member_error)
            view?.memberLoadDataFailure(it)
        })
    }

    /**
     * 更多成员
     */
    private fun syncMoreMembers(members: BasePagedBo<EntranceProjectMember>?) {
        val memberTotal = members?.total ?: 0
        val memberPageCount = Math.ceil(((1.0f * memberTotal) / 30).toDouble()).toFloat()
        // Uses the same 30-row page arithmetic as the supplier list, so the view can stop offering
        // more once current reaches the page count.
        isHasMoreMember = members?.current!! < memberPageCount
        val data = members?.rows ?: ArrayList()
        view?.onLoadMoreMemberResult(data, isHasMoreMember)
        syncContactList(members)
    }

    /**
     * Serves both the first member page and member search results; it does not update
     * isHasMoreMember.
     */
    private fun syncMembers(members: BasePagedBo<EntranceProjectMember>?) {
        val data = members?.rows ?: ArrayList()
        view?.onLoadMemberResult(data)
        syncContactList(members)
    }

    /**
     * The caller tracks each supplier's member page. groupPosition is passed back unchanged so the
     * view can attach the rows to the right expanded group.
     */
    fun requestCompanyMembers(
        companyId: String?, currentMemberPage: Int, groupPosition: Int
    ) {
        // Unlike nextMemberPage, this request also carries projectId and companyId, so only that
        // supplier's members within the project are returned.
        val request = EntranceGetMemberRequest(
            currentMemberPage, entranceId = entranceId, projectId = projectId, companyId = companyId
        )
        perform(projectApi.getMemberList(request), {
            syncMemberList(groupPosition, companyId, it.bo)
        },{
            view?.showToast(R.string.project_load_member_error)
            view?.memberLoadDataFailure(it)
        })
    }

    /**
     * 在这个供应商中搜索成员
     * @param companyId 供应商的ID
     * @param key 搜索关键字
     */
    fun searchCompanyMembers(
        companyId: String?, key: String, page: Int? = 1, position: Int
    ) {
        // Sends page 1 unless the caller passes another page. position is returned to the view
        // with the results, and the rows are appended under that supplier.
        val request = EntranceGetMemberRequest(
            page = page, entranceId = this.entranceId,
            projectId = projectId, keyword = key, companyId = companyId
        )
        perform(projectApi.getMemberList(request), {
            syncSearchCompanyMemberList(position, companyId, it.bo)
        }, {
            view?.showToast(R.string.project_load_member_error)
            view?.memberLoadDataFailure(it)
        })
    }

    /**
     * 同步搜索出来的成员
     */
    private fun syncSearchCompanyMemberList(
        position: Int, companyId: String?,
        memberPageData: BasePagedBo<EntranceProjectMember>?
    ) {
        view?.searchMemberAppendData(position, companyId, memberPageData)
        syncContactList(memberPageData)
    }

    /**
     * 同步Member
     * @param groupPosition 父列表视图（供应商列表）Item位置
     * @param companyId 供应商的ID
     * @param memberPageData 供应商的成员数据
     */
    private fun syncMemberList(
        groupPosition: Int, companyId: String?,
        memberPageData: BasePagedBo<EntranceProjectMember>?
    ) {
        view?.memberAppendData(
            groupPosition, companyId, memberPageData
        )
        syncContactList(memberPageData)
    }

    /**
     * 同步到联系人列表
     */
    private fun syncContactList(
        memberPageData: BasePagedBo<EntranceProjectMember>?
    ) {
        // Rows whose empNo is null or empty are skipped, because employeeID is filled from it.
        val data = ArrayList<ContactsInfo>()
        memberPageData?.rows?.forEach {
            if (it.empNo?.isNotEmpty() == true) {
                val info = ContactsInfo()
                info.employeeID = it.empNo!!
                info.deptName = it.postName
                info.deptNameEn = it.postNameEn
                info.employeeName = it.accountName
                info.employeeNameEn = it.accountNameEn
                info.logoIcon = it.headIcon
                data.add(info)
            }
        }
        // The router lookup happens only when at least one row qualified, so pages without
        // employee numbers never touch the search service.
        if (data.isNotEmpty()) {
            // 通过路由获取搜索服务
            val searchService = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
            // Logs which class the route resolved to, or "null", together with a call trace before
            // the cast.
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = " +
                    (searchService?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
            )
            (searchService as ZTESearchService).insertOrUpdateContactInfo(data)
        }
    }

    /**
     * 是否还有更多供应商
     */
    fun hasMoreCompany(): Boolean {
        // Reflects the most recent supplier response, from either plain loading or searching.
        return isHasMoreCompany
    }

    /**
     * 搜索接口
     * @param key 搜索关键字
     */
    fun search(key : String) {
        if ("channel" == "iepms") {
            if (key.isBlank()) {
                searchCompany(key)
            } else {
                searchMember(key)
            }
        } else {
            // Screens that include suppliers search the supplier list from page 1; member-only
            // screens search members directly.
            if (isContainCompany) {
                searchCompany(key)
            } else {
                searchMember(key)
            }
        }
    }

    /**
     * 搜索成员
     */
    private fun searchMember(key: String) {
        // No page is given, so whatever default EntranceGetMemberRequest applies is used. Results
        // replace the list through syncMembers.
        val request = EntranceGetMemberRequest(
            entranceId = entranceId,// 固定参数
            keyword = key,
            projectId = projectId
        )
        val observer = projectApi.getMemberList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        perform(observer, {
            syncMembers(it.bo)
        }, {
            view?.showToast(R.string.project_load_member_error)
            view?.onSearchMemberFailure(it)
        })
    }

    /**
     * 搜索供应商
     * @param key 搜索关键字
     */
    private fun searchCompany(key: String, index : Int=1) {
        // Resets the supplier counter to the searched page. For example, search("abc") sets 1;
        // nextCompanyPage("abc") then raises it to 2 and calls back here with index 2, which
        // appends.
        currentCompanyIndex = index
        val request = EntranceGetCompanyRequest(
            index,
            entranceId = entranceId, keyword=key, projectId = projectId
        )
        perform(projectApi.getCompanyList(request), {
            // The first search page is a fresh load; later pages are appended.
            syncSearchProjectCompanyList(it.bo, index > 1)
        }, {
            view?.showToast(R.string.project_load_company_error)
            view?.companyLoadDataFailure(it)
        })
    }

    /**
     * 同步搜索结果
     */
    private fun syncSearchProjectCompanyList(
        companyPageData: BasePagedBo<EntranceProjectCompany>?, append: Boolean
    ) {
        companyTotal = companyPageData?.total ?: 0
        // Computed in double precision. Example: a total of 30 gives exactly 1 page, so a response
        // with current 1 reports no more suppliers.
        val companyPageCount = Math.ceil((1.0 * companyTotal) / 30)
        isHasMoreCompany =
            companyPageData?.current!! < companyPageCount
        val data = companyPageData?.rows ?: ArrayList()
        // Search results go to the search-specific view callbacks rather than companyAppendData or
        // companyInitLoad, so the view can keep search and plain listings apart.
        if (append) {
            view?.searchCompanyAppendData(data)
        } else {
            view?.searchCompanyInitLoad(data, isHasMoreCompany)
        }
    }
}
