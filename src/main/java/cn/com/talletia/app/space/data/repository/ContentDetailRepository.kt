/*
 * Thin suspend wrappers over SpaceApi and ContentApi for the content detail page. Each method
 * makes one API call with its arguments and returns the result, without catching or mapping
 * errors. The forward and collect requests carry an in-app link built from spaceId and contentId
 * by contentLink. getContentAuth and getRandomAdmin send the fixed business type from the
 * companion object.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentConfigInfo
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.entity.netentity.UdmConfigInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentCollectRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentForwardRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentTemplateRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentVisitRecordRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 内容详情页的网络请求
 */
class ContentDetailRepository(private val mSpaceApi: SpaceApi, private val mContentApi: ContentApi) {

    /**
     * Always passes false as the second argument; getEditContent is the variant that sends spaceId
     * instead.
     */
    suspend fun getContent(contentId: String): BaseResponse<ContentNodeInfo> =
        mContentApi.getContent(contentId, false)

    suspend fun getEditContent(spaceId: String, contentId: String): BaseResponse<ContentNodeInfo> =
        mContentApi.getEditContent(contentId, spaceId)

    /**
     * parentPath is sent as given, together with the fixed business type.
     */
    suspend fun getContentAuth(spaceId: String, contentId: String, parentPath: String): BaseResponse<ContentAuthInfo> =
        mContentApi.getContentAuth(BUSINESS_TYPE, spaceId, contentId, parentPath)

    /**
     * Every visit is recorded with the fixed action "view".
     */
    suspend fun visitRecord(spaceId: String, contentId: String): AppReturnData =
        mContentApi.visitRecord(contentId, ContentVisitRecordRequest("view"))

    /**
     * Read, set and clear take the same contentId and spaceId pair, and the set and clear calls
     * return only the common status.
     */
    suspend fun getContentFlower(spaceId: String, contentId: String): BaseResponse<ContentFlowerInfo> =
        mContentApi.getContentFlower(contentId, spaceId)

    suspend fun setContentFlower(spaceId: String, contentId: String): AppReturnData =
        mContentApi.setContentFlower(contentId, spaceId)

    suspend fun clearContentFlower(spaceId: String, contentId: String): AppReturnData =
        mContentApi.clearContentFlower(contentId, spaceId)

    /**
     * The mail forward sends recipients, copy recipients, subject and postscript, any of which may
     * be null, along with the generated link.
     */
    suspend fun forwardToZmail(spaceId: String, contentId: String, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?,
                               ccContactList: Array<ContentContactInfo>?, ccGroupList: Array<ContentGroupInfo>?,
                               emailTitle: String?, postscript: String?): AppReturnData =
        mContentApi.forwardToZmail(contentId, ContentForwardRequest(spaceId, contentLink(spaceId, contentId), contactList, groupList,
            ccContactList, ccGroupList, emailTitle, postscript))

    /**
     * Uses the same request type as the mail forward, with the copy lists, subject and postscript
     * left null.
     */
    suspend fun forwardToMoa(spaceId: String, contentId: String, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?): AppReturnData =
        mContentApi.forwardToMoa(contentId, ContentForwardRequest(spaceId, contentLink(spaceId, contentId), contactList, groupList,
            null, null, null, null))

    /**
     * The request gets the built link instead of the raw ids, along with title, summary, createNo
     * and source as given.
     */
    suspend fun collectContent(contentId: String, spaceId: String, title: String?, summary: String?, createNo: String?, source: String?): AppReturnData =
        mContentApi.collectContent(ContentCollectRequest(title, summary, createNo, source, contentLink(spaceId, contentId)))

    /**
     * Returns a ContentNodeInfo wrapped in the usual BaseResponse.
     */
    suspend fun deleteContent(spaceId: String, contentId: String): BaseResponse<ContentNodeInfo> =
        mContentApi.deleteContent(contentId, spaceId)

    /**
     * templateId may be null, and the title travels in a ContentTemplateRequest body.
     */
    suspend fun getTemplateInfo(templateId: String?, spaceId: String, title: String?): BaseResponse<ContentTemplateInfo> =
        mContentApi.getTemplateInfo(templateId, spaceId, ContentTemplateRequest(title))

    /**
     * Membership is checked for the user number returned by AccountApiUtils.getCurrUserNo, not for
     * a user chosen by the caller.
     */
    suspend fun isSpaceMember(spaceId: String): BaseResponse<Boolean> =
        mSpaceApi.isSpaceMember(spaceId, AccountApiUtils.getCurrUserNo())

    /**
     * The returned value may be null; employeeNo and parentPath may also be null and are sent as
     * given.
     */
    suspend fun getRandomAdmin(employeeNo: String?, spaceId: String, contentId: String, parentPath: String?): BaseResponse<String?> =
        mContentApi.getRandomAdmin(employeeNo, spaceId, BUSINESS_TYPE, contentId, parentPath)

    /**
     * Neither config call takes any argument.
     */
    suspend fun getContentConfig(): BaseResponse<ContentConfigInfo> = mContentApi.getContentConfig()

    suspend fun getUdmConfig(): BaseResponse<UdmConfigInfo> = mContentApi.getUdmConfig()

    /** 页面在应用内的链接：icenter://content/空间id/页面id */
    private fun contentLink(spaceId: String, contentId: String) = "icenter://content/$spaceId/$contentId"

    companion object {
        /**
         * The business type sent by getContentAuth and getRandomAdmin.
         */
        private const val BUSINESS_TYPE = "content"
    }
}
