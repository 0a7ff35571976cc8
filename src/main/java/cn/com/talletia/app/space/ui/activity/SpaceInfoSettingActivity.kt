/*
 * Shows and edits one space's settings, using the id passed in by actionStart. initData asks the
 * view model to load the space, and initListener watches its LiveData results, the view clicks and
 * the app-wide SpaceEvent bus. setData and the small render helpers draw the fields and switch
 * between admin and member layouts. Clicks open the modify screens, the owner's profile, an exit
 * dialog or an image picker. A picked logo is rotated, scaled and uploaded, and the returned URL
 * is posted as a SPACE_UPDATE event, which this same screen receives and redraws. The lateinit
 * spaceInfo must be loaded before any handler reads it.
 */
package cn.com.talletia.app.space.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.BitmapUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.SpaceTypeUtils
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ContentImageGridActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File

import kotlinx.android.synthetic.main.activity_space_info_setting.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import permissions.dispatcher.NeedsPermission

/**
 * 空间信息设置页面
 */
class SpaceInfoSettingActivity : BaseVMActivity(), View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IWatermark {
    /**
     * REQUEST_CODE_PICTURE matches the picker result in onActivityResult; the two view codes tell
     * setTextContent and handleViewContentArrow whether they are drawing the name or the
     * description.
     */
    companion object{
        const val REQUEST_CODE_PICTURE = 10011
        const val VIEW_CODE_NAME = 100
        const val VIEW_CODE_DES = 101
        /**
         * 跳转页面
         */
         fun actionStart(context: Context, spaceId : String){
             // initData reads the id back under the same "spaceId" key. Android requires
             // FLAG_ACTIVITY_NEW_TASK when the start comes from a context that is not an Activity.
             val intent = Intent(context, SpaceInfoSettingActivity::class.java)
             intent.putExtra("spaceId", spaceId)
             if(context !is Activity){
                 intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
             }
             context.startActivity(intent)
        }
    }

    /**
     * These hold whether the last render of the name or description was ellipsized. onClick uses
     * them to let non-admins open the full text.
     */
    private var spaceNameMore:Boolean = false
    private var spaceDesMore:Boolean = false

    private val mViewModel : SpaceInfoSettingViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * spaceInfo is set by handleSpaceInfoResult or by a matching SPACE_UPDATE event. Reading it
     * earlier throws UninitializedPropertyAccessException, so onClick checks isInitialized first.
     */
    private lateinit var spaceInfo : SpaceInfo
    private lateinit var spaceId : String
    override fun getLayoutId(): Int {
        return R.layout.activity_space_info_setting
    }

    override fun initData() {
        // The space arrives later through mViewModel.spaceInfo, which initListener observes.
        spaceId = intent.getStringExtra("spaceId")
        mViewModel.loadSpaceBySpaceId(this, spaceId)
    }

    override fun initListener() {
        // Each observer drops null values, so the handlers below always get a real result.
        mViewModel.spaceInfo.observe(this, Observer {
            if (it != null) {
                handleSpaceInfoResult(it)
            }
        })

        mViewModel.spaceLogo.observe(this, Observer {
            if(it != null) {
                handleSpaceLogoResult(it)
            }
        })

        mViewModel.spaceExitSuccess.observe(this, Observer {
            if(it != null) {
                handleSpaceExitResult(it)
            }
        })

        mViewModel.spaceFollowFailResult.observe(this, Observer {
            if(it != null) {
                handleFollowFailResult(it)
            }
        })

        mTopBar.setLeftTextClickListener {
            finish()
        }

        mSpaceIconLayout.setOnClickListener(this)
        mSpaceNameText.setOnClickListener(this)
        mSpaceTypeText.setOnClickListener(this)
        mSpaceDescText.setOnClickListener(this)
        mOwnerLayout.setOnClickListener(this)
        mExitBtn.setOnClickListener(this)
        mMoreSettingLayout.setOnClickListener(this)

        // The activity posts to this bus itself, from the logo and exit handlers, and also listens
        // to it, so its own posts come back here.
        val observable = LiveEventBus.get(SpaceEvent::class.java)
        observable.observe(this, Observer {
            SpaceLogger.i(TAG, "receive event, type = " + it.type)
            when(it.type) {
                EnumEventType.SPACE_UPDATE -> {
                    // Only an update for this spaceId is applied. Only the logo, name and
                    // description are redrawn, not the whole setData.
                    val newSpaceInfo = it.data["spaceInfo"] as SpaceInfo
                    if(newSpaceInfo.id == spaceId) {
                        spaceInfo = newSpaceInfo
                        GlideUtils.loadImage(this, newSpaceInfo.logoIcon, mSpaceIconImage, GlideOptions.Builder().
                                centerCrop().noDiskCacheEnable().
                                placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
                        setTextContent(mSpaceNameText, newSpaceInfo.chName, VIEW_CODE_NAME)
                        setTextContent(mSpaceDescText, newSpaceInfo.chDesc, VIEW_CODE_DES)
                    }
                }
                // Any dissolve event closes the screen; this branch does not compare space ids.
                EnumEventType.SPACE_DISSOLVE -> {
                    finish()
                }
                else -> {}
            }
        })

    }

    private fun handleSpaceInfoResult(spaceInfo: SpaceInfo){
        this.spaceInfo = spaceInfo
        setData()
    }

    /**
     * The uploaded logo URL is written into spaceInfo and broadcast. The icon on this screen is
     * refreshed when the bus observer above receives that event.
     */
    private fun handleSpaceLogoResult(logoUrl: String){
        spaceInfo.logoIcon = logoUrl
        val event = SpaceEvent(EnumEventType.SPACE_UPDATE, mapOf("spaceInfo" to spaceInfo))
        LiveEventBus.get(SpaceEvent::class.java).post(event)
    }

    /**
     * The Boolean is only logged, so any non-null result runs the rest. The follow=false event is
     * posted before SPACE_EXIT, then a toast is shown and the screen closes.
     */
    private fun handleSpaceExitResult(exitSuccess: Boolean){
        SpaceLogger.i(TAG, "handleSpaceExitResult->$exitSuccess")
        // 取消关注的通知
        val unFollowEvent = SpaceEvent(EnumEventType.SPACE_FOLLOW, mapOf("spaceId" to spaceInfo!!.id!!, "follow"
        to false))
        LiveEventBus.get(SpaceEvent::class.java).post(unFollowEvent)

        val event = SpaceEvent(EnumEventType.SPACE_EXIT, mapOf("spaceInfo" to spaceInfo))
        LiveEventBus.get(SpaceEvent::class.java).post(event)
        Toast.makeText(this, getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * follow is the state that failed to apply, and the model is set back to its opposite. For
     * example, a failed follow (true) sets isFollow to false and unchecks the switch.
     */
    private fun handleFollowFailResult(follow : Boolean){
        if (follow) {
            Toast.makeText(this, getString(R.string.attention_fail), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.attention_cancle_fail), Toast.LENGTH_SHORT).show()
        }
        spaceInfo.isFollow = !(follow)
        // The listener is removed while isChecked is set so that the rollback does not call
        // onCheckedChanged and send another followSpace request.
        mSpaceFollowSwitch.setOnCheckedChangeListener(null)
        mSpaceFollowSwitch.isChecked = spaceInfo.isFollow
        mSpaceFollowSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * The certification block and the linked-project views are only made visible here, never
     * hidden. The scCode "30101" is compared as it stands.
     */
    private fun setData(){
        GlideUtils.loadImage(this, spaceInfo.logoIcon, mSpaceIconImage, GlideOptions.Builder().
                centerCrop().noDiskCacheEnable().
                placeHolderResId(R.drawable.space_icon_share).errorResId(R.drawable.space_icon_share).build())
        setTextContent(mSpaceNameText, spaceInfo.chName, VIEW_CODE_NAME)
        setTextContent(mSpaceDescText, spaceInfo.chDesc, VIEW_CODE_DES)
        if(spaceInfo.isCertified) {
            mSpaceAuthLayout.visibility = View.VISIBLE
            mSpaceAuthInfo.text = spaceInfo.authenticationInfo
            mOwnerName.text = spaceInfo.getOwnerName() + spaceInfo.owner
            GlideUtils.loadCircleImage(this, spaceInfo.ownerHeadIcon ?: "", mOwnerHeadIcon)
        }
        if (spaceInfo.scCode != "30101") {
            mLinkProject.visibility = View.VISIBLE
            mLinkProjectText.visibility = View.VISIBLE
            mLinkProjectText.text = spaceInfo.linkProjects
        }
        if(!SpaceTypeUtils.showSpaceType()){
            mSpaceTypeLabel.visibility = View.GONE
            mSpaceTypeText.visibility = View.GONE
        }else{
            mSpaceTypeText.text = spaceInfo.getScName()
        }
        // This runs after setTextContent, so for non-admins it clears any arrow the name just
        // received. spaceNameMore keeps its value.
        setAdminUI(spaceInfo.isAdmin)
        // The listener is detached so that syncing the switch to isFollow does not count as a user
        // toggle.
        mSpaceFollowSwitch.setOnCheckedChangeListener(null)
        mSpaceFollowSwitch.isChecked = spaceInfo.isFollow
        mSpaceFollowSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * A null or empty description shows a placeholder string, and an empty name shows "". The
     * arrow is then worked out from the text actually set.
     */
    private fun setTextContent(textView: TextView, content : String?, viewCode : Int){
        var content = content
        if (content == null || content.isEmpty()) {
            if(VIEW_CODE_DES == viewCode) {
                content = getString(R.string.space_setting_describe_empty)
            } else {
                content = ""
            }
        }
        textView.text = content
        handleViewContentArrow(textView, viewCode)
    }

    /**
     * lineCount and layout come from the TextView's last layout pass. Before the view has been
     * laid out, layout is null. Only the last line is checked for ellipsis.
     */
    private fun handleViewContentArrow(textView: TextView, viewCode: Int) {
        val lines = textView.lineCount
        val layout = textView.layout
        // Without a layout yet the text is treated as ellipsized
        val isEllipsis = if (layout != null) layout.getEllipsisCount(lines - 1) > 0 else true
        // The arrow shows when text is cut off or the user is an admin who can edit it. For
        // example, a non-admin with a one-line name gets no arrow, and tapping the name does
        // nothing.
        if (isEllipsis || spaceInfo.isAdmin) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.space_icon_arrow)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null)
        } else {
            textView.setCompoundDrawables(null, null, null, null)
        }
        if (VIEW_CODE_NAME == viewCode) {
            spaceNameMore = isEllipsis
        } else if (VIEW_CODE_DES == viewCode) {
            spaceDesMore = isEllipsis
        }
    }

    /**
     * Admins get the icon arrow, the highlight text colour and the more-settings entry, and the
     * exit button is hidden. Members get the reverse.
     */
    private fun setAdminUI(isAdmin : Boolean){
        if(isAdmin){
            mSpaceIconArrow.visibility = View.VISIBLE
            mSpaceNameText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mSpaceTypeText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mSpaceDescText.setTextColor(ContextCompat.getColor(this, R.color.space_text_command))
            mMoreSettingLayout.visibility = View.VISIBLE
            mExitBtn.visibility = View.GONE
        } else {
            mSpaceIconArrow.visibility = View.GONE
            mSpaceNameText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceTypeText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceDescText.setTextColor(ContextCompat.getColor(this, R.color.space_text_normal))
            mSpaceNameText.setCompoundDrawables(null, null, null, null)
            mMoreSettingLayout.visibility = View.GONE
            mExitBtn.visibility = View.VISIBLE
        }
    }


    /**
     * A repeat click within 1000 ms is ignored.
     */
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(1000L)) return
        if(!this::spaceInfo.isInitialized) {
            return
        }
        when(v.id){
            // Admins open the editor, where 0 selects the name and 1 the description. Non-admins
            // only get a read-only view, and only when the text was ellipsized.
            R.id.mSpaceNameText -> {
                if(spaceInfo.isAdmin){
                    SpaceInfoModifyActivity.actionStart(this, 0, spaceInfo)
                } else if(spaceNameMore) {
                    SpaceInfoModifyActivity.actionStartForTip(this, getString(R.string.space_name), spaceInfo.chName!!)
                }
            }

            R.id.mSpaceDescText -> {
                if(spaceInfo.isAdmin) {
                    SpaceInfoModifyActivity.actionStart(this, 1, spaceInfo)
                } else if(spaceDesMore) {
                    // When chDesc is null, the text shown, possibly the placeholder, is passed
                    // instead.
                    SpaceInfoModifyActivity.actionStartForTip(this, getString(R.string.space_description),
                            spaceInfo.chDesc ?: mSpaceDescText.text.toString())
                }
            }

            R.id.mSpaceIconLayout -> {
                if(spaceInfo.isAdmin){
                    showActionSheetDialog()
                }
            }

            R.id.mOwnerLayout -> {
                // The account service is looked up by its ARouter path and cast to
                // AccountInterface to open the owner's profile.
                val service = ARouter.getInstance()
                        .build("/cn_com_talletia_app_account/accountService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = "
                        + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
                (service as AccountInterface).showPersonalInfo(this, spaceInfo.owner)
            }

            R.id.mExitBtn -> {
                showExitDialog()
            }

            R.id.mMoreSettingLayout -> {
                SpaceInfoSettingMoreActivity.actionStart(this, spaceInfo)
            }
        }
    }

    /**
     * isFollow is updated before the request completes. If the request fails, the view model
     * reports it through spaceFollowFailResult, and handleFollowFailResult rolls it back.
     */
    override fun onCheckedChanged(view: CompoundButton, isCheck: Boolean) {
        when(view.id) {
            R.id.mSpaceFollowSwitch -> {
                spaceInfo.isFollow = isCheck
                mViewModel.followSpace(spaceId, isCheck)
                TrackAgentManager.getInstance()?.run {
                    this.addWithCustomDataTrackAgent("Space_single_setFollow",
                            getString(R.string.track_space_single_setting_follow)
                            ,"/iCenter/Space/",
                            JsonObject().apply {
                                addProperty("space_id", spaceInfo?.id)
                                addProperty("follow", isCheck)
                            })
                }
            }
        }
    }

    /**
     * 退出空间确认弹窗
     */
    private fun showExitDialog(){
        // The left button carries the exit action. The outcome returns through spaceExitSuccess
        // and handleSpaceExitResult.
        val tipDialog : ConfirmDialog = ConfirmDialog(this).config {
            leftText = getString(R.string.space_setting_tc)
            rightText = getString(R.string.space_setting_qx)
            leftTextColor = R.color.ui_confirm_dialog_content
            leftClick = View.OnClickListener {
                dialog.dismiss()
                mViewModel.exitSpace(this@SpaceInfoSettingActivity, spaceId)
                TrackAgentManager.getInstance()?.run {
                    this.addWithCustomDataTrackAgent("Space_exit",
                            getString(R.string.track_space_exit)
                            ,"/iCenter/Space/",
                            JsonObject().apply {
                                addProperty("space_id", spaceInfo?.id)
                            })
                }
            }
            rightClick = View.OnClickListener {
                dialog.dismiss()
            }
        }

        val content : String = getString(R.string.space_setting_exit_tips)
        tipDialog.show(msg = content)
    }

    /**
     * 开启Sheet弹窗
     */
    private fun showActionSheetDialog() {
        // Both sheet items open the same picker under REQUEST_CODE_PICTURE. They differ only in
        // the TAKE extra that startCamera adds.
        ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setCancelVisible(true)
                .addSheetTextItem(getString(R.string.str_select_from_gallery), R.color.item_normal_color,
                        object : ActionSheetDialog.OnDialogItemClickListener {
                            override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                startAlbum()
                            }
                        })
                .addSheetTextItem(getString(R.string.str_take_photo), R.color.item_normal_color,
                        object : ActionSheetDialog.OnDialogItemClickListener {
                            override fun onClick(v: View?, dialog: ActionSheetDialog) {
                                startCamera()
                            }
                        }).show()
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    private fun startCamera(){
        // TAKE starts in camera capture. SINGLE_MODE and CROP ask for one cropped image, which
        // comes back in onActivityResult.
        val intent = Intent(this, ContentImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        intent.putExtra("SINGLE_MODE", true)
        intent.putExtra("CROP", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    private fun startAlbum() {
        val intent = Intent(this, ContentImageGridActivity::class.java)
        intent.putExtra("SINGLE_MODE", true)
        intent.putExtra("CROP", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    /**
     * Results other than a picker result for REQUEST_CODE_PICTURE are ignored. Only the first
     * selected item is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SpaceLogger.i(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode)
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            run {
                if (data != null) {
                    val filePaths = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)
                            as java.util.ArrayList<ImageItem>
                    // A null path becomes "" before it is passed to the bitmap helpers.
                    val path = filePaths[0].path ?: ""
                    SpaceLogger.i(TAG, "path:$path")
                    val rotate = BitmapUtils.getOrientation(path)
                    SpaceLogger.i(TAG, "rotate:$rotate")
                    // getOrientation may return null. The file is only rewritten for a non-zero
                    // angle; for example, 90 calls rotateZero(90, path) so the image is stored
                    // upright.
                    rotate?.apply {
                        if (rotate != 0) {
                            BitmapUtils.rotateZero(rotate, path)
                        }
                    }

                    // The image is scaled to the icon view's current pixel size. If scaleToFile
                    // returns null, nothing is uploaded and the logo stays unchanged.
                    val imageFile : File? = BitmapUtils.scaleToFile(this, File(path), mSpaceIconImage!!.width, mSpaceIconImage!!.height)
                    imageFile?.let {
                        SpaceLogger.i(TAG, "scale file path:" + imageFile.absolutePath)
                        mViewModel.uploadImage(this, spaceId, imageFile)
                    }
                }
            }
        }
    }
}
