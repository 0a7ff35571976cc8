package cn.com.talletia.app.ztelogupload

/**
 *描述：基础地址
 */
// the system property "logupload.server" points it elsewhere
var BASE_URL :String = (System.getProperty("logupload.server") ?: "https://crashlog.example:443/") + "frame-logs/crashLog/"
