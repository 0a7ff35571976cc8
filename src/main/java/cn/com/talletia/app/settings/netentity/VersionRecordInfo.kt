/*
 * Serializable record of one app version: identifiers, publish time, and Chinese and English
 * titles and details.
 */
package cn.com.talletia.app.settings.netentity

import java.io.Serializable

data class VersionRecordInfo(
    var id:Int,
    var name: String,
    var code: String,
    var versionCode: String,
    var publishTime: String,
    var titleCn: String,
    var titleEn: String,
    var detailCn: String,
    var detailEn:String
): Serializable
