package cn.com.talletia.app.base.logger.http

import cn.com.talletia.app.base.logger.model.LogTask
import cn.com.talletia.app.base.logger.model.LogTaskFeedback
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 定义接口
 */
interface ILogApi {

    /**
     * 查询待执行日志任务
     *
     * @param empNo 工号
     * @return 任务对象，返回<p>{"code": { "code": "", "msg": "" },"bo": "新任务id"}</p>
     */
    @GET("zte-km-icenter-siteinfo/log/getTask")
    fun getLogTask(@Query("empNo") empNo: String?): Single<LogResponse<Int>>

    /**
     * 更新日志任务状态为已完成
     *
     * @param status 状态 未处理（0）、处理中（1）、已完成（2）
     * @param empNo 工号
     *
     * @return 任务id
     */
    @GET("zte-km-icenter-siteinfo/log/updateTaskStatus")
    fun updateLogTaskStatue(@Query("empNo") empNo: String, @Query("status") status: Int, @Query("taskId") taskId: Int): Single<LogResponse<Int>>

    /**
     * 上传文件至http服务
     *
     * @param logFile 日志文件
     * @return Single<LogResponse<String>>
     */
    @Multipart
    @POST("zte-itp-emp-filemc/file/upload")
    fun uploadLogFile(@Part logFile: MultipartBody.Part): Single<LogResponse<String>>

    /**
     * 日志任务反馈接口
     *
     * @param feedback 反馈数据
     * @return Single<LogResponse>
     */
    @POST("zte-itp-emp-logs/feedback/client/user")
    fun feedbackLogTask(@Body feedback: LogTaskFeedback): Single<LogResponse<Any>>

    /**
     * 获取用户的日志指令
     *
     * @param appId 应用ID
     * @return LogTask任务对象
     */
    @GET("zte-itp-emp-logs/feedback/client/log/task/{appId}")
    fun getTask(@Path("appId") appId: String): Single<LogResponse<LogTask>>
}
