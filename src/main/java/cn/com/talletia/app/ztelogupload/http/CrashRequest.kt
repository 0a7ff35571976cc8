/*
 * Describes the body posted by crashEventReport: serial, device and service ids wrapping user, app
 * and device details, with the crash log text nested in ReportContent. Every field is a non-null
 * String.
 */
package cn.com.talletia.app.ztelogupload.http

data class CrashRequest(
        var serialId : String,
        var deviceId : String,
        var serviceCode : String,
        var params : CrashParam
){
    data class CrashParam(
            var userName : String,
            var appUserType : String,
            var appName : String,
            var systemType : String,
            var systemVersion : String,
            var deviceModel : String,
            var eventReportTime : String,
            var eventReportContent : ReportContent
    ){
        data class ReportContent(
                var crashLog : String
        )

    }
}
