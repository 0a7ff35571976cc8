/*
 * Pairs the owner's userId with the list of entries to save.
 */
package cn.com.talletia.app.settings.old.personinfo.netentity.phone

/**
 * 保存联系方式的请求
 */
class PhoneSaveRequest {
    var userId: String? = null
    var contactsInfos: List<PhoneSaveInfo>? = null
}
