/*
 * Backs the parent-space search page by forwarding requests to SpaceApi: a keyword search with
 * permission filtering turned on, and member and page count lookups for a list of space ids. It
 * holds no state, so each call stands alone and they can run in any order.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceListInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 选择父空间搜索页数据
 */
class EditorParentSpaceSearchRepository(private val mSpaceApi:SpaceApi) {
	/**
	 * 搜索空间
	 * @param keyword String 关键字
	 * @return BaseResponse<SpaceListInfo>
	 */
	suspend fun searchSpaceList(keyword:String):BaseResponse<SpaceListInfo>{
		val isFilterPermission=true;
		// The keyword goes unchanged into the space name argument of the same call that
		// getAllSpace in the parent-space repository makes.
		return mSpaceApi.filterSpacePermission(keyword,isFilterPermission)
	}
	
	/**
	 * 查询空间成员数
	 * @param spaceIds List<String> 点击更多时要获取数据的空间列表
	 * @return BaseListResponse<SpaceMemberCountInfo>
	 */
	suspend fun getSpaceMemberCount(spaceIds:List<String>):BaseListResponse<SpaceMemberCountInfo>{
		return mSpaceApi.getSpaceMemberCount(spaceIds)
	}
	
	/**
	 * 查询空间页面数
	 * @param spaceIds List<String> 点击更多时要获取数据的空间列表
	 * @return BaseListResponse<SpacePageCountInfo>
	 */
	suspend fun getSpacePageCount(spaceIds:List<String>):BaseListResponse<SpacePageCountInfo>{
		return mSpaceApi.getSpacePageCount(spaceIds)
	}
}
