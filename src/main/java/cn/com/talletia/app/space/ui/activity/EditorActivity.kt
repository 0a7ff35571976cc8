/*
 * Runs a WebView-hosted rich text editor for creating or editing content nodes and for writing
 * comments, driven by intent extras plus a large body passed through DataHolder. getData reads the
 * launch state, initView wires the JavaScript bridge, initData loads the editor page and starts
 * view model requests, and the observers in initListener send each result to a handle* method.
 * Saving runs through the page: OK calls getAtIdInfo, setAtIdInfo asks for title and content, and
 * setTitleAndContent routes to save() or saveDraft() depending on getTitleAndContentForDraft.
 * Version conflicts go through getContentHistory or getEditContent, then prepareMerge, then
 * autoMerge, which finally calls updateContent.
 */
package cn.com.talletia.app.space.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentDialogBridgeInfo
import cn.com.talletia.app.space.entity.enum_.DataHolder
import cn.com.talletia.app.space.entity.enum_.EnumEditorAction
import cn.com.talletia.app.space.entity.enum_.EnumEditorType
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.entity.netentity.ContentDraftListInfo
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.EditorPickImageInfo
import cn.com.talletia.app.space.entity.netentity.EditorUploadInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.view.CommonPopupWindow
import cn.com.talletia.app.space.ui.view.EditorBottomMenu
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorViewModel
import cn.com.talletia.app.space.utils.DateFormatUtil
import cn.com.talletia.app.space.utils.SpaceGosUtils
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.bridge.EditorJavascriptInterface
import cn.com.talletia.app.space.utils.client.EditorWebChromeClient
import cn.com.talletia.app.space.utils.listener.SoftKeyBoardListener
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ContentImageGridActivity
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Timer

import kotlinx.android.synthetic.main.activity_editor.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import permissions.dispatcher.NeedsPermission

/**
 * 内容/目录编辑界面
 */
class EditorActivity : BaseVMActivity() ,EditorJavascriptInterface.EndCallBack,IWatermark{

    /**
     * 开启硬件加速
     */
    override fun getLayoutId(): Int {
        // Sets the hardware-acceleration window flag as a side effect of handing out the layout
        // id, so it applies whenever the base class asks for the layout.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return R.layout.activity_editor
    }


    /**
     * 系统键盘是否显示
     */
    private var isKeyboardShowing = false

    /**
     * True only when the picker was opened because the page reported a typed @ (callPersonSelect).
     * onActivityResult then deletes that character before inserting the chosen members. The
     * bottom-menu @ button sets it false, since nothing was typed there.
     */
    private var needDeleteAt = false

    /**
     * 是否是相应@权限
     */
    private var isAtUsable = true
    /**
     * 编辑行为
     */
    private var action: EnumEditorAction? = null
    /**
     *  业务类型
     */
    private var type:EnumEditorType? = null
    /**
     * 知识库ID
     */
    var spaceId: String? = null
    /**
     * 知识库名称
     */
    private var spaceName: String? = null
    /**
     * 内容ID（type为内容时存在）
     */
    private var contentId: String? = null
    /**
     * 内容标题（type为内容时存在）
     */
    private var title: String? = null
    /**
     * 草稿ID
     */
    var draftId: String? = null
    /**
     * 父内容ID（type为内容时存在，若创建顶级内容则值为0或不存在）
     */
    private var parentId: String? = null
    /**
     * 父内容标题(内容展示用)
     */
    private var parentTitle: String? = null
    /**
     * 父内容路径(内容展示用)
     * 格式：1-2-3-4
     */
    private var parentPath: String? = null
    /**
     * 当前内容版本号（type为内容时存在）
     */
    private var currentVersion: String? = null
    /**
     * 最新的更新中版本号（type为内容时存在，由服务端更新后更新）
     */
    private var serverCurrentVersion:String? = null
    /**
     * 内容更新号（type为内容时存在）
     */
    private var updateNo: String? = null
    /**
     * 标签组（action执行新建的type为内容时存在，可选）
     */
    private var tags:Array<String>? = null
    /**
     * 模板ID（action执行新建的type为内容时存在，可选）
     */
    private var templateId:String? = null
    /**
     * 内容（传递给H5页面的，type为内容时value为内容，type为评论时value为原评论）
     */
    private var content: String? = null
    /**
     * 回复评论内容
     */
    private var reply: String? = null
    /**
     * @的信息
     */
    private var atInfo : ContentAtBridgeInfo? = null
    /**
     * 内容（从H5页面拿的，type为内容时value为内容）
     */
    private var contentGet: String? = null
    /**
     * 标题（从H5页面拿的，type为内容时value为标题）
     */
    private var titleGet: String? = null

    /**
     * 内容是否认证
     */
    private var certified = false
    /**
     * 是否是默认保存路径
     */
    private var isDefaultPath = false

    /**
     * 已应用的草稿信息
     */
    var applyDraftInfo: ContentDraftInfo? = null


    /**
     * 内容来源
     * 1、主页新建（选择了父内容，表示知识库主页）
     * 2、树新建（内容树）
     * 3、内容详情新建（内容详情）
     */
    private var source: String? = null

    /**
     * 待上传的图片，及是否上传原图
     */
    private var image : EditorPickImageInfo? = null

    /**
     * 编辑区页面是否需要滚动
     */
    private var needScroll = false
    /**
     * 滚动距离
     */
    private var scrollHeight = 0

    /**
     * 软键盘开启高度
      */
    private var softInputHeight = 0

    /**
     * 内容或标题否已经改变
     */
    private var titleOrContentChange = false
    /**
     * 是否是获取草稿存储操作
     */
    private var getTitleAndContentForDraft = false

    /**
     * 当前焦点位置
     */
    private var focusPos = "content"

    /**
     * 标题字号弹窗
     */
    lateinit var mTitlePopupWindow: CommonPopupWindow

    /**
     * mViewModel
     */
    val mViewModel: EditorViewModel by viewModel()

    /**
     * Gives the base class the same Koin-injected EditorViewModel that every observer in
     * initListener subscribes to.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * 获取入参
     */
    private fun getData() {

        // These are hard casts, so a launch without an action or type extra throws here. Every
        // launcher in the companion puts both, but the comment launcher forwards its nullable
        // typeEditorType as given.
        action = intent.getSerializableExtra("action") as EnumEditorAction
        type = intent.getSerializableExtra("type") as EnumEditorType

        //基础信息
        spaceId = intent.getStringExtra("spaceId")
        // spaceName is an empty string when launched from the space home page.
        // handleSpaceInfoResult later overwrites it with the space's chName.
        spaceName = intent.getStringExtra("spaceName")

        //父内容信息
        parentId = intent.getStringExtra("parentId")
        // parentTitle is shown as the root name on new-content pages, and parentPath has the
        // "1-2-3-4" shape documented on the field.
        parentTitle = intent.getStringExtra("parentTitle")
        parentPath = intent.getStringExtra("parentPath")
        // Defaults to true, so the new-content launchers, which never put "usable", always leave @
        // enabled.
        isAtUsable = intent.getBooleanExtra("usable",true)
        //入口信息
        source = intent.getStringExtra("source")
        // Only the space-home launcher can set this true. When it is false, pressing OK on new
        // content also sends updateSavePath.
        isDefaultPath = intent.getBooleanExtra("isDefault", false) //默认是非默认保存路径
        // The safe cast yields null for every launcher except those given picked images. A
        // non-null value starts an upload and suppresses the draft lookup in initData.
        image = intent.getSerializableExtra("image") as? EditorPickImageInfo

        //模板信息
        tags = intent.getStringArrayExtra("tags")
        // templateId, tags and title come only from the template launcher and the edit launcher.
        // The other new-content launchers pass nulls.
        templateId = intent.getStringExtra("templateId")
        title = intent.getStringExtra("title")

        //内容编辑信息
        contentId = intent.getStringExtra("contentId")
        // currentVersion must be numeric when editing with an applied draft, because save() calls
        // toLong on it.
        currentVersion = intent.getStringExtra("currentVersion")
        // updateNo is compared with the draft's createNo in save() to decide whether a draft
        // conflict needs merging.
        updateNo = intent.getStringExtra("updateNo")

        //评论信息
        reply = intent.getStringExtra("reply")

        //内容
        if(DataHolder.hasData()){
            // The body travels through DataHolder rather than the intent. It is read only when
            // DataHolder reports data, so content stays null otherwise.
            content = DataHolder.data
        }

        // Logs every launch parameter, including the full content body, grouped by the role each
        // value plays.
        SpaceLogger.i(TAG, "基础 action:${action?.value}, type:${type?.value}, spaceId:$spaceId, spaceName:$spaceName, parentId:$parentId, parentTitle:$parentTitle, parentPath:$parentPath, source:$source")
        SpaceLogger.i(TAG, "主页 isDefaultPath:$isDefaultPath, image:$image")
        SpaceLogger.i(TAG, "模板 tags:$tags, templateId:$templateId, title:$title")
        SpaceLogger.i(TAG, "编辑 contentId:$contentId, currentVersion:$currentVersion, updateNo:$updateNo")
        SpaceLogger.i(TAG, "评论 reply:$reply")
        SpaceLogger.i(TAG, "内容 content:$content")
    }

    /**
     * getData must run before anything else, because every later branch reads the action and type
     * it fills in.
     */
    override fun initView() {

        getData()

        // A transparent background lets the activity layout show behind the editor page.
        mEditor.setBackgroundColor(Color.TRANSPARENT)
        // Methods on the bridge object are invoked on the WebView's JavaScript thread, not the
        // main thread. That is why most EndCallBack overrides below wrap their UI work in
        // runOnUiThread.
        mEditor.addJavascriptInterface(EditorJavascriptInterface(this),"icenter")
        // The chrome client receives the loading progress bar. Its listener runs once the page
        // reports loading finished, and the OK button click handler refuses to act while that bar
        // is visible.
        mEditor.webChromeClient = EditorWebChromeClient(mLoadingProgressBar, object: EditorWebChromeClient.OnLoadFinishListener{
            override fun onLoadFinished() {
                // Puts the caret in the body so the user can type as soon as the page is ready.
                mEditor.contentFocus()

                //目录在onLoadFinished后才能进行点击保存，防止出现目录恢复初始化状态
                if (type == EnumEditorType.CONTENT&&action!=EnumEditorAction.EDIT){
                    // For NEW and TEMPLATE content, save is enabled only when a parent is already
                    // known. For example, a launch from the content tree with parentId "12"
                    // enables it at once. A home-page launch without a parent stays disabled until
                    // PARENT_NODE_UPDATE arrives.
                    mOkBtn.isSelected = !parentId.isNullOrEmpty()
                }
            }
        })

        // Starts disabled. Only the load listener, a parent selection, enablePublish or an error
        // reset can turn it on.
        mOkBtn.isSelected = false
    }



    override fun initData() {
        // Only CONTENT and COMMENT are handled. Any other type leaves the page unloaded and only
        // configures the bottom menu.
        when(type){
            EnumEditorType.CONTENT->{
                if(action==EnumEditorAction.EDIT||action==EnumEditorAction.TEMPLATE){
                    // Editing and templates load with no root name and prefill title and body. The
                    // `?: ""` keeps a missing DataHolder body from reaching the page as null.
                    mEditor.loadEditorUrl(type!!, action!!,null)
                    mEditor.setTitle(title)
                    mEditor.setContent(content ?: "")
                }else {
                    //除了内容编辑外，其余类型的只有在用户点击才更新保存路径
                    mEditor.loadEditorUrl(type!!, action!!,if(parentTitle.isNullOrEmpty()) getString(R.string.editor_select_save_location) else parentTitle)
                    mEditor.setContent("")
                }

                // All three requests need a space id. Without one, neither the space name nor the
                // viewer text nor the draft dialog is produced.
                spaceId?.let {
                    //获取知识库信息
                    mViewModel.loadSpaceBySpaceId(it)

                    //获取内容权限信息
                    mViewModel.getSinglePageViewer(it, contentId, parentPath)

                    //获取草稿箱信息
                    if(image==null) {
                        // When images were passed in, no draft is fetched, so no draft dialog or
                        // draft keyboard task follows. The upload below starts instead.
                        mViewModel.getDraft(it, contentId)
                    }
                }

                //暂时只存在于内容
                image?.let {
                    // Uploading at launch happens only for content, because only the content
                    // launchers can pass an image.
                    uploadImage(it.images, it.isOrigin)
                }
            }

            EnumEditorType.COMMENT->{
                // Editing a comment preloads the old text. A new comment passes the replied-to
                // text as the header argument and starts empty.
                if(action == EnumEditorAction.EDIT){
                    mEditor.loadEditorUrl(type!!, action!!,null)
                    mEditor.setContent(content)
                }else {
                    mEditor.loadEditorUrl(type!!, action!!,reply)
                    mEditor.setContent("")
                }
                mEditor.contentFocus()

                // After 400 ms, runs ContentInitDataKeyboardTask with this activity and the editor
                // on a fresh Timer thread. This gives the page time to take focus before the
                // keyboard is involved.
                Timer().schedule(ContentInitDataKeyboardTask(this, mEditor), 400)
            }

            else -> { /* do nothing */ }
        }

        // The bottom menu receives the space id, type and @ permission regardless of which branch
        // above ran.
        mBottomMenu.setSpaceId(spaceId)
        mBottomMenu.setBusinessType(type)
        mBottomMenu.setAtSelected(isAtUsable)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // Every observer below ignores null emissions and forwards non-null values to its handler.
        // The upload pair holds the uploaded infos first and an index-aligned second list used by
        // insertImageUrl.
        mViewModel.imageUploadList.observe(this,
                Observer<Pair<List<EditorUploadInfo>?, List<String>?>?> {
                    it?.let { handleImageUploadResult(it) }
                })
        // Progress arrives as an integer percent. At 100 or more the handler hides the upload
        // panel.
        mViewModel.uploadProgress.observe(this,
                Observer<Int?> {
                    it?.let { handleUploadProgressResult(it) }
                })
        mViewModel.spaceInfo.observe(this,
                Observer<SpaceInfo?> {
                    it?.let { handleSpaceInfoResult(it) }
                })
        mViewModel.pageViewerInfo.observe(this,
                Observer<Pair<String, String>?> {
                    it?.let { handlePageViewerResult(it) }
                })
        // Draft lists drive the restore dialog, while saveDraftInfo only records the id of a draft
        // that was saved.
        mViewModel.contentDraftInfo.observe(this,
                Observer<ContentDraftListInfo?> {
                    it?.let { handleContentDraftResult(it) }
                })
        mViewModel.saveDraftInfo.observe(this,
                Observer<ContentDraftInfo?> {
                    it?.let { handleSaveDraftResult(it) }
                })
        // serverContentInfo and contentHistoryInfo are the two merge inputs fetched after a
        // conflict. Both end in prepareMerge and then in the page's autoMerge callback.
        mViewModel.serverContentInfo.observe(this,
                Observer<ContentNodeInfo?> {
                    it?.let { handleServerContentResult(it) }
                })
        mViewModel.contentHistoryInfo.observe(this,
                Observer<ContentNodeInfo?> {
                    it?.let { handleContentHistoryResult(it) }
                })
        mViewModel.contentCreateInfo.observe(this,
                Observer<ContentNodeInfo?> {
                    it?.let { handleContentCreateResult(it) }
                })
        mViewModel.contentUpdateInfo.observe(this,
                Observer<ContentNodeInfo?> {
                    it?.let { handleContentUpdateResult(it) }
                })
        // Errors arrive as a (code, message) pair. handleErrorResult branches on the code.
        mViewModel.createOrUpdateErrorInfo.observe(this,
                Observer<Pair<String, String>?> {
                    it?.let { handleErrorResult(it) }
                })

        //取消函数
        mCancelBtn.setOnClickListener {
            // Cancel and the back key share the same exit path, including the confirm sheet when
            // the button is enabled.
            showExitDialog()
        }

        mOkBtn.setOnClickListener {
            // Debounces double taps before any of the checks below run.
            if(ClickUtils.isFastClick()){
                return@setOnClickListener
            }
            // Ignores taps while a save is in progress or while the page is still loading.
            if(isProgressShowing()||mLoadingProgressBar.visibility == View.VISIBLE){
                return@setOnClickListener
            }
            val cm = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
            // The tap is rejected with a toast when there is no ConnectivityManager, no active
            // network, or the active network is not connected.
            val connected = (cm != null && cm.activeNetworkInfo != null && cm.activeNetworkInfo.isConnected)
            if (!connected) {
                Toast.makeText(this,getString(R.string.network_null),Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The selected state doubles as the enabled flag for saving. Clearing it first blocks
            // a second submission until an error or merge path sets it back.
            if(mOkBtn.isSelected){
                //立即取消状态，防止在H5返回前继续点击，造成数据错乱
                mOkBtn.isSelected = false

                //点击保存时隐藏键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard using the editor's window token before the progress overlay
                // appears.
                imm.hideSoftInputFromWindow(mEditor.windowToken, 0)

                //显示进度条
                showProgress()

                //通过@H5页面获取标题和内容 见setTitleAndContent
                mEditor.getAtIdInfo()
                // For NEW content, the selected state is set only by the load listener with a
                // non-empty parentId or by PARENT_NODE_UPDATE, so parentId is present here. A
                // non-default path is also remembered through updateSavePath.
                if(action == EnumEditorAction.NEW&&type==EnumEditorType.CONTENT&& !isDefaultPath) {
                    mViewModel.updateSavePath(spaceId!!, parentId!!)
                }
            } else if(action == EnumEditorAction.NEW&&type==EnumEditorType.CONTENT){
                // Unsaved new content with no parent yet gets a prompt to choose a save path.
                // Edits and comments with the button disabled do nothing.
                Toast.makeText(this, getString(R.string.editor_select_save_path),Toast.LENGTH_SHORT).show()
            }
        }

        //解决H5编辑区在软键盘弹出后点击区域和全屏点击区域有差异问题
        mEditor.setOnTouchListener { _, event ->
            val touchY = event.rawY.toInt()
            // Decides whether the touch lands in the band the keyboard plus menu will cover. For
            // example, with screen 2000 px, keyboard 800 px and menu 120 px, the band starts at
            // 1080. A touch at 1500 sets needScroll, and scrollHeight = 920 − 500 = 420.
            val screenHeight = DisplayUtil.getScreenHeight(this)
            val bottomMenuHeight = DisplayUtil.dip2px(this,40f).toInt()
            needScroll = (touchY > screenHeight - (softInputHeight+bottomMenuHeight))
            if (needScroll) {
                scrollHeight = (softInputHeight + bottomMenuHeight) - (screenHeight - touchY)
            }
            // Returning false lets the WebView still receive the touch. The listener only records
            // where it happened.
            false
        }

        //监听软键盘变化
        SoftKeyBoardListener.setListener(this,object: SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height : Int) {
                //软键弹框后需要显示菜单
                SpaceLogger.d(TAG,"keyBoardShow focusPos:$focusPos")
                this@EditorActivity.isKeyboardShowing = true
                // Stores the keyboard height used by the touch listener above. The menu appears
                // only when the page last reported focus in the body.
                this@EditorActivity.softInputHeight = height
                setBottomMenuVisible(focusPos=="content")
            }

            override fun keyBoardHide(height : Int) {
                //软键盘消失需要隐藏菜单
                SpaceLogger.d(TAG,"keyBoardHide focusPos:$focusPos")
                this@EditorActivity.isKeyboardShowing = false

                // mTitlePopupWindow is lateinit and no method here assigns it, so isInitialized
                // prevents the access exception when it was never created.
                if (this@EditorActivity::mTitlePopupWindow.isInitialized && mTitlePopupWindow.isShowing) {
                    mTitlePopupWindow.dismiss()
                }

                // The menu is always hidden with the keyboard, whatever the focus position.
                setBottomMenuVisible(false)
            }
        })

        //底边菜单监听
        mBottomMenu.setOnItemClickListener(object: EditorBottomMenu.OnItemClickListener{
            override fun onItemClick(item: String?) {
                when(item) {
                    "undo" -> {
                        // undo and redo are delegated to the page. Their enabled state comes back
                        // through setUndoRedoState.
                        mEditor.undo()
                    }
                    "redo" -> {
                        mEditor.redo()
                    }
                    "at" -> {
                        //进选人时隐藏键盘，不用设置键盘监听，否则会出现界面菜单栏高度异常
                        needDeleteAt = false
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(mEditor.windowToken, 0)
                        goElection()
                    }
                    "a" -> {
                        // "a" opens the page's heading popup. The page then calls back
                        // showHeadPopup with the current heading type.
                        mEditor.showHeadPopup()
                    }
                    "insertImage" -> {
                        //获取存储读权限
                        intentPhotoActivity()
                    }
                }
            }
        })

        // Bound to this activity's lifecycle. Only PARENT_NODE_UPDATE is acted on, and every other
        // event type is ignored.
        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer<SpaceEvent> {
            when(it.type){
                //父结点更新
                EnumEventType.PARENT_NODE_UPDATE -> {
                    // The cast throws if the event lacks a "contentInfo" entry of type
                    // ContentNodeInfo.
                    val contentInfo = it.data["contentInfo"] as ContentNodeInfo
                    SpaceLogger.i(TAG,"parent:$contentInfo")
                    parentId = contentInfo.id
                    parentTitle = contentInfo.title
                    // Appends the chosen node to its own path. For example, a node with parentPath
                    // "1-2" and id "3" yields "1-2-3", matching the documented format.
                    parentPath = "${contentInfo.parentPath}-${contentInfo.id}"
                    spaceId = contentInfo.spaceId
                    spaceName = contentInfo.spaceName
                    certified = contentInfo.certified
                    // A chosen parent enables save immediately and updates the root label with the
                    // new space name and certification. The viewer count is then re-requested for
                    // the new location.
                    mOkBtn.isSelected = true
                    mEditor.setRootName(parentTitle,spaceName,certified)

                    //更新内容权限信息
                    mViewModel.getSinglePageViewer(spaceId!!, parentId, parentPath)
                }
                else -> {
                    //do nothing
                }
            }
        })

    }

    private fun goElection(){
        // The picker result is handled in onActivityResult under REQUEST_CHOOSE_MEMBER. A tracking
        // event is sent only for CONTENT and COMMENT, with different event ids.
        SpaceGosUtils.goEditorElection(this,REQUEST_CHOOSE_MEMBER,null)
        val logObj = JsonObject()
        logObj.addProperty("space_id",spaceId)
        logObj.addProperty("content_id",contentId)
        logObj.addProperty("businessType",type?.value)
        if(type == EnumEditorType.CONTENT){
            val agent = TrackAgentManager.getInstance()
            agent?.addWithCustomDataTrackAgent("EVENT_CONTENT_AT_ACTIVE",getString(R.string.track_editor_content_at), "/iCenter/Editor/",logObj)
        } else if(type == EnumEditorType.COMMENT){
            val agent = TrackAgentManager.getInstance()
            agent?.addWithCustomDataTrackAgent("EVENT_COMMENT_AT_ACTIVE",getString(R.string.track_editor_comment_at), "/iCenter/Editor/",logObj)
        }
    }
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    private fun intentPhotoActivity() {
        // Opens the image grid with camera capture enabled. The result comes back under
        // REQUEST_CODE_PICTURE with ImagePicker.RESULT_CODE_ITEMS.
        val intent = Intent(this, ContentImageGridActivity::class.java)
        intent.putExtra("CAMERA", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    private fun showExitDialog(){
        //立即隐藏键盘，不用设置键盘监听，否则会出现界面菜单栏高度异常
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden first so neither the sheet nor the finish leaves it open.
        imm.hideSoftInputFromWindow(mEditor.windowToken, 0)

        // An enabled button means there is something savable, so the user must confirm. Otherwise
        // the activity closes straight away with RESULT_CANCELED.
        if(mOkBtn.isSelected){
            // Chooses the sheet text. EDIT gets the cancel-edit text for both types, a new COMMENT
            // gets the cancel-comment text, and new or template content gets the cancel-new text.
            val strDialog = if(action == EnumEditorAction.EDIT)getString(R.string.editor_cancle_edit) else if(type == EnumEditorType.COMMENT) getString(R.string.editor_cancle_comment) else getString(R.string.editor_cancle_new)
            ActionSheetDialog(this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setCancelVisible(false)
                    .addSheetTextItem(strDialog,
                            R.color.red,
                            object : ActionSheetDialog.OnDialogItemClickListener {
                                override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                    // Confirming discards without a draft save here. onPause may
                                    // still save a draft if changes were flagged.
                                    setResult(Activity.RESULT_CANCELED, null)
                                    finish()
                                }
                            })
                    .addSheetTextItem(getString(R.string.str_cancel),
                            R.color.item_normal_color)
                    .show()
        }else{
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
    }

    /**
     * 设置当前字体大小状态
     *
     * @param type String
     */
    fun setHeadStatus(view: View, type: String) {
        // An empty type returns early, leaving whatever heading button was selected before.
        if (TextUtils.isEmpty(type)) {
            return
        }

        view.findViewById<View>(R.id.action_h1).isSelected = false
        view.findViewById<View>(R.id.action_h2).isSelected = false
        view.findViewById<View>(R.id.action_h3).isSelected = false
        view.findViewById<View>(R.id.action_h4).isSelected = false
        view.findViewById<View>(R.id.action_h5).isSelected = false
        view.findViewById<View>(R.id.action_h6).isSelected = false

        // Exactly one of H1 to H6 is selected for a matching type. Any other non-empty value
        // leaves all six cleared by the resets above.
        when (type) {
            "H1" -> {
                view.findViewById<View>(R.id.action_h1).isSelected = true
            }
            "H2" -> {
                view.findViewById<View>(R.id.action_h2).isSelected = true
            }
            "H3" -> {
                view.findViewById<View>(R.id.action_h3).isSelected = true
            }
            "H4" -> {
                view.findViewById<View>(R.id.action_h4).isSelected = true
            }
            "H5" -> {
                view.findViewById<View>(R.id.action_h5).isSelected = true
            }
            "H6" -> {
                view.findViewById<View>(R.id.action_h6).isSelected = true
            }
        }
    }

    //更新底边菜单栏
    private fun setBottomMenuVisible(visible : Boolean ) {
        SpaceLogger.d(TAG,"setBottomMenuVisible:$visible")
        // Showing the menu reserves 40 dp at the bottom of the editor so the menu does not cover
        // text. Hiding it gives that margin back.
        if(visible){
            mBottomMenu.visibility = View.VISIBLE
            //设置编辑区底边距为菜单栏高度
            val bottomMenuHeight = DisplayUtil.dip2px(this,40f).toInt()
            val layoutParams = (mEditor.layoutParams as RelativeLayout.LayoutParams)
            layoutParams.bottomMargin = bottomMenuHeight
            mEditor.layoutParams = layoutParams
            //抬起键盘的时候，界面有上升的效果，取消上升的效果，解决在菜单栏点击事件可能会响到编辑区焦点，如@，字号等
            if(needScroll){
                SpaceLogger.d(TAG,"start scroll:$scrollHeight")
                // Scrolls by the offset recorded in the touch listener, then by the menu height
                // after 300 ms. In the earlier example that is 420 px, then about 120 px.
                // needScroll keeps its last value until the next touch recomputes it.
                mEditor.scrollBy(0, scrollHeight)
                getHandler().postDelayed({ mEditor.scrollBy(0,bottomMenuHeight) }, 300)
            }
        } else {
            mBottomMenu.visibility = View.GONE
            val layoutParams = (mEditor.layoutParams as RelativeLayout.LayoutParams)
            layoutParams.bottomMargin = 0
            mEditor.layoutParams = layoutParams
        }
    }

    private fun uploadImage(images:ArrayList<ImageItem>, isOrigin: Boolean){
        // Null paths map to an empty string. Any path whose file doesn't exist is dropped, so an
        // empty result makes the call a no-op with no upload panel.
        val imageList = images.map{ it.path?:"" }.filter { File(it).exists() }
        if (imageList.isNotEmpty()){
            SpaceLogger.d(TAG,"uploadImage image:$imageList, isOrigin:[$isOrigin]")
            // The menu is hidden while the panel shows 0 %. handleUploadProgressResult hides the
            // panel at 100.
            mBottomMenu.visibility = View.GONE
            mUploadLayout.visibility = View.VISIBLE
            mUploadProgressBar.setProgress(0)
            mStatus.setText(R.string.editor_uploading)

            mViewModel.uploadImages(this,imageList,isOrigin)
        }
    }

    private fun save() {
        when(type){
            EnumEditorType.CONTENT -> {
                // Runs after the page has returned title, body and @ data. For content, it chooses
                // between a draft-conflict merge, an update and a create.
                SpaceLogger.d(TAG, "save info: title:[$titleGet] content:[$contentGet]")
                SpaceLogger.d(TAG,"save @: Employees:${Arrays.toString(atInfo?.employees)} Groups:${Arrays.toString(atInfo?.groups)}")
                if(action == EnumEditorAction.EDIT) {
                    //判断是否冲突
                    applyDraftInfo?.let {
                        // Conflict check for an applied draft. With draft version "5", current
                        // version "7", draft createNo "A" and updateNo "B", it fetches history at
                        // "5" and returns. If createNo equals updateNo, it falls through to a
                        // plain update.
                        it.currentVersion?.let {c->
                            val clientVersion = c.toLong()
                            // Both versions must parse as Long, otherwise NumberFormatException is
                            // thrown.
                            if(clientVersion < currentVersion!!.toLong()){
                                //判断更新者
                                if(it.createNo != updateNo){
                                    //冲突，按草稿版本号查询历史内容
                                    SpaceLogger.d(TAG,"conflict -> getContentHistory")
                                    mViewModel.getContentHistory(this, contentId!!,it.currentVersion!!)
                                    return
                                }
                            }
                        }
                    }
                    // The update carries currentVersion and the draft id, so a server-side version
                    // conflict comes back as error "0007" in handleErrorResult.
                    mViewModel.updateContent(this, spaceId!!, contentId!!, titleGet,contentGet,currentVersion, draftId,atInfo?.employees,atInfo?.groups)
                }else {
                    //空标题，赋值
                    if(titleGet.isNullOrEmpty()){
                        // A blank title becomes the unnamed label followed by the current time
                        // string.
                        titleGet = getString(R.string.unnamed)+DateFormatUtil.getCompleteTimeStr()
                    }
                    // Requires spaceId and parentId. On this path the OK button can only be
                    // enabled once a parent is known.
                    mViewModel.createContent(this, spaceId!!, parentId!!, titleGet,contentGet,draftId,templateId,tags,atInfo?.employees,atInfo?.groups)
                }
            }
            EnumEditorType.COMMENT ->{
                // A comment is not sent from here. Its body goes back through DataHolder and its @
                // data as the "atInfo" extra, and the caller receives RESULT_OK.
                hideProgress()

                //存储H5编辑的内容
                val i = Intent()
                DataHolder.setData(contentGet)
                i.putExtra("atInfo",atInfo)
                setResult(Activity.RESULT_OK, i)
                finish()
            }
            else -> {/* do nothing ,其他类型不支持，也不应该走进这里 */}
        }
    }

    /**
     * 处理图片上传结果
     */
    private fun handleImageUploadResult(imagePair :Pair<List<EditorUploadInfo>?, List<String>?>){
        // Waits one second, then forces progress to 100, which hides the panel. It then inserts
        // each uploaded path with the same-index entry of the second list, so both lists must be
        // index-aligned.
        getHandler().postDelayed({
            handleUploadProgressResult(100)
            imagePair.first?.indices?.forEach {
                mEditor.insertImageUrl(imagePair.first!![it].path?:"",imagePair.second!![it])
            }
        }, 1000)
    }

    /**
     * 处理进度上传结果
     */
    private fun handleUploadProgressResult(progress:Int){
        SpaceLogger.i(TAG,"upload progress:$progress")
        mUploadProgressBar.setProgress(progress)
        // Any value of 100 or more hides the panel. Lower values only move the bar.
        if(progress>=100){
            mUploadLayout.visibility = View.GONE
        }
    }

    /**
     * 处理获取知识库详情返回结果
     */
    private fun handleSpaceInfoResult(spaceInfo: SpaceInfo?){
        // The space name and certified flag refresh the root label, keeping the current
        // parentTitle.
        spaceInfo?.let {
            SpaceLogger.d(TAG,"handleSpaceInfoResult:${it}")
            spaceName = it.chName
            certified = it.isCertified
            mEditor.setRootName(parentTitle,spaceName, certified)
        }
    }

    /**
     * 处理内容权限返回结果
     */
    private fun handlePageViewerResult(viewer:Pair<String, String>){
        val memberCount = viewer.first
        val visitorCount = viewer.second
        // Counts arrive as strings. Editing with visitors other than "0" shows both counts.
        // Otherwise a count of "1" shows the current account's English or Chinese name, chosen by
        // Languages.isEnglish, and any other count shows the number. For example, ("3","0") when
        // new gives the member text with 3.
        var msg = if(action == EnumEditorAction.EDIT&&visitorCount!="0"){
            getString(R.string.content_viewer_member_visitor, memberCount, visitorCount)
        }else{
            if(memberCount == "1"){
                getString(R.string.content_viewer_single_member,if(Languages.isEnglish())AccountApiUtils.getCurrAccount()?.nameEn else AccountApiUtils.getCurrAccount()?.nameZn)
            }else{
                getString(R.string.content_viewer_member,memberCount)
            }
        }
        SpaceLogger.d(TAG,"handlePageViewerResult msg:$msg")
        mEditor.setVisibleInfo(msg)
    }

    /**
     * 处理草稿结果
     */
    @SuppressLint("SimpleDateFormat")
    private fun handleContentDraftResult(contentDraft: ContentDraftListInfo) {
        // Only the first draft row is offered. An empty or null list falls to the else branch.
        if((contentDraft.rows?.size ?: 0) > 0){
            val draftInfo = contentDraft.rows!![0]
            var message: String

            //保存点击使用草稿的信息，用于统计旧数据使用情况
            var useDraftInfo = HashSet<Any>()
            var trackAgentLog = JsonObject().apply {
                this.addProperty("space_id",spaceId)
                this.addProperty("content_id",contentId)
                this.addProperty("mode",if(action == EnumEditorAction.EDIT)"edit" else "add")
            }

            try {
                // Expects yyyy-MM-dd HH:mm:ss. A null or malformed updateDate throws into the
                // catch below, so no dialog appears and the focus tasks are skipped.
                val upDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(draftInfo.updateDate)
                val toDateTime = DateFormatUtil.getFormatString(this,upDate)
                if(draftInfo.contentId.isNullOrEmpty()) {
                    // A draft without a contentId belongs to new content, and its message names
                    // the draft. A blank title becomes the unnamed label plus the date part with
                    // hyphens removed (yyyyMMdd). A non-blank title has all whitespace stripped.
                    val title = if(draftInfo.title.isNullOrEmpty()){ getString(R.string.unnamed)+draftInfo.updateDate?.substring(0,10)?.replace("-","") } else { draftInfo.title.replace(Regex("\\s*"),"") }
                    message = getString(R.string.draft_create_des, title, toDateTime)
                } else {
                    message = getString(R.string.draft_edit_des,toDateTime)
                }
                val tipDialog = ConfirmDialog(this).config(contentDraftTipDialogConfig(this,draftInfo,useDraftInfo,trackAgentLog))
                tipDialog.show(getString(R.string.draft_title),message)
                tipDialog.setOnDismissListener {
                    //解决EditText显示草稿对话框后，弹出paste输入焦点问题
                    mEditor.contentFocus()

                    // After the dialog closes, focus returns to the body and
                    // ContentDraftDismissKeyboardTask runs after 400 ms on a Timer thread.
                    Timer().schedule(ContentDraftDismissKeyboardTask(this, mEditor), 400)

                    //未点击对话框按钮时，上报关闭事件
                    if (useDraftInfo.isNullOrEmpty()) {
                        val agent = TrackAgentManager.getInstance()
                        agent?.addWithCustomDataTrackAgent("wiki_draft_dismiss", BaseApp.getInstance().getString(R.string.track_wiki_draft_dismiss), "/iCenter/Wiki/", trackAgentLog)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            //解决EditText显示草稿对话框后，弹出paste输入焦点问题
            mEditor.contentFocus()
            // With no draft there is no dialog, so the same refocus runs at once with
            // ContentRootKeyboardTask.
            Timer().schedule(ContentRootKeyboardTask(this, mEditor), 400)
        }
    }

    /**
     * 处理保存草稿
     */
    private fun handleSaveDraftResult(draftInfo: ContentDraftInfo){
        SpaceLogger.d(TAG,"saveDraft success, draftId:${draftInfo.id}")
        // Keeping the id makes later saveDraft calls update this draft instead of creating
        // another. Clearing the flag stops onPause from saving again until the page reports a new
        // change.
        draftId = draftInfo.id
        titleOrContentChange = false
    }

    /**
     * 处理获取最新的服务端数据，用于合并
     */
    private fun handleServerContentResult(contentNodeInfo: ContentNodeInfo){
        // Reached after error "0007". The server's version becomes the one sent by autoMerge. The
        // merge base is the content this editor opened with, the middle is the edited text and the
        // last is the server body.
        serverCurrentVersion = contentNodeInfo.currentVersion
        //合并编辑内容
        mEditor.prepareMerge(content!!,contentGet!!,contentNodeInfo.contentBody!!)
        // Keeps the progress overlay up until autoMerge finishes or fails.
        showProgress()
    }

    /**
     * 处理根据版本号，查找历史内容，用于合并
     */
    private fun handleContentHistoryResult(contentNodeInfo: ContentNodeInfo){
        // Same three-way call with different inputs. The draft's historical body is the base, the
        // edited text is in the middle and the content this editor opened with is the newer side.
        // The version sent afterwards is currentVersion.
        serverCurrentVersion = currentVersion
        mEditor.prepareMerge(contentNodeInfo.contentBody!!,contentGet!!,content!!)
        showProgress()
    }

    /**
     * 结果处理-创建
     */
    private fun handleContentCreateResult(contentNodeInfo: ContentNodeInfo){
        hideProgress()
        // Tells other screens about the new node. It then opens its detail page, with source
        // "homePage" mapped to SOURCE_OTHER and every other source to SOURCE_CONTENT_TREE, and
        // closes the editor.
        LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.CONTENT_CREATE, mapOf("contentId" to contentNodeInfo.id!!)))

        val source = if(this.source=="homePage") EnumWikiSource.SOURCE_OTHER else EnumWikiSource.SOURCE_CONTENT_TREE
        ContentDetailActivity.actionStart(this,contentNodeInfo.spaceId!!, contentNodeInfo.id!!, source = source)
        finish()
    }


    /**
     * 结果处理-更新
     */
    private fun handleContentUpdateResult(contentNodeInfo: ContentNodeInfo){
        hideProgress()
        //清除缓存,只有成功后才结束，其他情况不不干预
        ContentCacheManager.clearPageCache(contentNodeInfo.id!!, "0", contentNodeInfo.spaceId!!)
        LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.CONTENT_UPDATE, mapOf("contentId" to contentNodeInfo.id!!)))
        finish()
    }

    /**
     * 结果处理-error
     */
    private fun handleErrorResult(error: Pair<String, String>){
        SpaceLogger.d(TAG,"handleErrorResult code:${error.first} msg:${error.second}")
        // "0007" triggers a fetch of the latest server content for merging. The progress overlay
        // stays up, and the flow continues in handleServerContentResult.
        if(error.first == "0007"){
            //冲突，查询最新的服务端数据
            SpaceLogger.d(TAG,"conflict -> getEditContent")
            mViewModel.getEditContent(this,spaceId!!,contentId!!)
        }else if(error.first == "0003"&& action == EnumEditorAction.NEW ){
            hideProgress()
            //保存存储路径被删，重新选择
            atInfo = null
            titleGet = null
            contentGet = null
            isDefaultPath = false
            spaceId = null
            parentId = null
            parentPath = null
            parentTitle = null
            mEditor.setRootName(getString(R.string.editor_select_save_location),"",false)
            mEditor.setVisibleInfo("")
            mOkBtn.isSelected = false
            //重新获取默认的保存目录，异步更新保存路径
            mViewModel.getSavePath()

            //更新内容树，默认保存路径有异常，不会在成功后刷线内容树数据，故这里需要通知一下
            //保存失败，保存的父结点发生了变化
            LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.CONTENT_UPDATE, mapOf("contentId" to (contentId?:"") )))

            //提示dialog
            val dialog = AlertDialog(this)
            // A modal alert that can only be closed with its button, so the invalid path is always
            // acknowledged.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show(getString(R.string.editor_save_path_invalid))
        }else {
            // Any other error drops the captured data so the next OK press gathers it again. The
            // button is re-enabled and the server message is shown.
            hideProgress()
            atInfo = null
            contentGet = null
            titleGet = null
            mOkBtn.isSelected = true
            Toast.makeText(this,error.second,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存草稿
     */
    private fun saveDraft(title: String, content: String) {
        // The first save creates a draft, with the contentId only when editing and an empty id
        // otherwise. Later saves update it by draftId. Both use the applied draft's version when
        // there is one, else currentVersion.
        if (draftId.isNullOrEmpty()) {
            mViewModel.saveDraft(title, content, spaceId, if(action== EnumEditorAction.EDIT) contentId else "", applyDraftInfo?.currentVersion?:currentVersion)
        } else {
            mViewModel.updateDraft(draftId!!, title, content, applyDraftInfo?.currentVersion?:currentVersion)
        }
    }

    override fun showHeadPopup(type: String) {
        SpaceLogger.d(TAG,"showHeadPopup type:$type")
        // HeadPopupRunnable runs on the UI thread because this callback arrives from the bridge
        // thread.
        runOnUiThread(HeadPopupRunnable(this, type))
    }

    override fun enablePublish(enable: Boolean) {
        SpaceLogger.d(TAG,"enablePublish enable:$enable")
        runOnUiThread {
            //评论和编辑，在没改变的时候一直显示为选中状态
            if(action == EnumEditorAction.EDIT||type== EnumEditorType.COMMENT) {
                mOkBtn.isSelected = enable
            }
        }
    }

    /**
     * 保存草稿
     */
    override fun saveDraft() {
        SpaceLogger.d(TAG,"saveDraft")
        runOnUiThread {
            // A page-triggered draft save. The flag makes the next setTitleAndContent call go to
            // saveDraft rather than save.
            if(type==EnumEditorType.CONTENT){
                getTitleAndContentForDraft = true
                mEditor.getTitleAndContent()
            }
        }
    }

    /**
     * 标题或文本发生改变
     */
    override fun titleOrContentChange(){
        SpaceLogger.d(TAG,"titleOrContentChange")
        // Set without a thread switch. It is read in onPause to decide whether a draft save is
        // worth doing.
        titleOrContentChange = true
    }

    /**
     * H5 回调Java前进后退栈状态
     */
    override fun setUndoRedoState(canRedo:Boolean,canUndo:Boolean){
        SpaceLogger.d(TAG,"setUndoRedoState canRedo:$canRedo canUndo:$canUndo")
        runOnUiThread {
            // Mirrors the page's undo and redo stacks onto the bottom menu buttons.
            mBottomMenu.setRedoSelected(canRedo)
            mBottomMenu.setUndoSelected(canUndo)
        }
    }

    override fun editAreaFocus(pos: String) {
        SpaceLogger.d(TAG,"editAreaFocus pos:$pos")
        // Focus moves to the body while the keyboard is hidden, and nothing else happens. Any
        // other case schedules FocusKeyboardTask after 400 ms, and the menu shows only for body
        // focus. For example, "title" hides the menu.
        focusPos = pos
        //焦点在正文且键盘未弹出时不处理
        if(pos=="content"&&!isKeyboardShowing){
            return
        }

        //延迟弹出软键盘
        Timer().schedule(FocusKeyboardTask(this, mEditor), 400)

        runOnUiThread {
            setBottomMenuVisible(pos=="content")
        }
    }

    override fun popRootSelectMenu(select: Boolean) {
        SpaceLogger.d(TAG,"popRootSelectMenu select:$select")
        // Home-page launches choose at space level. Every other source uses the content chooser,
        // which needs spaceId.
        if (source == "homePage") {
            EditorParentSpaceActivity.actionStart(this,this.spaceId,parentId)
        } else {
            EditorParentContentActivity.actionStart(this, spaceId!!, spaceName, certified, parentId, false)
        }
    }

    override fun setTitleAndContent(titleGet: String, contentGet: String) {
        SpaceLogger.d(TAG,"setTitleAndContent title:$titleGet content:$contentGet")
        //设置标题和内容
        if(getTitleAndContentForDraft){
            getTitleAndContentForDraft = false
            saveDraft(titleGet,contentGet)
        }else {
            this.titleGet = titleGet
            this.contentGet = contentGet
            save()
        }
    }
    override fun callPersonSelect(){
        SpaceLogger.d(TAG,"callPersonSelect")
        runOnUiThread {
            // Ignored when @ is disabled. Otherwise the typed @ is marked for removal and the
            // picker opens with the keyboard hidden.
            if(isAtUsable) {
                //输入@
                needDeleteAt = true
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mEditor.windowToken, 0)

                goElection()
            }
        }
    }

    override fun setAtIdInfo(atInfo: ContentAtBridgeInfo) {
        // Second step of the save chain started by the OK button. The @ data is kept and the page
        // is asked for title and body, which come back through setTitleAndContent.
        this.atInfo = atInfo
        runOnUiThread {
            mEditor.getTitleAndContent()
        }
    }

    override fun showConfirm(data: ContentDialogBridgeInfo) {
        SpaceLogger.d(TAG,"showConfirm title:${data.title} content:${data.content}")
        // ConfirmTask runs on the UI thread with the dialog data the page sent.
        runOnUiThread(ConfirmTask(this, data))
    }

    override fun autoMerge(jsonObject: JSONObject) {
        //自动合并结束
        try {
            // The tracking payload records the base version (the applied draft's or
            // currentVersion), the server version and the page's merge details. Missing keys throw
            // JSONException into the catch below.
            val base = JsonObject().apply {
                this.addProperty("currentVersion",  applyDraftInfo?.currentVersion?:currentVersion)
            }
            val server = JsonObject().apply {
                this.addProperty("currentVersion",  serverCurrentVersion)
            }
            val autoMergeLog = JsonObject().apply {
                this.addProperty("space_id",spaceId)
                this.addProperty("content_id",contentId)
                this.addProperty("applyDraft",applyDraftInfo != null)
                this.addProperty("successed",jsonObject.getJSONObject("mergedDetailInfo").getBoolean("successed"))
                this.addProperty("diffDetail",jsonObject.getJSONObject("mergedDetailInfo").getString("diffDetail"))
                this.addProperty("mergeDetail",jsonObject.getJSONObject("mergedDetailInfo").getString("mergeDetail"))
                this.addProperty("base",Gson().toJson(base))
                this.addProperty("server",Gson().toJson(server))
            }
            var agent = TrackAgentManager.getInstance()
            // Two tracking events are sent with the same payload, each from a freshly fetched
            // agent.
            agent?.addWithCustomDataTrackAgent("wiki_diff_auto_merge", getString(R.string.track_wiki_diff_auto_merge), "/iCenter/Wiki/", autoMergeLog)

            agent = TrackAgentManager.getInstance()
            agent?.addWithCustomDataTrackAgent("wiki_diff_enter", getString(R.string.track_wiki_diff_enter), "/iCenter/Wiki/", autoMergeLog)

            //判断合有没有合全
            if(jsonObject.getBoolean("mergedAll")){
                // A complete merge is saved straight away at serverCurrentVersion. applyDraftInfo
                // is cleared so a later retry skips the draft conflict check in save(), and
                // contentGet holds the merged body.
                SpaceLogger.d(TAG,"autoMerge: title:[$titleGet] content:[${jsonObject.getString("mergedContent")}]")
                SpaceLogger.d(TAG,"autoMerge @: Employees:${Arrays.toString(atInfo?.employees)} Groups:${Arrays.toString(atInfo?.groups)}")
                mViewModel.updateContent(this,spaceId!!,contentId!!,titleGet,jsonObject.getString("mergedContent"),serverCurrentVersion,draftId,atInfo?.employees,atInfo?.groups)
                applyDraftInfo = null
                contentGet = jsonObject.getString("mergedContent")
            }else{
                //弹出提示对话框，已经修改内容，需要重新编辑
                hideProgress()

                // An incomplete merge drops the captured data and re-enables the button. A modal
                // alert tells the user the content was changed and must be edited again.
                atInfo = null
                contentGet = null
                titleGet = null

                mOkBtn.isSelected = true
                val dialog = AlertDialog(this)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show(getString(R.string.editor_content_edited))
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Focus moves to the top bar before handling the result, to avoid the blank-window problem
        // the comment below describes.
        SpaceLogger.i(TAG,"requestCode:$requestCode resultCode:$resultCode")
        //解决弹出键盘时，会同时弹出图片选择窗口，然后关闭窗口时其导致的android自动给一个edittext聚焦，然后触发软键盘弹出问题，
        //表现是从图片选择关闭后会显示一个屏幕大小的空白窗口
        mTopBar.requestFocus()

        when (requestCode) {
            //成员选择
            REQUEST_CHOOSE_MEMBER -> {
                // Only an OK result with data inserts anything. The typed @ is removed first when
                // the page started this selection.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if(needDeleteAt){
                        //这里去除拼接"@"，在选择回调里面再进行拼接
                        mEditor.deleteCharBeforeInsert()
                        needDeleteAt = false
                    }
                    // Results are read from the "ELECTION_RESULTS" parcelable list. A missing list
                    // inserts nothing.
                    val results: List<ElectionResultParcelable>? = data.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
                    results?.forEach { res ->
                        val type = res.type
                        when(type){
                            // Type 1 is inserted as "contact" with an empty router name. Type 4 is
                            // inserted as "publicGroup" with the routerName read from its extras
                            // JSON. All other types are skipped.
                            1 -> {
                                mEditor.insertAtInfo("contact",res.id,res.name,"")
                            }
                            4 -> {
                                //插入到H5页面处理显示
                                val routerName = JSONObject(res.extrasJson).getString("routerName")
                                mEditor.insertAtInfo("publicGroup",res.id,res.name,routerName)
                            }
                        }
                    }
                }
            }

            //获取图片（相册或拍照）
            REQUEST_CODE_PICTURE ->{
                // Only the picker's RESULT_CODE_ITEMS counts. The items list and the original-size
                // flag go to uploadImage, which drops missing files.
                if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if(data!=null) {
                        //上传图片
                        uploadImage(
                                data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>,
                                data.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false))
                    }
                }
            }

            else -> { /* do nothing */ }
        }
    }

    /**
     * 处理错误信息
     */
    override fun handleFail(){
        // A generic server-error toast, shown without touching the button or progress state.
        Toast.makeText(this,getString(R.string.server_error),Toast.LENGTH_SHORT).show()
    }


    override fun handleError(){
        // Distinguishes a slow but connected network from no connection at all, using the same
        // connectivity test as the OK button.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        (cm != null && cm.activeNetworkInfo != null && cm.activeNetworkInfo.isConnected).takeIf { it }?.let {
            Toast.makeText(this,getString(R.string.network_poor),Toast.LENGTH_SHORT).show()
        } ?:kotlin.run {
           Toast.makeText(this,getString(R.string.network_null),Toast.LENGTH_SHORT).show()
        }

    }

    override fun onKeyDown(keycode: Int, event: KeyEvent): Boolean {
        // Back is consumed and routed through the exit confirmation, so it never finishes the
        // activity directly.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keycode, event)
    }

    override fun onPause() {
        // The keyboard is hidden so it does not stay on screen after leaving the app.
        super.onPause()
        //防止在编辑过程中，直接按了home键，导致Android软键盘还保留显示
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditor.windowToken, 0)

        // A draft is requested only for content with the button enabled and a change the page has
        // flagged. The flag routes the asynchronous title and body reply into saveDraft.
        if(type == EnumEditorType.CONTENT&&mOkBtn.isSelected&&titleOrContentChange){
            SpaceLogger.d(TAG,"onPause saveDraft")
            getTitleAndContentForDraft = true
            mEditor.getTitleAndContent()
        }

        // A heading popup left open would outlive the paused window, so it is dismissed here.
        if (::mTitlePopupWindow.isInitialized && mTitlePopupWindow.isShowing) {
            mTitlePopupWindow.dismiss()
        }
    }

    override fun onDestroy() {
        // The WebView is detached from its parent, stopped, stripped of JavaScript, cleared and
        // only then destroyed, in that order.
        super.onDestroy()

        //需要在Activity中的onDestroy方法中移除WebView
        if (mEditor != null) {
            // 先从它的容器中移除Webview
            (mEditor.parent as ViewGroup?)?.removeView(mEditor)
            // 然后停止加载
            mEditor.stopLoading()
            // 去掉js代码，防止因内存问题造成挂掉
            mEditor.settings.javaScriptEnabled = false
            mEditor.clearHistory()
            mEditor.clearCache(true)
            mEditor.clearView()
            mEditor.removeAllViews()
            mEditor.destroy()
        }
    }

    /**
     * The two request codes select the branches of onActivityResult.
     */
    companion object{
        //选择成员回调
        const val REQUEST_CHOOSE_MEMBER = 0x7531
        //选择图片回调
        const val REQUEST_CODE_PICTURE = 0x7532

        /*
        * 内容编辑
        */
        fun actionStart(context: Context, contentId: String?, spaceId: String?,spaceName: String?,
                        title: String?,content: String?,parentPath: String?,currentVersion: String?,updateNo: String?,isAtUsable: Boolean) {
            // Edit launcher. It always sends EDIT plus CONTENT, and the body goes through
            // DataHolder because it is not put in the intent.
            val intent = Intent(context, EditorActivity::class.java)
            intent.putExtra("action",EnumEditorAction.EDIT)
            intent.putExtra("type",EnumEditorType.CONTENT)
            intent.putExtra("spaceId",spaceId)
            intent.putExtra("spaceName",spaceName)
            intent.putExtra("contentId",contentId)
            intent.putExtra("title",title)
            intent.putExtra("parentPath",parentPath)
            intent.putExtra("currentVersion",currentVersion)
            intent.putExtra("updateNo",updateNo)
            intent.putExtra("usable",isAtUsable)
            // DataHolder is written before startActivity, so getData in the new activity finds the
            // body.
            DataHolder.setData(content)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /*
        * 新建内容-知识库空间页
        */
        fun actionStartFromSpaceHome(context: Context, spaceId: String?, parentId: String?,parentTitle: String?, parentPath: String?,
                                     isDefault: Boolean,image: EditorPickImageInfo?) {
            // The home page passes an empty spaceName and source "homePage", which later selects
            // the space-level chooser and the SOURCE_OTHER detail source.
            EditorActivity.actionStart(context,EnumEditorAction.NEW,spaceId,"",parentId,parentTitle,parentPath,"homePage",isDefault,image,null,null,null,null)
        }

        /*
        * 新建内容-内容树
        */
        fun actionStartFromSpaceDetail(context: Context, spaceId: String?,spaceName: String?, parentId: String?,parentTitle: String?,parentPath: String?,image: EditorPickImageInfo?) {
            // The tree launcher uses source "contentTree" and never sets a default path, so OK
            // always sends updateSavePath.
            EditorActivity.actionStart(context,EnumEditorAction.NEW,spaceId,spaceName,parentId,parentTitle,parentPath,"contentTree",false,image,null,null,null,null)
        }

        /*
        * 新建内容-内容详情
        */
        fun actionStartFromContentDetail(context: Context, spaceId: String?,spaceName: String?, parentId: String?,parentTitle: String?,parentPath: String?) {
            // The detail launcher cannot pass images, so the draft lookup always runs.
            EditorActivity.actionStart(context,EnumEditorAction.NEW,spaceId,spaceName,parentId,parentTitle,parentPath,"contentDetail",false,null,null,null,null,null)
        }


        /*
         * 新建内容-模板
         */
        fun actionStartFromContentDetailTemplate(context: Context, spaceId: String?,spaceName: String?,title: String?,content: String?, parentId: String?,tags:Array<String>?,templateId:String?) {
            // The template launcher uses TEMPLATE, with no parent title or path. Title and body
            // prefill the page, and tags and templateId are passed to createContent.
            EditorActivity.actionStart(context,EnumEditorAction.TEMPLATE,spaceId,spaceName,parentId,null,null,"contentDetail",false,null,title,content,tags,templateId)
        }

        /*
        * 新建内容
        */
        fun actionStart(context: Context, actionEditorAction: EnumEditorAction?, spaceId: String?,spaceName: String?,
                        parentId: String?, parentTitle: String?, parentPath: String?, source: String?,
                        isDefault: Boolean, image: EditorPickImageInfo?,
                        title: String?,content: String?, tags: Array<String>?, templateId: String?) {
            // Shared launcher for every new-content entry. The body goes through DataHolder just
            // as in the edit launcher.
            val intent = Intent(context, EditorActivity::class.java)
            intent.putExtra("action",actionEditorAction)
            intent.putExtra("type",EnumEditorType.CONTENT)
            intent.putExtra("spaceId",spaceId)//知识库空间唯一ID
            intent.putExtra("spaceName",spaceName)
            intent.putExtra("parentId",parentId)
            intent.putExtra("parentTitle",parentTitle)
            intent.putExtra("parentPath",parentPath)
            intent.putExtra("source",source)
            intent.putExtra("isDefault",isDefault)
            intent.putExtra("image",image)
            intent.putExtra("tags",tags)
            intent.putExtra("templateId",templateId)
            intent.putExtra("title",title)
            DataHolder.setData(content)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /*
        * 评论
        */
        fun actionStartForResult(activity: Activity, requestCode: Int, typeEditorType: EnumEditorType?, content: String?, reply: String?, isAtUsable: Boolean) {
            // Comment launcher. It always sends NEW with the caller's type and the reply text, and
            // the caller receives the body through DataHolder and the @ data as the "atInfo" extra
            // on RESULT_OK.
            val intent = Intent(activity, EditorActivity::class.java)
            intent.putExtra("action",EnumEditorAction.NEW)
            intent.putExtra("type",typeEditorType)
            intent.putExtra("reply",reply)
            intent.putExtra("usable",isAtUsable)
            DataHolder.setData(content)
            activity.startActivityForResult(intent,requestCode)
        }

    }
}
