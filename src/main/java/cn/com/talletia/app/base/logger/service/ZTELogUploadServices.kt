/*
 * Registers a router service under a route path and forwards each crash-log upload and query
 * unchanged to CrashReport. It holds no state of its own.
 */
package cn.com.talletia.app.base.logger.service

import android.content.Context

import cn.com.talletia.app.ztelogupload.CrashReport
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Single

import java.io.File

@Route(path = "/com_talletia_log_ztelogupload/zteloguploadservice")
class ZTELogUploadServices : ZTELogUploadInterface {
    /**
     * Nothing is set up or released here; init and onDestroy leave all work to CrashReport.
     */
    override fun init(context: Context?) {

    }

    override fun uploadCrashLog(appBuildVersionName: String, config: LogConfig) {
        CrashReport.uploadCrashLog(appBuildVersionName,config)
    }

    override fun upload(appBuildVersionName: String, crashLog: File, config: LogConfig,process: ((Long, Long) -> Unit)?): Single<Boolean> {
        return CrashReport.upload(appBuildVersionName,crashLog,config,process)
    }

    override fun checkCrashLog(): List<File> {
        return CrashReport.checkCrashLog()
    }

    override fun onDestroy() {

    }
}
