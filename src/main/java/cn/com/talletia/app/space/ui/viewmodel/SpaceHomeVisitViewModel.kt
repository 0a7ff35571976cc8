/*
 * Fetches a page of visit records through the repository inside launch and, when the response
 * succeeds, posts the page's items to visitList and submits them to ContentCacheManager.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository
import cn.com.talletia.app.space.entity.netentity.SpaceVisitInfo
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

class SpaceHomeVisitViewModel(private val mSpaceHomeVisitRepository: SpaceHomeVisitRepository) :
    BaseViewModel() {

    /**
     * Each successful page replaces the previous value rather than appending to it.
     */
    var visitList = MutableLiveData<List<SpaceVisitInfo>>()

    /**
     * Loads a page of visit records, publishes them and hands them to the content cache.
     */
    fun getVisitInfo(offset: Int, limit: Int) {
        launch {
            val baseResponse = mSpaceHomeVisitRepository.getVisitInfo(offset, limit)
            if (baseResponse.isSuccess()) {
                // postValue can be called from any thread; a null bo or items list is posted as
                // null.
                visitList.postValue(baseResponse.bo?.items)
                ContentCacheManager.submitVisitList(baseResponse.bo?.items)
                Success(Unit)
            } else {
                OtherWise
            }
            baseResponse
        }
    }

}
