/*
 * Declares the navigation hooks an implementer must provide: opening web pages, spaces, contents,
 * tasks, document previews and React pages, plus handlers for bad parameters and account mismatch.
 */
package com.talletia.ztetransiturl.callback

import android.app.Activity
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.router.space.EnumWikiSource
import com.talletia.ztetransiturl.bean.RNParamInfo

interface IOtherAppCallBack {

    /**
     * Like startTaskDetail, this takes no Activity, so the implementer has to find its own
     * context.
     */
    fun openUrlWebView(url: String, title: String, hideTitle: Boolean)

    /**
     * 跳转空间详情
     */
    fun startSpaceDetail(spaceId: String, contentId: String, source: EnumWikiSource, activity: Activity)

    /**
     * 跳转内容详情
     */
    fun startContentDetail(contentId: String, spaceId: String, source: EnumWikiSource, activity: Activity)

    /**
     * 任务详情
     */
    fun startTaskDetail(taskId: Int, spaceId: String)

    /**
     * 跳转文档预览
     */
    fun startDocumentPreView(shareParamInfo: ShareParamInfo, activity: Activity)


    fun illegalParameter(activity: Activity)

    fun accountInConsistency(userId: String, activity: Activity)


    /**
     * RNParamInfo carries the component name, offline flag and middle-page parameter pair.
     */
    fun startRNContent(activity: Activity, rnParamInfo: RNParamInfo)


}
