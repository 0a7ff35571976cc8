/*
 * MVP contract for the screen that lists a project's companies and their members. Companies load
 * in pages, and members are fetched per company and appended at a list position. A keyword search
 * runs across the project's members, and the presenter exposes member additions and removals as
 * LiveData that the view can observe.
 */
package cn.com.talletia.app.projects.contract

import androidx.lifecycle.LiveData
import cn.com.talletia.app.projects.data.ProjectMemberChangeData
import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectMember

interface ProjectMemberListContract {
    interface View : ContractView {
        fun companyInitLoad(companyData: List<ProjectCompany>, hasMoreData: Boolean)

        fun companyAppendData(companyData: List<ProjectCompany>)

        fun companyLoadDataFailure(throwable: Throwable)

        /**
         * memberData is nullable, so the view has to cope with a page that did not arrive;
         * position and companyId identify the row it belongs to.
         */
        fun memberAppendData(position: Int, companyId: String, memberData: BasePagedBo<ProjectMember>?)

        fun memberLoadDataFailure(e: Throwable)

        /**
         * 搜索成员数据.
         */
        fun onSearchMemberResult(key: String, members: List<ProjectMember>)

        /**
         * 搜索错误.
         */
        fun onSearchMemberFailure(throwable: Throwable)

        fun showLimitDialog()
    }

    interface Presenter<V : View> : ContractPresenter {
        fun hasMoreCompany(): Boolean

        fun nextCompanyPage()

        /**
         * currentMemberCount tells the presenter how many members the row already shows, and
         * position is handed back in memberAppendData.
         */
        fun requestCompanyMembers(companyId: String, currentMemberCount: Int, position: Int)

        /**
         * 搜索成员数据.
         */
        fun searchMember(projectId: String, key: String)

        fun getMemberObservable(): LiveData<ProjectMemberChangeData>

        fun addMember(projectMember: ProjectMember)

        fun removeMember(projectMember: ProjectMember)
    }
}
