/*
 * Defines how the version-history screen and its presenter talk to each other. The presenter takes
 * a publish timestamp and loads a paged list of version records in three ways: an initial load, a
 * pull-to-refresh and a load-more. It can also load the detail of a single record. Results go back
 * through the View callbacks, where each list operation has a success callback carrying the rows
 * and a noMore flag, and an error callback.
 */
package cn.com.talletia.app.settings.Presenter

import cn.com.talletia.app.settings.netentity.VersionRecordInfo
import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.framework.base.mvp.ContractView

interface VersionRecordContract {

    /**
     * The presenter calls these on the Android main thread. showEmpty is used only when the
     * initial load gets no rows. Refresh and load-more report an empty page through their error
     * callbacks instead.
     */
    interface View : ContractView {

        /**
         * 显示空布局
         *
         */
        fun showEmpty()

        /**
         * 初始化加载-成功
         *
         * @param data
         * @param noMore
         */
        fun onInitLoadVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean)

        /**
         * 初始化加载-失败
         *
         * @param throwable
         */
        fun onInitLoadVersionError(throwable: Throwable?)

        /**
         * 下拉刷新-成功
         *
         * @param data
         * @param noMore
         */
        fun onRefreshVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean)

        /**
         * 下拉刷新-失败
         *
         * @param throwable
         */
        fun onRefreshVersionError(throwable: Throwable?)

        /**
         * 加载更多-成功
         *
         * @param data
         * @param noMore
         */
        fun onLoadMoreVersionSuccess(data: MutableList<VersionRecordInfo>, noMore: Boolean)

        /**
         * 加载更多-失败
         *
         * @param throwable
         */
        fun onLoadMoreVersionError(throwable: Throwable?)

        /**
         * 获取具体一个版本信息
         *
         * @param versionRecordInfo
         */
        fun onLoadVersionRecordDetailSuccess(versionRecordInfo: VersionRecordInfo?)
    }

    /**
     * All three list calls take the same publishTimestamp filter. loadMore asks for the page after
     * the last one that a successful response reported, so if nothing has succeeded yet it asks
     * for page 2.
     */
    interface Presenter : ContractPresenter {

        /**
         * 刷新
         *
         */
        fun refresh(publishTimestamp:String)

        /**
         * 加载更多
         *
         */
        fun loadMore(publishTimestamp:String)

        /**
         * 初始化获取历史版本列表
         *
         * @param publishTimestamp
         */
        fun getVersionListInfo(publishTimestamp:String)

        /**
         * 获取版本记录详情
         *
         * @param versionId
         */
        fun getVersionRecordDetail(versionId: String)
    }
}
