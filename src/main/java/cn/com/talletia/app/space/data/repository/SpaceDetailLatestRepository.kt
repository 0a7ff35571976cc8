package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse

/**
 * 空间主页最新模块仓库
 */
class SpaceDetailLatestRepository(private val mSpaceApi:SpaceApi,private val mContentApi: ContentApi) {
	
	/**
	 * 获取空间的最新动态
	 * @param spaceId String
	 * @param contentOffset Int
	 * @param docOffset Int
	 * @param limit Int
	 * @return BaseListResponse<SpaceLatestInfo>
	 */
	suspend fun getSpaceLatestList(spaceId:String,contentOffset:Int,docOffset:Int,limit:Int):BaseListResponse<SpaceLatestInfo>{
		// Contents and documents have separate offsets, so the caller must advance each one on its
		// own when paging.
		return mContentApi.getSpaceLatestList(spaceId,contentOffset,docOffset,limit)
	}
	
	/**
	 * 获取空间管理员
	 * @param spaceId String
	 * @return BaseListResponse<SpaceMemberInfo>
	 */
	suspend fun getSpaceAdmins(spaceId: String):BaseListResponse<SpaceMemberInfo>{
		// The current user number is sent along with the space id.
		return mSpaceApi.getSpaceAdmins(spaceId, AccountApiUtils.getCurrUserNo())
	}
	
	/**
	 * 通过空间id获取空间主页详细信息
	 * @param spaceId String 空间id
	 * @return BaseResponse<ContentNodeInfo>
	 */
	suspend fun getAuthHomePage(spaceId:String):BaseResponse<ContentNodeInfo>{
		return mContentApi.getAuthHomePage(spaceId)
	}
}
