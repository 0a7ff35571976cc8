/*
 * MVP contract for the project list screen. The presenter loads a first page, fetches further
 * pages and runs keyword searches. It reports each outcome to the view through a matching success
 * or error callback, and hasMoreData tells the view whether more pages remain.
 */
package cn.com.talletia.app.projects.contract

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.projects.data.ProjectInfo

/**
 * @desc  : 项目列表处理协议
 */
interface ProjectListContract {
    /**
     * Initial load and append carry a hasMoreData flag, while search results come without one.
     */
    interface View : ContractView {
        /**
         * 初始化加载项目成功.
         *
         * @param hasMoreData 是否有更多数据.
         */
        fun projectInitLoad(projectList: List<ProjectInfo>, hasMoreData: Boolean)

        /**
         * 加载项目列表出错.
         */
        fun initProjectListError(throwable: Throwable)

        /**
         * 显示过来项目结果.
         *
         * @param projectList 过滤的结果列表.
         */
        fun projectSearchData(projectList: List<ProjectInfo>)

        /**
         * 追加项目到项目列表.
         *
         * @param projectList 需要追加的项目.
         */
        fun projectAppendData(projectList: List<ProjectInfo>, hasMoreData: Boolean)

        /**
         * 显示搜索出错.
         */
        fun searchProjectError(throwable: Throwable)
    }

    interface Presenter<V : View> : ContractPresenter {
        /**
         * 初始化加载项目列表数据.
         */
        fun initLoadProject()

        /**
         * 过滤查询项目并回调.
         *
         * @param keyword 关键词.
         */
        fun requestSearchProject(keyword: String)

        /**
         * 加载下一页项目
         */
        fun nextProjectPage()
    }
}
