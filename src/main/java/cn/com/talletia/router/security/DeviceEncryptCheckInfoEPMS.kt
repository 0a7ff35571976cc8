/*
 * Serializable approval-check record whose approval and contact details stay null until set, while
 * result and opinion default to empty strings.
 */
package cn.com.talletia.router.security

import java.io.Serializable

class DeviceEncryptCheckInfoEPMS : Serializable {
    // nullable getters with non-null setters
    private var approvalInfo: ApprovalInfo? = null
    private var userContactInfo: UserContactInfo? = null
    var result: String = ""
    var opinion: String = ""

    fun getApprovalInfo(): ApprovalInfo? = approvalInfo

    /**
     * The setters accept only non-null values, so once a detail is set it cannot be cleared back
     * to null.
     */
    fun setApprovalInfo(approvalInfo: ApprovalInfo) {
        this.approvalInfo = approvalInfo
    }

    fun getUserContactInfo(): UserContactInfo? = userContactInfo

    fun setUserContactInfo(userContactInfo: UserContactInfo) {
        this.userContactInfo = userContactInfo
    }

}
