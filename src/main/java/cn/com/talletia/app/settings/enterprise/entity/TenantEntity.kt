/*
 * One tenant from the tenant list, with a selection flag for the UI and a display name picked by
 * the current language.
 */
package cn.com.talletia.app.settings.enterprise.entity

import android.text.TextUtils

import cn.com.talletia.framework.data.utils.Languages

class TenantEntity(

        var bizId: String,
        var schemaName: String,
        var bizNameCn: String,
        var bizNameEn: String
) {
    var isSelected = false

    val displayName: String
        get() = if (Languages.isChinese()) bizNameCn else bizNameEn

    /**
     * Equality rests on bizId alone, and an empty bizId never matches, not even on the same
     * object.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj == null) false else obj is TenantEntity && !TextUtils.isEmpty(obj.bizId) && obj.bizId == bizId
    }
}
