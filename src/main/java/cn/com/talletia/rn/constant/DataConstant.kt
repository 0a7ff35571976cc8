/*
 * Holds the fixed strings for the AP task module: its React Native component name, English and
 * display app names, paired test and production app IDs and workbench link paths, and the keys for
 * AP parameters and task IDs.
 */
package cn.com.talletia.rn.constant

object DataConstant {
    /**
     * iCenter AP项目任务处理模块
     */
    const val AP_COMPONENT_NAME = "com.talletia.rn.iCenterMission"
    /**
     * AP APP 名称
     */
    const val AP_APP_NAME_EN = "AP"
    const val AP_APP_NAME_VALUE= "AP管理"
    /**
     * AP测试环境APPID 生产环境APPId
     */
    const val AP_APP_ID_PROD = "A03069"
    const val AP_APP_ID_TEST = "A05062"
    /**
     * AP跳转工作台URL参数 测试环境生产环境
     */
    const val AP_LINK_TEST = "workbench/detail/80e981f720b24d3a90b4fc868d409418/index"
    const val AP_LINK_PROD = "workbench/detail/38a584b441b64b0aad051d6df5660303/index"
    /**
     * AP参数KEY
     */
    const val AP_PARAM_KEY = "shareinfo"
    const val AP_TASKID = "taskid"
    const val AP_FLOW_TEMPLATE_ID = "flow_template_id"
    const val AP_TASK= "apTask"
    const val AP_TASK_ID= "task_id"
}
