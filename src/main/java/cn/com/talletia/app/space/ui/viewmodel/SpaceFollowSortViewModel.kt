/*
 * Sends a reordered list of followed space ids to the repository and reports the outcome through
 * sortResult as one Boolean, posted from the coroutine so observers receive it on the main thread.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceFollowSortRepository
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes

class SpaceFollowSortViewModel(private val mSpaceFollowSortRepository: SpaceFollowSortRepository) : BaseViewModel(){

    var sortResult = MutableLiveData<Boolean>()

    fun sortFollowSpace(spaceIds : MutableList<String>){

        // Both error callbacks passed to launch post false, so thrown errors and error codes look
        // the same to observers as an unsuccessful response.
        launch({
            throwable, code -> sortResult.postValue(false)
        }, {
            throwable -> sortResult.postValue(false)
        }){

            val data = mSpaceFollowSortRepository.sortFollowSpace(spaceIds)

            // True is posted only when isSuccess holds; otherwise false.
            data.isSuccess.yes {
                sortResult.postValue(true)
            }.otherWise {
                sortResult.postValue(false)
            }

            return@launch data
        }
    }

}
