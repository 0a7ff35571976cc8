/*
 * One log collection job: modules, a task id and a begin/end time in epoch millis, plus state the
 * helper fills step by step. filterFiles, zipLogFile and feedback are set by filtering,
 * compressing and uploading in turn; upload() is true once feedback holds a URL.
 */
package cn.com.talletia.app.base.logger.model

import com.google.gson.annotations.SerializedName
import java.io.File

class LogTask (
    val modules: List<String>,
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("begin_time")
    val beginTime: Long,
    @SerializedName("end_time")
    val endTime: Long
){
    var appId: String = ""
    var filterFiles: List<File>? = null
    var zipLogFile: File? = null
    var feedback: LogTaskFeedback? = null
    val otherFiles: MutableList<File> = mutableListOf()


    companion object {
        const val MODULE_ALL = "all"
    }
    /**
     * 是否是全部模块
     *
     * @return
     */
    fun allModule():Boolean{
        // True only for exactly one entry equal to "all".
        return modules.isNotEmpty() && modules.size == 1 && modules[0] == MODULE_ALL
    }

    override fun toString(): String {
        return "LogTask(modules=$modules, taskId='$taskId', beginTime=$beginTime, endTime=$endTime, filterFiles=$filterFiles, zipLogFile=$zipLogFile, feedback=$feedback)"
    }


    fun upload():Boolean{
        return feedback != null && feedback!!.logUrl.isNotEmpty()
    }

}
