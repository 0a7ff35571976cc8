package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.EditorConfigResponse
import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * kmeditor
 *
 */
interface EditorApi {

    /**
     * 检查编辑器版本信息
     */
    @GET("zte-km-icenter-mobileeditor/meditor/config.html")
    suspend fun checkEditorVersion(): EditorConfigResponse

    /**
     * 编辑器上传图片
     */
    @Multipart
    @POST("zte-icenter-frame-filetransfer/file/uploadImage")
    suspend fun uploadImages(@Part partList: List<MultipartBody.Part>): BaseListResponse<EditorUploadInfo>

}
