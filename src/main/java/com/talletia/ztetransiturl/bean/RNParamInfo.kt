package com.talletia.ztetransiturl.bean

/**
 * All fields have defaults, so it can be built empty; offline defaults to false.
 */
data class RNParamInfo(var appId: String = "",//应用id
                       var iconUrl:String = "",//应用icon
                       var appName:String ="",//应用名称（中文）
                       var appNameEn:String ="",//应用名称（英文）
                       var componentName:String ="",//react页面component名称
                       var offline:Boolean =false,//是否绑定离线Bundle是： true 否：false
                       var paramKey:String ="",//打开中间页参数的key
                       var paramValue:String =""//打开中间页参数的value
)
