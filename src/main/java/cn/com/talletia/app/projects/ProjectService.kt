/*
 * Implements the routed ProjectInterface service. It builds Retrofit clients for the project and
 * entrance endpoints on first use and turns their responses into Rx Singles that either emit the
 * payload or fail with a typed error. It also opens the project list or member screens with intent
 * extras. init calls getAlmostTwoProjects, whose success handler stores the first project and the
 * row count for getFirstProject and getProjectCount, while menu clicks read both values from
 * BaseApp.instance instead.
 */
package cn.com.talletia.app.projects

import android.app.Activity
import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.projects.api.EntranceApi
import cn.com.talletia.app.projects.api.ProjectApi
import cn.com.talletia.app.projects.ui.ProjectListActivity
import cn.com.talletia.app.projects.ui.ProjectMemberExpandListActivity
import cn.com.talletia.app.projects.utils.ProjectLogger
import cn.com.talletia.framework.base.response.BasePagedListResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.projects.data.ProjectMember

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Single

import org.jetbrains.anko.startActivityForResult

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "ProjectService"

/**
 * 最大结果项目可直接跳转.
 */
const val MAX_PROJECTS_FOR_REDIRECT = 2

/**
 * ARouter registers the class under this path, so callers obtain it as a ProjectInterface
 * implementation through the router instead of constructing it.
 */
@Route(path = "/cn_com_talletia_app_project/projectService")
class ProjectService : ProjectInterface {
    companion object {
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_project")
    }

    /**备份获取第一个项目数据*/
    private var project: ProjectInfo?=null
    /**备份项目数量*/
    private var projectSize = 0
    /**获取项目列表*/
    private val projectApi: ProjectApi by lazy {
        // This is built on first use. Retrofit requires the base URL to end with "/" so relative
        // paths resolve under it.
        // the system property "projects.server" points it elsewhere
        val url = (System.getProperty("projects.server") ?: "https://gateway.example:443/") + "frame-bff/km-console/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // getRetrofit receives the full URL together with a builder lambda that applies the URL,
        // the Gson converter, the RxJava2 call adapter and the shared HTTP client.
        RetrofitCache.getRetrofit(url) {
            Retrofit.Builder().apply {
                baseUrl(url)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(ProjectApi::class.java)
    }
    /**接入系统列表*/
    private val entranceApi: EntranceApi by lazy {
        // Uses the same host choice and projects.server override as projectApi but a different
        // path, so getRetrofit is called with a different URL and the entrance endpoints resolve
        // under the external data source path.
        val url = (System.getProperty("projects.server") ?: "https://gateway.example:443/") + "frame-bff/frame-address/externalDataSource/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(url) {
            Retrofit.Builder().apply {
                baseUrl(url)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(EntranceApi::class.java)
    }

    override fun init(context: Context?) {
        logger.d("ProjectService", "ProjectService init")
        ProjectLogger.i("ProjectService", "ProjectService init")
        if ("channel" != "ctyun") {
            getAlmostTwoProjects()
        }
    }

    override fun onDestroy() {
        logger.d("ProjectService", "ProjectService destroy")
    }

    /**
     * description：根据项目数量确定是否跳转项目列表页面或者项目详情页面
     */
    override fun handleProjectMenuClick(activity: Activity, requestCode : Int, needResult: Boolean, unselectableIds: List<String>) {
        // The count is read from BaseApp.instance, not from this service's projectSize field.
        // Exactly 2 opens the selectable project list, and any other value, for example 0 or 1,
        // takes the details branch for the single project stored in BaseApp.
        if (BaseApp.instance.projectSize.toInt() == 2) {
            projectSelection(activity, requestCode, needResult, unselectableIds)
        } else {

            if (BaseApp.instance.project != null) {
                var projectId = BaseApp.instance.project!!.projectId
                if (projectId == null) {
                    projectId = ""//工程ID为空的时候返回空字符串
                }
                // projectName falls back to an empty string as projectId does, and unselectableIds
                // is forwarded as the details screen's selected-and-unselectable list.
                projectDetails(activity, requestCode, needResult, projectId,
                        BaseApp.instance.project!!.projectName ?: "", unselectableIds)
            } else {// 逻辑错误，项目数量不为2但BaseApp.instance.project为null
                println("click project null, logic error.")
            }
        }
    }

    /**
     * 获取2个项目的列表
     */
    override fun getAlmostTwoProjects(): Single<List<ProjectInfo>> =

            /**
             * 获取项目列表
             */
            syncProjectCache(projectApi.searchProject("", 0, 2))
                    .flatMap {
                        // The request asks for the first page of at most 2 projects with an empty
                        // key. A null rows list becomes empty, so projectSize is set to 0 while
                        // project keeps whatever it held before.
                        var result: MutableList<ProjectInfo> = ArrayList()
                        result.addAll(it.rows ?: emptyList())

                        projectSize = result.size

                        if (result.isNotEmpty()) {
                            this.project = result[0]
                        }
                        Single.just(result.toList())
                    }.onErrorReturn {
                        emptyList()
                    }

    override fun loadWorkProjectInfos(): Single<ArrayList<ProjectInfo>> =
            projectApi
                    .loadProjectInfos(uid = AccountApiUtils.getCurrUserNo()?:"")
                    .flatMap {
                        // A successful response emits its bo list. Otherwise the exception thrown
                        // inside flatMap fails the Single with a ServiceApiFailureError built from
                        // the response's code and message, either of which may be null.
                        if (it.isSuccess){
                            Single.just(it.bo)
                        }else{
                            throw ServiceApiFailureError.create(it.code?.code, it.code?.msg)
                        }
                    }
    /**
     * Holds the row count of the last successful getAlmostTwoProjects call, and 0 before any such
     * call.
     */
    override fun getProjectCount(): Int {
        return projectSize
    }

    /**
     * Null until a getAlmostTwoProjects call returns at least one row.
     */
    override fun getFirstProject(): ProjectInfo? {
        return project
    }

    /**
     * Unwraps the same way as the two-project query, with a caller-chosen key and paging, but the
     * result is not stored in project or projectSize.
     */
    override fun getProjectList(key: String, startIndex: Int, pageSize: Int): Single<BasePagedBo<ProjectInfo>> =
            syncProjectCache(projectApi.searchProject(key, startIndex, pageSize))

    override fun getProjectCompanyList(projectId: String, startIndex: Int, pageSize: Int): Single<BasePagedBo<ProjectCompany>> =
            syncProjectCompanyCache(projectApi.getProjectCompanyList(projectId, startIndex, pageSize))

    /**
     * Browsing a company's members and searching a project's members both pass through
     * syncCompanyMemberCache, so they emit and fail in the same way.
     */
    override fun getCompanyMemberList(projectId: String, companyId: String, startIndex: Int, pageSize: Int): Single<BasePagedBo<ProjectMember>> =
            syncCompanyMemberCache(projectApi.getProjectCompanyMembers(projectId, companyId, startIndex, pageSize))

    override fun searchCompanyMember(projectId: String, key: String, startIndex: Int, pageSize: Int): Single<BasePagedBo<ProjectMember>> =
            syncCompanyMemberCache(projectApi.searchProjectMember(projectId, key, startIndex, pageSize))

    /**
     * Extras travel under plain string keys, so ProjectListActivity has to read them with exactly
     * these names.
     */
    override fun projectSelection(activity: Activity, requestCode : Int, needResult: Boolean, unselectableIds: List<String>) {
        activity.startActivityForResult<ProjectListActivity>(requestCode,
                "cn.com.talletia.app.projects.key.needResult" to needResult,
                "cn.com.talletia.app.projects.key.EXTRA_KEY_UNSELECTABLE_IDS" to unselectableIds)
    }

    override fun projectDetails(activity: Activity, requestCode : Int, needResult: Boolean,
                                projectId: String, projectName: String, selectedAndUnselectableIds: List<String>) {
        // The selected IDs go under the bare key EXTRA_KEY_SELECTED_IDS, unlike the
        // package-prefixed keys used for the other three extras.
        activity.startActivityForResult<ProjectMemberExpandListActivity>(requestCode,
                "cn.com.talletia.app.projects.key.projectId" to projectId,
                "cn.com.talletia.app.projects.key.projectName" to projectName,
                "cn.com.talletia.app.projects.key.needResult" to needResult,
                "EXTRA_KEY_SELECTED_IDS" to selectedAndUnselectableIds)
    }


    override fun getEntranceList(): Single<ArrayList<EntranceInfo>> =
        entranceApi.getSelectorEntranceList()
                .flatMap {
                    // Same success check as loadWorkProjectInfos: bo is emitted on success,
                    // otherwise the Single fails with ServiceApiFailureError.
                    if (it.isSuccess) Single.just(it.bo)
                    else throw ServiceApiFailureError.create(it.code?.code, it.code?.msg)
                }

    /**
     * 包装工程列表结果
     */
    private fun syncProjectCache(projectInfos: Single<BasePagedListResponse<ProjectInfo>>): Single<BasePagedBo<ProjectInfo>> {
        // Nothing is cached here; the response is only mapped to its page. Success with a bo emits
        // it, success without one fails with InvalidServerResponseException, and any unsuccessful
        // response fails with ServiceApiFailureError built from svcCode and the message.
        // Exceptions thrown inside map reach subscribers as onError.
        return projectInfos.map<BasePagedBo<ProjectInfo>> {
            if (it.isSuccess && it.bo != null) {
                it.bo!!
            } else if (it.isSuccess && it.bo == null) {
                throw InvalidServerResponseException("bo is null.")
            } else {
                throw ServiceApiFailureError.create(it.svcCode, "response msg:" + it.message)
            }
        }
    }

    /**
     * 包装项目公司列表结果
     */
    private fun syncProjectCompanyCache(projectCompany: Single<BasePagedListResponse<ProjectCompany>>): Single<BasePagedBo<ProjectCompany>> {
        // Same three-way check as syncProjectCache, applied to company pages.
        return projectCompany.map<BasePagedBo<ProjectCompany>> {
            if (it.isSuccess && it.bo != null) {
                it.bo!!
            } else if (it.isSuccess && it.bo == null) {
                throw InvalidServerResponseException("bo is null.")
            } else {
                throw ServiceApiFailureError.create(it.svcCode, "response msg:" + it.message)
            }
        }
    }

    /**
     * 包装联系人列表结果
     */
    private fun syncCompanyMemberCache(projectMember: Single<BasePagedListResponse<ProjectMember>>): Single<BasePagedBo<ProjectMember>> {
        // Same check for member pages; an unsuccessful response whose message is "timeout" fails
        // with the text "response msg:timeout".
        return projectMember.map<BasePagedBo<ProjectMember>> {
            if (it.isSuccess && it.bo != null) {
                it.bo!!
            } else if (it.isSuccess && it.bo == null) {
                throw InvalidServerResponseException("bo is null.")
            } else {
                throw ServiceApiFailureError.create(it.svcCode, "response msg:" + it.message)
            }
        }
    }
}
