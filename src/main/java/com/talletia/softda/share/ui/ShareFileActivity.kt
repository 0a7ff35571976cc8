/*
 * Sends content that another app shared, which waits in DataConstant.SHARE_INTENT, to people and
 * groups that the user picks. onCreate reads the stored intent and opens the election chooser with
 * CODE_CHOOSE_SHARE. onActivityResult then splits the picks into receivers and groups. Plain text
 * is sent as a JSON link card and an image as its file path. jumpToMessage then waits about one
 * second, opens a chat when exactly one target was picked, and finishes. The statics
 * DataConstant.ISNEEDSHARE and SHARE_INTENT are cleared in three cases: the chooser is cancelled,
 * it returns no picks, or the delayed jump completes.
 */
package com.talletia.softda.share.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.widget.Toast
import cn.com.talletia.account.getCurrAccount
import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.message.bean.MsgItem
import cn.com.talletia.zui.widgets.view.TopBar
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.talletia.aeow.R
import com.talletia.softda.share.bean.ShareToMoaMsg
import com.talletia.softda.share.bean.ShareToMoaMsgContent
import com.talletia.softda.share.bean.ShareToMoaMsgParam
import com.talletia.softda.share.bean.ShareToMoaMsgParamInfo
import com.talletia.softda.util.AppLogger
import com.talletia.ztetransiturl.constant.DataConstant
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Handles a share handed over through DataConstant.SHARE_INTENT. Plain text and pictures open the
 * receiver chooser; text is sent as a link card and a picture as an image to the chosen people and
 * groups, and then the chat opens if exactly one target was picked.
 */
class ShareFileActivity : BaseActivity() {
    /**
     * Copy of DataConstant.SHARE_INTENT, made in initDatas. The send methods read EXTRA_TEXT and
     * EXTRA_SUBJECT through this field.
     */
    private var shareIntent: Intent? = null
    /**
     * MIME type of the share. onActivityResult uses it to choose the image branch.
     */
    private var shareType: String? = null
    /**
     * EXTRA_STREAM of the share. It is null for plain text, and initSendImageMsg sends nothing
     * when it is null.
     */
    private var uri: Uri? = null
    /**
     * Subscription of the delayed jump. onDestroy disposes it, so the chat jump and the clearing
     * of the statics do not run after the screen has gone.
     */
    private var disposable: Disposable? = null
    /**
     * The router lookup runs on first use and logs the class it found, or "null". When the lookup
     * returns null, every messageService?. call is skipped.
     */
    private val messageService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        service as IMessageInterface?
    }

    companion object {
        const val TAG = "ShareFileActivity"
        private const val TYPE_TEXT = "text/plain"
        private const val TYPE_IMAGE = "image/"
        private const val DOMAIN = "@corp.example"
        private const val GROUP_DOMAIN = "@gm"
        private const val CODE_CHOOSE_SHARE = 100
        /**
         * Shared text shorter than this is replaced by EXTRA_SUBJECT as the card title.
         */
        private const val MIN_LEN = 3
        /**
         * constructSipAccountIfNeed adds this prefix, and DOMAIN when needed, to every id it
         * formats.
         */
        private const val ACCOUNT_HEADER = "sip:"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_file)
        initView()
        initDatas()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.shareTopbar).setLeftImageClickListener {
            finish()
        }
    }

    private fun initDatas() {
        // This is reset first, so home does not route here again for the same share, whatever
        // happens below.
        DataConstant.ISNEEDSHARE = false
        // Reached when nothing was stored for sharing. The screen closes at once.
        if (DataConstant.SHARE_INTENT == null) {
            AppLogger.i(TAG, "share detail is null")
            finish()
            return
        }
        shareIntent = DataConstant.SHARE_INTENT
        AppLogger.i(TAG, "Action:" + shareIntent!!.action + " Type:" + shareIntent!!.type)
        shareType = shareIntent!!.type
        // Only "text/plain" or any type starting with "image/" goes on. For example, "image/png"
        // opens the chooser, while "application/pdf" shows the toast.
        if (TYPE_TEXT == shareType || shareType?.startsWith(TYPE_IMAGE)!!) {
            shareIntent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)
            // A picture comes as a stream; initSendImageMsg sends it once the receivers are chosen.
            uri = shareIntent!!.getParcelableExtra(Intent.EXTRA_STREAM)
            val electionService = ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_election/electionService = ${electionService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            // 打开选择页面，选择结果在 onActivityResult 中处理
            (electionService as ElectionInterface).start(this, CODE_CHOOSE_SHARE, 41, null)
        } else {
            // On this path SHARE_INTENT stays set; only ISNEEDSHARE was cleared above.
            Toast.makeText(this, "This file is not supported", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending jumpToMessage timer.
        disposable?.dispose()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Backing out of the chooser drops the share completely, so home will not offer it again.
        if (resultCode == Activity.RESULT_CANCELED) {
            DataConstant.ISNEEDSHARE = false
            DataConstant.SHARE_INTENT = null
            finish()
            return
        }
        when (requestCode) {
            CODE_CHOOSE_SHARE -> {
                // The chooser returns its picks under the key "ELECTION_RESULTS". A null or empty
                // list ends the share, just as a cancel does.
                val electionResultParcelables = data!!.getParcelableArrayListExtra<ElectionResultParcelable>("ELECTION_RESULTS")
                if (electionResultParcelables == null || electionResultParcelables.isEmpty()) {
                    DataConstant.ISNEEDSHARE = false
                    DataConstant.SHARE_INTENT = null
                    finish()
                    return
                }

                val receivers = ArrayList<String>()
                val groups = ArrayList<String>()
                // Entries of type 1 go to receivers and entries of type 8 go to groups; any other
                // type is ignored. For example, picks [A type 1, G type 8, X type 2] give
                // receivers [A] and groups [G].
                for (electionResultParcelable in electionResultParcelables) {
                    if (electionResultParcelable.type == 1) {
                        receivers.add(electionResultParcelable.id)
                    }
                    if (electionResultParcelable.type == 8) {
                        groups.add(electionResultParcelable.id)
                    }
                }

                // jumpToMessage runs even when the send method returned early without sending, so
                // the screen still closes, and a single target still opens its chat.
                if (TYPE_TEXT == shareIntent!!.type) {
                    initSendShareMsg(receivers, groups)
                    jumpToMessage(receivers, groups)
                } else if (shareType!!.startsWith(TYPE_IMAGE)) {
                    initSendImageMsg(receivers, groups)
                    jumpToMessage(receivers, groups)
                } else {
                    // This path finishes without clearing the DataConstant statics.
                    finish()
                }
            }
        }
    }

    private fun jumpToMessage(receivers: ArrayList<String>, groups: ArrayList<String>) {
        // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 one second later, then
        // completes. doOnComplete therefore runs on the main thread about one second after the
        // sends start.
        disposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // A chat opens only for exactly one person and no group, or exactly one group
                    // and no person. Any other mix just closes the screen.
                    if (receivers.size == 1 && groups.size == 0) {
                        // The person chat is opened with type 0. The group branch below passes 1,
                        // and both ids go through constructSipAccountIfNeed.
                        messageService?.gotoChat(this, constructSipAccountIfNeed(receivers[0]), "", 0, 0)
                    } else if (receivers.size == 0 && groups.size == 1) {
                        messageService?.gotoChat(this, constructSipAccountIfNeed(groups[0]), "", 1, 0)
                    }
                    DataConstant.ISNEEDSHARE = false
                    DataConstant.SHARE_INTENT = null
                    finish()
                }
                .subscribe()
    }


    /**
     * Message id made of a 17-digit date-time down to milliseconds, then a random integer from 0
     * to 899 (one to three digits), then the literal "100", giving 21 to 23 characters. Every call
     * makes a new id.
     */
    private fun initMsgTimeId(): String {
        val df = SimpleDateFormat("yyyyMMddHHmmssSSS")
        return df.format(Date()) + (Math.random() * 900).toInt() + "100"
    }

    private fun initSendTextMsg(receivers: ArrayList<String>, groups: ArrayList<String>) {
        for (receiver in receivers) {
            val item = MsgItem()
            item.msgType = 1
            item.chatRoomType = 0
            item.receiver = receiver
            item.msgContent = shareIntent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)
            messageService?.sendMsg(initMsgTimeId(), item)
        }
        for (group in groups) {
            val item = MsgItem()
            item.msgType = 1
            item.chatRoomType = 1
            item.receiver = group
            item.msgContent = shareIntent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)
            messageService?.sendMsg(initMsgTimeId(), item)
        }
    }

    /**
     * Sends one message to each receiver with chatRoomType 0 and one to each group with
     * chatRoomType 1. Each message holds the image's file path.
     */
    private fun initSendImageMsg(receivers: ArrayList<String>, groups: ArrayList<String>) {
        if (uri == null) {
            AppLogger.i(TAG, "share parameter is wrong")
            return
        }

        // Falls back to the URI's own string when FileUtil.getRealFilePath throws.
        var filePath: String = uri!!.toString()
        try {
            filePath = FileUtil.getRealFilePath(this, uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        for (receiver in receivers) {
            val item = MsgItem()
            item.msgType = 3
            item.chatRoomType = 0
            item.receiver = receiver
            item.msgContent = filePath
            messageService?.sendMsg(initMsgTimeId(), item)
        }
        for (group in groups) {
            val item = MsgItem()
            item.msgType = 3
            item.chatRoomType = 1
            item.receiver = group
            item.msgContent = filePath
            messageService?.sendMsg(initMsgTimeId(), item)
        }
    }

    /**
     * Sends a link card built from the shared text to every receiver and every group. Nothing is
     * sent when no title can be found.
     */
    private fun initSendShareMsg(receivers: ArrayList<String>, groups: ArrayList<String>) {
        var title = shareIntent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)

        //获取url
        var content = ""
        if (!TextUtils.isEmpty(title) && Patterns.WEB_URL.matcher(title).find()) {
            val matcher = Patterns.WEB_URL.matcher(title)
            matcher.find()
            content = matcher.group()
        }

        //获取title
        if (TextUtils.isEmpty(title) || title.length < MIN_LEN) {
            // Text shorter than MIN_LEN, such as "ok" (2 characters), or empty text gives way to
            // EXTRA_SUBJECT. The link found above is kept.
            title = shareIntent!!.getStringExtra(android.content.Intent.EXTRA_SUBJECT)
        }
        // No usable title after the fallback means no message goes to anyone.
        if (title == null || TextUtils.isEmpty(title)) {
            return
        }

        for (receiver in receivers) {
            val item = MsgItem()
            item.msgType = 20
            item.chatRoomType = 0
            item.receiver = receiver
            // single is true for people and false for groups, which sets target_type in the card
            // JSON.
            item.msgContent = initShareMsgContent(title, content, receiver, true)
            messageService?.sendMsg(initMsgTimeId(), item)
        }
        for (group in groups) {
            val item = MsgItem()
            item.msgType = 20
            item.chatRoomType = 1
            item.receiver = group
            item.msgContent = initShareMsgContent(title, content, group, false)
            messageService?.sendMsg(initMsgTimeId(), item)
        }
    }

    /**
     * Builds the nested card objects (param info, share param, card body, outer message) and
     * serializes them with Gson. The content, space and version ids are left empty.
     */
    private fun initShareMsgContent(title: String, link: String, receiver: String, single: Boolean): String {
        //组装内容
        val shareToMoaMsgParamInfo = ShareToMoaMsgParamInfo()
        shareToMoaMsgParamInfo.content_id = ""
        shareToMoaMsgParamInfo.space_id = ""
        shareToMoaMsgParamInfo.current_version = ""

        //组装新增参数
        val shareToMoaMsgParam = ShareToMoaMsgParam()
        // The sender id is the current user number in the same sip-prefixed form as the target, or
        // "" when there is no user.
        shareToMoaMsgParam.share_id = constructSipAccountIfNeed(getCurrUserNo())
        shareToMoaMsgParam.share_name = getCurrAccount()?.nameZn
        shareToMoaMsgParam.share_nameEn = getCurrAccount()?.nameEn
        // Share time as epoch milliseconds in a string.
        shareToMoaMsgParam.share_time = System.currentTimeMillis().toString() + ""
        shareToMoaMsgParam.share_source = getString(R.string.app_str_share_file_link)
        shareToMoaMsgParam.share_sourceEn = "link"
        shareToMoaMsgParam.share_param = shareToMoaMsgParamInfo

        //组装卡片页面内容
        val shareToMoaMsgContent = ShareToMoaMsgContent()
        shareToMoaMsgContent.msg_type = 1
        shareToMoaMsgContent.title = title
        shareToMoaMsgContent.titleEn = title
        shareToMoaMsgContent.link = link
        shareToMoaMsgContent.forward = 0
        shareToMoaMsgContent.service_id = "zte-icenter-extenal-share"
        shareToMoaMsgContent.src_param = shareToMoaMsgParam

        //组装moa的json结构体字符串
        val shareToMoaMsg = ShareToMoaMsg()
        shareToMoaMsg.version = 1
        shareToMoaMsg.forward = 1
        shareToMoaMsg.msg_type = "1"
        shareToMoaMsg.target_type = if (single) "single" else "group"
        shareToMoaMsg.target_id = constructSipAccountIfNeed(receiver)
        // A fresh id, so it differs from the id passed to sendMsg for the same message.
        shareToMoaMsg.session_id = initMsgTimeId()
        shareToMoaMsg.from_id = constructSipAccountIfNeed(getCurrUserNo())
        shareToMoaMsg.msg_body = shareToMoaMsgContent
        return Gson().toJson(shareToMoaMsg)
    }

    /**
     * Formats an id with ACCOUNT_HEADER and, when neither domain is present, DOMAIN. For example,
     * "12345" gets both added, "12345@gm" becomes "sip:12345@gm", and null gives "".
     */
    fun constructSipAccountIfNeed(strNumber: String?): String {
        if (strNumber == null) return ""
        var number = strNumber
        // contains, not startsWith, so the prefix counts anywhere in the id, and such an id is
        // left as it is.
        if (!number.contains(ACCOUNT_HEADER)) {
            number = StringBuilder().append(ACCOUNT_HEADER).append(number).toString()
        }
        // An id that already holds either domain keeps it, so group ids with GROUP_DOMAIN do not
        // get DOMAIN appended.
        if (!number.contains(DOMAIN) && !number.contains(GROUP_DOMAIN)){
            number = StringBuilder().append(number).append(DOMAIN).toString()
        }
        return number
    }

}
