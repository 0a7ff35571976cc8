/*
 * Defines how one source supplies initial data to the search page: an implementer returns a data
 * action from createAction or a menu from dynamicMenuGenerator, together with a label and a
 * section placement. An implementer can send an API call through performSearchApi, which applies a
 * 15-second timeout, converts the response with parseResponse and turns any error into an empty
 * Result. By default, getSectionIndex takes its placement from resultSectionDisplayAsMenu, and an
 * implementer can override it with one of the section constants.
 */
package cn.com.talletia.ztesearch.ui.ifs

import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.ui.GeneralObjectSearchActivity
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 *<pre>
 *      业务功能：搜索页初始化数据
 * </pre>
 */
interface InitDataLoader {

    /**
     * These are section index constants: -1 and 0 are the menu and expanded defaults, while recent
     * chats (-10) and recent groups (-20) sit apart from both.
     */
    companion object {

        /**
         * 菜单类型section，[resultSectionDisplayAsMenu]为true时使用
         */
        const val SECTION_DEFAULT_MENU = -1
        /**
         * 展开模块，[resultSectionDisplayAsMenu]为false时使用
         */
        const val SECTION_DEFAULT_EXPAND_DATAS = 0
        /**
         * 最近聊天，重定制该值以改变位置
         */
        const val SECTION_RECENT_CHATS = -10
        /**
         * 最近聊天群，重定制该值以改变位置
         */
        const val SECTION_RECENT_GROUPS = -20
    }

    /**
     * 构建初始化数据的动作
     *
     * @return Observable<Result>
     */
    fun createAction(): Observable<Result>? = null

    /**
     * 加载数据之前，是否清空Adapter
     */
    fun replaceAdapterDataWhenClick(): Boolean = true

    /**
     * 若 **自定义菜单** 的话，返回一个Section的菜单项目
     */
    fun dynamicMenuGenerator(): Single<Result>? = null

    /**
     * 是否为动态菜单，默认否
     */
    fun isDynamicMenu(): Boolean = false

    /**
     * 获取自定义的下拉菜单【Section】序列
     * 菜单模块是-1，展开模块是0
     */
    fun getSectionIndex(): Int {
        // With the default resultSectionDisplayAsMenu of true this returns -1, and an implementer
        // that returns false gets 0.
        return if (resultSectionDisplayAsMenu()) SECTION_DEFAULT_MENU else SECTION_DEFAULT_EXPAND_DATAS
    }

    /**
     * 是否以【Menu】方式显示本类数据,默认以菜单显示
     */
    fun resultSectionDisplayAsMenu(): Boolean = true

    /**
     * 【自定义菜单】 下拉Label
     */
    fun resultSectionDisplayLabelText(): String

    /**
     * 【自定义菜单】 指定点击来源的 下拉具体动作
     * - 若显示为其他模块的下拉菜单，需重写该值
     */
    fun getMenuClickHandler(): ((GeneralObjectSearchActivity) -> Unit)? = null

    /**
     * 解析接口数据
     * 1. 请求失败时抛出ServiceApiFailureError
     * 2. 数据为空时返回空列表
     * 3. 数据未实现SearchableModel时抛出LogicError
     * @param it BaseListResponse<*> 解析好的接口封装对象
     *
     */
    fun <T> parseResponse(it: BaseListResponse<T>): List<SearchableModel> {
        // A failed response goes to the else branch and throws, and performSearchApi turns that
        // into an empty Result.
        if (it.isSuccess()) {
            // A successful response whose bo is null or empty gives an empty list, not an error.
            return if (it.bo == null || it.bo!!.isEmpty()) {
                emptyList()
            } else {
                // Only the first element is type-checked before the whole list is cast, so the
                // check relies on every element having the same type.
                val firstItem = it.bo!![0]
                if (firstItem is SearchableModel) it.bo as List<SearchableModel>
                else throw LogicError("响应数据类型未实现 SearchableModel接口!")
            }
        } else {
            // A null code or message is passed on as an empty string when the thrown error is
            // built.
            throw ServiceApiFailureError.create(it.code_2 ?: "", it.message ?: "")
        }
    }

    /**
     * 统一执行接口请求，超时或出错时返回空结果
     *
     */
    fun <T> performSearchApi(api: Single<BaseListResponse<T>>): Observable<Result> {
        // The timeout, API failures and LogicError from parsing all reach onErrorReturn, so the
        // Observable emits a single Result, empty on failure, instead of an error from these
        // steps.
        return api.timeout(15, TimeUnit.SECONDS)
                .map {
                    parseResponse(it)
                }.flatMap {
                    Single.just(Result(it))
                }.onErrorReturn {
                    Result.empty()
                }.toObservable()
    }

    /**
     * 【Builder】返回结果
     */
    class Result(
            val models: List<SearchableModel>,
            //显示为菜单项目
            val isMenu: Boolean = false) {

        /**
         * The empty() result is the fallback that performSearchApi emits on any error.
         */
        companion object {
            fun empty(): Result {
                return Result(emptyList(),false)
            }

            /**
             * 以菜单项目显示的结果
             */
            fun showAsMenu(menu: ResultItem): Result {
                // The menuItem is assigned after construction because it is not a constructor
                // parameter, and the result keeps empty models with isMenu set to true.
                return Result(emptyList(),true).apply {
                    this.menuItem = menu
                }
            }
        }

        /**
         * 如果是菜单的话
         */
        var menuItem: ResultItem? = null

        override fun toString(): String {
            return "Result(models n=${models.size}, isMenu=$isMenu, menuItem=$menuItem)"
        }
    }
}
