/*
 * Builds the list of spaces that can serve as a parent when creating a space. It fetches all
 * spaces and the most-used spaces and keeps only spaces with both mobileView and spacePageAdd set.
 * Most-used spaces come first, and any space already in that list is removed from the full list so
 * it appears once. The merged list is posted to spaceList, and the member and page counts for
 * those ids are requested and posted separately.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo

/**
 *  创建空间 时加载的父空间信息
 */
class EditorParentSpaceViewModel(private val mEditorParentSpaceRepository: EditorParentSpaceRepository)
    :BaseViewModel(){

    var spaceList = MutableLiveData<List<SpaceInfo>>()
    var spaceMemberCount = MutableLiveData<List<SpaceMemberCountInfo>>()
    var spacePageCount = MutableLiveData<List<SpacePageCountInfo>>()

    fun getSpaceList() {
        launch {
            val spaceResponse = mEditorParentSpaceRepository.getAllSpace()

            val latestResponse = mEditorParentSpaceRepository.getLatestSpace()

            spaceResponse.apply {
                if (isSuccess()){
                    // Stays empty when the most-used request fails, so only the filtered full list
                    // is shown.
                    var spaceLatest = listOf<SpaceInfo>()
                    val rows = this.bo?.rows

                    if (latestResponse.isSuccess()) {
                        val spaceLatestList = latestResponse.bo

                        //已出现在最常用空间中的空间，从全部空间结果中去掉
                        val iterator = (rows ?: mutableListOf<SpaceInfo>()).iterator() as MutableIterator<SpaceInfo>
                        // Removing through this iterator changes rows in place, so the merge below
                        // sees the trimmed list. When rows is null, the loop runs over a throwaway
                        // empty list.
                        while (iterator.hasNext()) {
                            val spaceInfo = iterator.next()
                            var canEdit = spaceInfo.mobileView && spaceInfo.spacePageAdd
                            //去掉没有 工作台权限的空间
                            if (!canEdit) {
                                iterator.remove()
                                continue
                            }

                            //更新权限
                            for (latest in spaceLatestList!!) {
                                // On a match, the most-used entry takes this row's permission
                                // flags, which the filter below then checks. The row is removed so
                                // the space is not listed twice.
                                if (latest == spaceInfo) {
                                    latest.mobileView = spaceInfo.mobileView
                                    latest.spacePageAdd = spaceInfo.spacePageAdd
                                    iterator.remove()
                                    break
                                }
                            }
                        }

                        // Example: most-used [A, B] and full [A, C, D], where D lacks permission.
                        // The loop removes D and then A, leaving [A, B] plus [C].
                        spaceLatest =
                            spaceLatestList?.filter {
                                (it.mobileView && it.spacePageAdd)
                            }?.toMutableList()
                                ?: mutableListOf()
                    }


                    val spaces = mutableListOf<SpaceInfo>().apply {
                        addAll(spaceLatest)
                        if (rows != null) {
                            // This filter still matters when the most-used request failed, because
                            // the loop above was then skipped.
                            addAll(rows.filter { it.mobileView && it.spacePageAdd })
                        }
                    }


                    //更新空间成员数量，空间页面数量
                    val spaceIds = spaces.mapNotNull { it.id }
                    // Spaces with a null id are left out of both count requests.
                    getSpaceMemberCount(spaceIds)
                    getSpacePageCount(spaceIds)

                    spaceList.postValue(spaces)
                }

            }
        }
    }

    private fun getSpaceMemberCount(spaceIds: List<String>){
        launchBackground {
            mEditorParentSpaceRepository.getSpaceMemberCount(spaceIds).apply {
                if (isSuccess()){
                    // Only success is posted; a failure leaves the previous count list unchanged.
                    spaceMemberCount.postValue(this.bo)
                }
            }
        }

    }

    private fun getSpacePageCount(spaceIds: List<String>){
        launchBackground {
            mEditorParentSpaceRepository.getSpacePageCount(spaceIds).apply {
                if (isSuccess()){
                    spacePageCount.postValue(this.bo)
                }
            }
        }
    }
}
