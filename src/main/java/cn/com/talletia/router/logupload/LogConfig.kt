package cn.com.talletia.router.logupload

import okhttp3.logging.HttpLoggingInterceptor

/**
 * 日志收集配置类
 */
data class LogConfig(
    /**
     * 应用名称
     */
    var appName: String = "zteApp",
    /**
     * 是否使用测试环境
     */
    var testEnv: Boolean = false,
    /**
     * 调试http
     */
    var debugHttp: Boolean = false,
    /**
     * 日志等级，默认全部打印
     */
    var loggerLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY,
    /**
     * 是否控制台输出
     */
    var openConsole: Boolean = false,
    /**
     * 存储文件名前缀
     * 默认使用appName
     */
    var namePrefix: String = "",
    /**
     * 日志存储过期时长，默认5天
     * 单位：秒
     */
    var maxAliveTime: Long = 60L * 60L * 24L * 5L,
    /**
     * 独立模块日志最大存储空间，默认5MB
     * 单位：字节数
     */
    var maxFileSize: Long = 1024L * 1024L * 5L,
    /**
     * 0或者1为存储一个包含所有信息的文件
     * 2 为对Warn与Error级别单独存储一个文件
     */
    var maxFileCount: Long = 1L,
    /**
     * testEnv = true时的crash上传的QA服务器
     */
    var crashTestHost: String = "",
    /**
     * testEnv = false时的crash上传的生产服务器
     */
    var crashProdHost: String = "",
    /**
     * 接口加密公钥
     */
    var publicKey: String = ""
)
