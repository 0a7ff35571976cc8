/*
 * Serializable holder of approver names, bound device name, and flow and business ids, all
 * initialised to empty strings.
 */
package cn.com.talletia.router.security

import java.io.Serializable

class ApprovalInfo : Serializable{
    var approveNameCn: String = ""  // 审批人姓名
    var approveNameEn: String = ""  // 审批人姓名
    var bindDeviceName: String = ""  // 绑定设备名称
    var flowInstanceId: String = ""
    var businessId: String = ""
}
