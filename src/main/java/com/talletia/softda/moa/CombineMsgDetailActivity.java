/*
 * Shows the sub-messages of a merged forwarded message, taken either from a chat message passed as
 * the "imMessage" extra or from a favorite described by the "enterFavoriteParam" extra. onCreate
 * registers with EventBus, and initData loads the sub-messages on a worker thread through
 * MsgManager, then posts a result event; the main-thread handler fills msgList and builds the
 * CombineMsgDetailAdapter in initDataListView. Later EventBus events, filtered by TAG, chatTag,
 * mParentMsgId or the favorite id, update sub-messages in place, open viewer, browser or full-text
 * screens, forward the parent message, and drive voice playback. Playback state (isMediaPlaying,
 * isNearEar, the wake lock, the proximity listener and the icon refresh timer) is shared by
 * dealAudioPlayEvent, the sensor listener and terminateAndReleasePlayResorce. onDestroy calls
 * terminateAndReleasePlayResorce before it unregisters from EventBus.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.media.MediaMsgPlayTool;
import com.talletia.softda.moa.adapter.CombineMsgDetailAdapter;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.modules.message.CombineSubMsgBigImageDecach;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnClickListener;
import com.talletia.softda.modules.message.chat.timer.CombineMsgDetailAudioIconsCountDownTimer;
import com.talletia.softda.modules.message.event.AudioPlayErrorEvent;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.AudioPlayNextEvent;
import com.talletia.softda.modules.message.event.AudioResumeEvent;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.modules.message.event.CombineSubMsgDecryptFinishedEvent;
import com.talletia.softda.modules.message.event.EnterCombineDetailResultEvent;
import com.talletia.softda.modules.message.event.EnterFavoriteMsgResultEvent;
import com.talletia.softda.modules.message.event.FavoriteFileDownLoadEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.NotifyCombineSubMsgChangeEvent;
import com.talletia.softda.modules.message.event.NotifyDataSetChangedEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.modules.message.event.OriginalFilePercentResultEvent;
import com.talletia.softda.modules.message.event.ReDownLoadSubMsgAttachEvent;
import com.talletia.softda.modules.message.event.VideoMsgPlayEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.widget.XListView.XListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合并转发消息详情页
 */
public class CombineMsgDetailActivity extends UcsActivity implements  View.OnClickListener, AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener
        , TextWatcher, XListView.IXListViewListener {

    /**
     * Besides tagging logs, TAG serves as this screen's session URI (mySessionUri starts as TAG)
     * and as the activity name that audio events must carry. Events from other screens carry other
     * values and are dropped by the handlers below.
     */
    public static final String TAG = "CombineMsgDetailActivity";

    private Context mContext;

    private ImageView btnBack;
    private ImageButton mMoreOptsButton;

    private XListView combineDetailListView;

    private TextView tvTitle;
    private TextView tvDetailDate;

    private RelativeLayout mHeaderViewContent;
    private CommonBottomMenu popMenuDialog;

    private Dialog forwardDialog;
    private Dialog dlgLongClickMenus;
    private Handler handler;

    /**
     * Set by initDataListView when the first and last sub-message fall on different dates, then
     * passed to the adapter through setMultiDay.
     */
    private boolean bMultiDay; // 标识是否为多天的合并消息

    /**
     * Chooses the data source: when true, onCreate reads only enterParam and imMessage stays null;
     * when false, it reads only imMessage and enterParam stays null.
     */
    private boolean isFromFavorite;//是否来自收藏消息
    private EnterFavoriteMsgParam enterParam;
    /**
     * Assigned on the worker thread in initData, and only in chat mode, before the result event is
     * posted. In favorite mode it stays null, so handlers that compare against it return early.
     */
    private String mParentMsgId;

    private RelativeLayout speakerModeOffTextRL;
    private TextView speakerModeOffTextView;
    private ImageView mspeakerOffImgView;
    private AudioManager audioManager = null;
    /**
     * Time of the latest speaker tip. Each delayed hide compares its own copy against this value,
     * so only the newest tip's timer hides the banner; speakerModeOffToastHide resets it to 0.
     */
    private long speakerModeTipsTime;
    // 音频文件刷新语音频率控制
    private CombineMsgDetailAudioIconsCountDownTimer  refreshAudioIconsCountDownTimer;

    // audio play related
    private String mySessionUri = TAG;
    // 是否正在播放多媒体
    private boolean isMediaPlaying;
    // 播放多媒体时是否有物体接近（听筒播放模式）
    private boolean isNearEar;
    // 近程传感器是否已触发（释放播放资源时置false）
    private boolean isSensorActive;

    /**
     * Filled in initSensor. The listener is registered on proximitySensor only while
     * dealAudioPlayResource holds playback resources.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    // 近程传感器监听，用于切换听筒/扬声器播放
    private volatile SensorEventListener sensorEventListener;
    /**
     * Created in initWidget with the raw level 32 and tag TAG. dealAudioPlayResource makes it
     * non-reference-counted, so one release undoes any number of acquires.
     */
    private PowerManager.WakeLock localWakeLock;
    private PowerManager localPowerManager;

    /**
     * Created lazily by the first non-empty result in initDataListView and null until then, which
     * is why every notifyDataSetChanged call here is guarded.
     */
    private CombineMsgDetailAdapter msgDetailAdapter = null;

    /**
     * Sub-messages in display order. The position carried by click, long-click, viewer and
     * re-download events indexes straight into this list. In chat mode results are appended to it;
     * in favorite mode it is replaced by the converted list.
     */
    List<ImMessage> msgList = new ArrayList<ImMessage>();
    /**
     * Sub-messages with sdkMsgType 3 or 5, handed to ImageViewModel under mySessionUri so the
     * viewer can page through them.
     */
    ArrayList<ImMessage> picList = new ArrayList<ImMessage>();
    private RelativeLayout rlLoading;

    /**
     * Parent merged message from the intent; null when the screen is opened from favorites.
     */
    private ImMessage imMessage;

    public CombineMsg mCombineMsg = null;
    /**
     * Built only in favorite mode, by dealEnterFavoriteMsgResult, and shown by initDataListView.
     */
    private String title;
    /**
     * Unique per activity instance and passed to the adapter, the item click listener and the
     * media player. Text-click and data-set events carrying a different tag are ignored.
     */
    private String chatTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "onCreate");
        // Assigned first, so the tag exists before any later step can hand it to the adapter or
        // the player.
        chatTag = StringUtils.getUniqueStrId();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combine_message_detail);
        mContext = this;
        // The "isFromFavorite" extra defaults to false, so an intent without it is treated as chat
        // mode.
        isFromFavorite = getIntent().getBooleanExtra("isFromFavorite",false);
        if (isFromFavorite){
            enterParam = (EnterFavoriteMsgParam) getIntent().getSerializableExtra("enterFavoriteParam");
        }else{
            imMessage = (ImMessage) getIntent()
                    .getSerializableExtra("imMessage");
        }
        // Registers before initData starts the worker thread, so the result event posted by that
        // thread has a subscriber. With ThreadMode.MAIN, EventBus delivers it on the main thread
        // after onCreate returns.
        EventBus.getDefault().register(this);
        initSensor();
        // initWidget must run before initData: the worker's runOnUiThread callbacks and the result
        // handlers touch rlLoading and the list view found here.
        initWidget();
        initData();
    }

    private void initWidget() {
        tvTitle = findViewById(R.id.tv_title_name);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // The "more" button opens the forward menu from showPopMenu. It is hidden in favorite
        // mode, where there is no parent message to forward.
        mMoreOptsButton = (ImageButton) findViewById(R.id.btn_sumbit);
        mMoreOptsButton.setOnClickListener(this);
        mMoreOptsButton.setImageResource(R.drawable.title_popup_action_selector);
        if (isFromFavorite){
            mMoreOptsButton.setVisibility(View.GONE);
        }else {
            mMoreOptsButton.setVisibility(View.VISIBLE);
        }

        speakerModeOffTextView =  findViewById(R.id.speaker_mode_off_tv);
        speakerModeOffTextRL =  findViewById(R.id.speaker_mode_off_rl);
        mspeakerOffImgView = (ImageView)findViewById(R.id.iv_speakerOff);
        tvDetailDate = findViewById(R.id.tv_detail_date);
        combineDetailListView =  findViewById(R.id.combine_msg_detail_listview);
        // Pull-to-load is off because initData loads every sub-message in one request.
        combineDetailListView.setPullLoadEnable(false);
        rlLoading =  findViewById(R.id.view_load);
        // The loading view stays up and the list hidden until a result handler or the worker's UI
        // callback swaps them.
        rlLoading.setVisibility(View.VISIBLE);
        // 加载完成前，列表区域先隐藏掉
        combineDetailListView.setVisibility(View.GONE);
        // The pull-to-refresh header is hidden here; onRefresh also removes it from the list.
        mHeaderViewContent = (RelativeLayout) combineDetailListView.findViewById(R.id.xlistview_header_content);
        if (mHeaderViewContent != null)
        {
            mHeaderViewContent.setVisibility(View.GONE);
        }

        // The speaker-off indicator reflects the global MainService setting at creation; the
        // long-click speaker item updates it later.
        if(MainService.getSpeakerOff()){
            mspeakerOffImgView.setVisibility(View.VISIBLE);
        }else{
            mspeakerOffImgView.setVisibility(View.GONE);
        }
        localPowerManager = (PowerManager) getSystemService(MainService.POWER_SERVICE);
        // Created once here and only acquired or released later in dealAudioPlayResource.
        localWakeLock = localPowerManager.newWakeLock(32, TAG);
        audioManager = (AudioManager) getSystemService(MainService.AUDIO_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open forward dialog before the window goes away. Playback is then stopped
        // and its resources are released; the false argument is only written to the log. EventBus
        // is unregistered last.
        hideForwardDialog();
        terminateAndReleasePlayResorce(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 合并消息的子消息变化
     *
     * @param msgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCombineSubMsgChangeEvent(NotifyCombineSubMsgChangeEvent msgEvent) {
        UcsLog.d(TAG, "dealCombineSubMsgChangeEvent event=" + msgEvent);
        ImMessage subMsg = msgEvent.getSubMsg();
        ImMessage parentMsg = msgEvent.getParentMsg();
        // The parent message is read before the checks. Only changes for this screen's parent id
        // go further; in favorite mode mParentMsgId is null, so every event returns here.
        String parentMsgId = parentMsg.messageId;
        if(subMsg == null || mParentMsgId == null
                || !mParentMsgId.equals(parentMsgId)) {
            return;
        }

        UcsLog.d(TAG, "dealCombineSubMsgChange subMsg=" + subMsg.messageId);
        // The parent's per-sub-message arrays are copied first, then the matching sub-message's
        // fields, and finally the list is redrawn.
        updateParentMsg(parentMsg);
        updateSubMsg(subMsg);
        if (null != msgDetailAdapter) {
            msgDetailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyMsgDataChangeEvent(NotifyMsgDataChangeEvent event) {
        UcsLog.d(TAG, "dealNotifyMsgDataChangeEvent event:" + event);
        if (null == event) {
            return;
        }
        String sessionUri = event.getSessionUri();
        // Only changes in the parent message's own chat room matter; in favorite mode imMessage is
        // null and every event returns.
        if (TextUtils.isEmpty(sessionUri) || imMessage == null || !sessionUri.equals(imMessage.chatRoomUri)) {
            return;
        }
        List<ImMessage> datas = event.getDatas();
        if (datas == null) {
            return;
        }
        // Only change types with the bit of value 2 set are handled. For example, a type of 3
        // passes and a type of 4 does not.
        if ((event.getChangeType() & 2) != 0) {
            for (ImMessage imMsg : datas) {
                if (imMsg == null || TextUtils.isEmpty(imMsg.messageId)) {
                    continue;
                }
                if (imMsg.messageId.equals(imMessage.messageId)) {
                    // Only file states 1 and 2 are copied onto the parent; any other reported
                    // state leaves the parent's fileState as it was.
                    if (imMsg.fileState == 2
                            || imMsg.fileState == 1) {
                        imMessage.fileState = imMsg.fileState;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealViewPictureEvent(ViewPictureEvent event) {
        UcsLog.d(TAG, "dealViewPictureEvent event:" + event);
        if (null == event) {
            return;
        }
        // Picture taps from this screen's adapter carry TAG as the session URI; events for other
        // sessions are ignored.
        if(!event.getSessionUri().equals(TAG)) {
            return;
        }
        int position = event.getPosition();
        ImMessage imMessage = msgList.get(position);
        if (imMessage == null) {
            return;
        }
        UcsLog.d(TAG, "dealViewPictureEvent imMessage:" + imMessage);
        // For message types 1 and 27 the local file must exist; otherwise a "file not found" toast
        // is shown and nothing opens.
        if (imMessage.messageType == 1
                || imMessage.messageType == 27) {
            File file = new File(imMessage.filePath);
            if (!file.exists()) {
                Toast.makeText(this,
                        getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return;
            }

            // When the big-image path is missing, the decrypt cache is looked up by parent id and
            // sub-message id. A hit is written back into msgList and into the picList entry with
            // the same message id, so the viewer's page list shows the same paths.
            if (TextUtils.isEmpty(imMessage.imgBigPath)) {
                CombineSubMsgBigImageDecach.BigImgInfo bigImgInfo = CombineSubMsgBigImageDecach.getImg(mParentMsgId, imMessage.messageId);
                if (bigImgInfo != null) {
                    imMessage.imgBigPath = bigImgInfo.bigPath;
                    imMessage.setImgBigDecryptUrl(bigImgInfo.bigPathDecrypt);
                    msgList.set(position, imMessage);
                    for (int i = 0; i < picList.size(); i++) {
                        if (picList.get(i).messageId.equals(imMessage.messageId)) {
                            picList.set(i, imMessage);
                            break;
                        }
                    }
                }
            }
            UcsLog.d(TAG, "dealViewPictureEvent picList=" + picList);
            // The viewer reads its page list from ImageViewModel under mySessionUri, so picList is
            // registered before the activity starts.
            ImageViewModel.getIns().loadFutureImg(imMessage);
            ImageViewModel.getIns().putFilesMsgs(mySessionUri, picList);

            Intent intent = new Intent();
            intent.setClass(this, NewImageViewActivity.class);
            intent.putExtra("ImMessage", imMessage);
            intent.putExtra("DialogueURI", TAG);
            intent.putExtra("path", imMessage.filePath);
            intent.putExtra("size", file.length());
            // This local chatTag is the caller's "ChatTag" intent extra, not the field of the same
            // name; it is forwarded only when non-empty.
            String chatTag = getIntent().getStringExtra("ChatTag");
            if (!TextUtils.isEmpty(chatTag)) {
                intent.putExtra("ChatTag", chatTag);
            }
            // In favorite mode "path" is overwritten with the decrypted big-image URL, or the
            // decrypted small one when the big one is empty, and the favorite id is added. In chat
            // mode the parent's room, id and chat type are sent instead.
            if (isFromFavorite) {
                String bigImgUrl = imMessage.getImgBigDecryptUrl();
                String imgPath = TextUtils.isEmpty(bigImgUrl) ? imMessage.getImgSmallDecryptUrl() : bigImgUrl;
                intent.putExtra("path", imgPath);
                intent.putExtra("isFromFavorite", true);
                intent.putExtra("favoriteId", enterParam.favoriteId);
            } else {
                intent.putExtra("parentMsgChatRoomUri", this.imMessage.chatRoomUri);
                intent.putExtra("parentMsgId", mParentMsgId);
                intent.putExtra("ChatType", this.imMessage.getChatType());
            }
            startActivity(intent);
        } else if (33 == imMessage.messageType) {
            Intent intent = new Intent();
            intent.putExtra("ImMessage", imMessage);
            intent.setClass(this, NewImageViewActivity.class);
            intent.putExtra("DialogueURI", TAG);
            intent.putExtra("path", imMessage.filePath);
            intent.putExtra("parentMsgChatRoomUri", this.imMessage.chatRoomUri);
            String chatTag = getIntent().getStringExtra("ChatTag");
            if (!TextUtils.isEmpty(chatTag)) {
                intent.putExtra("ChatTag", chatTag);
            }
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealVideoMsgPlayEvent(VideoMsgPlayEvent videoMsgPlayEvent) {
        UcsLog.d(TAG, "dealVideoMsgPlayEvent event:" + videoMsgPlayEvent);
        if (null == videoMsgPlayEvent) {
            return;
        }
        // mySessionUri equals TAG, so this is the same session filter the other tap handlers use.
        if (!mySessionUri.equals(videoMsgPlayEvent.getSessionUri())) {
            return;
        }
        int position = videoMsgPlayEvent.getPosition();
        ImMessage imMessage = msgList.get(position);
        if (imMessage == null) {
            return;
        }
        // A video opens only once its thumbnail is known: the decrypted small URL in favorite
        // mode, imgSmallPath otherwise. Without it the tap does nothing.
        if (isFromFavorite) {
            String videoThumbiImgPath = imMessage.getImgSmallDecryptUrl();
            if (TextUtils.isEmpty(videoThumbiImgPath)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(imMessage.imgSmallPath)) {
                return;
            }
        }

        // 该类型消息为视频消息，因此判断是否处于会议中
        boolean isMeeting = UcspManager.getInstance().isMeeting();
        // Video playback is refused while UcspManager reports a meeting, and a toast explains why.
        if (isMeeting) {
            ToastUtil.showToast(mContext, R.string.str_ucsp_ismeeting);
            return;
        }
        UcsLog.d(TAG, "VideoMsgOnClick message =" + imMessage.testVideoMsg());
        // As with pictures, the viewer gets the current message and the picList pages through
        // ImageViewModel before starting.
        ImageViewModel.getIns().loadFutureImg(imMessage);
        ImageViewModel.getIns().putFilesMsgs(mySessionUri, picList);
        Intent intent = new Intent();
        intent.setClass(this, NewImageViewActivity.class);
        intent.putExtra("ImMessage", imMessage);
        intent.putExtra("DialogueURI", TAG);
        String chatTag = getIntent().getStringExtra("ChatTag");
        if (!TextUtils.isEmpty(chatTag)) {
            intent.putExtra("ChatTag", chatTag);
        }
        if (isFromFavorite) {
            intent.putExtra("isFromFavorite", true);
            intent.putExtra("favoriteId", enterParam.favoriteId);
        } else {
            intent.putExtra("parentMsgChatRoomUri", this.imMessage.chatRoomUri);
            intent.putExtra("parentMsgId", mParentMsgId);
            intent.putExtra("ChatType", this.imMessage.getChatType());
        }
        startActivity(intent);
    }

    /**
     * zirco 浏览器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOpenUrlEvent(OpenUrlEvent openUrlEvent) {
        UcsLog.d(TAG, "dealOpenUrlEvent event:" + openUrlEvent);
        if (null == openUrlEvent) {
            return;
        }
        if (!openUrlEvent.getSessionUri().equals(TAG)) {
            return;
        }
        int position = openUrlEvent.getPosition();
        ImMessage imMessage = msgList.get(position);
        if (imMessage == null) {
            return;
        }
        LinkMessageContent linkMessageContent = imMessage.getLinkMessageContent();
        if (null != linkMessageContent) {
            int appType = linkMessageContent.getAppType();
            // App types 0, 1 and 1001 are handled as links, type 2 launches another installed app,
            // and any other type does nothing.
            switch (appType) {
                case 0:
                case 1:
                case 1001:
                    String entry = linkMessageContent.getLinkUrl();
                    // split never yields null elements, so only a missing "spaceId" query
                    // parameter keeps a wiki link from opening; in that case nothing is opened at
                    // all.
                    if (entry != null && entry.contains("wiki/page") && entry.split("/").length > 6) {
                        // This takes the seventh '/'-separated piece. With a scheme prefix, the
                        // pieces start with "https:", an empty string and the host. A shorter
                        // wiki link opens as an ordinary link.
                        String articleId = entry.split("/")[6];
                        Uri uri = Uri.parse(entry);
                        String spaceId = uri.getQueryParameter("spaceId");
                        if (articleId != null && spaceId != null) {
                            KotlinServiceUtils.openWikiUrl(spaceId, articleId, mContext);
                        }
                    } else {
                        // Other links open in ZircoBrowserActivity with the link content and the
                        // sub-message; a failed start is only logged.
                        Intent intent = new Intent();
                        intent.putExtra("linkMsg", linkMessageContent);
                        intent.putExtra("ImMessage", imMessage);
                        intent.putExtra("isFromFavorite", isFromFavorite);
                        intent.setClass(this, ZircoBrowserActivity.class);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "dealOpenUrlEvent appType:1  error:" + e.getMessage());
                        }
                    }
                    break;
                case 2:
                    Intent intent = new Intent();
                    String action = linkMessageContent.getActiveEntry();
                    // For type 2 the link URL holds the package name and the active entry holds
                    // the activity class name used in the explicit component.
                    String linkAppPackage = linkMessageContent.getLinkUrl();
                    String account = MainService.getCurrentAccount();
                    if (TextUtils.isEmpty(linkAppPackage) || TextUtils.isEmpty(account)) {
                        UcsLog.e(TAG, "dealOpenUrlEvent  packageName is null !");
                        return;
                    }
                    // If the package is not installed, a toast is shown instead of starting
                    // anything.
                    boolean installed = SystemUtil.isAppInstalled(this, linkAppPackage);
                    if (installed) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName(linkAppPackage, action));
                        intent.setAction(Intent.ACTION_VIEW);
                        String userId = LoginUtil.getLoginUserId();
                        String nickName = LoginUtil.getLoginUserName();
                        intent.putExtra("USER_ID", userId);
                        intent.putExtra("USER_NAME", nickName);
                        // The picture path extra is always sent as an empty string.
                        String icon = "";
                        intent.putExtra("USER_PIC_PATH", icon);
                        // The link's content is passed through unchanged as the target app's extra
                        // data.
                        intent.putExtra("EXTRA_DATA", linkMessageContent.getContent());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "dealOpenUrlEvent appType:2  error:" + e.getMessage());
                        }
                    } else {
                        String notifyText = getString(R.string.notify_app_message);
                        ToastUtil.showToast(mContext, notifyText);
                        UcsLog.d(TAG, "dealOpenUrlEvent  app is not install ! packageName:" + linkAppPackage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEnterDetailResult(EnterCombineDetailResultEvent event) {
        UcsLog.i(TAG, "dealEnterDetailResult event=" + event);
        if(event == null) {
            return;
        }
        // A nested detail screen's result carries its own parent id and is left to that screen.
        if (!event.getMsgList().isEmpty() && !TextUtils.equals(mParentMsgId, event.getMsgList().get(0).getLastMsgId())) {
            return;
        }

        // The loading view is swapped for the list even when the result turns out empty, leaving a
        // blank list area.
        combineDetailListView.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        mCombineMsg = event.getCombineMsg();
        // Appended rather than assigned; initData clears msgList before each load so results do
        // not pile up.
        msgList.addAll(event.getMsgList());
        // Both the merge header and at least one sub-message are needed, since initDataListView
        // reads mCombineMsg for the title.
        if(mCombineMsg == null
                || msgList.isEmpty()) {
            return;
        }

        initDataListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEnterFavoriteMsgResult(EnterFavoriteMsgResultEvent event) {
        UcsLog.i(TAG, "dealEnterDetailResult event=" + event);
        // A failed favorite load hides both the loading view and the list and shows a load-failed
        // toast.
        if (!event.isSuccess()) {
            combineDetailListView.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            ToastUtil.showToast(mContext, R.string.str_load_failed);
            return;
        }
        MergeFavoriteMsg mergeMsg = event.getFavoriteMsg();
        // mParentMsgId is still null here in favorite mode; the 1 is passed through as given.
        List<ImMessage> list = MessageHelper.changeToImMessageList(mParentMsgId, mergeMsg.msgList, 1);
        // Room type 0 builds a single-chat title from sender and source, using the Chinese or the
        // English fields depending on the locale flag. Type 1 uses the group title, and any other
        // type leaves title null.
        if (mergeMsg.chatRoomType == 0) {
            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                title = String.format(mContext.getString(R.string.str_combineMsg_title_single), mergeMsg.senderName, mergeMsg.source);
            } else {
                title = String.format(mContext.getString(R.string.str_combineMsg_title_single), mergeMsg.senderNameEn, mergeMsg.sourceEn);
            }
        } else if (mergeMsg.chatRoomType == 1) {
            title = getString(R.string.str_combingMsg_title_group);
        }
        if (list == null) {
            combineDetailListView.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            ToastUtil.showToast(mContext, R.string.str_load_failed);
            return;
        }

        // For each sub-message, getExistFilePath fills in any local file already present, and
        // downLoadFavoriteFile requests what is missing. Finished downloads return through
        // dealFavoriteFileDownLoadEvent, where the same url-type number chooses which field
        // updateSubMsg fills.
        for (ImMessage msg : list) {
            switch (msg.sdkMsgType) {
                case 5:
                    picList.add(msg);
                    // Types 1 and 5 are both checked as existing files, but a download is
                    // requested only for type 1, and only while the decrypted small URL is still
                    // empty.
                    FavoriteMsgHelper.getExistFilePath(msg, enterParam.favoriteId, 1);
                    FavoriteMsgHelper.getExistFilePath(msg, enterParam.favoriteId, 5);
                    if (TextUtils.isEmpty(msg.getImgSmallDecryptUrl())) {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, enterParam.favoriteId, 1);
                    }
                    break;
                case 3:
                    picList.add(msg);
                    // A server path containing "_s" asks for both types 1 and 2; any other path
                    // asks only for type 2.
                    if (msg.serverFilePath.contains("_s")) {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, enterParam.favoriteId, 1);
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, enterParam.favoriteId, 2);
                    } else {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, enterParam.favoriteId, 2);
                    }
                    // A non-empty original-image server path marks the message as having an
                    // original, which updateSubMsg(ImMessage) later checks before copying
                    // original-image fields.
                    if (!TextUtils.isEmpty(msg.originalFileServerPath)) {
                        FavoriteMsgHelper.getExistFilePath(msg, enterParam.favoriteId, 3);
                        msg.hasOriginalImage = true;
                    }
                    break;
                case 4:
                    // Type-4 files are downloaded only when no local filePath was found.
                    FavoriteMsgHelper.getExistFilePath(msg, enterParam.favoriteId, 4);
                    if (TextUtils.isEmpty(msg.filePath)) {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, enterParam.favoriteId, 4);
                    }
                    break;
                default:
                    break;
            }
        }
        // The list is replaced, not appended, so the adapter is built on this converted list.
        msgList = list;
        combineDetailListView.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        initDataListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReDownLoadSubMsg(ReDownLoadSubMsgAttachEvent event) {
        if(event == null) {
            return;
        }

        // The event position indexes msgList as shown by the adapter.
        ImMessage subMsg =  msgList.get(event.getPosition());
        if(subMsg == null) {
            return;
        }

        // isAutoDown is false, so the MoaStatus check in reReceiveFile is skipped and the download
        // always goes out.
        reReceiveFile(subMsg, false, event.isVideo());
    }

    private void initData() {
        // Cleared before the worker starts, because dealEnterDetailResult appends to msgList and
        // the worker adds to picList.
        msgList.clear();
        picList.clear();

        // MsgManager is called off the main thread; every UI change goes back through EventBus
        // (MAIN mode) or runOnUiThread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                if (!isFromFavorite && null != imMessage) {
                    //获取合并转发消息列表
                    mParentMsgId = imMessage.messageId;
                    UcsLog.i(TAG, "initdata()--COMBINE_MSG mParentMsgId=" + mParentMsgId + ",sessionUri=" + imMessage.chatRoomUri);
                    EnterCombineMsgDetailPara enterCombineMsgDetailPara = new EnterCombineMsgDetailPara();
                    // Every per-sub-message array of the parent is copied into the request
                    // alongside its sub-content and chat URI.
                    enterCombineMsgDetailPara.subContent = imMessage.subContent;

                    enterCombineMsgDetailPara.boundaryMsgID = "";
                    enterCombineMsgDetailPara.maxMessageNum = 0;

                    enterCombineMsgDetailPara.multiAttachLocalPathOfSubMsg = imMessage.multiAttachLocalPathOfSubMsg;
                    enterCombineMsgDetailPara.multiAttachTransStatusOfSubMsg = imMessage.multiAttachTransStatusOfSubMsg;
                    enterCombineMsgDetailPara.multiThumbnailImageLocalPathOfSubMsg = imMessage.multiThumbnailImageLocalPathOfSubMsg;

                    enterCombineMsgDetailPara.chatUri = imMessage.chatRoomUri;
                    enterCombineMsgDetailPara.multiServerAttachPathOfSubMsg = imMessage.multiServerAttachPathOfSubMsg;
                    enterCombineMsgDetailPara.multiContentForShowOfSubMsg = imMessage.multiContentForShowOfSubMsg;

                    enterCombineMsgDetailPara.multiLargeImageServerPathOfSubMsg = imMessage.multiLargeImageServerPathOfSubMsg;
                    enterCombineMsgDetailPara.multiOriginImageServerPathOfSubMsg = imMessage.multiOriginImageServerPathOfSubMsg;
                    enterCombineMsgDetailPara.multiOriginAttachLocalPathOfSubMsg = imMessage.multiOriginAttachLocalPathOfSubMsg;
                    enterCombineMsgDetailPara.multiLargeImageDownloadSizeOfSubMsg = imMessage.multiLargeImageDownloadSizeOfSubMsg;
                    enterCombineMsgDetailPara.multiOriginImageDownloadSizeOfSubMsg = imMessage.multiOriginImageDownloadSizeOfSubMsg;
                    UcsLog.i(TAG, "initdata()--COMBINE_MSG para=" + enterCombineMsgDetailPara);

                    // Blocking call on the worker thread; a null result or a null message list
                    // takes the else branch below.
                    CombineMsg combineMsg = MsgManager.getInstance().enterCombineMsgDetail(enterCombineMsgDetailPara);

                    if (null != combineMsg && combineMsg.messageList!= null) {
                        List<ImMessage> list = MessageHelper.changeToImMessageList(mParentMsgId, combineMsg.messageList, 1);
                        // picList is filled here on the worker thread with sdkMsgType 3 and 5
                        // before the result event is posted.
                        for (ImMessage msg : list) {
                            switch (msg.sdkMsgType) {
                                case 3:
                                case 5:
                                    picList.add(msg);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Posted from the worker; dealEnterDetailResult receives it on the main
                        // thread and fills msgList.
                        EventBus.getDefault().post(new EnterCombineDetailResultEvent(combineMsg, list));
                        UcsLog.i(TAG, "initdata()--COMBINE_MSG took " + (System.currentTimeMillis() - start) + "ms");
                    } else {
                        UcsLog.d(TAG, "initData() COMBINE_MSG.messageList is empty");
                        // Views may only be changed on the main thread, so hiding the loading view
                        // and the list goes through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlLoading.setVisibility(View.GONE);
                                combineDetailListView.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if (isFromFavorite && !TextUtils.isEmpty(enterParam.content)) {
                    MergeFavoriteMsg favoriteMsg = MsgManager.getInstance().enterMergeFavoriteMsg(enterParam.reqId, enterParam.favoriteId, enterParam.content);
                    UcsLog.i(TAG, "initdata()--mergeFavoriteMsg " + favoriteMsg);
                    // When there is no result or the data must come from the server, the loading
                    // view stays visible and nothing is posted from here.
                    if (favoriteMsg == null || favoriteMsg.getDataFromServer) {
                        UcsLog.d(TAG, "initData() MergeFavoriteMsg getDataFromServer true.... ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlLoading.setVisibility(View.VISIBLE);
                                combineDetailListView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // A local result is posted as a successful EnterFavoriteMsgResultEvent
                        // with the request id.
                        EventBus.getDefault().post(new EnterFavoriteMsgResultEvent(favoriteMsg, enterParam.reqId, true));
                        UcsLog.i(TAG, "initdata()--MergeFavoriteMsg took " + (System.currentTimeMillis() - start) + "ms");
                    }
                } else {
                    // Neither a chat message nor a usable favorite was supplied: a parameter-error
                    // toast is shown and both views are hidden.
                    UcsLog.d(TAG, "initData() imMessage is null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.str_common_param_error);
                            rlLoading.setVisibility(View.GONE);
                            combineDetailListView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    public void initDataListView() {
        // An empty list leaves the title, date and adapter untouched.
        if (null == msgList || msgList.isEmpty()) {
            return;
        }
        UcsLog.d(TAG, "initDataListView start msglist.size()=" + msgList.size());
        // sdkTime starts with year, month and day digits. For example, a first time of
        // 20160401000000 and a last of 20160403120000 give "2016/04/01 ~ 2016/04/03" and set
        // bMultiDay. Equal dates show one date and clear it.
        String firstMsgTime = msgList.get(0).sdkTime;
        String endMsgTime = msgList.get(msgList.size()-1).sdkTime;
        // If either time is empty, the date text stays as it was and bMultiDay keeps its previous
        // value.
        if (!TextUtils.isEmpty(firstMsgTime) && !TextUtils.isEmpty(endMsgTime)) {
            // 格式化时间: 20160401000000 => 2016/04/01
            String startTime = firstMsgTime.substring(0, 4) + "/"
                    + firstMsgTime.substring(4, 6) + "/"
                    + firstMsgTime.substring(6, 8);
            String endTime = endMsgTime.substring(0, 4) + "/"
                    + endMsgTime.substring(4, 6) + "/"
                    + endMsgTime.substring(6, 8);
            if (!startTime.equals(endTime)) {
                tvDetailDate.setText(startTime + " ~ " + endTime);
                bMultiDay = true;
            } else {
                tvDetailDate.setText(startTime);
                bMultiDay = false;
            }
        }

        if (isFromFavorite) {
            tvTitle.setText(title);
        } else {
            // Room type 0 builds a single-chat title; type 1 uses the fixed group title; any other
            // type leaves the title as it is.
            if (mCombineMsg.chatRoomType == 0) {
                // 合并转发消息的详情页面,如果是单人聊天,则显示如下:
                // xxx的和xxx的聊天消息记录
                if(MainService.isShowCNNameByLocaleAndVersionType()){
                    tvTitle.setText(String.format(mContext.getString(R
                            .string.str_combineMsg_title_single), mCombineMsg.participantName,
                            mCombineMsg.chatRoomName));
                } else {
                    // English names prefer the stored English fields and fall back to PSManager's
                    // pinyin of the Chinese names. An SdkException leaves whichever name was not
                    // yet set as an empty string.
                    String participantPingyin = "";
                    String chatRoomNameEn = "";
                    try {
                        if (!TextUtils.isEmpty(mCombineMsg.participantNameEn)) {
                            participantPingyin = mCombineMsg.participantNameEn;
                        } else {
                            participantPingyin = PSManager.getInstance().getPinyinByNameWithBlank(mCombineMsg.participantName);
                        }

                        if (!TextUtils.isEmpty(mCombineMsg.chatRoomNameEn)) {
                            chatRoomNameEn = mCombineMsg.chatRoomNameEn;
                        } else {
                            chatRoomNameEn = PSManager.getInstance().getPinyinByNameWithBlank(mCombineMsg.chatRoomName);
                        }
                    } catch (SdkException e) {
                        e.printStackTrace();
                    }
                    tvTitle.setText(String.format(mContext.getString(R.string.str_combineMsg_title_single),
                            participantPingyin,chatRoomNameEn));
                }
            } else if (mCombineMsg.chatRoomType == 1) {
                // 合并转发消息的详情页面，如果是群组，则显示如下:
                // 群聊消息记录
                tvTitle.setText(R.string.str_combingMsg_title_group);
            }
        }

        // The first call builds the adapter; later calls only hand it the current list and redraw.
        if (msgDetailAdapter == null) {

            UcsLog.d(TAG, "new CombineMsgDetailAdapter ");
            // The item click listener always reports no conference permission.
            ChatItemOnClickListener chatItemOnClickListener = new ChatItemOnClickListener(chatTag, new ChatItemOnClickListener.ChatItemOnClickInterface() {
                @Override
                public boolean isHadConfPermission() {
                    return false;
                }
            });
            // In favorite mode the favorite id stands in as the chat URI and the "collect" menu
            // string as the chat name.
            if (isFromFavorite && enterParam != null){
                chatItemOnClickListener.setChatUri(enterParam.favoriteId);
                chatItemOnClickListener.setChatName(getString(R.string.str_menu_collect));
                msgDetailAdapter = new CombineMsgDetailAdapter(mContext,chatTag, msgList,handler, chatItemOnClickListener);
                msgDetailAdapter.setFavoriteId(enterParam.favoriteId);
                msgDetailAdapter.setCombineMsg(mCombineMsg);
            }else {
                // In chat mode the parent's recipient URI is the chat URI, and its display name
                // comes from GroupModuleNameUtil.
                String chatUri = imMessage.getRecipientUri();
                chatItemOnClickListener.setChatUri(chatUri);
                chatItemOnClickListener.setChatName(GroupModuleNameUtil.getName(chatUri));
                msgDetailAdapter = new CombineMsgDetailAdapter(mContext,chatTag, msgList,handler, chatItemOnClickListener);
                msgDetailAdapter.setMessage(imMessage);
                msgDetailAdapter.setCombineMsg(mCombineMsg);
            }

            combineDetailListView.setAdapter(msgDetailAdapter);
            // The adapter gets the parent id and a weak reference to this activity, so it holds no
            // strong reference that would keep the activity alive.
            msgDetailAdapter.setParentMsgId(mParentMsgId);
            msgDetailAdapter.notifyDataSetChanged();
            msgDetailAdapter.setCombineActivityWeakReference(new WeakReference<CombineMsgDetailActivity>(this));

        } else {
            UcsLog.d(TAG, "setData ");
            msgDetailAdapter.setData(msgList);
            msgDetailAdapter.notifyDataSetChanged();
        }
        // Applied on both paths, so a reload with a different date span updates the adapter.
        msgDetailAdapter.setMultiDay(bMultiDay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sumbit: {
            showPopMenu();
            break;
        }

        case R.id.btn_back: {
            finish();
            break;
        }
        default:
            break;
        }
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The proximity sensor is read once; the listener below is registered only while audio
        // plays.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorEventListener = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                UcsLog.d(TAG, "Enter into onAccuracyChanged(sensor=" + sensor + ", accuracy=" + accuracy + ")... ");
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event == null) {
                    return;
                }

                // Proximity counts as near below half the sensor's maximum range. For example,
                // with a maximum of 5.0 the threshold is 2.5: a reading of 0 is near and 5.0 is
                // far.
                float currRange = event.values[0];
                float maxRange = proximitySensor.getMaximumRange();
                UcsLog.d(TAG, "onSensorChanged currRange=" + currRange + ", maxRange=" + maxRange + ", isNearEar=" + isNearEar + ", isSensorActive=" + isSensorActive);
                if (currRange < (maxRange / 2.0f)) {
                    // Only a change of state acts. Far to near sets isNearEar and isSensorActive
                    // and replays, so changeMediaPlayMode moves sound to the earpiece.
                    if (!isNearEar) {
                        // 改变播放模式为听筒播放
                        isNearEar = true;
                        isSensorActive = true;
                        UcsLog.i(TAG, "distance sensor change to near, xiaomi phone try to replay.");
                        replayAudioMsg();
                    }
                } else {
                    // Near to far clears isNearEar but leaves isSensorActive set, and the replay
                    // moves sound back to the speaker unless speaker output is turned off
                    // globally.
                    if (isNearEar) {
                        // 改变播放模式为扬声器播放
                        isNearEar = false;
                        UcsLog.i(TAG, "distance sensor change to far, xiaomi phone try to replay.");
                        replayAudioMsg();
                    }
                }
            }
        };
    }

    private void replayAudioMsg() {
        // Acts only while playing. The current play is recorded as ended with MonitorManager, then
        // an AudioPlayEvent with replay true and activity name TAG is posted; dealAudioPlayEvent
        // handles it by re-routing and replaying.
        if (isMediaPlaying) {
            ImMessage imMessage = msgDetailAdapter.getCurrPlayAudioMessage();
            UcsLog.d(TAG, "[MEDIA PLAY]  replay imMessage=" + imMessage);
            MonitorManager.getInstance().audioPlayEnd(imMessage.messageId, 0, "");
            AudioPlayEvent event = new AudioPlayEvent(imMessage, true);
            event.setActivityName(TAG);
            EventBus.getDefault().post(event);
        }
    }
    private void showPopMenu() {
        UcsLog.i(TAG, "showPopMenu ");
        popMenuDialog = new CommonBottomMenu(this);
        popMenuDialog.setTitleVisible(false);
        // Both branches hide menu two, and menu three is hidden too, so only the forward item is
        // shown.
        if (isFromFavorite) {
            popMenuDialog.setMenuTwoVisible(false);
        } else {
            popMenuDialog.setMenuTwoVisible(false);// 隐藏收藏
        }
        popMenuDialog.setMenuThreeVisible(false);
        popMenuDialog.setMenuOneText(R.string.forward);
        popMenuDialog.setMenuOneTextColor(R.color.combine_msg_title);
        popMenuDialog.setMenuOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuDialog.dismiss();
                // The parent message is put into MessageHelper's forward map and the contact
                // chooser is opened with type 103 and this session. The choice comes back through
                // dealChoseContactEvent.
                MessageHelper.addForwardMessage(imMessage);
                MessageHelper.choseContact(103, mySessionUri, imMessage);
            }
        });
        popMenuDialog.setMenuTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuDialog.dismiss();
                List<ImMessage> msgs = new ArrayList<ImMessage>();
                msgs.add(imMessage);
                MessageHelper.addFavoriteMsg(mContext, 1, imMessage.getChatType(), imMessage.chatRoomUri, msgs);
            }
        });
        popMenuDialog.show();
    }

    // 选择联系人返回后，进行转发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);
        if (null == event) {
            return;
        }
        // Only results for this screen's session are handled.
        if (!event.getSessionUri().equals(mySessionUri)) {
            return;
        }

        // 选择的是联系人
        if (event.getType() == 103) {
            // Only type 103 results reach here; an empty recipient map shows no dialog.
            Map<String, String> uriNames = event.getUriNames();
            if (uriNames == null || uriNames.isEmpty()) {
                return;
            }
            showForwardSubmitDialog(event.getData(), uriNames);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCombineSubMsgDecryptFinished(CombineSubMsgDecryptFinishedEvent msgEvent) {
        if(msgEvent == null) {
            return;
        }

        UcsLog.i(TAG, "dealCombineSubMsgDecryptFinished event =" + msgEvent);
        String parentMsgId = msgEvent.getParentMsgId();
        ImMessage subMsg = msgEvent.getSubMsg();
        // parentMsgId is read first, so a null mParentMsgId in favorite mode never matches.
        if (!parentMsgId.equals(mParentMsgId)
                || subMsg == null) {
            return;
        }

        updateSubMsg(subMsg);
        if (null != msgDetailAdapter) {
            msgDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills one download slot of the first sub-message with the given id. The url type picks the
     * slot, and a slot is written only while it is still empty, so a second result for the same
     * slot is ignored.
     */
    public void updateSubMsg(String subMsgId, int urlType, String contetForShow, boolean isLongImage, String savePath) {
        if(msgList == null || msgList.isEmpty()) {
            return;
        }

        UcsLog.i(TAG, "updateSubMsg msgId=" + subMsgId + ",urlType=" + urlType + ",savePath=" + savePath);
        for(ImMessage subMsg : msgList) {
            if(subMsg == null
                    || !subMsg.messageId.equals(subMsgId)) {
                continue;
            }

            if(urlType == 1 && TextUtils.isEmpty(subMsg.getImgSmallDecryptUrl())) {
                subMsg.setImgSmallDecryptUrl(savePath);
                subMsg.filePath = savePath;
                subMsg.setLongPic(isLongImage);
                if(!TextUtils.isEmpty(contetForShow)) {
                    // contetForShow holds the size as "width*height". For example, "640*480" sets
                    // a width of 640 and a height of 480; a string with no '*' leaves the size
                    // unchanged.
                    String[] arrog = contetForShow.split("\\*");
                    if (arrog != null && arrog.length > 1) {
                        subMsg.setImageShowWidth(Integer.parseInt(arrog[0]));
                        subMsg.setImageShowHeight(Integer.parseInt(arrog[1]));
                    }
                }
                subMsg.fileState = 2;
                break;
            } else if(urlType == 2 && TextUtils.isEmpty(subMsg.getImgBigDecryptUrl())){
                subMsg.setImgBigDecryptUrl(savePath);
                subMsg.filePath = savePath;
                subMsg.setLongPic(isLongImage);
                if(!TextUtils.isEmpty(contetForShow)) {
                    String[] arrog = contetForShow.split("\\*");
                    if (arrog != null && arrog.length > 1) {
                        subMsg.setImageShowWidth(Integer.parseInt(arrog[0]));
                        subMsg.setImageShowHeight(Integer.parseInt(arrog[1]));
                    }
                }
                subMsg.fileState = 2;
                break;
            } else if(urlType == 3 && TextUtils.isEmpty(subMsg.getImgOriginalDecryptUrl())) {
                // Type 3 marks the original image as present and at 100 percent.
                subMsg.setImgOriginalDecryptUrl(savePath);
                subMsg.originalFilePercent = 100;
                subMsg.hasOriginalImage = true;
                break;
            } else if(urlType == 5 && TextUtils.isEmpty(subMsg.getImgOriginalDecryptUrl())) {
                // Type 5 writes the same original-image slot but marks the file state 2 instead of
                // setting hasOriginalImage.
                subMsg.setImgOriginalDecryptUrl(savePath);
                subMsg.originalFilePercent = 100;
                subMsg.fileState = 2;
                break;
            } else if(urlType == 4 && TextUtils.isEmpty(subMsg.filePath)){
                subMsg.filePath = savePath;
                subMsg.contentForShow = contetForShow;
                // content is contetForShow with every double quote removed.
                subMsg.content = contetForShow.replace("\"", "");
                subMsg.fileState = 2;
            }

            // The loop stops at the first matching id, whether or not any branch wrote a value.
            break;
        }
    }

    /**
     * Copies a changed sub-message onto the entry in msgList with the same id. Text, paths and
     * server path are always copied; the rest depends on the sub-message type.
     */
    public void updateSubMsg(ImMessage message) {
        if(msgList == null
                || msgList.isEmpty()) {
            return;
        }
        UcsLog.i(TAG, "updateSubMsg subMsg =" + message.messageId);
        for(ImMessage subMsg : msgList) {
            if(subMsg == null
                    || TextUtils.isEmpty(subMsg.messageId)
                    || !message.messageId.equals(subMsg.messageId)) {
                continue;
            }
            subMsg.content = message.content;
            subMsg.contentForShow = message.contentForShow;
            subMsg.subContent = message.subContent;
            subMsg.filePath = message.filePath;
            subMsg.serverFilePath = message.serverFilePath;
            // As for the parent, only file states 1 and 2 are copied.
            if (message.fileState == 2
                    ||  message.fileState == 1) {
                subMsg.fileState = message.fileState;
            }

            // Type 11 takes the public-account list, type 6 the card, image messages their image
            // paths and progress, and type 5 its thumbnail and original-file fields.
            if(subMsg.sdkMsgType == 11) {
                subMsg.pubAccountMsgArrayList = message.getPubAccountMsgArrayList();
           } else if(subMsg.sdkMsgType == 6) {
                subMsg.card = message.card;
            } else if(subMsg.isImgMsg()) {
                // Paths and URLs are copied only when non-empty, so a partial update does not
                // erase known values; the progress percentages are always copied.
                if (!TextUtils.isEmpty(message.imgBigPath)) {
                    subMsg.imgBigPath = message.imgBigPath;
                }
                if (!TextUtils.isEmpty(message.imgSmallPath)) {
                    subMsg.imgSmallPath = message.imgSmallPath;
                }
                if (!TextUtils.isEmpty(message.getImgSmallDecryptUrl())) {
                    subMsg.setImgSmallDecryptUrl(message.getImgSmallDecryptUrl());
                }
                if (!TextUtils.isEmpty(message.getImgBigDecryptUrl())) {
                    subMsg.setImgBigDecryptUrl(message.getImgBigDecryptUrl());
                }
                if (!TextUtils.isEmpty(message.getImageShowUrl())) {
                    subMsg.setImageShowUrl(message.getImageShowUrl());
                }
                UcsLog.i(TAG, "updateSubMsg original =" + message.testOriginalImage());
                subMsg.bigImgPercent = message.bigImgPercent;
                subMsg.fileSendingPercent = message.fileSendingPercent;
                // Original-image fields are copied only when the list entry is already marked as
                // having an original image.
                if (subMsg.hasOriginalImage) {
                    subMsg.originalFilePath = message.originalFilePath;
                    subMsg.originalFilePercent = message.originalFilePercent;
                    subMsg.setImgOriginalDecryptUrl(message.getImgOriginalDecryptUrl());
                }
            } else if(subMsg.sdkMsgType == 5) {
                if (!TextUtils.isEmpty(message.imgSmallPath)) {
                    subMsg.imgSmallPath = message.imgSmallPath;
                }
                if (!TextUtils.isEmpty(message.originalFilePath)) {
                    subMsg.originalFilePath = message.originalFilePath;
                }
                if (!TextUtils.isEmpty(message.getImgSmallDecryptUrl())) {
                    subMsg.setImgSmallDecryptUrl(message.getImgSmallDecryptUrl());
                }
                if (!TextUtils.isEmpty(message.getImgOriginalDecryptUrl())) {
                    subMsg.setImgOriginalDecryptUrl(message.getImgOriginalDecryptUrl());
                }

                subMsg.fileSendingPercent = message.fileSendingPercent;
                subMsg.originalFilePercent = message.originalFilePercent;
                subMsg.originalFileStatus = message.originalFileStatus;
            }

            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioPlayEvent(AudioPlayEvent audioPlayEvent) {
        UcsLog.i(TAG, "[MEDIA PLAY] Enter into dealAudioPlayEvent event:" + audioPlayEvent);
        // Only play requests tagged with this activity's name are handled.
        if (TextUtils.isEmpty(audioPlayEvent.getActivityName()) || !audioPlayEvent.getActivityName().equals(TAG)) {
            return;
        }

        ImMessage imMessage = audioPlayEvent.getImMessage();
        boolean isReplay = audioPlayEvent.isReplay();
        try {
            // 通话中禁止播放语音消息
            if (MainService.isBusyCalling()) {
                UcsLog.d(TAG, "voip call is evoked, so forbidden to play audio msg.");
                Toast.makeText(this, R.string.sipvoicechattingforbidden, Toast.LENGTH_LONG).show();
                return;
            }

            // 如果audioPlayEvent中的消息msg为空，则播放错误
            if(imMessage == null) {
                UcsLog.d(TAG, "[MEDIA PLAY] imMessage is null, so terminate audio play.");
                terminateAndReleasePlayResorce(false);
                return;
            }

            String msgId = imMessage.messageId;
            int chatType;
            String chatId;
            String chatName;
            String parentChatRoomUri;
            // Monitoring fields differ by mode. Favorites use chat type 98 and the favorite id as
            // both chat id and parent; chat mode uses the parent's chat type and room and the
            // parent message id.
            if(isFromFavorite) {
                chatName = getString(R.string.str_menu_collect);
                chatType = 98;
                chatId = enterParam.favoriteId;
                parentChatRoomUri = enterParam.favoriteId;

            } else {
                chatType = this.imMessage.getChatType();
                chatName = MessageHelper.getChatName(chatType, this.imMessage.chatRoomUri);
                chatId = this.imMessage.chatRoomUri;
                parentChatRoomUri = mParentMsgId;
            }

            boolean isPlaying = false;
            boolean isPlayingSameAudio = false;
            String needRefreshMsgId = null;
            // The timer tells whether something is playing and what. That decides between replay,
            // stop, switch and fresh start below.
            if(refreshAudioIconsCountDownTimer != null){
                isPlaying = refreshAudioIconsCountDownTimer.isPlaying();
                if( isPlaying ){
                    isPlayingSameAudio = refreshAudioIconsCountDownTimer.isPlayingSameAudio(msgId);
                    needRefreshMsgId = refreshAudioIconsCountDownTimer.getPlayingMsgId();
                }
            }
            UcsLog.d(TAG, "msgId=" + msgId + ", isPlaying=" + isPlaying + ", isPlayingSameAudio=" + isPlayingSameAudio + ", isReplay=" + isReplay);
            // A replay, as posted by the sensor listener, only re-routes the sound and replays.
            // The timer and the held resources stay as they are.
            if (isReplay) {
                UcsLog.d(TAG, "[MEDIA PLAY] replay this message msgId=" + msgId);
                changeMediaPlayMode();
                MediaMsgPlayTool.getInstance().replay(imMessage,chatTag);
                MonitorManager.getInstance().mergeMsgAudioPlayStart(chatName,String.valueOf(chatType),chatId,imMessage.messageId, parentChatRoomUri);
                return;
            }
            // Tapping the message already playing stops playback and releases everything.
            if (isPlayingSameAudio) {
                UcsLog.d(TAG, "[MEDIA PLAY] release audio play resource, msgId=" + msgId + ", so it means to terminate audio play.");
                terminateAndReleasePlayResorce(false);
                return;
            }

            // Switching to another message stops the current player, ends its timer and records
            // its end. The wake lock and sensor stay held.
            if(isPlaying) {
                UcsLog.d(TAG, "[MEDIA PLAY] stop play this message msgId=" + msgId);
                MediaMsgPlayTool.getInstance().stop();
                changeRefreshAudioIconsCountDownTimer(null);
                MonitorManager.getInstance().audioPlayEnd(needRefreshMsgId,0,"");
            }
            else {
                UcsLog.d(TAG, "[MEDIA PLAY] apply audio play resource, msgId=" + msgId);
                dealAudioPlayResource(false);
            }
            UcsLog.d(TAG, "[MEDIA PLAY] begin play new message msgId=" + msgId);
            // A new icon timer starts for this message before routing is set, the adapter marks it
            // as current, and the player starts.
            changeRefreshAudioIconsCountDownTimer(msgId);
            MonitorManager.getInstance().mergeMsgAudioPlayStart(chatName,String.valueOf(chatType),chatId,imMessage.messageId, parentChatRoomUri);
            changeMediaPlayMode();
            if (null != msgDetailAdapter) {
                msgDetailAdapter.resetPlayCurrAudioMsg(imMessage.messageId, null);
                msgDetailAdapter.notifyDataSetChanged();
            }
            MediaMsgPlayTool.getInstance().play(imMessage, false, chatTag);
            MonitorManager.getInstance().mergeMsgAudioPlayStart(chatName,String.valueOf(chatType),chatId,imMessage.messageId, parentChatRoomUri);
            // When speaker output is turned off globally, a tip tells the user that sound goes to
            // the earpiece.
            if(MainService.getSpeakerOff()){
                speakerModeOffToastShow();
            }
        } catch(Exception e) {
            UcsLog.e(TAG, "[MEDIA PLAY] Method dealAudioPlayEvent(imMessage=" + imMessage + ", isReplay=" + isReplay + ") occured Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            UcsLog.d(TAG, "[MEDIA PLAY] Method dealAudioPlayEvent(imMessage=" + imMessage + ", isReplay=" + isReplay + ") end.");
        }
    }

    /**
     * 申请和释放播放资源( sensor capature/lose )
     *
     * @param isNeedRelease
     *            是否需要释放资源 false-申请播放资源, true-释放播放资源
     */
    private synchronized void dealAudioPlayResource(boolean isNeedRelease) {
        UcsLog.d(TAG, "[MEDIA PLAY] Enter into dealAudioPlayResource(isNeedRelease=" + isNeedRelease + ")... ");
        // 1、set the power management
        localWakeLock.setReferenceCounted(false);
        localWakeLock.release();
        // 2、Unregister/Register sensor listener
        sensorManager.unregisterListener(sensorEventListener);
        // 3、set the window flags and the play mode
        if (isNeedRelease) {
            // Releasing: the screen may sleep and lock again, the sensor flag is reset, and on a
            // worker thread the audio manager is set back to speaker output and normal mode.
            isMediaPlaying = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            isSensorActive = false;
            ThreadUtil.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (null != audioManager) {
                                synchronized (audioManager) {
                                    // 恢复播放模式为外放
                                    audioManager.setSpeakerphoneOn(true);
                                    // 音频播放模式恢复正常
                                    audioManager.setMode(AudioManager.MODE_NORMAL);
                                }
                            }
                        }
                    }
            );
        } else {
            // Acquiring: the wake lock, the proximity listener at the fastest rate, and
            // keep-screen-on.
            isMediaPlaying = true;
            localWakeLock.acquire();
            sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        UcsLog.d(TAG, "[MEDIA PLAY] Method dealAudioPlayResource(isNeedRelease=" + isNeedRelease + ") end. ");
    }

    /**
     * 结束并释放播放资源
     */
    private void terminateAndReleasePlayResorce(boolean isUploadMonitor) {
        UcsLog.d(TAG, "[MEDIA PLAY] Enter into terminateAndReleasePlayResorce(). isMediaPlaying=" + isMediaPlaying + " isUploadMonitor:" + isUploadMonitor);
        // Does nothing when nothing is playing, so onDestroy and the error handlers can call it at
        // any time.
        if (!isMediaPlaying){
            return;
        }
        // The current message is read before stopping, so its end can still be recorded.
        ImMessage tempMsg = msgDetailAdapter.getCurrPlayAudioMessage();
        // 1、停止和释放播放器资源
        MediaMsgPlayTool.getInstance().stop();
        if (null != tempMsg){
            MonitorManager.getInstance().audioPlayEnd(tempMsg.messageId,0, "");
        }
        changeRefreshAudioIconsCountDownTimer(null);

        // 2、处理播放资源(sensor capature/lose)
        dealAudioPlayResource(true);
    }

    /**
     * 切换为听筒or扬声器模式
     */
    private void changeMediaPlayMode() {
        // These two global flags are only logged here.
        boolean isScreenLightOn = MoaGlobalVarManager.isScreenLightOn();
        boolean isXiaoMiPhone = MoaGlobalVarManager.isXiaoMiPhone();
        boolean isFixedSpeakerOff = MainService.getSpeakerOff();
        UcsLog.d(TAG, "[MEDIA PLAY] changeMediaPlayMode isScreenLightOn=" + isScreenLightOn + ", isXiaoMiPhone=" + isXiaoMiPhone + ", isFixedSpeakerOff=" + isFixedSpeakerOff);
        // Earpiece when something is near the sensor or speaker output is turned off globally;
        // speaker otherwise.
        if (isNearEar || isFixedSpeakerOff) {
            setSpeakerphoneOn(audioManager, false);
        }else {
            setSpeakerphoneOn(audioManager, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioResumeEvent(AudioResumeEvent audioResumeEvent) {
        // Only the icon timer ends; the held playback resources stay.
        changeRefreshAudioIconsCountDownTimer(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioPlayNextEvent( AudioPlayNextEvent audioPlayNextEvent ) {
        UcsLog.d(TAG,"dealAudioPlayNextEvent event =" + audioPlayNextEvent);
        // 消息ID为空时结束播放
        if (TextUtils.isEmpty(audioPlayNextEvent.getMessageId())){
            UcsLog.d(TAG,"dealAudioPlayNextEvent msgid is null,so terminate audio play.");
            terminateAndReleasePlayResorce(false);
            return;
        }
        changeRefreshAudioIconsCountDownTimer(null);
    }

    /**
     * 切换语音播放状态时，需要调用此方法，(同步此方法，保证按钮状态的更新一致性)
     * @param  audioMsgId 将要开始播放的语音消息ID，为null时只结束当前播放
     */
    private synchronized void changeRefreshAudioIconsCountDownTimer( String audioMsgId ){
        //如果上次语音播放还没结束，则调用他的结束方法
        if( refreshAudioIconsCountDownTimer != null && refreshAudioIconsCountDownTimer.isPlaying() ){
            // CountDownTimer.cancel does not call onFinish, so onFinish is called explicitly to
            // run the timer's end-of-play logic.
            refreshAudioIconsCountDownTimer.cancel();
            refreshAudioIconsCountDownTimer.onFinish();
            UcsLog.i(TAG," play audio onFinish() ");
        }
        if( audioMsgId != null ){
            // With a duration of Long.MAX_VALUE and 200 ms ticks, the timer runs until the next
            // call here cancels it, giving the adapter a tick every 200 ms.
            refreshAudioIconsCountDownTimer = new CombineMsgDetailAudioIconsCountDownTimer(Long.MAX_VALUE, 200, audioMsgId, msgDetailAdapter);
            refreshAudioIconsCountDownTimer.start();
        }
    }

    private void showForwardSubmitDialog(String data, Map<String, String> uriNames) {
        UcsLog.i(TAG, "showForwardSubmitDialog ");

        // show() comes before setContentView on the window, because an AlertDialog builds its
        // window content when first shown.
        forwardDialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        Window window = forwardDialog.getWindow();
        forwardDialog.show();
        window.setContentView(R.layout.dlg_forward_submit);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the leave-message field in the dialog bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RelativeLayout rlOneHeader = (RelativeLayout) window.findViewById(R.id.rl_one_header);
        HorizontalScrollView rlMoreHeader = (HorizontalScrollView) window.findViewById(R.id.rl_more_header);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        LinearLayout IvLlHeader = (LinearLayout) window.findViewById(R.id.ll_header_list);
        ImageView ivHeader = (ImageView) window.findViewById(R.id.iv_header);
        TextView tvName = (TextView) window.findViewById(R.id.tv_name);
        TextView tvForwardTxt = (TextView) window.findViewById(R.id.tv_forward_txt);
        EditText etLeaveMassage = (EditText) window.findViewById(R.id.et_forward_leave_message);
        // This activity is the text watcher, and its three callbacks are empty.
        etLeaveMassage.addTextChangedListener(this);

        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);

        // 设置标题内容
        List<String> uriList = new ArrayList<String>();
        for (Map.Entry<String, String> uriName : uriNames.entrySet()) {
            uriList.add(uriName.getKey());
        }

        // One recipient shows a single portrait with its name; several show a row of portraits at
        // most 40 pixels each, without names.
        if (uriList.size() == 1) {
            rlOneHeader.setVisibility(View.VISIBLE);
            rlMoreHeader.setVisibility(View.GONE);
            String uri = uriList.get(0);
            PortraitUtil.fillIcenterPortrait(mContext, uri, ivHeader);
            tvName.setText(uriNames.get(uri));
            tvTitle.setText(R.string.str_send_to);

        } else {
            tvTitle.setText(R.string.str_send_to_more);
            rlOneHeader.setVisibility(View.GONE);
            rlMoreHeader.setVisibility(View.VISIBLE);
            IvLlHeader.removeAllViews();
            LinearLayout.LayoutParams lp = generateLp();
            lp.rightMargin = 5;
            for (String uri : uriList) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setLayoutParams(lp);
                iv.setMaxHeight(40);
                iv.setMaxWidth(40);
                PortraitUtil.fillIcenterPortrait(mContext, uri, iv);
                IvLlHeader.addView(iv);
            }
        }

        // The preview uses the first entry of MessageHelper's forward map, filled by the forward
        // item in showPopMenu.
        ImMessage fisrtMsg = (ImMessage) MessageHelper.getForwardMsgMap().valueAt(0);
        if (null == fisrtMsg) {
            UcsLog.i(TAG, "showForwardSubmitDialog  fisrtMsg  is null ,so return");
            forwardDialog.dismiss();
            return;
        }

        // Types 1, 34 and 5 append a label to the preview text; other types add nothing.
        if (fisrtMsg.messageType == 1) {
            tvForwardTxt.append(mContext.getString(R.string.pic));
        } else if (fisrtMsg.messageType == 34) {
            tvForwardTxt.append(mContext.getString(R.string.combine_msg));
        } else if (fisrtMsg.messageType == 5) {
            tvForwardTxt.append(mContext.getString(R.string.video_msg));
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also clears the forward map, so the next forward starts empty.
                forwardDialog.dismiss();
                MessageHelper.clearForwardMsgMap();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDialog.dismiss();

                String leaveMassage = etLeaveMassage.getText().toString();
                // 1.构造留言消息
                ImMessage leaveMassageMsg = new ImMessage();

                // A non-empty leave message becomes a text message with types 0 and 1 and a fresh
                // id, sent along with the forward; an empty one is passed as null.
                if (!TextUtils.isEmpty(leaveMassage)) {
                    leaveMassageMsg.messageType = 0;
                    leaveMassageMsg.sdkMsgType = 1;
                    leaveMassageMsg.content = leaveMassage;
                    leaveMassageMsg.messageId = StringUtils.getUniqueStrId();
                } else {
                    leaveMassageMsg = null;
                }

                // 2.转发消息
                MessageHelper.forwardMessage(imMessage.chatRoomUri, data, uriNames, leaveMassageMsg);
            }
        });

    }

    /**
     * 隐藏forward Dialog
     */
    private void hideForwardDialog() {
        if (null != forwardDialog && forwardDialog.isShowing()) {
            forwardDialog.dismiss();
        }
    }

    /**
     * Full width, wrapped height; the caller sets the right margin on the shared instance.
     */
    private LinearLayout.LayoutParams generateLp() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    /**
     * 显示(听筒模式/扬声器模式)提示语
     */
    private void speakerModeOffToastShow() {
        // Defaults to the speaker-on text and icon and switches to the off pair when speaker
        // output is turned off globally.
        int speakerModeMode = R.string.speaker_mode_on;
        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.speaker_on);
        // Each call records its own time. For example, a tip at time t and another at t+1s: the
        // first delayed check sees a newer time and does nothing, and the second hides the banner
        // at t+3s.
        speakerModeTipsTime = System.currentTimeMillis();
        final long currentTime = speakerModeTipsTime;
        if(MainService.getSpeakerOff()){
            speakerModeMode = R.string.speaker_mode_off;
            drawable = ContextCompat.getDrawable(mContext,R.drawable.speaker_off);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Compound drawables are drawn only with bounds set, hence the setBounds call just before.
        speakerModeOffTextView.setCompoundDrawables(drawable, null, null, null);
        speakerModeOffTextView.setText(speakerModeMode);
        speakerModeOffTextRL.setVisibility(View.VISIBLE);
        // 追加两秒后消失的定時事件
        if (null != tvDetailDate) {
            // tvDetailDate only supplies a view to post the delayed hide on; without it the banner
            // stays visible.
            tvDetailDate.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (currentTime == speakerModeTipsTime) {
                        speakerModeOffToastHide();
                    }
                }
            }, 2000);
        }
    }

    private void speakerModeOffToastHide(){
        speakerModeTipsTime = 0;
        if(speakerModeOffTextRL != null){
            speakerModeOffTextRL.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getKeyCode();
        switch (action)
        {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // While playing, the volume keys adjust the music stream with UI and sound
                // feedback and consume the key; otherwise the default handling applies.
                if (isMediaPlaying) {
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isMediaPlaying) {
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Stores the message and its position, but only the dialog is used when a menu item is tapped.
     */
    private class LongClickListener implements View.OnClickListener {
        ImMessage msg;
        Dialog dialog;
        int pos;

        public LongClickListener(Dialog dialog,ImMessage msg,int pos) {
            super();
            this.msg = msg;
            this.dialog = dialog;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            switch (v.getId()) {

                case R.id.ll_msg_speaker: {
                    boolean off = MainService.getSpeakerOff();
                    // Flips the global speaker setting. For example, off was true: it becomes
                    // false and the indicator is hidden. The tip then shows the new state, and
                    // changeMediaPlayMode re-routes any current playback.
                    MainService.setSpeakerOff(!off);
                    if (off == true) {
                        speakerModeOffToastShow();
                        mspeakerOffImgView.setVisibility(View.GONE);
                    } else {
                        speakerModeOffToastShow();
                        mspeakerOffImgView.setVisibility(View.VISIBLE);
                    }
                    changeMediaPlayMode();
                    break;
                }

                default:
                    break;
            }

        }
    }

    private void reReceiveFile(ImMessage msg, boolean isAutoDown, boolean isVideo) {

        // Favorite mode holds no parent message to download from.
        if (msg == null || imMessage == null) {
            return;
        }
        // Automatic downloads go out only when MainService.checkMoaStatus returns 0; manual ones
        // skip this check.
        if (isAutoDown && MainService.checkMoaStatus() != 0) {
            return;
        }
        // 下载的消息id、第一层消息id、下载类型
        try {
            ArrayList<DownLoadMessageAttachInfo> downlist = new ArrayList<DownLoadMessageAttachInfo>();
            DownLoadMessageAttachInfo downInfo = new DownLoadMessageAttachInfo();
            // The request names the parent by id and time and the sub-message by id. Download type
            // 2 is used, or 0 for video; the request goes to the parent's chat room.
            downInfo.msgId = imMessage.messageId;
            downInfo.subMsgId = msg.messageId;
            downInfo.downLoadType = 2;
            if(isVideo){
                downInfo.downLoadType = 0;
            }
            downInfo.msgTime = imMessage.sdkTime;
            downInfo.reqId = StringUtils.getUniqueStrId();
            downlist.add(downInfo);
            MsgManager.getInstance().downLoadMsgAttach(imMessage.chatRoomUri, downlist);
        } catch (SdkException e) {
            e.printStackTrace();
        }

        // File state 4 is set after the request attempt and the list is redrawn.
        msg.fileState = 4;
        if(msgDetailAdapter != null) {
            msgDetailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMsgOnLongClickEvent(MsgOnLongClickEvent event) {
        UcsLog.d(TAG, "dealMsgOnLongClickEvent event[" + event + "]");
        if (null == event) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri) || !sessionUri.equals(TAG)) {
            return;
        }
        int position = event.getPosition();
        // The position indexes msgList as shown by the adapter.
        ImMessage msg = msgList.get(position);
        if (msg == null) {
            return;
        }
        UcsLog.d(TAG, "showLongClickMenu msg[" + msg + "]");
        // A new menu dialog is built for each long press and closes on an outside touch.
        dlgLongClickMenus = new AlertDialog.Builder(this).create();
        Window window = dlgLongClickMenus.getWindow();
        dlgLongClickMenus.show();
        dlgLongClickMenus.setCanceledOnTouchOutside(true);
        CombineMsgDetailActivity.LongClickListener listener = new CombineMsgDetailActivity.LongClickListener(dlgLongClickMenus, msg, position);
        window.setContentView(R.layout.dlg_menu_msg);
        LinearLayout msgSpeaker = (LinearLayout) window.findViewById(R.id.ll_msg_speaker);
        msgSpeaker.setOnClickListener(listener);
        // The speaker item is set up only for message type 2, and its label offers the opposite of
        // the current global setting.
        if (msg.messageType == 2) {
            if(!MainService.getSpeakerOff()) {
                TextView textView = (TextView) msgSpeaker.getChildAt(0);
                textView.setText(R.string.turn_off_speaker);
            } else {
                TextView textView = (TextView) msgSpeaker.getChildAt(0);
                textView.setText(R.string.turn_on_speaker);
            }
            msgSpeaker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returning true consumes long presses on list rows; message long presses arrive as
     * MsgOnLongClickEvent instead.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioPlayErrorEvent(AudioPlayErrorEvent event) {
        UcsLog.d(TAG, "dealAudioPlayErrorEvent event=" + event);
        String toastString = "";
        int errorCode = event.getErrorCode();
        // Error 2 with a server path shows a repair message and requests the file again; without a
        // path, a plain "file does not exist" message. Any other code is shown, e.g. "(5)" after
        // the failure text.
        if (errorCode == 2) {
            ImMessage imMessage = (ImMessage) event.getObject();
            if (imMessage != null && !TextUtils.isEmpty(imMessage.serverFilePath)) {
                toastString = getString(R.string.file_no_exsit_repair);
                reReceiveFile(imMessage,false,false);
            } else {
                toastString = getString(R.string.file_no_exsit);
            }
        } else {
            toastString = getString(R.string.play_audio_failed) + "(" + errorCode + ")";
        }
        Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
        UcsLog.d(TAG, "[MEDIA PLAY] MSG_AUDIO_PLAY_ERROR, so terminate audio play.");
        // Every error ends playback and releases resources.
        terminateAndReleasePlayResorce(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Refresh stops at once and the header is hidden and removed; nothing is reloaded.
        combineDetailListView.stopRefresh();
        mHeaderViewContent = (RelativeLayout) combineDetailListView.findViewById(R.id.xlistview_header_content);
        if (mHeaderViewContent != null)
        {
            mHeaderViewContent.setVisibility(View.GONE);
            combineDetailListView.removeHeaderView(mHeaderViewContent);
        }

    }
    /**
     * 双击文本消息时，跳转到全屏界面呈现消息内容，便于复制。
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealClickTextContent(ClickTextContentEvent event) {
        UcsLog.i(TAG, "dealClickTextContent CombineMsgDetailActivity event:" + event);
        if (null == event) {
            return;
        }
        // Events without a chat tag, or with another screen's tag, are ignored.
        if (TextUtils.isEmpty(event.getChatTag())) {
            return;
        }
        UcsLog.i(TAG, "dealClickTextContent chatTag :" + chatTag);
        if (!event.getChatTag().equals(chatTag)) {
            return;
        }
        // Only event type 2 opens the full-screen text.
        if (event.getEventType() == 2) { // 双击事件
            doubleClickEventHand(event);
        }
    }

    public void doubleClickEventHand(ClickTextContentEvent event) {
        String sessionUri = event.getSessionUri();
        // Double clicks from other sessions are ignored.
        if (TextUtils.isEmpty(sessionUri) || !mySessionUri.equals(sessionUri)) {
            return;
        }
        int position = event.getPosition();
        ImMessage message = msgList.get(position);
        if (message != null) {
            String content = "";
            // Message type 32 uses its full-content getter; other types use content.
            if (message.messageType == 32) {
                content = message.getTestMessageFullContent();
            } else {
                content = message.content;
            }
            Intent startFullIntent = new Intent();
            startFullIntent.setClass(CombineMsgDetailActivity.this, FullscreenMessageActivity.class);
            startFullIntent.putExtra("msg", content);
            startActivity(startFullIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyDataSetChangedEvent(NotifyDataSetChangedEvent event) {
        UcsLog.d(TAG, "dealNotifyDataSetChangedEvent event:" + event);
        if (null == event) {
            return;
        }
        if (TextUtils.isEmpty(event.getChatTag()) || !chatTag.equals(event.getChatTag())) {
            return;
        }
        // Redraws only when the target set contains 2.
        if (event.getTargetSet() != null && event.getTargetSet().contains(2) ) {
            if (null != msgDetailAdapter) {
                msgDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * 原图下载进度回调事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOriginalFilePercentResultEvent(OriginalFilePercentResultEvent event) {
        UcsLog.d(TAG, "dealOriginalFilePercentResultEvent event=" + event);
        // Only sub-message progress for this screen's parent is handled. The adapter is not told
        // to redraw here.
        if (!event.isSubMsg()) return;
        if (mParentMsgId == null || !mParentMsgId.equals(event.getParentMsgId())) {
            return;
        }

        ImMessage subMsg = event.getSubMessage();
        if (subMsg == null) {
            return;
        }
        updateParentMsg(event.getMessage());
        updateSubMsg(subMsg);
    }

    /**
     * Copies every per-sub-message array from an updated parent onto the imMessage held here. It
     * requires imMessage, which is set only in chat mode.
     */
    public void updateParentMsg(ImMessage parentMsg) {
        imMessage.multiAttachLocalPathOfSubMsg = parentMsg.multiAttachLocalPathOfSubMsg;
        imMessage.multiAttachTransStatusOfSubMsg = parentMsg.multiAttachTransStatusOfSubMsg;
        imMessage.multiMsgTypeOfSubMsg = parentMsg.multiMsgTypeOfSubMsg;
        imMessage.multiServerAttachPathOfSubMsg = parentMsg.multiServerAttachPathOfSubMsg;
        imMessage.multiContentForShowOfSubMsg = parentMsg.multiContentForShowOfSubMsg;
        imMessage.multiSubMsgInfoOfNeedQueryAttachServerpath = parentMsg.multiSubMsgInfoOfNeedQueryAttachServerpath;
        imMessage.multiThumbnailImageLocalPathOfSubMsg = parentMsg.multiThumbnailImageLocalPathOfSubMsg;
        imMessage.multiLargeImageServerPathOfSubMsg = parentMsg.multiLargeImageServerPathOfSubMsg;
        imMessage.multiOriginImageServerPathOfSubMsg = parentMsg.multiOriginImageServerPathOfSubMsg;
        imMessage.multiOriginAttachLocalPathOfSubMsg = parentMsg.multiOriginAttachLocalPathOfSubMsg;
        imMessage.multiLargeImageDownloadSizeOfSubMsg = parentMsg.multiLargeImageDownloadSizeOfSubMsg;
        imMessage.multiOriginImageDownloadSizeOfSubMsg = parentMsg.multiOriginImageDownloadSizeOfSubMsg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealFavoriteFileDownLoadEvent(FavoriteFileDownLoadEvent event) {
        UcsLog.d(TAG, "dealFavoriteFileDownLoadEvent event=" + event);
        DownloadInfo downloadInfo = event.getResult();
        // Only downloads for this screen's favorite are handled; in chat mode enterParam is null
        // and every event returns.
        if (enterParam == null || TextUtils.isEmpty(enterParam.favoriteId) || !enterParam.favoriteId.equals(downloadInfo.favoriteId)) {
            return;
        }
        // The download's message id, url type, size text, long-picture flag and saved path fill
        // the matching slot through updateSubMsg.
        updateSubMsg(downloadInfo.msgId, downloadInfo.urlType, downloadInfo.contentForShow, downloadInfo.isLongPic, downloadInfo.filePath);
        if (null != msgDetailAdapter) {
            msgDetailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        // Redraws the list so changed avatars are shown.
        if (null != msgDetailAdapter) {
            msgDetailAdapter.notifyDataSetChanged();
        }
    }

}
