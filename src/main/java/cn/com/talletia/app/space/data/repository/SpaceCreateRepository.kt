/*
 * Serves the space-creation flow: the category list, the logo list and the create request go to
 * SpaceApi, while the template list is built locally from string resources without any request.
 * The category query and the create request send the same fixed code "30101", once as the category
 * argument and once as scCode. The creating user is read from AccountApiUtils when createSpace is
 * called.
 */
package cn.com.talletia.app.space.data.repository

import android.content.Context
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLogoInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTemplateInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTemplateItemInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceCreateRequest
import cn.com.talletia.app.space.entity.netentity.response.BaseListResponse
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode

/**
 * 创建空间过程中的网络请求
 */
class SpaceCreateRepository(private val mSpaceApi:SpaceApi) {
	
	/**
	 * 获取空间分类信息
	 * @return BaseListResponse<SpaceServiceInfo>
	 */
	suspend fun getSpaceCategoryServiceInfo():BaseListResponse<SpaceServiceInfo>{
		return mSpaceApi.getSpaceCategoryServiceInfo("30101",1)
	}
	
	/**
	 * 获取空间Logo列表
	 * @return BaseListResponse<SpaceLogoInfo>
	 */
	suspend fun getSpaceLogoInfo():BaseListResponse<SpaceLogoInfo>{
		return mSpaceApi.getSpaceLogoInfo()
	}
	
	/**
	 * 获取空间模板信息
	 * @return BaseListResponse<SpaceTemplateInfo>
	 */
	suspend fun getSpaceTemplateInfo(ctx:Context):BaseListResponse<SpaceTemplateInfo>{
		// Builds a list with a single template whose title and six category items are all read
		// from string resources, so their text follows the resources resolved through the given
		// Context.
		val spaceTemplateList=ArrayList<SpaceTemplateInfo>()
		val spaceTemplate=SpaceTemplateInfo().apply {
			sctChName=ctx.getString(R.string.create_dialog_tip_data_title)
			val spaceCategoryList=ArrayList<SpaceTemplateItemInfo>()
			val templateItem1=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item1) }
			spaceCategoryList.add(templateItem1)
			val templateItem2=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item2) }
			spaceCategoryList.add(templateItem2)
			val templateItem3=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item3) }
			spaceCategoryList.add(templateItem3)
			val templateItem4=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item4) }
			spaceCategoryList.add(templateItem4)
			val templateItem5=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item5) }
			spaceCategoryList.add(templateItem5)
			val templateItem6=SpaceTemplateItemInfo().apply { chName=ctx.getString(R.string.create_dialog_tip_data_item6) }
			spaceCategoryList.add(templateItem6)
			this.spaceCategoryList=spaceCategoryList
		}
		spaceTemplateList.add(spaceTemplate)
		// Wraps the local list in a BaseListResponse with code set to ResponseCode("0000"), so
		// callers can handle it the same way as replies from SpaceApi. Nothing is fetched here, so
		// this call cannot fail on the network.
		val response=BaseListResponse<SpaceTemplateInfo>().apply {
			code=ResponseCode("0000")
			bo=spaceTemplateList
		}
		return response
	}
	
	/**
	 * 创建空间
	 * @return BaseResponse<SpaceInfo>
	 */
	suspend fun createSpace(name:String,logo:String):BaseResponse<SpaceInfo>{
		// If the current user number is null, an empty employeeShortId is sent. The description is
		// always empty, and scCode is the same fixed value used in getSpaceCategoryServiceInfo.
		val spaceCreateRequest=SpaceCreateRequest(employeeShortId = AccountApiUtils.getCurrUserNo()?:"",name=name,desc = "",logo = logo,scCode = "30101")
		return mSpaceApi.createSpace(spaceCreateRequest)
	}
}
