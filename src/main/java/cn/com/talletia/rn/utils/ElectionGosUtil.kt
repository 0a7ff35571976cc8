/*
 * Opens the person-selection screen through the election service that ARouter finds by path,
 * starting from either a fragment or an activity. Each of the three functions looks the service
 * up, logs its class name or "null", casts it to ElectionInterface and calls start with the
 * caller's arguments.
 */
package cn.com.talletia.rn.utils

import android.app.Activity

import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

object ElectionGosUtil {
    /**
     * 跳转选人
     * @param fragment 初始化后的fragment
     * @param showFlag mutil 单（人/群）多；
     * @param cannotSelList: 非单选情况下，初始化已勾选且不可取消的list
     */
    fun goToElectionActivityByFragment(fragment: BaseFragment, showFlag: Int, cannotSelList: ArrayList<ElectionInitParcelable>? = null) {
        // The lookup happens on every call; nothing is cached between calls.
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        // A null lookup makes this cast throw, after the log line above has recorded "null".
        val electionInterface = service as ElectionInterface
        // The fragment variant always sends request code 106; the caller cannot choose another.
        electionInterface.start(fragment,106, showFlag, cannotSelList)
    }

    /**
     * 跳转选人
     * @param activity 来源activity
     * @param showFlag mutil 单（人/群）多；
     * @param cannotSelList: 非单选情况下，初始化已勾选且不可取消的list
     */
    fun goToElectionActivityByActivity(activity: Activity, showFlag: Int, cannotSelList: ArrayList<ElectionInitParcelable>? = null) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val electionInterface = service as ElectionInterface
        // Uses the same fixed request code 106 as the fragment variant, so results from both
        // arrive under one code.
        electionInterface.start(activity, 106, showFlag, cannotSelList)
    }

    /**
     * 跳转选人
     * @param activity 来源activity
     * @param requestCode 透传的请求值
     * @param showFlag mutil 单（人/群）多；
     * @param cannotSelList: 非单选情况下，初始化已勾选且不可取消的list
     * @param selectForReturnType 选中后返回的数据类型
     */
    fun goToElectionActivity(activity: Activity, requestCode: Int, showFlag: Int, cannotSelList: ArrayList<ElectionInitParcelable>? = null, selectForReturnType: Int = 0, canDelete: Boolean = false) {
        val service = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = " +
                (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        val electionInterface = service as ElectionInterface
        // Only this variant passes the caller's requestCode and forwards selectForReturnType and
        // canDelete, which default to 0 and false.
        electionInterface.start(activity, requestCode, showFlag, cannotSelList, selectForReturnType, canDelete)
    }
}
