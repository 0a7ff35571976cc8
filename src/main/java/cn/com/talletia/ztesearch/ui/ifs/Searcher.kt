/*
 * Defines a keyword searcher: createSearchAction turns a keyword into an Observable of Result. An
 * implementer can build that Observable from performSearchApi, which times out after 15 seconds,
 * converts the response through parseResponse and labels the models with
 * resultSectionDisplayLabelText and the given section index. Any failure becomes Result.empty(),
 * whose label is empty and whose section index is 0. Parsing and the request flow match
 * InitDataLoader, but Result carries a label, a section index and a mutable expanded flag instead
 * of menu data.
 */
package cn.com.talletia.ztesearch.ui.ifs

import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.common.SearchableModel
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 *<pre>
 *      业务功能：搜索器
 * </pre>
 */
interface Searcher {

    /**
     * 搜索结果区域显示的文本
     */
    fun resultSectionDisplayLabelText(): String

    /**
     * 解析接口数据
     * 1. 请求失败时抛出ServiceApiFailureError
     * 2. 数据为空时返回空列表
     * 3. 数据未实现SearchableModel时抛出LogicError
     * @param it BaseListResponse<*> 解析好的接口封装对象
     *
     */
    fun <T> parseResponse(it: BaseListResponse<T>): List<SearchableModel> {
        if (it.isSuccess()) {
            return if (it.bo == null || it.bo!!.isEmpty()) {
                emptyList()
            } else {
                // Only the first element is type-checked before the whole list is cast.
                val firstItem = it.bo!![0]
                if (firstItem is SearchableModel) it.bo as List<SearchableModel>
                else throw LogicError("结果List数据类型未实现 SearchableModel接口!")
            }
        } else {
            throw ServiceApiFailureError.create(it.code_2 ?: "", it.message ?: "")
        }
    }

    /**
     * 统一执行接口请求，超时或出错时返回空结果
     */
    fun <T> performSearchApi(
            api: Single<BaseListResponse<T>>,
            sectionSortIndex: Int
    ): Observable<Result> {
        // Errors from the timeout, the API or parsing are caught by onErrorReturn, so subscribers
        // get one Result and never an error from these steps.
        return api.timeout(15, TimeUnit.SECONDS)
                .map {
                    parseResponse(it)
                }.flatMap {
                    // The label is read from resultSectionDisplayLabelText each time a successful
                    // result is built.
                    Single.just(Result(it, resultSectionDisplayLabelText(), sectionSortIndex))
                }.onErrorReturn {
                    Result.empty()
                }.toObservable()
    }

    fun createSearchAction(keyword: String): Observable<Result>

    /**
     * 打包结果
     */
    class Result(
            val models: List<SearchableModel>,
            //分组名称，对外显示
            val label: String,
            //Section位置
            val sectionIndex: Int = 0,
            var expanded: Boolean = false/*视图中是否展开*/
    ) {
        override fun toString(): String {
            return "Result(label='$label', sectionIndex=$sectionIndex, expanded=$expanded, " +
                    " models=$models) "
        }

        companion object {
            fun empty(): Result {
                return Result(emptyList(), "")
            }
        }
    }
}
