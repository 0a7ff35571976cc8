/*
 * Holds a treaty record's content, origin, type and version fields, with isSign typed as Any.
 */
package cn.com.talletia.account.model

data class PrivacyEntity(
    var customVersion: String,
    var isSign: Any,
    var treatyContentCn: String,
    var treatyContentEn: String,
    var treatyFrom: String,
    var treatyType: Int,
    var treatyVersion: String
)
