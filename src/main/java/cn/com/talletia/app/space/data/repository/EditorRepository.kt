package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.createEditorUploadApi
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.ContentViewerInfo
import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentDraftRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentRequest
import cn.com.talletia.app.space.entity.netentity.request.ContentSavePathRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.ztesearch.old.utils.StringUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Editor requests for drafts, save paths and page content go through ContentApi; image upload uses
 * its own API built per call.
 */
class EditorRepository(private val mContentApi: ContentApi) {
	
	
	/**
	 * 上传图片
	 * @param imageArrays Array<String> 要上传图片的路径
	 * @return BaseListResponse<EditorUploadInfo>
	 */
	suspend fun uploadImages(imageArrays:Array<String>,process:(read:Long,total:Long)->Unit):BaseListResponse<EditorUploadInfo>{
		// Capacity is preset to one part per path.
		val imageBodies=ArrayList<MultipartBody.Part>(imageArrays.size)
		imageArrays.forEach{
			val file=File(it)
			val body=file.asRequestBody("multipart/form-data".toMediaType())
			// The file name serves as both form field name and file name, so two paths with the
			// same name give two parts with the same field name.
			imageBodies.add(MultipartBody.Part.createFormData(file.name,file.name,body))
		}
		// A new upload API is built on each call so the progress callback gets bytes read and
		// total for this upload only.
		return createEditorUploadApi(process).uploadImages(imageBodies)
	}
	
	/**
	 * 通过path获取当前节点数据
	 * @param spaceId String
	 * @param contentId String? 页面id
	 * @param parentPath String?页面路径
	 * @return BaseResponse<ContentViewerInfo>
	 */
	suspend fun getSinglePageViewer(spaceId:String,contentId:String?,parentPath:String?):BaseResponse<ContentViewerInfo>{
		// The type argument is fixed to "content".
		return mContentApi.getSinglePageViewer(spaceId,"content", contentId, parentPath)
	}
	
	/**
	 * 保存草稿
	 * @param title String 页面标题
	 * @param contentBody String 页面内容
	 * @param currentVersion String? 当前页面版本号
	 * @param spaceId String? 所属空间id
	 * @param contentId String? 所属页面id
	 * @return BaseResponse<ContentDraftInfo>
	 */
	suspend fun saveDraft(title:String,contentBody:String,currentVersion:String?,spaceId:String?,contentId:String?):BaseResponse<ContentDraftInfo>{
		// spaceId goes both as its own argument and inside the body; null spaceId and contentId
		// are passed through.
		val draftRequest=ContentDraftRequest(title, contentBody,  currentVersion, spaceId,contentId)
		return mContentApi.saveDraft(spaceId,draftRequest)
	}
	
	/**
	 * 更新草稿
	 * @param draftId String 草稿id
	 * @param title String 标题
	 * @param contentBody String 内容
	 * @param currentVersion String? 当前版本
	 * @return BaseResponse<ContentDraftInfo>
	 */
	suspend fun updateDraft(draftId:String,title:String,contentBody:String,currentVersion:String?):BaseResponse<ContentDraftInfo>{
		// The update body carries no spaceId or contentId; only draftId picks the draft.
		val draftRequest=ContentDraftRequest(title, contentBody,  currentVersion)
		return mContentApi.updateDraft(draftId,draftRequest)
	}
	
	/**
	 * 获取草稿
	 * @param spaceId String? 空间id
	 * @param contentId String? 页面id
	 * @return BaseResponse<ContentDraftListInfo>
	 */
	suspend fun getDraft(spaceId:String?,contentId:String?):BaseResponse<ContentDraftListInfo>{
		return mContentApi.getDraft(spaceId,contentId,0,1)
	}
	
	/**
	 * 删除草稿
	 * @param spaceId String 空间id
	 * @param draftId String 草稿id
	 * @return BaseResponse<ContentDraftInfo>
	 */
	suspend fun deleteDraft(draftId:String,spaceId:String):BaseResponse<ContentDraftInfo>{
		// Arguments go in parameter order, draftId first, not in the order of the doc above.
		return mContentApi.deleteDraft(draftId,spaceId)
	}
	
	/**
	 * 获取保存路径
	 * @return BaseResponse<ContentSavePathInfo>
	 */
	suspend fun getSavePath():BaseResponse<ContentSavePathInfo>{
		// The save path is looked up for the current user number.
		return mContentApi.getSavePath(AccountApiUtils.getCurrUserNo())
	}
	
	/**
	 * 更新页面保存路径
	 * @param spaceId String 目标空间id
	 * @param parentId String 父页面id
	 * @return AppReturnData
	 */
	suspend fun updateSavePath(spaceId:String,parentId:String):AppReturnData{
		// isDefault is false, so the path is saved without being made the default, unlike
		// setDefaultSavePath.
		val save= ContentSavePathRequest(spaceId, parentId, isDefault = false)
		return mContentApi.updateSavePath(spaceId,save)
	}
	
	/**
	 * 获取用于编辑的页面内容
	 * @param spaceId String 空间id
	 * @param contentId String 页面id
	 * @return BaseResponse<ContentNodeInfo>
	 */
	suspend fun getEditContent(spaceId: String,contentId:String):BaseResponse<ContentNodeInfo>{
		// The API takes contentId before spaceId, the reverse of this method's parameters.
		return mContentApi.getEditContent(contentId,spaceId)
	}
	
	/**
	 * 获取页面修订记录内容
	 * @param contentId String
	 * @param currentVersion String
	 * @return BaseResponse<ContentNodeInfo>
	 */
	suspend fun getContentHistory(contentId:String,currentVersion:String):BaseResponse<ContentNodeInfo>{
		return mContentApi.getContentHistory(contentId,currentVersion)
	}
	
	/**
	 * 创建内容
	 * @param spaceId String 空间id
	 * @param parentId String 父节点id
	 * @param title String? 页面标题
	 * @param content String? 页面内容
	 * @param draftId String? 草稿id 由草稿跳转过来的需要传
	 * @param templateId String? 模板id
	 * @param tags Array<String>? 标签
	 * @param contactList Array<ContentContactInfo>? 通讯录id
	 * @param groupList Array<ContentGroupInfo>? 通用组id
	 * @return BaseResponse<ContentNodeInfo>
	 */
	suspend fun createContent(spaceId: String,parentId:String,title:String?,content:String?,draftId: String?,templateId: String?,tags:Array<String>?,
							  contactList: Array<ContentContactInfo>?,groupList: Array<ContentGroupInfo>?):BaseResponse<ContentNodeInfo>{
		// The summary, limited by 150, is sent as subTitle next to the full content.
		val subTitle= StringUtils.getContentSummary(content,150)//截取摘要
		// The named type argument sits in its own position, so the positional templateId, tags and
		// draftId after it must keep the constructor order.
		val createBody= ContentRequest(content, title,subTitle,spaceId,parentId,contactList,groupList,type = "ARTICLE",templateId,tags ,draftId)
		return mContentApi.createContent(spaceId,createBody)
	}
	
	/**
	 * 编辑内容
	 * @param spaceId String 空间id
	 * @param contentId String 页面id
	 * @param title String? 页面标题
	 * @param content String? 页面内容
	 * @param currentVersion String? 原页面版本号
	 * @param draftId String? 草稿id 由草稿跳转过来的需要传
	 * @param contactList Array<ContentContactInfo>? 通讯录id
	 * @param groupList Array<ContentGroupInfo>? 通用组id
	 * @return BaseResponse<ContentNodeInfo>
	 */
	suspend fun updateContent(spaceId:String,contentId:String,title:String?,content:String?,currentVersion:String?,draftId:String?,contactList:Array<ContentContactInfo>?,
							  groupList:Array<ContentGroupInfo>?):BaseResponse<ContentNodeInfo>{
		val subTitle= StringUtils.getContentSummary(content,150)//截取摘要
		val createBody= ContentRequest(content, title,subTitle,spaceId,currentVersion,contactList,groupList,draftId)
		// The page is picked by contentId in the call, not by anything in the body.
		return mContentApi.updateContent(contentId,spaceId,createBody)
	}
}
