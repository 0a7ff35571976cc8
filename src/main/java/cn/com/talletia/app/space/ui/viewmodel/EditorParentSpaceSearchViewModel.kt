/*
 * Searches spaces by keyword and exposes the matches, plus per-space member and page counts, as
 * LiveData. A successful search filters the rows, then starts two separate count requests with
 * their ids, then posts the list. The three values can therefore arrive in any order, and
 * observers must match counts to spaces by id.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo

class EditorParentSpaceSearchViewModel(private val mEditorParentSpaceSearchRepository: EditorParentSpaceSearchRepository) :
    BaseViewModel() {

    var spaceList = MutableLiveData<List<SpaceInfo>>()
    var spaceMemberCount = MutableLiveData<List<SpaceMemberCountInfo>>()
    var spacePageCount = MutableLiveData<List<SpacePageCountInfo>>()

    fun searchSpaceList(keyword: String) {
        launch {
            mEditorParentSpaceSearchRepository.searchSpaceList(keyword).success {
                // Only spaces shown on mobile that allow adding pages
                val bo = it?.bo?.rows?.filter { it.mobileView && it.spacePageAdd }
                // Rows without an id are left out of the request, and a missing response body
                // sends an empty id list instead of skipping the call.
                getSpaceMemberCount(bo?.mapNotNull { it.id } ?: emptyList())
                getSpacePageCount(bo?.mapNotNull { it.id } ?: emptyList())
                // Posts null, not an empty list, when the response carries no rows.
                spaceList.postValue(bo)
            }
        }
    }

    private fun getSpaceMemberCount(selectedPageIds: List<String>) {
        launchBackground {
            mEditorParentSpaceSearchRepository.getSpaceMemberCount(selectedPageIds)
                .success {
                    spaceMemberCount.postValue(it?.bo)
                }
        }
    }

    private fun getSpacePageCount(selectedPageIds: List<String>) {
        launchBackground {
            mEditorParentSpaceSearchRepository.getSpacePageCount(selectedPageIds).success {
                spacePageCount.postValue(it?.bo)
            }
        }
    }
}
