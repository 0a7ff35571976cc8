/*
 * Sends comment requests for content pages through ContentApi: addComment posts a new comment, and
 * atCallBack reports the people and groups mentioned in a saved comment. Both build a
 * CommentRequest from their arguments and return the API result without handling errors.
 * atCallBack fills the request by position, with null first and the commentId second, so it
 * depends on the field order of CommentRequest.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.entity.netentity.CommentInfo
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.request.CommentRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 页面评论的网络请求
 */
class ContentCommentRepository(private val contentApi: ContentApi) {

    /**
     * Sends the fixed type "content" and puts contentId and spaceId both into the call arguments
     * and into the request body; a nullable parentId and commentDetail are sent as given.
     */
    suspend fun addComment(spaceId: String, contentId: String, parentId: String?, commentDetail: String?): BaseResponse<CommentInfo> =
        contentApi.addComment("content", contentId, spaceId,
            CommentRequest(parentId = parentId, contentId = contentId, commentDetail = commentDetail, spaceId = spaceId))

    /** 评论里@到的人和组由服务端通知 */
    suspend fun atCallBack(spaceId: String, contentId: String, commentId: String, parentId: String?, commentDetail: String?, summary: String?,
                           spaceName: String?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?): AppReturnData =
        contentApi.atCallBack(contentId, commentId, spaceId,
            CommentRequest(null, commentId, parentId, contentId, commentDetail, summary, spaceId, spaceName, contactList, groupList))
}
