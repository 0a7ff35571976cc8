package cn.com.talletia.app.ztelogupload

/**
 *描述：基础地址
 */
var BASE_URL :String = "https://crashlog.example:443/frame-logs/crashLog/"
