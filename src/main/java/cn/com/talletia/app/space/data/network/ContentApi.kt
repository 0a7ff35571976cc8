/*
 * Declares, through Retrofit annotations, the HTTP calls for content pages and trees, permissions,
 * drafts, comments, save paths, likes, visit records, favorites and forwarding. Every method is a
 * suspend function, so it must be called from a coroutine, and the response body is decoded by the
 * converter of the Retrofit that creates the interface; contentApiImpl is one such instance. The
 * relative paths are resolved against that Retrofit's base URL, and @Path, @Query and @Body values
 * come straight from the arguments.
 */
package cn.com.talletia.app.space.data.network

import cn.com.talletia.app.space.entity.netentity.CommentInfo
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentConfigInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.entity.netentity.ContentViewerInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.entity.netentity.UdmConfigInfo
import cn.com.talletia.app.space.entity.netentity.request.CommentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentCollectRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentDraftRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentForwardRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentSavePathRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentTemplateRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentVisitRecordRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.ContentStaticResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {


    /**
     *  查询公众空间配置信息
     **/
    @GET("zte-rd-icenter-contents/content/config")
    suspend fun getContentConfig(
    ): BaseResponse<ContentConfigInfo>

    /**
     *  根据contentId获取单个内容
     **/
    @GET("zte-rd-icenter-contents/content/{content_id}")
    suspend fun getContent(
        @Path("content_id") contentId: String,
        @Query("withoutBody") withoutBody: Boolean
    ): BaseResponse<ContentNodeInfo>

    /**
     *  根据contentId获取单个内容，用于编辑
     **/
    @GET("zte-rd-icenter-contents/content/{content_id}/edit")
    suspend fun getEditContent(
        @Path("content_id") contentId: String,
        @Query("spaceId") spaceId: String
    ): BaseResponse<ContentNodeInfo>

    /**
     *  获取公众空间主页接口
     *  spaceId: 公众空间ID
     *  请求方式：GET
     *  请求路径：/zte-rd-icenter-contents/content/mainPage
     *  返回结构：BaseResponse<ContentNodeInfo>
     **/
    @GET("zte-rd-icenter-contents/content/mainPage")
    suspend fun getAuthHomePage(
        @Query("spaceId") spaceId: String,
    ): BaseResponse<ContentNodeInfo>


    /**
     *  查询指定内容父级目录
     **/
    @GET("zte-rd-icenter-contents/content/tree")
    suspend fun getDisplayNodeList(
        @Query("spaceId") spaceId: String,
        @Query("contentId") contentId: String?
    ): BaseListResponse<ContentNodeInfo>


    /**
     *  查询指定内容下级目录
     **/
    @GET("zte-rd-icenter-contents/content/subtree")
    suspend fun getChildNodeList(
        @Query("spaceId") spaceId: String,
        @Query("contentId") contentId: String,
    ): BaseListResponse<ContentNodeInfo>


    /**
     * 获取单个内容权限
     */
    @GET("zte-rd-icenter-auth/authority/businessType/{businessType}")
    suspend fun getContentAuth(
        @Path("businessType") businessType: String,
        @Query("spaceId") spaceId: String,
        @Query("businessId") businessId: String,
        @Query("businessPath") parentPath: String,
    ): BaseResponse<ContentAuthInfo>

    /**
     * 保存草稿
     */
    @POST("zte-rd-icenter-extend/drafts/")
    suspend fun saveDraft(
        @Query("spaceId") spaceId: String?,
        @Body body: ContentDraftRequest
    ): BaseResponse<ContentDraftInfo>

    /**
     * 更新草稿
     */
    @POST("zte-rd-icenter-extend/drafts/{draftId}")
    suspend fun updateDraft(
        @Path("draftId") draftId: String,
        @Body body: ContentDraftRequest
    ): BaseResponse<ContentDraftInfo>

    /**
     * 获取草稿
     */
    @GET("zte-rd-icenter-extend/drafts/")
    suspend fun getDraft(
        @Query("spaceId") spaceId: String?,
        @Query("contentId") contentId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): BaseResponse<ContentDraftListInfo>

    /**
     * 删除草稿
     */
    @DELETE("zte-rd-icenter-extend/drafts/{draftId}")
    suspend fun deleteDraft(
        @Path("draftId") draftId: String,
        @Query("spaceId") spaceId: String
    ): BaseResponse<ContentDraftInfo>

    /**
     * 创建内容
     */
    @POST("zte-rd-icenter-contents/content/")
    suspend fun createContent(
        @Query("spaceId") spaceId: String,
        @Body body: ContentRequest,
    ): BaseResponse<ContentNodeInfo>

    /**
     * 获取模版详情
     */
    @POST("zte-rd-icenter-contents/templates/{template_id}/createPage")
    suspend fun getTemplateInfo(
        @Path("template_id") templateId: String?,
        @Query("spaceId") spaceId: String,
        @Body body: ContentTemplateRequest
    ): BaseResponse<ContentTemplateInfo>

    /**
     * 更新内容
     */
    @POST("zte-rd-icenter-contents/content/{content_id}")
    suspend fun updateContent(
        @Path("content_id") contentId: String,
        @Query("spaceId") spaceId: String,
        @Body body: ContentRequest
    ): BaseResponse<ContentNodeInfo>

    /**
     * 删除内容
     */
    @DELETE("zte-rd-icenter-contents/content/{content_id}")
    suspend fun deleteContent(
        @Path("content_id") contentId: String,
        @Query("spaceId") spaceId: String
    ): BaseResponse<ContentNodeInfo>

    /**
     * 内容单页浏览量
     */
    @GET("zte-rd-icenter-auth/authority/resource/viewNumber")
    suspend fun getSinglePageViewer(
        @Query("spaceId") spaceId: String,
        @Query("businessType") businessType: String,
        @Query("businessId") businessId: String?,
        @Query("businessPath") businessPath: String?
    ): BaseResponse<ContentViewerInfo>

    /**
     * 添加评论
     */
    @POST("zte-rd-icenter-extend/comments/businessTypes/{businessType}/businesses/{businessId}/")
    suspend fun addComment(
        @Path("businessType") businessType: String,
        @Path("businessId") businessId: String,
        @Query("spaceId") spaceId: String,
        @Body body: CommentRequest
    ): BaseResponse<CommentInfo>

    /**
     * at回调
     */
    @POST("zte-rd-icenter-extend/callback/at/content/{contentId}/comment/{commentId}")
    suspend fun atCallBack(
        @Path("contentId") contentId: String,
        @Path("commentId") commentId: String?,
        @Query("spaceId") spaceId: String,
        @Body body: CommentRequest
    ): AppReturnData

    /**
     * 更新保存路径
     */
    @POST("zte-rd-icenter-advanced/savePath/space/{spaceId}")
    suspend fun updateSavePath(
        @Path("spaceId") spaceId: String,
        @Body body: ContentSavePathRequest
    ): AppReturnData

    /**
     * 设置默认保存路径
     */
    @POST("zte-rd-icenter-advanced/savePath/space/{spaceId}")
    suspend fun setDefaultSavePath(
        @Path("spaceId") spaceId: String,
        @Body body: ContentSavePathRequest
    ): AppReturnData

    /**
     * 获取默认保存路径
     */
    @GET("zte-rd-icenter-advanced/savePath")
    suspend fun getSavePath(
        @Query("empNo") empNo: String?
    ): BaseResponse<ContentSavePathInfo>

    /**
     * 获取内容的历史版本
     */
    @GET("zte-rd-icenter-extend/content/{contentId}/history/")
    suspend fun getContentHistory(
        @Path("contentId") contentId: String,
        @Query("version") currentVersion: String,
    ): BaseResponse<ContentNodeInfo>

    /**
     * 获取公众空间最新动态列表
     */
    @GET("zte-rd-icenter-contents/content/latestSpaceItems")
    suspend fun getSpaceLatestList(
        @Query("spaceId") spaceId: String,
        @Query("offset1") contentOffset: Int,
        @Query("offset2") docOffset: Int,
        @Query("limit") limit: Int
    ): BaseListResponse<SpaceLatestInfo>

    /**
     * 获取可以处理事项的随机人
     */
    @GET("zte-rd-icenter-auth/authority/resource/admin")
    suspend fun getRandomAdmin(
        @Query("employeeNo") employeeNo: String?,
        @Query("spaceId") spaceId: String,
        @Query("businessType") businessType: String,
        @Query("businessId") businessId: String,
        @Query("businessPath") businessPath: String?,
    ): BaseResponse<String?>

    /**
     * 获取udm配置信息
     */
    @GET("zte-rd-icenter-forward/udm/config")
    suspend fun getUdmConfig(
    ): BaseResponse<UdmConfigInfo>

    /**
     * 获取静态资源版本号
     */
    @GET("zte-rd-icenter-ssr/static/sourceIndex.html")
    suspend fun checkSSRVersion(): ContentStaticResponse

    /**
     * 获取点赞数和当前用户是否点赞
     * @param id 内容ID
     */
    @GET("zte-rd-icenter-extend/content/{contentId}/flower")
    suspend fun getContentFlower(
        @Path("contentId") id: String,
        @Query("spaceId") spaceId: String
    ): BaseResponse<ContentFlowerInfo>

    /**
     * 点赞内容
     * @param id 内容ID
     */
    @POST("zte-rd-icenter-extend/content/{contentId}/flower")
    suspend fun setContentFlower(
        @Path("contentId") id: String,
        @Query("spaceId") spaceId: String
    ): AppReturnData

    /**
     * 移除点赞
     * @param id 内容ID
     */
    @PUT("zte-rd-icenter-extend/content/{contentId}/flower")
    suspend fun clearContentFlower(
        @Path("contentId") id: String,
        @Query("spaceId") spaceId: String
    ): AppReturnData

    /**
     * 访问内容记录
     */
    @POST("zte-rd-icenter-extend/visit/record")
    suspend fun visitRecord(
        @Query("contentId") contentId: String,
        @Body body: ContentVisitRecordRequest
    ): AppReturnData

    /**
     * 收藏内容
     */
    @POST("zte-km-icenter-console/favorite/add")
    suspend fun collectContent(
        @Body body: ContentCollectRequest
    ): AppReturnData

    /**
     * 转发内容至ZEmail
     */
    @POST("zte-rd-icenter-contents/content/{contentId}/shareContent")
    suspend fun forwardToZmail(
        @Path("contentId") contentId: String,
        @Body param: ContentForwardRequest
    ): AppReturnData


    /**
     * 转发内容至Moa
     */
    @POST("zte-rd-icenter-contents/content/{contentId}/msgForward")
    suspend fun forwardToMoa(
        @Path("contentId") contentId: String,
        @Body param: ContentForwardRequest
    ): AppReturnData
}
