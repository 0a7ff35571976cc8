/*
 * Result of a log upload, mapped by Gson from the id, task_id and url keys; each field defaults to
 * an empty string.
 */
package cn.com.talletia.app.base.logger.model

import com.google.gson.annotations.SerializedName

class LogTaskFeedback {
    @SerializedName("id")
    var versionId : String = ""

    @SerializedName("task_id")
    var logTaskId : String = ""

    @SerializedName("url")
    var logUrl : String = ""

    override fun toString(): String {
        return "LogTaskFeedback(versionId='$versionId', logTaskId='$logTaskId', logUrl='$logUrl')"
    }


}
