package cn.com.talletia.router.logupload

import cn.com.talletia.framework.base.IBaseServiceInterface
import io.reactivex.Single
import java.io.File

/**
 *ZTE日志上传
 *
 */
interface ZTELogUploadInterface : IBaseServiceInterface {

    /**
     * 判断是否存在因为crash未上传的文件（日志、文件必须均存在，才上传）
     *
     * @return 缺失或存在的文件的路径
     */
    fun checkCrashLog(): List<File>

    /**
     * 上传crash日志，如果存在的话
     *
     * @param appBuildVersionName 版本号
     * @param config 日志配置
     */
    fun uploadCrashLog(appBuildVersionName: String, config: LogConfig)
    /**
     * 上传日志
     *
     * @param appBuildVersionName  版本名称
     * @param crashLog crash日志文件
     * @param process 上传进度
     */
    fun upload(appBuildVersionName: String, crashLog: File, config: LogConfig, process: ((current: Long, total: Long) -> Unit)? = null): Single<Boolean>

}
