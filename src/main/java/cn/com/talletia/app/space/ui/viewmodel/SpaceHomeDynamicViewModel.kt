/*
 * Loads a page of dynamic entries, publishes it to dynamicList and passes the same list to
 * ContentCacheManager. readDynamicInfo sends one entry to the repository as read in the background
 * and posts nothing back.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.yes

class SpaceHomeDynamicViewModel(private val mSpaceHomeDynamicRepository: SpaceHomeDynamicRepository) : BaseViewModel(){

    var dynamicList = MutableLiveData<MutableList<SpaceDynamicInfo>>()

    fun getDynamicInfo(offset : Int,limit : Int){

        launch {
            val response = mSpaceHomeDynamicRepository.getDynamicInfo(offset,limit)

            // Only a successful response updates dynamicList; a failed one leaves the previous
            // value in place.
            response.isSuccess.yes {
                val data : MutableList<SpaceDynamicInfo>? = response.bo
                // response.bo may be null, and then null is posted and cached.
                dynamicList.postValue(data)
                ContentCacheManager.submitDynamicList(data)
            }

            return@launch response
        }
    }

    fun readDynamicInfo(info : SpaceDynamicInfo){
        launchBackground {
            mSpaceHomeDynamicRepository.readDynamicInfo(info)
            // launchBackground needs an AppReturnData, so the block returns a fixed one built with
            // ResponseCode("0000"). Whatever readDynamicInfo returns is discarded.
            return@launchBackground AppReturnData(ResponseCode("0000"))
        }

    }

}
