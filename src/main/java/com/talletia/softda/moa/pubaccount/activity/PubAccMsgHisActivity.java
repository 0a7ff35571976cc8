/*
 * Shows one public account's message history in a pull-to-refresh list and handles forwarding,
 * voice playback and attachment re-download for those messages. initData asks MsgManager for the
 * first page under firstReqId. Replies come back as PubAccHistoryMsgArrivedEvent on the main
 * thread and are merged into the inherited chatMessageList that the adapter displays. Pulls in
 * either direction request further pages keyed by the seq of the first or last message. The
 * isLoading flag allows one request at a time and is cleared by each reply path or a failed
 * request. EventBus and the ImUiCallbackInterfaceImpl handler are registered in onCreate and
 * unregistered in onDestroy, so events reach this screen only while it exists.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.media.AudioPlayManager;
import com.talletia.softda.moa.pubaccount.adapter.ChattingListAdapter;
import com.talletia.softda.moa.pubaccount.event.AudioClickEvent;
import com.talletia.softda.moa.pubaccount.event.AudioSizeEvent;
import com.talletia.softda.moa.pubaccount.event.DownLoadRealFileEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.AudioPlayErrorEvent;
import com.talletia.softda.modules.message.event.AudioResumeEvent;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.PubAccHistoryMsgArrivedEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.XListView.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公众号历史消息
 */
public class PubAccMsgHisActivity extends ChattingUI implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Used as the log tag and as the key under which the handler is registered with and removed
     * from ImUiCallbackInterfaceImpl, so both calls must use the same value.
     */
    public static String TAG = "PubAccMsgHisActivity";
    private final static int PULL_TYPE_DOWN_FRESH = 0; //下拉刷新列表
    private final static int PULL_TYPE_UP_MORE_HISTORY = 1; //上拉刷历史纪录
    /**
     * Number of records asked for in every history request, both the first load and each pull.
     */
    private final static int PAGE_SIZE = 18;
    private String jumpFrom;
    private ImageButton ibtnDetails;
    private PubAccount pubAccount;
    /**
     * Read only when a reply does not match firstReqId, to choose between the refresh branch and
     * the load-more branch of dealHistoryMsgArrived.
     */
    private int nowPullType = PULL_TYPE_DOWN_FRESH;//当前下拉模式
    /**
     * True from the moment a request is sent until a reply event or an SdkException clears it;
     * while true, loadPubAccHistoryMsg and both pull callbacks do nothing.
     */
    private boolean isLoading;
    private Context mContext;
    /**
     * Request id of the very first load; a reply carrying this id replaces the whole list instead
     * of merging into it.
     */
    private String firstReqId;
    private InputMethodManager inputManager;//软键盘管理类
    /**
     * Kept in a field so the cancel and confirm listeners created in showForwardSubmitDialog can
     * dismiss the dialog they belong to.
     */
    private Dialog moreForwardDialog;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册Eventbus
        registerHandler();
        setContentView(R.layout.pubaccount_chatting_his);
        mContext = this;
        UcsLog.i(TAG, "----onCreate---chatTag=" + chatTag);
        //获取软键盘管理器
        inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initWidget must run before initData, because initData writes to tvTitle and the reply
        // handler uses xlvPubAccMsgList and chattingListAdapter created here.
        initWidget();
        initData();
    }

    @Override
    public void onBackPressed() {
        UcsLog.d(TAG, "onBackPressed()");
        finish();
    }


    private void initWidget() {
        UcsLog.d(TAG, "initWidget()");
        ibtnDetails = (ImageButton) findViewById(R.id.btn_sumbit);
        ibtnDetails.setOnClickListener(this);
        ibtnDetails.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);

        // The adapter is given chatMessageList itself, so every later change to that list shows
        // once notifyDataSetChanged is called.
        xlvPubAccMsgList = (XListView) findViewById(R.id.chatting_history_lv);
        xlvPubAccMsgList.setOnItemLongClickListener(this);
        // Item taps are switched off; only long presses, handled by this activity, react on rows.
        xlvPubAccMsgList.setOnItemClickListener(null);
        xlvPubAccMsgList.setXListViewListener(this);
        // Both directions are enabled: pulling down calls onRefresh and pulling up calls
        // onLoadMore.
        xlvPubAccMsgList.setPullRefreshEnable(true);
        xlvPubAccMsgList.setPullLoadEnable(true);
        chattingListAdapter = new ChattingListAdapter(this, chatMessageList, 1);
        xlvPubAccMsgList.setAdapter(chattingListAdapter);
    }

    /**
     * 初始化
     */
    private void initData() {
        UcsLog.d(TAG, "initData()");
        ibtnDetails.setImageResource(R.drawable.bg_user_details);
        try {
            // The account id from the intent is also the uri that incoming events are compared
            // with to decide whether they belong to this screen.
            pubAccNo = getIntent().getStringExtra("PUB_ACC_ID");
            pubAccount = PsModuleDatacache.getPubAccount(pubAccNo);

            jumpFrom = getIntent().getStringExtra("jumpFrom");
            //jumpFrom为空时使用默认返回文字
            if (jumpFrom == null || "".equals(jumpFrom)) {
                jumpFrom = getString(R.string.conf_back);
            }
            // pubAccName is filled only when the cache knows the account; otherwise it keeps
            // whatever value the base class gives it.
            if (pubAccount != null) {
                pubAccName = PsModuleDatacache.getPubAccountName(pubAccount.uri);
            }
            tvTitle.setText(getString(R.string.str_pubacc_view_msg_hist));
            // A fresh id is made for this first request so its reply can be told apart from the
            // replies to later pulls.
            firstReqId = StringUtils.getUniqueStrId();
            loadPubAccHistoryMsg(firstReqId, PULL_TYPE_DOWN_FRESH, pubAccNo, PAGE_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息下载成功
     *
     * @param msgArriveEvent msgArriveEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealHistoryMsgArrived(PubAccHistoryMsgArrivedEvent msgArriveEvent) {
        UcsLog.i(TAG, "dealHistoryMsgArrived event=" + msgArriveEvent);
        //判断传入的参数是否有效
        if (null == msgArriveEvent) {
            isLoading = false;
            return;
        }
        //与当前显示的消息列表不是同一个公众号的话不处理
        if (!msgArriveEvent.getUri().equals(pubAccNo)) {
            isLoading = false;
            return;
        }
        //消息列表已经被销毁，不做任何处理
        if (chattingListAdapter == null) {
            isLoading = false;
            return;
        }

        List<ImMessage> arrivedMsg = msgArriveEvent.getMessageList();
        //判断传入消息是否有效
        if (arrivedMsg != null && arrivedMsg.size() > 0) {
            // First-load reply: the list is cleared and rebuilt from the page, and the view is
            // scrolled to the first row below the header views.
            if (msgArriveEvent.getReqId().equals(firstReqId)) {
                UcsLog.i(TAG, "dealHistoryMsgArrived firstReqId=" + firstReqId);
                //第一次加载时
                chatMessageList.clear();
                addMsgList(99, arrivedMsg);
                setShowTimeFormat();
                chattingListAdapter.notifyDataSetChanged();
                // 设置刷新时间
                xlvPubAccMsgList.stopRefresh();
                xlvPubAccMsgList.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));
                xlvPubAccMsgList.setVisibility(View.VISIBLE);
                // 滚动到列表顶部
                xlvPubAccMsgList.setSelection(xlvPubAccMsgList.getHeaderViewsCount() + 0);
                isLoading = false;
                UcsLog.i(TAG, "dealHistoryMsgArrived  first end reqId=" + msgArriveEvent.getReqId());
            } else {
                UcsLog.i(TAG, "dealHistoryMsgArrived not first Start reqId=" + msgArriveEvent.getReqId());
                // 设置刷新时间
                xlvPubAccMsgList.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));
                xlvPubAccMsgList.setVisibility(View.VISIBLE);
                //判断是下拉还是上拉刷新
                if (nowPullType == PULL_TYPE_DOWN_FRESH) {
                    xlvPubAccMsgList.stopRefresh();
                    addMsgList(99, arrivedMsg);
                    setShowTimeFormat();
                    // 更新消息列表
                    if (null != chattingListAdapter) {
                        chattingListAdapter.notifyDataSetChanged();
                    }
                    // 滚动到列表顶部
                    xlvPubAccMsgList.setSelection(xlvPubAccMsgList.getHeaderViewsCount() + 0);
                } else {
                    xlvPubAccMsgList.stopLoadMore();
                    // The size is taken before merging, so it counts only the rows that were
                    // already shown.
                    int headerViewsCount = chatMessageList.size();
                    addMsgList(99, arrivedMsg);
                    setShowTimeFormat();
                    int currentMsgCount = headerViewsCount;
                    //滚动到新加载消息的第一条位置
                    xlvPubAccMsgList.setSelection(xlvPubAccMsgList.getHeaderViewsCount() + currentMsgCount);
                }
                isLoading = false;
                UcsLog.i(TAG, "dealHistoryMsgArrived not first end reqId=" + msgArriveEvent.getReqId());
            }
        } else {
            //未获取到消息
            xlvPubAccMsgList.stopRefresh();
            xlvPubAccMsgList.stopLoadMore();
            // 设置刷新时间
            xlvPubAccMsgList.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));
            xlvPubAccMsgList.setVisibility(View.VISIBLE);
            isLoading = false;
        }
    }

    /**
     * 加载公众号历史记录
     * @param reqId                   请求id
     * @param pullDownType            0：下拉刷新  ，1：上拉刷新
     * @param pubAccId 	              公众号账号
     * @param count           本次获取记录数
     */
    public void loadPubAccHistoryMsg(String reqId, int pullDownType, String pubAccId, int count) {
        UcsLog.d(TAG, "loadPubAccHistoryMsg start pubAccId：" + pubAccId + " pullType:"
                + pullDownType + " isLoading:" + isLoading);
        // A second call while a request is pending is dropped, so at most one reply is expected at
        // a time.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // With an empty list the seq stays "0" in both directions, which is what the first load
        // sends.
        String seq = "0";
        if (null != chatMessageList && !chatMessageList.isEmpty()) {
            // Load-more pages from the seq of the last row and refresh from the seq of the first
            // row; for example, rows with seqs 50..33 give "33" for an upward pull and "50" for a
            // downward one.
            if (pullDownType == PULL_TYPE_UP_MORE_HISTORY) {
                // 上拉
                if (!chatMessageList.isEmpty()) {
                    seq = chatMessageList.get(chatMessageList.size() - 1).seqStr;
                }
            } else {
                //下拉
                if (!chatMessageList.isEmpty()) {
                    seq = chatMessageList.get(0).seqStr;
                }
            }
        }
        try {
            MsgManager.getInstance().getPubAccHistoryMsg(reqId, pubAccId, pullDownType, count, seq);
        } catch (SdkException e) {
            e.printStackTrace();
            isLoading = false;
        }
    }

    /**
     * 选择联系人后显示转发确认弹窗
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        // Only selections made for this history screen are handled, marked by the account id plus
        // "_history"; for example, account "abc" expects "abc_history".
        if (!sessionUri.equals(pubAccNo + "_history")) {
            return;
        }
        int type = event.getType();
        //显示对应的弹窗页面(转发)
        if (type == 103) {
            String data = event.getData();
            Map<String, String> uriNames = event.getUriNames();
            showForwardSubmitDialog(data, uriNames);
        }
    }

    /**
     * 显示多选转发界面
     *
     * @param forwardUri
     * @param uriNames
     */
    private void showForwardSubmitDialog(final String forwardUri,
                                         final Map<String, String> uriNames) {
        UcsLog.i(TAG, "showForwardSubmitDialog ");
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when first shown and would overwrite content set earlier.
        moreForwardDialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        final Window window = moreForwardDialog.getWindow();
        moreForwardDialog.show();
        moreForwardDialog.setCancelable(false);
        window.setContentView(R.layout.dlg_forward_submit);
        // Clearing this flag lets the leave-message EditText inside the AlertDialog take focus and
        // raise the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RelativeLayout rlOneHeader =
                (RelativeLayout) window.findViewById(R.id.rl_one_header);
        HorizontalScrollView hsvMoreHeader =
                (HorizontalScrollView) window.findViewById(R.id.rl_more_header);
        TextView tvDialogTitle = (TextView) window.findViewById(R.id.tv_title);
        LinearLayout llHeaderList =
                (LinearLayout) window.findViewById(R.id.ll_header_list);
        ImageView ivHeader = (ImageView) window.findViewById(R.id.iv_header);
        TextView tvName = (TextView) window.findViewById(R.id.tv_name);
        TextView tvForwardTxt = (TextView) window.findViewById(R.id.tv_forward_txt);
        final EditText etLeaveMessage =
                (EditText) window.findViewById(R.id.et_forward_leave_message);
        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);

        List<String> headers = new ArrayList<>();
        for (Map.Entry<String, String> map : uriNames.entrySet()) {
            headers.add(map.getKey());
        }
        // Exactly one recipient shows a single portrait with its name; two or more, and also an
        // empty map, use the horizontal list of portraits.
        if (headers.size() == 1) {
            rlOneHeader.setVisibility(View.VISIBLE);
            hsvMoreHeader.setVisibility(View.GONE);
            String uri = headers.get(0);
            PortraitUtil.fillIcenterPortrait(this, uri, ivHeader);
            tvName.setText(uriNames.get(uri));
            tvDialogTitle.setText(R.string.str_send_to);
        } else {
            tvDialogTitle.setText(R.string.str_send_to_more);
            rlOneHeader.setVisibility(View.GONE);
            hsvMoreHeader.setVisibility(View.VISIBLE);

            // The portrait row is emptied first, so opening the dialog again does not append to
            // portraits left from an earlier call.
            llHeaderList.removeAllViews();
            LinearLayout.LayoutParams lp = generateLp();
            lp.rightMargin = 5;
            ImageView tempIvHeader;
            for (String uri : headers) {
                tempIvHeader = new ImageView(getApplicationContext());
                tempIvHeader.setLayoutParams(lp);
                tempIvHeader.setMaxHeight(40);
                tempIvHeader.setMaxWidth(40);
                PortraitUtil.fillIcenterPortrait(this, uri, tempIvHeader);
                llHeaderList.addView(tempIvHeader);
            }
        }
        // The preview text is built from the first entry of the forward map only, even when
        // several messages are queued for forwarding.
        ImMessage msg = MessageHelper.getForwardMsgMap().valueAt(0);
        if (msg == null) {
            return;
        }
        // Message types not matched below leave the preview text empty.
        tvForwardTxt.setText("");
        //公众号卡片
        if (msg.sdkMsgType == 11 || msg.sdkMsgType == 15) {
            List<PubAccountMsg> acctList = msg.getPubAccountMsgArrayList();
            if (acctList != null && acctList.size() > 0) {
                PubAccountMsg accountMsg = acctList.get(0);
                if (accountMsg != null) {
                    tvForwardTxt.append(mContext.getString(R.string.pub_accounts) + accountMsg.title);
                }
            }
        } else if (msg.sdkMsgType == 1 || msg.sdkMsgType == 24) {
            //带字组合
            tvForwardTxt.append(FaceParser.getInstance().faceDescParse(msg.content, mContext));
        } else if (msg.sdkMsgType == 3) {
            //大图
            tvForwardTxt.append(mContext.getString(R.string.pic));
        }

        // 取消发送
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (inputManager != null) {
                    //隐藏软键盘
                    inputManager.hideSoftInputFromWindow(etLeaveMessage.getWindowToken(), 0);
                }
                moreForwardDialog.dismiss();
                // Cancelling empties the queued forward messages, so a later forward starts from
                // an empty map.
                MessageHelper.clearForwardMsgMap();
            }
        });
        // 确认发送
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (inputManager != null) {
                    //隐藏软键盘
                    inputManager.hideSoftInputFromWindow(etLeaveMessage.getWindowToken(), 0);
                }
                moreForwardDialog.dismiss();
                String text = etLeaveMessage.getText().toString();
                ImMessage leaveMsg = null;
                // The typed text is sent as a separate text message only when it is not empty;
                // otherwise null is passed and only the forwarded messages go out.
                if (!TextUtils.isEmpty(text)) {
                    leaveMsg = new ImMessage();
                    leaveMsg.messageType = 0;
                    leaveMsg.sdkMsgType = 1;
                    leaveMsg.content = text;
                    leaveMsg.messageId = StringUtils.getUniqueStrId();
                }
                MessageHelper.forwardMessage(pubAccNo, forwardUri, uriNames, leaveMsg);
            }
        });
    }

    private LinearLayout.LayoutParams generateLp() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 注册eventbus handler
     */
    private void registerHandler() {
        UcsLog.d(TAG, "registerHandler start");
        // Each activity instance creates its own handler, which holds the activity only through a
        // weak reference.
        handler = new PubAccMsgHisActivityHandler(this);
        EventBus.getDefault().register(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);

        UcsLog.d(TAG, "registerHandler end");
    }

    /**
     * 取消注册eventbus handler
     */
    private void unRegisterHandler() {
        UcsLog.d(TAG, "unRegisterHandler start");
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);

        UcsLog.d(TAG, "unRegisterHandler end");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "onDestroy start");
        // Unregistering after super.onDestroy means no further EventBus events or handler messages
        // reach this activity once it is destroyed.
        super.onDestroy();
        unRegisterHandler();
        UcsLog.d(TAG, "onDestroy end");
    }

    @Override
    public void onClick(View v) {
        // Only the back button finishes the screen; clicks from other views, including the hidden
        // details button, do nothing here.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Receives single history messages pushed through ImUiCallbackInterfaceImpl and inserts them
     * into the open list in show-time order.
     */
    private static class PubAccMsgHisActivityHandler extends Handler {
        private static WeakReference<PubAccMsgHisActivity> mActivity;

        public PubAccMsgHisActivityHandler(PubAccMsgHisActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        //消息处理
        @Override
        public void handleMessage(Message msg) {
            UcsLog.d(TAG, " PubAccMsgHisActivityHandler handleMessage start");
            if (null == msg) {
                UcsLog.d(TAG, " PubAccMsgHisActivityHandler handleMessage return msg is null");
                return;
            }
            super.handleMessage(msg);
            PubAccMsgHisActivity activity = mActivity.get();
            // The activity may already be collected, in which case the message is dropped.
            if (activity == null) {
                UcsLog.d(TAG, " PubAccMsgHisActivityHandler handleMessage mActivity is null");
                return;
            }
            switch (msg.what) {
                case ConstMsgType.MSG_PUBACC_HIS_MSG:
                    ImMessage message = (ImMessage) msg.obj;
                    // Messages for other chat rooms are ignored; a matching one is appended and
                    // the whole list re-sorted, so its position depends only on its show time.
                    if (activity.pubAccNo.equals(message.chatRoomUri)) {
                        activity.chatMessageList.add(message);
                        Collections.sort(activity.chatMessageList, new ComparatorMsgInfo());
                        activity.chattingListAdapter.setList(activity.chatMessageList);
                        activity.chattingListAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The mode is set before the request. When another load is in flight, the pull is
        // dropped and the mode is kept, so the pending reply is handled in its own mode.
        if (isLoading) {
            xlvPubAccMsgList.stopRefresh();
            return;
        }
        nowPullType = PULL_TYPE_DOWN_FRESH;
        // Each pull uses a new unique request id, so its reply never matches firstReqId and is
        // handled by the branch chosen by nowPullType.
        loadPubAccHistoryMsg(StringUtils.getUniqueStrId(), nowPullType, pubAccNo, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        // Same as onRefresh: a pull while another load is in flight is dropped and keeps the mode.
        if (isLoading) {
            xlvPubAccMsgList.stopLoadMore();
            return;
        }
        nowPullType = PULL_TYPE_UP_MORE_HISTORY;
        loadPubAccHistoryMsg(StringUtils.getUniqueStrId(), nowPullType, pubAccNo, PAGE_SIZE);
    }

    /**
     * 停止播放
     *
     * @param resumeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioResumeEvent(AudioResumeEvent resumeEvent) {
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * 语音播放失败,提示用户语音播放失败。
     *
     * @param playErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioPlayErrorEvent(AudioPlayErrorEvent playErrorEvent) {
        UcsLog.d(TAG, "dealAudioPlayErrorEvent event=" + playErrorEvent);
        String msg;
        // Code 2 gets a file-missing text; any other code gets the failure text with the code
        // appended, for example "(5)" for code 5.
        int errorCode = playErrorEvent.getErrorCode();
        if (errorCode == 2) {
            msg = getString(R.string.file_no_exsit);
        } else {
            msg = getString(R.string.play_audio_failed) + "(" + errorCode + ")";
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        UcsLog.d(TAG, "[MEDIA PLAY] MSG_AUDIO_PLAY_ERROR, so terminate audio play.");
        AudioPlayManager.getInstance().stopPlay();
        // Playback is stopped before the audio resources are released, so nothing plays while they
        // are being reset.
        dealAudioPlayResource(true);
    }

    /**
     * Sorts newest first: a message with the larger show time comes before one with a smaller
     * time, for example 300 before 100 because compare returns -1; equal times compare as 0.
     */
    public static final class ComparatorMsgInfo implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage lhs, ImMessage rhs) {
            if (lhs.getShowTime() == rhs.getShowTime()) {
                return 0;
            } else if (lhs.getShowTime() > rhs.getShowTime()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * 播放语音
     *
     * @param audioEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioClickEvent(AudioClickEvent audioEvent) {
        UcsLog.i(TAG, "dealAudioClickEvent event=" + audioEvent);
        // 判断是否当前聊天室
        if (!chatTag.equals(audioEvent.getChatTag())) {
            return;
        }
        // 判断是否有P call在进行，如果有，提示用户P呼通话正在进行，无法播放语音
        if (MainService.isBusyCalling()) {
            UcsLog.d(TAG, "dealAudioClickEvent p call is evoked, so forbidden to"
                    + " play audio msg.");
            Toast.makeText(this, R.string.sipvoicechattingforbidden, Toast.LENGTH_LONG).show();
            return;
        }

        ImMessage msg = audioEvent.getPubAccMsg();
        // A click with no message acts only as a stop request, and only when something is playing.
        if (msg == null) {
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stopPlay();
                dealAudioPlayResource(true);
            }
            return;
        }
        boolean isPlayer = AudioPlayManager.getInstance().isPlaying();
        String currentMsgId = AudioPlayManager.getInstance().getCurrentMsgId();
        UcsLog.i(TAG, "dealAudioClickEvent getCurrentMsgId=" + currentMsgId + ",isPlaying=" + isPlayer);
        // 相同播放控件和状态，不再重复设置意图
        if ((TextUtils.isEmpty(currentMsgId)) && !isPlayer) {
            // 没有播放，也没有已操作的播放条
            dealAudioPlayResource(false);
            playAudio(audioEvent.getPubAccMsg());
        } else if ((!TextUtils.isEmpty(currentMsgId)) && isPlayer && (currentMsgId
                .equals(msg.messageId))) {
            // 正在播放,并且是当前播放条
            AudioPlayManager.getInstance().stopPlay();
            dealAudioPlayResource(true);
        } else if ((!TextUtils.isEmpty(currentMsgId)) && isPlayer && (!currentMsgId
                .equals(msg.messageId))) {
            // 正在播放,但不是当前播放条
            AudioPlayManager.getInstance().stopPlay();
            playAudio(audioEvent.getPubAccMsg());
        }
    }

    /**
     * 播放指定语音消息
     *
     * @param msg
     */
    private void playAudio(ImMessage msg) {
        UcsLog.i(TAG, "playAudio msgId=" + msg.messageId);
        // Auto-play of the next message is turned off, so playback ends after this one voice
        // message.
        AudioPlayManager.getInstance().setAutoPlayNext(false);
        if (chattingListAdapter != null) {
            // The adapter is told which row is playing before playback starts, so the list can
            // redraw that row's state.
            chattingListAdapter.setCurrentPlayMsgId(msg.messageId);
            chattingListAdapter.notifyDataSetChanged();
        }
        AudioPlayManager.getInstance().startPlay(chatTag, msg);
    }

    /**
     * 文件下载真实地址成功刷新
     *
     * @param downLoadRealFileEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDownLoadRealFileEvent(DownLoadRealFileEvent downLoadRealFileEvent) {
        UcsLog.d(TAG, "dealDownLoadRealFileEvent event " + downLoadRealFileEvent);
        // Only events whose session uri equals this account id update the list; events with an
        // empty uri are also ignored.
        if (TextUtils.isEmpty(downLoadRealFileEvent.getSessionUri())) {
            return;
        }
        if (!downLoadRealFileEvent.getSessionUri().equals(pubAccNo)) {
            return;
        }
        ImMessage msg = downLoadRealFileEvent.getMsg();
        if (msg == null) {
            return;
        }
        // 刷新
        saveOrUpdateMessage(99, false, 14, msg);
    }

    /**
     * 语音文件大小下载成功刷新
     *
     * @param audioMsgSizeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioSizeEvent(AudioSizeEvent audioMsgSizeEvent) {
        UcsLog.d(TAG, "dealAudioSizeEvent event " + audioMsgSizeEvent);
        if (TextUtils.isEmpty(audioMsgSizeEvent.getSessionUri())) {
            return;
        }
        if (!audioMsgSizeEvent.getSessionUri().equals(pubAccNo)) {
            return;
        }
        ImMessage msg = audioMsgSizeEvent.getMsg();
        if (msg == null) {
            return;
        }
        // 刷新
        saveOrUpdateMessage(99, false, 8, msg);
    }

    /**
     * 重新接收
     *
     * @param composeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReReceiveMsgEvent(ReReceiveMsgEvent composeEvent) {
        UcsLog.i(TAG, "dealReReceiveMsgEvent event:" + composeEvent);
        if (null == composeEvent) {
            return;
        }
        String sessionUri = composeEvent.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        if (!pubAccNo.equals(sessionUri)) {
            return;
        }

        int flag = composeEvent.getFlag();
        // Only flag 1 triggers a re-download; any other flag is ignored.
        if (flag != 1) {
            return;
        }
        int position = composeEvent.getPosition();
        // The position from the event indexes chatMessageList directly, so it must refer to the
        // same list contents the adapter is currently showing.
        ImMessage msg = chatMessageList.get(position);
        if (msg == null) {
            return;
        }

        int state = MainService.checkMoaStatus();
        //服务异常不允许重新下载
        if (state != 0) {
            return;
        }
        UcsLog.i(TAG, "dealReReceiveMsgEvent msg:" + msg);
        // 普通消息，积极回复大部件状态只需刷新即可
        if (msg.getPubAccMsgType() == 4
                || msg.getPubAccMsgType() == 5) {
            // 积极回复图片
            if (!TextUtils.isEmpty(msg.serverFilePath) && TextUtils
                    .isEmpty(msg.filePath)) {
                msg.filePath = FileUtil.getUrlSavePath(msg.serverFilePath);
                MessageHelper.downLoadPubAccMsgfile(msg);
            }
        } else {
            //文件下载
            requestReDownLoadFile(msg);
        }
        // Both states are reset to 0 in every branch that reaches here, including when no download
        // was started, and the list is redrawn.
        msg.fileState = 0;
        msg.pubAccRealFileStatus = 0;
        if (null != chattingListAdapter) {
            chattingListAdapter.notifyDataSetChanged();
        }
    }


    private void requestReDownLoadFile(ImMessage mm) {
        try {
            ArrayList<DownLoadMessageAttachInfo> attachInfoList = new ArrayList<DownLoadMessageAttachInfo>();
            // Builds a one-entry attachment request; the single request id is used both for the
            // monitor report and for the download, so the two can be matched.
            DownLoadMessageAttachInfo downLoadMessageAttachInfo = new DownLoadMessageAttachInfo();
            downLoadMessageAttachInfo.msgId = mm.messageId;
            downLoadMessageAttachInfo.downLoadType = 2;
            downLoadMessageAttachInfo.msgTime = mm.sdkTime;
            downLoadMessageAttachInfo.reqId = StringUtils.getUniqueStrId();
            attachInfoList.add(downLoadMessageAttachInfo);
            // 上报UA下载文件
            MonitorManager.getInstance().downLoadPubAccAttach(downLoadMessageAttachInfo.reqId, mm.messageId, pubAccName, pubAccNo);
            MsgManager.getInstance().downLoadMsgAttach(pubAccNo, attachInfoList);
        } catch (SdkException e) {
            // A failed download request is only printed; the message states have already been
            // reset by the caller.
            e.printStackTrace();
        }

    }

    /**
     * Returns the account looked up in initData, which is null when the cache had no entry for the
     * id.
     */
    public PubAccount getPubAcc() {
        return pubAccount;
    }
}
