/*
 * Contact model adding an optional detail list, null when absent.
 */
package cn.com.talletia.app.base.data.api.model

/**
 * 联系人信息及其联系方式(电话,传真)
 */
class ContactWithDetailInfo : ContactInfo() {

    val contactList: List<ContactDetailInfo>? = null
}
