/*
 * Loads one page of edit entries through the repository and, on success, publishes them to
 * observers and submits them to the content cache.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository
import cn.com.talletia.app.space.entity.netentity.SpaceEditInfo
import cn.com.talletia.app.space.utils.preload.ContentCacheManager

class SpaceHomeEditViewModel(private val mSpaceHomeEditRepository: SpaceHomeEditRepository) : BaseViewModel() {

    var editList = MutableLiveData<List<SpaceEditInfo>>()

    fun getEditInfo(offset:Int,limit:Int){
        launch {
            val response = mSpaceHomeEditRepository.getEditInfo(offset, limit)
            if (response.isSuccess()){
                // postValue may be called from any thread; a missing bo posts null.
                editList.postValue(response.bo?.items)
                ContentCacheManager.submitEditList(response.bo?.items)
            }
            response
        }
    }
}
