package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.request.ContentSavePathRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse

/**
 * 选择父级页面查询页面
 */
class EditorParentContentRepository(private val mContentApi:ContentApi) {
	/**
	 * 获取展示节点列表
	 * @param spaceId String 空间id
	 * @return BaseListResponse<ContentNodeInfo>
	 */
	suspend fun getDisplayNodeList(spaceId:String,contentId:String?):BaseListResponse<ContentNodeInfo>{
		// contentId may be null and is passed through unchanged.
		return mContentApi.getDisplayNodeList(spaceId,contentId)
	}
	
	/**
	 * 获取节点的子节点列表
	 * @param spaceId String 空间id
	 * @param contentId String 内容id
	 * @return BaseListResponse<ContentNodeInfo>
	 */
	suspend fun getChildNodeList(spaceId:String,contentId:String):BaseListResponse<ContentNodeInfo>{
		return mContentApi.getChildNodeList(spaceId,contentId)
	}
	
	/**
	 * 设置默认保存路径
	 * @param spaceId String 空间id
	 * @param parentId String 父页面id
	 * @return AppReturnData
	 */
	suspend fun setDefaultSavePath(spaceId:String,parentId:String):AppReturnData{
		// The third argument true marks this path as the default; EditorRepository.updateSavePath
		// sends false for the same request type.
		val save= ContentSavePathRequest(spaceId, parentId, true)
		// spaceId goes both as its own argument and inside the request body.
		return mContentApi.setDefaultSavePath(spaceId,save)
	}
}
