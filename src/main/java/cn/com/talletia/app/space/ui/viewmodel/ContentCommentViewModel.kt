/*
 * Posts a comment through ContentCommentRepository and reports the outcome to observers through
 * addCommentSuccess. addComment sends the comment first. When contacts or groups are mentioned, it
 * passes the saved comment's id, parent, text, summary and space name to atCallBack, which makes a
 * second repository call for the mentions. On that path true is posted only after the second call
 * succeeds, so observers see one outcome for both requests. Both error handlers given to launch in
 * each method show the operate_fail toast and post false.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.ContentCommentRepository
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.framework.data.extension.yes

class ContentCommentViewModel(private val mContentCommentRepository: ContentCommentRepository) : BaseViewModel() {

    /**
     * Set with postValue, so it can be updated from a background thread; true means the comment
     * and any mention callback both succeeded.
     */
    var addCommentSuccess: MutableLiveData<Boolean> = MutableLiveData()


    fun addComment(ctx: Context, spaceId: String, contentId: String, parentId: String?, commentDetail: String?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?) {
        launch({ _, _ ->
            Toast.makeText(ctx, ctx.getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
            addCommentSuccess.postValue(false)
        }, {
            Toast.makeText(ctx, ctx.getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
            addCommentSuccess.postValue(false)
        }) {
            val addCommentResult = mContentCommentRepository.addComment(spaceId, contentId, parentId, commentDetail)
            addCommentResult.isSuccess().yes {
                // Without mentioned contacts or groups there is nobody to notify
                if ((contactList == null || contactList.isEmpty()) && (groupList == null || groupList.isEmpty())) {
                    addCommentSuccess.postValue(true)
                } else {
                    // The mention call needs the id of the comment the server returned, so it can
                    // only start after the add request has finished.
                    val commentInfo = addCommentResult.bo
                    commentInfo?.let {
                        atCallBack(ctx, spaceId, contentId, commentInfo.id, commentInfo.parentId, commentInfo.commentDetail, commentInfo.summary, commentInfo.spaceName, contactList, groupList)
                    }
                }
            }
            addCommentResult
        }
    }

    private fun atCallBack(ctx: Context, spaceId: String, contentId: String, commentId: String, parentId: String?, commentDetail: String?, summary: String?, spaceName: String?, contactList: Array<ContentContactInfo>?, groupList: Array<ContentGroupInfo>?) {
        launch({ _, _ ->
            Toast.makeText(ctx, ctx.getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
            addCommentSuccess.postValue(false)
        }, {
            Toast.makeText(ctx, ctx.getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
            addCommentSuccess.postValue(false)
        }) {
            val repository = mContentCommentRepository.atCallBack(spaceId, contentId, commentId, parentId, commentDetail, summary, spaceName, contactList, groupList)
            repository.isSuccess().yes {
                addCommentSuccess.postValue(true)
            }
            repository
        }
    }


}
