/*
 * A flat, mutable parameter holder that mixes document fields, fields for launching another app,
 * and web page fields. Only task_id is required; every other field defaults to an empty string or
 * false, never null.
 */
package cn.com.talletia.router.urltransit

data class OtherAppCharacterParam (
        var task_id: Int,
        var space_id: String = "",
        var document_id: String = "",
        var version_num: String = "",
        var file_name: String = "",
        var content_id: String = "",

        var appId:String = "",
        var iconUrl:String = "",
        var appName:String = "",
        var appNameEn:String = "",
        var componentName:String = "",
        var  offline:Boolean = false,
        var paramValue:String = "",
        var paramKey:String = "",

        var url:String = "",
        var titleHide:Boolean = false,
        var title:String = ""

)
