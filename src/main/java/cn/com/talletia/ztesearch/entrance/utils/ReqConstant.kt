/*
 * Shared constants: intent extra keys for passing names, ids, result requests, unselectable ids
 * and entrance info, plus names of external calls and a selection cap.
 */
package cn.com.talletia.ztesearch.entrance.utils

object ReqConstant {

    const val EXTRA_KEY_NAME = "cn.com.talletia.app.projects.key.EXTRA_KEY_NAME"
    const val EXTRA_KEY_ID = "cn.com.talletia.app.projects.key.EXTRA_KEY_ID"
    const val EXTRA_KEY_NEED_RESULT = "cn.com.talletia.app.projects.key.needResult"
    const val EXTRA_KEY_UNSELECTABLE_IDS = "cn.com.talletia.app.projects.key.EXTRA_KEY_UNSELECTABLE_IDS"
    const val EXTRA_KEY_ENTRANCEINFO = "cn.com.talletia.app.projects.key.EXTRA_KEY_EntranceInfo"
    /**
     * Names for external calls that fetch project, company and member lists.
     */
    const val externalGetProjectList = "getProjectList"
    const val externalGetCompanyList = "getCompanyList"
    const val externalGetMemberList = "getMemberList"

    /**
     * 获取选择组件项列表
     */
    const val externalGetSelectorEntranceList = "getSelectorEntranceList"

    /**
     * 最大的选择数量
     */
    const val MAX_SELECT_COUNT = 200
}
