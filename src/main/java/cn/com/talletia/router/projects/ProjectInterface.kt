package cn.com.talletia.router.projects

import android.app.Activity
import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.router.projects.data.ProjectMember
import io.reactivex.Single

/**
 * Service contract for the project module, registered as an IBaseServiceInterface. Default
 * arguments declared here apply to every implementation, and Kotlin forbids an override from
 * redeclaring them, so changing a default such as pageSize 30 or startIndex 0 changes it for all
 * callers. Each Single emits exactly one value or one error. handleProjectMenuClick has no
 * defaults, unlike projectSelection, so callers must pass all four arguments.
 */
interface ProjectInterface : IBaseServiceInterface {

    /**
     * desc : 获取项目数量
     */
    fun getProjectCount(): Int

    /**
     * desc : 处理项目菜单点击
     */
    fun handleProjectMenuClick(activity: Activity, requestCode: Int, needResult: Boolean, unselectableIds: List<String>)

    /**
     * desc : 跳转到项目选择界面
     * @param activity activity
     * @param requestCode 请求码
     * @param needResult 是否需要返回结果
     * @param unselectableIds 不可选的项目Id
     */
    fun projectSelection(activity: Activity, requestCode: Int, needResult: Boolean = false, unselectableIds: List<String> = emptyList())

    /**
     * desc : 跳转到项目详情界面
     * @param activity activity
     * @param requestCode 请求码
     * @param needResult 是否需要返回结果
     * @param projectId 项目Id
     * @param projectName 项目名称
     * @param selectedAndUnselectableIds 已选中和不可选的Id
     */
    fun projectDetails(activity: Activity, requestCode: Int, needResult: Boolean = false, projectId: String, projectName: String, selectedAndUnselectableIds: List<String> = emptyList())

    /**
     * desc : 获取第一个项目信息
     */
    fun getFirstProject(): ProjectInfo?

    /**
     * desc : 获取最多两个项目信息
     */
    fun getAlmostTwoProjects(): Single<List<ProjectInfo>>

    /**
     * desc : 获取工作里面的项目列表
     */
    fun loadWorkProjectInfos(): Single<ArrayList<ProjectInfo>>

    /**
     * desc : 获取项目列表
     * @param key 搜索关键字
     * @param startIndex 起始位置
     * @param pageSize 分页尺寸
     */
    fun getProjectList(key: String = "", startIndex: Int = 0, pageSize: Int = 30): Single<BasePagedBo<ProjectInfo>>

    /**
     * desc : 获取项目公司列表
     * @param projectId 项目Id
     * @param startIndex 起始位置
     * @param pageSize 分页尺寸
     */
    fun getProjectCompanyList(projectId: String, startIndex: Int = 0, pageSize: Int = 30): Single<BasePagedBo<ProjectCompany>>

    /**
     * desc : 获取公司人员列表
     * @param projectId 项目Id
     * @param companyId 公司Id
     * @param startIndex 起始位置
     * @param pageSize 分页尺寸
     */
    fun getCompanyMemberList(projectId: String, companyId: String, startIndex: Int = 0, pageSize: Int = 30): Single<BasePagedBo<ProjectMember>>

    /**
     * desc : 搜索项目的公司成员列表
     * @param projectId 项目Id
     * @param key 搜索关键字
     * @param startIndex 起始位置
     * @param pageSize 分页尺寸
     */
    fun searchCompanyMember(projectId: String, key: String, startIndex: Int = 0, pageSize: Int = 30): Single<BasePagedBo<ProjectMember>>

    /**
     * desc : 获取入口列表
     */
    fun getEntranceList(): Single<ArrayList<EntranceInfo>>
}
