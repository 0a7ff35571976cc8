/*
 * View contract that receives either the loaded LeaderInfo list or a failure signal with no
 * details.
 */
package cn.com.talletia.app.zteaccount.leader

import cn.com.talletia.framework.base.mvp.ContractView

interface ILeaderInfoView : ContractView {
    //获取leader信息成功
    fun getLeaderInfoSuccess(leaderInfoList:MutableList<LeaderInfo>)
    fun getLeaderInfoFail()
}
