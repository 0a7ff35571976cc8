package cn.com.talletia.router.work

/**
 * 应用信息
 */
class WorkApp(
    var serverId: String = "",
    /*场景id*/
    var sceneId: String = "",
    /*分类id*/
    var categoryId: String = "",
    /*场景名称*/
    var sceneName: String = "",
    /*中文名称*/
    var chName: String = "",
    /*英文名称*/
    var enName: String = "",
    /*应用id*/
    var appId: String = "",
    /*应用唯一标识*/
    var sysCode: String = "",
    /*图标*/
    var iconUrl: String = "",
    /*版本id*/
    var versionId: String = "",
    /*应用uac id*/
    var uacAppId: String = "",
    /*包名*/
    var packageName: String = "",
    /**
     * 只能取
     * 0.0bs应用，1.weex应用（推荐用weex），2.WAP应用
     * 3。native原生应用
     */
    var type: Int = 0,
    /*应用下载地址*/
    var url: String? = "",
    /*发布时间*/
    var publishTime: Long = 0,
    /*包大小*/
    var fileSize: Long = 0,
    /*版本号*/
    var versionCode: Int = 0,
    /*版本名*/
    var versionName: String? = null,
    /*是否强制更新*/
    var forceUpdate: Boolean = false,
    /*是否差分更新*/
    var isPatch: Boolean = false,
    /*md5*/
    var md5: String? = null,
    /*应用描述*/
    var summary: String? = null,
    var enSummary: String? = null,
    /*是否国际化*/
    var isEnSupport: Boolean = false,
    /*应用是否需要人脸识别 true or false*/
    var isFaceRecognition: Boolean = false
)
