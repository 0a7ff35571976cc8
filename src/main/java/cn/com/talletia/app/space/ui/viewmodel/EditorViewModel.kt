/*
 * Drives the page editor screen: it uploads images, loads space details and page viewer counts,
 * manages drafts and the save path, and fetches, creates or updates page content. Each public
 * method starts a coroutine through launchBackground or launch from BaseViewModel and calls one
 * method of EditorRepository or SpaceDetailRepository. Whenever the result's isSuccess is true, it
 * posts the result's bo to a MutableLiveData that the screen observes. The content methods send
 * their failures to the single createOrUpdateErrorInfo stream, while image upload reports failures
 * with toasts.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.EditorRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.ContentViewerInfo
import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonObject

import id.zelory.compressor.Compressor

import java.io.File

/**
 * Holds no request state of its own besides the LiveData fields, so calls can be made in any order
 * and each one only replaces the value of its own field.
 */
class EditorViewModel(private val mEditorRepository: EditorRepository, private val mSpaceDetailRepository: SpaceDetailRepository) : BaseViewModel() {
    /**
     * Tag passed to SpaceLogger for the compression and path logs in uploadImages.
     */
    override val TAG = "EditorViewModel"
    /**
     * 上传图片information
     */
    var imageUploadList: MutableLiveData<Pair<List<EditorUploadInfo>?, List<String>?>> = MutableLiveData()

    /**
     * 上传进度
     */
    var uploadProgress: MutableLiveData<Int> = MutableLiveData()

    /**
     * 空间信息
     */
    var spaceInfo: MutableLiveData<SpaceInfo> = MutableLiveData()

    /**
     * 页面观看者信息
     */
    var pageViewerInfo: MutableLiveData<Pair<String, String>> = MutableLiveData()

    /**
     * 获取内容草稿信息
     */
    var contentDraftInfo: MutableLiveData<ContentDraftListInfo> = MutableLiveData()

    /**
     * 保存草稿information
     */
    var saveDraftInfo: MutableLiveData<ContentDraftInfo> = MutableLiveData()

    /**
     * server上的内容information
     */
    var serverContentInfo: MutableLiveData<ContentNodeInfo> = MutableLiveData()

    /**
     * 内容历史information
     */
    var contentHistoryInfo: MutableLiveData<ContentNodeInfo> = MutableLiveData()

    /**
     * 创建文档信息
     */
    var contentCreateInfo: MutableLiveData<ContentNodeInfo> = MutableLiveData()

    /**
     * 更新文档信息
     */
    var contentUpdateInfo: MutableLiveData<ContentNodeInfo> = MutableLiveData()

    /**
     * 创建更新失败信息
     */
    var createOrUpdateErrorInfo: MutableLiveData<Pair<String, String>> = MutableLiveData()

    /**
     * 上传图片
     */
    fun uploadImages(context: Context, imagePaths: List<String>, isOrigin: Boolean) {
        // The first handler ignores its two inputs and shows the generic failure toast. The second
        // matches the throwable's message exactly, so a message with any other wording falls to
        // the generic toast. Both set progress to 100, which within this method is only posted on
        // failure.
        launchBackground({ _, _ ->
            uploadProgress.postValue(100)
            Toast.makeText(context, context.getString(R.string.editor_upload_fail), Toast.LENGTH_SHORT).show()
        }, { it ->
            uploadProgress.postValue(100)
            // Three messages share the oversize text: "HTTP 413 Request Entity Too Large", "HTTP
            // 504 Gateway Time-out" and "timeout".
            when (it.message) {
                "HTTP 413 Request Entity Too Large" -> Toast.makeText(context, context.getString(R.string.editor_upload_oversize), Toast.LENGTH_SHORT).show()
                "HTTP 504 Gateway Time-out" -> Toast.makeText(context, context.getString(R.string.editor_upload_oversize), Toast.LENGTH_SHORT).show()
                "timeout" -> Toast.makeText(context, context.getString(R.string.editor_upload_oversize), Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(context, context.getString(R.string.editor_upload_fail), Toast.LENGTH_SHORT).show()
            }
        }) {

            // This list holds the files actually sent. It is posted back beside the upload results
            // so observers can pair each result with its local file.
            var pathList = mutableListOf<String>()
            // Progress is the share of bytes sent, capped at 99. For example, done = 512 and total
            // = 2048 give 25. With total = 0 and done = 0 the division is NaN, and toInt() turns
            // that into 0.
            val listener = { total: Long, done: Long ->
                var progress = (done / total.toDouble() * 100).toInt()
                progress = if (progress >= 99) 99 else progress
                uploadProgress.postValue(progress)
            }
            // Original images are uploaded as they are, with no compression.
            if (isOrigin) {
                pathList = imagePaths.toMutableList()
            } else {
                // The try covers the whole loop, so one failed compression discards every
                // compressed path and uploads all originals instead of a mix.
                try {
                    imagePaths.forEach {
                        val actualImageFile = File(it)

                        SpaceLogger.i(TAG, "actualSize:" + actualImageFile.length())

                        // Compressor.compress is a suspend call that writes a new compressed file
                        // using the library's default settings and returns it; the source file is
                        // left as it is.
                        val compressedImageFile = Compressor.compress(context, actualImageFile)

                        SpaceLogger.i(TAG, "compressedSize:" + compressedImageFile.length())


                        pathList.add(compressedImageFile.absolutePath)
                    }

                } catch (e: Exception) {
                    SpaceLogger.e(TAG, "compress error message:${e.message}")
                    pathList = imagePaths.toMutableList()
                }
            }
            SpaceLogger.i(TAG, "pathList:$pathList")

            // The paths go to the repository as an array together with the progress listener; if
            // isSuccess is false, nothing is posted to imageUploadList.
            mEditorRepository.uploadImages(pathList.toTypedArray(), listener).apply {
                if (isSuccess) {
                    imageUploadList.postValue(Pair(bo, pathList))
                }
            }
        }
    }

    /**
     * 根据空间ID加载空间信息
     * @param spaceId 空间ID
     */
    fun loadSpaceBySpaceId(spaceId: String) {
        // Posts the loaded SpaceInfo to spaceInfo only on success.
        launchBackground {
            mSpaceDetailRepository.loadSpaceBySpaceId(spaceId).apply {
                if (isSuccess) {
                    spaceInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * 获取单个页面的 浏览信息
     * @param spaceId 空间id
     * @param contentId 内容id
     * @param parentPath
     */
    fun getSinglePageViewer(spaceId: String, contentId: String?, parentPath: String?) {
        launchBackground {
            mEditorRepository.getSinglePageViewer(spaceId, contentId, parentPath).apply {
                if (isSuccess) {
                    val pageViewer = bo
                    // The pair is (memberCount, visitorCount), and each one falls back to "0" when
                    // bo or that field is null.
                    pageViewerInfo.postValue(Pair(pageViewer?.memberCount ?: "0", bo?.visitorCount ?: "0"))
                }
            }
        }
    }

    /**
     * 保存草稿
     */
    fun saveDraft(title: String
                  , contentBody: String
                  , spaceId: String?
                  , contentId: String?
                  , currentVersion: String?) {
        // The repository takes currentVersion before spaceId and contentId, which differs from
        // this method's own parameter order, so keep the two in step when editing either one.
        launchBackground {
            mEditorRepository.saveDraft(title, contentBody, currentVersion, spaceId, contentId).apply {
                if (isSuccess) {
                    saveDraftInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * 更新草稿
     */
    fun updateDraft(draftId: String
                    , title: String
                    , contentBody: String
                    , currentVersion: String?) {
        // Posts to the same saveDraftInfo as saveDraft, so observers receive a ContentDraftInfo
        // from both and cannot tell which call produced it.
        launchBackground {
            mEditorRepository.updateDraft(draftId, title, contentBody, currentVersion).apply {
                if (isSuccess) {
                    saveDraftInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * 获取草稿
     */
    fun getDraft(spaceId: String?, contentId: String?) {
        // Looks up the draft list for a space and content pair; either id may be null and is
        // passed through unchanged.
        launchBackground {
            mEditorRepository.getDraft(spaceId, contentId).apply {
                if (isSuccess) {
                    contentDraftInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * 删除草稿
     */
    fun deleteDraft(context: Context, draftId: String, spaceId: String) {
        // Uses launch without handlers, and the success toast is the only visible outcome.
        launch {
            mEditorRepository.deleteDraft(draftId, spaceId).apply {
                if (isSuccess) {
                    Toast.makeText(context, context.getString(R.string.draft_delete_success), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * 获取保存路径
     */
    fun getSavePath() {
        // The repository result is not posted to any field of this class.
        launchBackground {
            mEditorRepository.getSavePath()
        }
    }

    /**
     * Like getSavePath, this posts nothing back to the screen.
     */
    fun updateSavePath(spaceId: String, parentId: String) {
        launchBackground {
            mEditorRepository.updateSavePath(spaceId, parentId)
        }
    }

    /**
     * Records a tracking event with the space and content ids before fetching, and only when
     * TrackAgentManager returns an instance.
     */
    fun getEditContent(ctx: Context,spaceId: String,contentId: String){
        TrackAgentManager.getInstance()?.let {
            val action = BaseApp.instance.getString(R.string.track_page_get_edit_page)
            val json = JsonObject()
            json.addProperty("space_id", spaceId)
            json.addProperty("content_id", contentId)
            it.addWithCustomDataTrackAgent("Wiki_page_get_edit_page", action, "/iCenter/Wiki/", json)

        }
        // The first handler forwards a code and message, turning nulls into empty strings. The
        // second posts code "9999" with a text chosen from the device's connectivity state.
        launch(
            { error ,errorStr->
                createOrUpdateErrorInfo.postValue(Pair(error.orEmpty(), errorStr.orEmpty()))
            },
            {
                //检查网络的状态
                val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val info = manager?.activeNetworkInfo
                // A connected network gives network_poor. A missing ConnectivityManager, no active
                // network or a disconnected one gives network_null.
                val networkStatus = if (info?.isConnected == true) R.string.network_poor else R.string.network_null
                createOrUpdateErrorInfo.postValue(Pair("9999", ctx.getString(networkStatus)))
            }
        ) {
            // On success, the server copy of the page is posted to serverContentInfo for the
            // editor to load.
            mEditorRepository.getEditContent(spaceId, contentId)
            .apply {
                if (isSuccess) {
                    serverContentInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * Shares createOrUpdateErrorInfo with the fetch, create and update methods, so an observer
     * sees one error stream for all four requests.
     */
    fun getContentHistory(ctx: Context,contentId: String,currentVersion: String){
        launch(
            { error ,errorStr->
                createOrUpdateErrorInfo.postValue(Pair(error.orEmpty(), errorStr.orEmpty()))
            },
            {
                //检查网络的状态
                val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val info = manager?.activeNetworkInfo
                val networkStatus = if (info?.isConnected == true) R.string.network_poor else R.string.network_null
                createOrUpdateErrorInfo.postValue(Pair("9999", ctx.getString(networkStatus)))
            }
        ) {
            // On success, the version data returned for contentId and currentVersion goes to
            // contentHistoryInfo.
            mEditorRepository.getContentHistory(contentId,currentVersion)
            .apply {
                if (isSuccess) {
                    contentHistoryInfo.postValue(bo)
                }
            }
        }
    }

    fun createContent(ctx: Context,spaceId: String
                      , parentId: String
                      , title: String?
                      , content: String?
                      , draftId: String?
                      , templateId: String?
                      , tags: Array<String>?
                      , contactList: Array<ContentContactInfo>?
                      , groupList: Array<ContentGroupInfo>?){

        // contentToString renders each array as "[a, b]" from its elements' toString. For a null
        // array, the ?. gives null, and Gson's addProperty stores that as a JSON null.
        TrackAgentManager.getInstance()?.let {
            val action = BaseApp.instance.getString(R.string.track_page_create)
            val json = JsonObject()
            json.addProperty("space_id", spaceId)
            json.addProperty("employees", contactList?.contentToString())
            json.addProperty("groups", groupList?.contentToString())
            it.addWithCustomDataTrackAgent("Wiki_page_create", action, "/iCenter/Wiki/", json)
        }
        // The same two failure handlers as getEditContent, so a failed create shows either the
        // server's code and message or code "9999" with a network text.
        launch(
            { error ,errorStr->
                createOrUpdateErrorInfo.postValue(Pair(error.orEmpty(), errorStr.orEmpty()))
            },
            {
                //检查网络的状态
                val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val info = manager?.activeNetworkInfo
                val networkStatus = if (info?.isConnected == true) R.string.network_poor else R.string.network_null
                createOrUpdateErrorInfo.postValue(Pair("9999", ctx.getString(networkStatus)))
            }
        ) {
            // Passes every argument through in order. Nullable title, content, draft, template,
            // tags and lists go to the repository unchanged.
            mEditorRepository.createContent(spaceId, parentId, title, content, draftId, templateId, tags, contactList, groupList)
            .apply {
                if (isSuccess) {
                    contentCreateInfo.postValue(bo)
                }
            }
        }
    }

    /**
     * Unlike createContent, this takes currentVersion and has no parentId, templateId or tags, and
     * its tracking event also records the content id.
     */
    fun updateContent(ctx: Context,spaceId: String
                      , contentId: String
                      , title: String?
                      , content: String?
                      , currentVersion: String?
                      , draftId: String?
                      , contactList: Array<ContentContactInfo>?
                      , groupList: Array<ContentGroupInfo>?){
        // Tracking runs before the request and regardless of its outcome, so a failed update is
        // still recorded as an update event.
        TrackAgentManager.getInstance()?.let {

            val action = BaseApp.instance.getString(R.string.track_page_update)
            val json = JsonObject()
            json.addProperty("space_id", spaceId)
            json.addProperty("content_id", contentId)
            json.addProperty("employees", contactList?.contentToString())
            json.addProperty("groups", groupList?.contentToString())
            it.addWithCustomDataTrackAgent("Wiki_page_update", action, "/iCenter/Wiki/", json)
        }
        // Errors from this update share createOrUpdateErrorInfo with the fetch, history and create
        // calls.
        launch(
            { error ,errorStr ->
                createOrUpdateErrorInfo.postValue(Pair(error.orEmpty(), errorStr.orEmpty()))
            },
            {
                //检查网络的状态
                val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val info = manager?.activeNetworkInfo
                val networkStatus = if (info?.isConnected == true) R.string.network_poor else R.string.network_null
                createOrUpdateErrorInfo.postValue(Pair("9999", ctx.getString(networkStatus)))
            }
        ) {
            // On success, the updated page node is posted to contentUpdateInfo, which is separate
            // from contentCreateInfo so observers can tell an update from a create.
            mEditorRepository.updateContent(spaceId, contentId, title, content, currentVersion, draftId, contactList, groupList)
            .apply {
                if (isSuccess) {
                    contentUpdateInfo.postValue(bo)
                }
            }
        }


    }
}
