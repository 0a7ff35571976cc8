/*
 * Loads a page of at-me entries, publishes that page to atList and hands the same list to
 * ContentCacheManager. readAtMeInfo marks one entry as read in the background and posts nothing
 * back.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeListInfo
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.yes

class SpaceHomeAtViewModel(private val mSpaceHomeAtRepository: SpaceHomeAtRepository) : BaseViewModel(){

    var atList = MutableLiveData<MutableList<SpaceAtMeInfo>>()

    /**
     * offset and limit go unchanged to the repository, so paging is the caller's job.
     */
    fun getAtMeInfo(offset : Int,limit : Int){

        launch {
            val response = mSpaceHomeAtRepository.getAtMeInfo(offset,limit)

            // On failure atList is not updated, so observers keep the last page they got.
            response.isSuccess.yes {
                val data : SpaceAtMeListInfo ?= response.bo
                // A successful response with no body posts null.
                atList.postValue(data?.list)
                ContentCacheManager.submitAtMeList(data?.list)
            }

            return@launch response
        }
    }

    fun readAtMeInfo(id : String){
        launchBackground{
            mSpaceHomeAtRepository.readAtMeInfo(id)
        }

    }

}
