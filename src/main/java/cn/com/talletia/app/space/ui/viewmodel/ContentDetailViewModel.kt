/*
 * Loads, edits and acts on one wiki content item by passing each call to the injected
 * ContentDetailRepository inside a coroutine started by the base class's launch or
 * launchBackground. Most methods first record a tracking event carrying the space and content IDs,
 * then run the repository call. On success the result is posted to one of the public LiveData
 * fields or shown as a short toast. On failure nothing is posted here. The screen observes these
 * fields, so results arrive asynchronously rather than as return values, and getContentConfig
 * alone writes to the process-wide ContentConfigManager instead.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentTemplateBridgeInfo
import cn.com.talletia.app.space.entity.netentity.ContentAuthInfo
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentFlowerInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentTemplateInfo
import cn.com.talletia.app.space.utils.manager.ContentConfigManager
import cn.com.talletia.app.space.utils.manager.SpaceTrackManager
import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonObject

/**
 * 功能描述：内容详情相关ViewModel
 */
class ContentDetailViewModel(private val mContentDetailRepository: ContentDetailRepository) : BaseViewModel() {
    /**
     * Each field keeps only the last value posted to it. postValue may be called from any thread,
     * and if several posts arrive before the main thread runs, only the last reaches observers; a
     * failed request leaves the previous value in place.
     */
    var contentInfo = MutableLiveData<ContentNodeInfo>()            //内容详情信息
    var editContentInfo = MutableLiveData<ContentNodeInfo>()        //编辑文档内容详情
    var contentAuthInfo = MutableLiveData<ContentAuthInfo>()        //内容权限信息
    var contentFlowerInfo = MutableLiveData<ContentFlowerInfo>()    //内容鲜花数
    /**
     * Pairs the fetched template with the bridge info passed into getTemplateInfo, so the observer
     * gets back the title and template ID that triggered the request.
     */
    var contentTemplateInfo = MutableLiveData<Pair<ContentTemplateInfo, ContentTemplateBridgeInfo>>()   //根据内容模板ID获取内容模板
    /**
     * Only true is ever posted here, after a successful delete, so a failed delete cannot be told
     * apart from one still pending.
     */
    var contentDeleteResult = MutableLiveData<Boolean>()            //删除文档结果
    var isSpaceMember = MutableLiveData<Boolean>()                  //校验空间成员
    var contentRandomAdmin = MutableLiveData<String>()              //随机管理员

    /**
     * spaceId appears only in the tracking payload; the repository fetches by contentId alone, and
     * launch gets no start or error handler here.
     */
    fun getContent(spaceId: String, contentId: String) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_page_get", BaseApp.instance.getString(R.string.track_page_get_content), "/iCenter/Wiki/", JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("content_id", contentId)
        })
        launch {
            mContentDetailRepository.getContent(contentId).apply {
                if (isSuccess) {
                    contentInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * Unlike getContent, the repository call takes both spaceId and contentId, and launch receives
     * start and error handlers built from the given context.
     */
    fun getEditContent(context: Context, spaceId: String, contentId: String) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_page_get_edit_page", BaseApp.instance.getString(R.string.track_page_get_edit_page), "/iCenter/Wiki/", JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("content_id", contentId)
        })
        launch(getEditContentOnStart(context), getEditContentOnError(context)) {
            mContentDetailRepository.getEditContent(spaceId, contentId).apply {
                if (isSuccess) {
                    editContentInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * parentPath is passed to the repository unchanged, and only a successful result reaches
     * contentAuthInfo; there is no start or error handler.
     */
    fun getContentAuth(spaceId: String, contentId: String, parentPath: String) {
        launchBackground {
            mContentDetailRepository.getContentAuth(spaceId, contentId, parentPath).apply {
                if (isSuccess) {
                    contentAuthInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * The repository result is ignored, so a failed visit record is not reported anywhere.
     */
    fun visitRecord(spaceId: String, contentId: String) {
        launchBackground {
            mContentDetailRepository.visitRecord(spaceId, contentId)
        }
    }

    /**
     * Logs a praise-read event, then posts the flower info only when the request succeeds.
     */
    fun getContentFlower(spaceId: String, contentId: String) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_page_get_praise", BaseApp.instance.getString(R.string.track_page_get_praise), "/iCenter/Wiki/", JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("content_id", contentId)
        })
        launchBackground {
            mContentDetailRepository.getContentFlower(spaceId, contentId).apply {
                if (isSuccess){
                    contentFlowerInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * The result is dropped and nothing here updates contentFlowerInfo, so a refreshed count needs
     * a separate getContentFlower call.
     */
    fun setContentFlower(spaceId: String, contentId: String, trackId: String) {
        SpaceTrackManager.trackActionBrowse(spaceId, contentId, trackId,"Wiki_page_add_praise",
                getString(R.string.track_page_add_praise))
        launchBackground {
            mContentDetailRepository.setContentFlower(spaceId, contentId)
        }
    }

    /**
     * Same steps as setContentFlower, tracking the cancel action with trackId and then removing
     * the flower while ignoring the result.
     */
    fun clearContentFlower(spaceId: String, contentId: String, trackId: String) {
        SpaceTrackManager.trackActionBrowse(spaceId, contentId, trackId,"Wiki_page_cancel_praise",
                getString(R.string.track_page_cancel_praise))
        launchBackground {
            mContentDetailRepository.clearContentFlower(spaceId, contentId)
        }
    }

    /**
     * The email title, postscript and all four recipient arrays are nullable and go to the
     * repository as given, with no check here that any list is non-empty. On success a short toast
     * built from the passed context reports the transfer.
     */
    fun forwardToZmail(context: Context, spaceId: String, contentId: String, trackId: String, contactList: Array<ContentContactInfo>?,
                       groupList: Array<ContentGroupInfo>?, ccContactList: Array<ContentContactInfo>?,
                       ccGroupList: Array<ContentGroupInfo>?, emailTitle: String?, postscript: String?) {
        SpaceTrackManager.trackActionBrowse(spaceId, contentId, trackId,"Wiki_page_forward_to_zmail",
                getString(R.string.track_page_forward_to_zmail))
        launch(ContentDetailViewModel@ this.forwardToZmailOnStart(context), ContentDetailViewModel@ this.forwardToZmailOnError(context)) {
            mContentDetailRepository.forwardToZmail(spaceId, contentId, contactList, groupList, ccContactList, ccGroupList, emailTitle, postscript).apply {
                if (isSuccess) {
                    Toast.makeText(context, context.getString(R.string.transfer_success), Toast.LENGTH_SHORT).apply {
                        show()
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as forwardToZmail but with only the main contact and group lists, and
     * it shows the same success toast text.
     */
    fun forwardToMoa(context: Context, spaceId: String, contentId: String, trackId: String, contactList: Array<ContentContactInfo>?,
                     groupList: Array<ContentGroupInfo>?) {
        SpaceTrackManager.trackActionBrowse(spaceId, contentId, trackId,"Wiki_page_forward_to_moa",
                getString(R.string.track_page_forward_to_moa))
        launch(ContentDetailViewModel@ this.forwardToMoaOnStart(context), ContentDetailViewModel@ this.forwardToMoaOnError(context)) {
            mContentDetailRepository.forwardToMoa(spaceId, contentId, contactList, groupList).apply {
                if (isSuccess) {
                    Toast.makeText(context, context.getString(R.string.transfer_success), Toast.LENGTH_SHORT).apply {
                        show()
                    }
                }
            }
        }
    }

    /**
     * The repository takes contentId before spaceId here, the reverse of the other calls in this
     * class, so keep that order if either signature changes.
     */
    fun collectContent(context: Context, spaceId: String, contentId: String, trackId: String,
                       title: String?, summary: String?, createNo: String?, source: String?) {
        SpaceTrackManager.trackActionBrowse(spaceId, contentId, trackId,"Wiki_page_favorite",
                getString(R.string.track_page_favorite))
        launch(this.collectContentOnStart(context), this.collectContentOnError(context)) {
            mContentDetailRepository.collectContent(contentId, spaceId, title, summary,
                    createNo, source).apply {
                if (isSuccess) {
                    Toast.makeText(context, context.getString(R.string.collect_success), Toast.LENGTH_SHORT).apply {
                        show()
                    }
                }
            }
        }
    }

    /**
     * On success only contentDeleteResult is set; contentInfo keeps its last value, so an observer
     * must react to the delete flag itself.
     */
    fun deleteContent(context: Context, spaceId: String, contentId: String) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_page_delete", BaseApp.instance.getString(R.string.track_page_delete), "/iCenter/Wiki/", JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("content_id", contentId)
        })
        launch(ContentDetailViewModel@ this.deleteContentOnStart(context), ContentDetailViewModel@ this.deleteContentOnError(context)) {
            mContentDetailRepository.deleteContent(spaceId, contentId).apply {
                if (isSuccess) {
                    contentDeleteResult.postValue(true)
                }
            }
        }
    }

    /**
     * A successful result must carry a non-null bo, since it is unwrapped with !!. The template is
     * looked up by the bridge info's templateId and title, with spaceId passed between them.
     */
    fun getTemplateInfo(context: Context, info: ContentTemplateBridgeInfo, spaceId: String, contentId: String) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_page_get_template", BaseApp.instance.getString(R.string.track_page_get_template), "/iCenter/Wiki/", JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("content_id", contentId)
        })
        launch(this.getTemplateInfoOnStart(context), this.getTemplateInfoOnError(context)) {
            mContentDetailRepository.getTemplateInfo(info.templateId, spaceId, info.title).apply {
                if (isSuccess) {
                    contentTemplateInfo.postValue(Pair(bo!!, info))
                }
            }
        }
    }

    /**
     * Posts the repository's membership answer only on success, so a failed check leaves
     * isSpaceMember unchanged.
     */
    fun checkIsMember(spaceId: String) {
        launchBackground {
            mContentDetailRepository.isSpaceMember(spaceId).apply {
                if (isSuccess) {
                    isSpaceMember.postValue(bo)
                }
            }
        }
    }

    /**
     * employeeNo and parentPath may be null and are passed through unchanged; the chosen admin
     * string is posted only on success.
     */
    fun getRandomAdmin(employeeNo: String?, spaceId: String, contentId: String, parentPath: String?) {
        launchBackground {
            mContentDetailRepository.getRandomAdmin(employeeNo, spaceId, contentId, parentPath).apply {
                if (isSuccess) {
                    contentRandomAdmin.postValue(bo)
                }
            }
        }
    }

    /**
     * Has no tracking and no handlers. The two config requests run one after the other inside the
     * same background coroutine.
     */
    fun getContentConfig() {
        launchBackground {
            mContentDetailRepository.getContentConfig().apply {
                // Both isSuccess and a non-null bo are required; otherwise ContentConfigManager
                // keeps its earlier treeDepth and spaceSecurityLink.
                if (isSuccess && bo != null) {
                    bo?.let {
                        ContentConfigManager.treeDepth = it.treeDepth
                        ContentConfigManager.spaceSecurityLink = it.spaceSecurityLink
                    }
                }
                // UDM配置在内容配置之后获取
                mContentDetailRepository.getUdmConfig().apply {
                    // The UDM request runs even when the content config call failed, and its
                    // accessKey and verifyCode replace the stored ones only when this result
                    // succeeds with a body.
                    if (isSuccess && bo != null) {
                        bo?.let {
                            ContentConfigManager.accessKey = it.accessKey
                            ContentConfigManager.verifyCode = it.verifyCode
                        }
                    }
                }
            }
        }
    }
}
