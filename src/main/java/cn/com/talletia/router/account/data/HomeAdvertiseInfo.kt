/*
 * Holds one home advertisement with Chinese and English picture and URL fields, a Long start/end
 * time window, and version, status and audit fields; only id is optional.
 */
package cn.com.talletia.router.account.data

data class HomeAdvertiseInfo(
        var id: Int? = null,
        var name: String,
        var picCn: String,
        var picEn: String,
        var startTime: Long,
        var endTime: Long,
        var urlCh: String,
        var urlEn : String ,
        var versionName  : String ,
        var versionId  : String ,
        var status  : String ,
        var createdBy   : String ,
        var createdDate  : Long ,
        var lastUpdatedDate  : Long ,
        var lastUpdatedBy  : String ,
        var enabledFlag  : String ,
)
