package cn.com.talletia.app.space.utils

import cn.com.talletia.app.space.ifs.ChooseMemberInterface

/**
 * 功能说明：标识选择人员传给选人页面的状态的参数值
 * 功能概要：无
 * **/
object ChooseMemberUtils : ChooseMemberInterface {
    /**
     * 获取发起人标识
     * @return Int
     */
    override val editorFlag = 9

    /**
     * 功能描述：获取空间成员标识
     * @return Int
     */
    override val spaceMemberFlag = 11
}
