/*
 * Supplies the parent-space chooser by forwarding each request to SpaceApi: recently used spaces
 * for the current user, the full list with permission filtering on, and member and page counts for
 * a given list of space ids. No state is kept between calls, so they can run in any order. Counts
 * come from separate requests keyed by id, not from the space lists themselves.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 选择父级空间查询数据
 */
class EditorParentSpaceRepository(private val mSpaceApi:SpaceApi) {
	/**
	 * 获取最新使用的空间列表
	 * @return BaseListResponse<SpaceInfo>
	 */
	suspend fun getLatestSpace():BaseListResponse<SpaceInfo>{
		// The current user number is read again on each call and passed unchanged, even when null,
		// together with a fixed limit of 7 and permission filtering turned on.
		val userId=AccountApiUtils.getCurrUserNo()
		val limit=7
		val isFilterPermission=true
		return mSpaceApi.getLatestSpace(userId,limit,isFilterPermission)
	}
	
	/**
	 * 获取全部空间
	 * @return BaseResponse<SpaceListInfo>
	 */
	suspend fun getAllSpace():BaseResponse<SpaceListInfo>{
		val spaceName="" //查询全部空间传空字符串
		// This is the same filterSpacePermission call that the search repository uses for keyword
		// search, with permission filtering turned on.
		val isFilterPermission=true;
		return mSpaceApi.filterSpacePermission(spaceName,isFilterPermission)
	}
	
	/**
	 * 获取空间成员数
	 * @param spaceIds List<String> 要刷新的空间id集合
	 * @return BaseListResponse<SpaceMemberCountInfo>
	 */
	suspend fun getSpaceMemberCount(spaceIds:List<String>):BaseListResponse<SpaceMemberCountInfo>{
		return mSpaceApi.getSpaceMemberCount(spaceIds)
	}
	
	/**
	 * 获取空间页面数
	 * @param spaceIds List<String> 要刷新的空间id集合
	 * @return BaseListResponse<SpacePageCountInfo>
	 */
	suspend fun getSpacePageCount(spaceIds:List<String>):BaseListResponse<SpacePageCountInfo>{
		return mSpaceApi.getSpacePageCount(spaceIds)
	}
	
	
}
