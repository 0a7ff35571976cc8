/*
 * Queries a page of projects on an IO thread and reports the total and the first project to the
 * main thread as a TeamListResultEvent over EventBus. The second method then routes the user
 * according to that count. Pending queries are tracked in one shared CompositeDisposable, and each
 * is removed when it finishes.
 */
package com.talletia.softda.appservice.util

import android.app.Activity

import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectInfo

import com.talletia.softda.appservice.event.TeamListResultEvent

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

object ProjectKotlinUtil {
    private const val TAG = "ProjectKotlinUtil"
    private val compositeDisposable:CompositeDisposable = CompositeDisposable()

    /**
     * 查询项目列表，通过 EventBus 发送项目数量及第一个项目
     */
    fun getProjectCount(key:String, startIndex:Int, pageSize:Int) {
        // The !! throws NullPointerException if no project service is returned.
        val projectService:ProjectInterface = KotlinServiceUtils.getProjectService()!!

        var disposable: Disposable? = null
        disposable = projectService.getProjectList(key, startIndex, pageSize)
                .compose(SingleTransformer<BasePagedBo<ProjectInfo>, BasePagedBo<ProjectInfo>> {
                    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }).doFinally { disposable?.let { d -> compositeDisposable.delete(d) } }.subscribe({
                    // Example: total 3 with rows [A, B] posts (3, A). Empty or null rows post
                    // (total, null). A null total posts nothing in either branch.
                    if (null == it.rows || it.rows!!.isEmpty()) {
                        //该账号下没有项目
                        it.total?.let { total -> EventBus.getDefault().post(TeamListResultEvent(total.toInt(), null)) }
                    } else {
                        it.total?.let { total -> EventBus.getDefault().post(TeamListResultEvent(total.toInt(), it.rows!![0])) }
                    }
                }, {
                    // Errors end here without posting an event. Supplying this handler keeps
                    // RxJava from treating them as unhandled.
                    if (ServiceApiFailureError::class.java.isAssignableFrom(it.javaClass)) {
                        return@subscribe
                    }
                })
        compositeDisposable.add(disposable!!)
    }

    /**
     * 根据项目数量跳转到项目详情或项目选择页面
     */
    fun gotoTeamListPage(activity:Activity, requestCode:Int, count:Int, info:ProjectInfo) {
        // Example: count 1 opens that project's details, while 0 or 5 opens the selection page.
        // With count 1 but a null id or name, neither page opens.
        if (count == 1) {
            //如果该账号下只有一个项目则直接进入该项目的工作页面
            info.projectId?.let {
                info.projectName?.let {
                    val mProjectService:ProjectInterface = KotlinServiceUtils.getProjectService()!!
                    mProjectService.projectDetails(activity, requestCode, false, info.projectId!!, info.projectName!!)
                }
            }
            return
        }
        val mProjectService:ProjectInterface = KotlinServiceUtils.getProjectService()!!
        mProjectService.projectSelection(activity, requestCode)
    }
}
