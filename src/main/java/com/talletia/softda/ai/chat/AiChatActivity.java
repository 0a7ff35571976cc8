/*
 * Runs the chat screen for the IT robot conversation: it shows a loading view, asks the presenter
 * to enter the room, and then fills and updates the message list mostly from EventBus events that
 * carry the robot session URI. The presenter owns the message list and the adapter is built on
 * that same list, so each handler changes it through the presenter, calls notifyDataSetChanged
 * and, when isNeedScrollBottom allows, jumps to the last row. The editor, send button, emoji panel
 * and a full-screen editor mode are kept in step through the TextWatcher callbacks, adjustEditor's
 * trailing-newline padding and delayed line-count checks. A TraceUtil record keyed by currentReqId
 * is started on create or restart and closed once on stop, destroy or a monitor event, unless
 * isNeedFinishMonitor was cleared before moving to a browser or dialer. Dialogs handle forwarding
 * to chosen contacts and calling a hotline number.
 */
package com.talletia.softda.ai.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.bean.message.BusinessTripAction;
import com.talletia.softda.ai.bean.msgitem.BaseMsgItem;
import com.talletia.softda.ai.event.AfterReSendRobotMsgEvent;
import com.talletia.softda.ai.event.AfterSendRobotMsgEvent;
import com.talletia.softda.ai.event.BusinessActionClickEvent;
import com.talletia.softda.ai.event.BusinessTripMsgArrivedEvent;
import com.talletia.softda.ai.event.CallHotLineEvent;
import com.talletia.softda.ai.event.DeleteAiMsgEvent;
import com.talletia.softda.ai.event.EnterItRobotChatRoomEvent;
import com.talletia.softda.ai.event.GotoMyHelpEvent;
import com.talletia.softda.ai.event.MoreQuestionClickEvent;
import com.talletia.softda.ai.event.OneQuestionClickEvent;
import com.talletia.softda.ai.event.OpenLinkUrlEvent;
import com.talletia.softda.ai.event.ReReceiveMsgEvent;
import com.talletia.softda.ai.event.ReSendRobotMsgEvent;
import com.talletia.softda.ai.event.RobotMsgArrivedEvent;
import com.talletia.softda.ai.event.SendRobotMsgResultEvent;
import com.talletia.softda.ai.interfaces.AiChatContract;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.emotion.event.DeleteEmotionEvent;
import com.talletia.softda.emotion.event.EmojiOnClickEvent;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.emotion.view.EmojiModualImpl;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.ServiceMsgStatusEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.SoftKeyBoardListener;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.FaceEditText;
import com.talletia.softda.widget.XListView.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI聊天界面
 */
public class AiChatActivity extends UcsActivity implements AiChatContract.IView,
        TextWatcher, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * TAG doubles as the chat tag that emoji click, emoji delete and chat-view monitor events are
     * matched against, and it is passed to the emoji module in initEmojiViewLayout; changing its
     * value stops those events from reaching this screen's editor.
     */
    public static String TAG = AiChatActivity.class.getSimpleName();

    private static final String EXTRA_LAUNCH_DATA = "EXTRA_LAUNCH_DATA";
    private static final String EXTRA_APP_PACKAGE = "EXTRA_APP_PACKAGE";
    private static final String EXTRA_APP_NAME = "EXTRA_APP_NAME";
    private static final String EXTRA_APP_ID = "EXTRA_APP_ID";
    private static final String EXTRA_APP_ICON = "EXTRA_APP_ICON";

    /**
     * The adapter is built on mPresenter.getChatMsgItemList() in initWidget, so each saveOrUpdate,
     * deleteMsg, clearMessageList or addToChatMessageList done through the presenter is shown
     * after notifyDataSetChanged without handing the adapter a new list.
     */
    AiChatContract.IPresenter mPresenter = new AiChatPresenter();

    private Context mContext;

    //title
    private RelativeLayout chatRoomTitleLayout;
    private TextView theOptionFirstLine;
    private TextView theOptionSecondLine;
    private LinearLayout llAiAction;
    private ImageView mBackButton;
    private ImageView mAddButton;
    private TextView btnMyHelp;

    //chat list
    private XListView mChattingListView;
    private AIChatAdapter aiChatAdapter;
    private RelativeLayout mLoadingLayout;
    private TextView unReadMessageTips;

    //input
    private LinearLayout inputContent;
    private LinearLayout mSendLayout;
    private ImageView voiveBtn;//语音按钮
    private ImageView emojiBtnext; //表情按钮
    private FaceEditText mEditor;
    private RelativeLayout rlSendBtn;
    private TextView mSendButton;
    private Button mSendButtonLarge;//发送按钮
    private ImageView mSwitchToSpeakButton;

    private LinearLayout moptionLayout;
    private RelativeLayout largeEditorBottom;
    private ImageView mEditZoomButtonLarge;//放大编辑器按钮
    private ImageView mEditZoomButtonSmall; //缩小编辑器按钮

    //input zoom
    private boolean isEditZoomOpen;
    private InputMethodManager inputManager;
    /**
     * Pixel distance read from ViewConfiguration in initWidget; the list's touch handler compares
     * the touch's y position against it to decide whether a move counts as a manual drag.
     */
    private int mTouchSlop;
    private int hasAddEntersCount = 0;//编辑器自动增加换行符数量

    //func
    private ViewStub funcVs;
    private ImageView ibtnExpandBtn;
    private LinearLayout mFaceLayout;
    private LayoutInflater inflater;

    //更多转发
    private Dialog moreForwardDialog;
    private Dialog noticeDialogLogout;



    //是否已经打招呼了
    private boolean hasHello = false;
    /**
     * With a limit of 3, a failed hello is resent at most three times: helloTime goes 0, 1, 2, 3
     * across the resends, and a fourth failure just returns.
     */
    private final int HELLO_MAX = 3;
    private int helloTime = 0;//已重试发送hi消息的次数

    //当前会话
    private String sessionId = "";

    //推荐数量
    private final int RECOMMEND_SIZE = 5;

    /**
     * 消息来源类型
     * 1-IT百晓生推荐消息
     * 0-IT小q推荐消息
     */
    private int originType = 0;

    /**
     * 上滑加载历史消息最大页码
     */
    private final int MAX_PAGE = 3;

    /**
     * 是否已经获取过hi消息，防止多次判断
     */
    private boolean isHasHelloMsg = false;

    /**
     * 是否已收到过问题列表消息，收到后不再处理
     */
    private boolean isHasQuestionList = false;

    //是否滑动到了尾部默认为true
    private boolean isNeedScrollBottom = true;

    //显示未读消息提示的最小条数
    private final int SHOW_UNREAD_MSG_LIMIT = 10;

    /** 拉取历史消息页面，每次拉取的消息个数**/
    private final int MAX_MESSAGE_NUM = 18;

    /**
     * When false, chatViewMonitorFinish leaves the trace open; it is cleared before opening a link
     * or the dialer so that leaving for that screen does not end the trace, and onResume sets it
     * back to true when this screen returns.
     */
    private boolean isNeedFinishMonitor = true;

    /**
     * Wall-clock millis at which the current trace started; chatViewMonitorFinish subtracts it
     * from the stop time and divides by 1000 to report whole seconds on screen.
     */
    private long chatStartTime = 0;
    /**
     * Id of the open trace and of the presenter's room-entry request; hello and question-list
     * robot messages are accepted only when their reqId equals it, and an empty value means no
     * trace is open.
     */
    private String currentReqId;


    /**
     * The presenter gets the view, and EventBus registration happens, before initWidget and
     * enterChatRoom, because the adapter is built from the presenter's list and the room-entry
     * answer arrives as an EnterItRobotChatRoomEvent that needs a registered subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.i(TAG, "---------------AiChatActivity onCreate--------------- ");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat);

        mContext = this;
        inflater = LayoutInflater.from(mContext);

        mPresenter.takeView(this);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // This screen has no AudioStopEvent handler of its own, so the post is for other
        // subscribers.
        EventBus.getDefault().post(new AudioStopEvent(""));

        sessionId = AiMsgUtil.getSessionId();

        initWidget();
        enterChatRoom();
    }



    /**
     * Reapplies the remembered zoom state 100 ms later through editorZoomStateKeep, so the editor
     * layout matches isEditZoomOpen each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        editorZoomStateKeep();

    }

    /**
     * A new trace starts only if the last one was closed in onStop, which empties currentReqId;
     * when a browser or dialer kept it open, the same id and start time keep running. Unlike
     * enterChatRoom, this path also sets the chat name on the trace.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(currentReqId)) {
            currentReqId = StringUtils.getUniqueStrId();
            TraceUtil.build(currentReqId, 1000).setChatUri(AiMsgUtil.getItRobotChatUri()).setChatType(3).setChatName(getString(R.string.ai_name)).start();

            updateTraceBuilder();

            chatStartTime = System.currentTimeMillis();
        }

    }

    /**
     * Resetting the flag here means a finish that was held back for a browser, dialer or monitor
     * event applies again to the next stop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isNeedFinishMonitor = true;
    }

    /**
     * Back first hides the keyboard; if the emoji panel is showing, it only closes the panel and
     * resets the face icon, so a second back press is needed to finish.
     */
    @Override
    public void onBackPressed() {
        UcsLog.d(TAG, "onBackPressed");

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        if (mFaceLayout != null && mFaceLayout.getVisibility() == View.VISIBLE) {
            mFaceLayout.setVisibility(View.GONE);
            switchFaceBtnBackground(false);
            return;
        }

        finish();


    }

    @Override
    protected void onStop() {
        super.onStop();

        chatViewMonitorFinish();

    }

    /**
     * The last message's id and show time are posted as a ServiceMsgStatusEvent while still
     * registered. The trace finish here does nothing when onStop already closed it, since that
     * emptied currentReqId.
     */
    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "onDestroy-----");

        BaseMessage lastMsg = mPresenter.getLastMsg();
        if (lastMsg!=null){
            UcsLog.d(TAG, "lastMsg-----"+lastMsg.toString());
            EventBus.getDefault().post(new ServiceMsgStatusEvent(lastMsg.msgId,lastMsg.getShowTime()));
        }

        chatViewMonitorFinish();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        //销毁EmotionModual
        EmojiModualImpl.getInstance().onDestroy();

    }


    /**
     * Closes the trace at most once per id: it reports time on screen in whole seconds and then
     * empties currentReqId, so a later call from onDestroy finds nothing to close. Example: start
     * at 10 000 ms and stop at 73 500 ms gives 63 500 / 1000 = 63 seconds.
     */
    private void chatViewMonitorFinish(){
        if (isNeedFinishMonitor && !TextUtils.isEmpty(currentReqId)) {
            long chatEndTime = System.currentTimeMillis();
            long pageRestTime = (chatEndTime - chatStartTime)/1000L;
            TraceUtil.build(currentReqId, 1000).setPageRestTime(pageRestTime).finish();

            isNeedFinishMonitor = true;
            currentReqId = "";
        }
    }

    /**
     * 放在onCreate事件中
     */
    private void initWidget() {

        //初始化底部布局
        inputContent = (LinearLayout) findViewById(R.id.input_content);

        //初始化首页上部布局
        chatRoomTitleLayout = (RelativeLayout) findViewById(R.id.chatroom_title);

        theOptionFirstLine = (TextView) findViewById(R.id.firstline_tv);
        theOptionSecondLine = (TextView) findViewById(R.id.secondline_tv);
        llAiAction = (LinearLayout) findViewById(R.id.ll_ai_action);

        //初始化返回，添加聊天对象
        mBackButton = (ImageView) findViewById(R.id.btn_back);
        mAddButton = (ImageView) findViewById(R.id.btn_addchat);

        //ListView
        mChattingListView = (XListView) findViewById(R.id.lv_msg_list);
        // Item clicks are not handled, long presses go to onItemLongClick, and pull-down refresh
        // loads older history through onRefresh while pull-up loading stays off.
        mChattingListView.setOnItemClickListener(null);
        mChattingListView.setOnItemLongClickListener(this);
        mChattingListView.setPullRefreshEnable(true);
        mChattingListView.setPullLoadEnable(false);
        mChattingListView.setXListViewListener(this);
        // The list stays hidden and the loading view shown until dealEnterAiRobotChatRoom swaps
        // them, which it does whether or not room entry succeeded.
        mChattingListView.setVisibility(View.GONE);

        //资源加载
        mLoadingLayout = (RelativeLayout) findViewById(R.id.view_load);
        mLoadingLayout.setVisibility(View.VISIBLE);

        //初始化输入框
        mEditor = (FaceEditText) findViewById(R.id.et_send_input);
        mSendButton = (TextView) findViewById(R.id.ibtn_send);
        mSendButtonLarge = (Button) findViewById(R.id.ibtn_send_tmp);
        rlSendBtn = (RelativeLayout) findViewById(R.id.rl_send_btn);

        moptionLayout = (LinearLayout) findViewById(R.id.ll_option);
        moptionLayout.setVisibility(View.VISIBLE);

        mEditZoomButtonLarge = (ImageView) findViewById(R.id.imgbt_send_edit_zoom_large);
        mEditZoomButtonSmall = (ImageView) findViewById(R.id.imgbt_send_edit_zoom_small);
        mEditor.addTextChangedListener(this);
        mSendButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.quexiao_txv_bg));
        mSendButton.setVisibility(View.VISIBLE);

        mSendLayout = (LinearLayout) findViewById(R.id.rl_send);
        mSendLayout.setVisibility(View.VISIBLE);
        //录音按钮
        mSwitchToSpeakButton = (ImageView) findViewById(R.id.ibtn_mic_action_ext);
        mSwitchToSpeakButton.setImageResource(R.drawable.ic_edit_mic);
        mSwitchToSpeakButton.setVisibility(View.GONE);


        // This looks up the same view id as mSwitchToSpeakButton, so both fields refer to one
        // view, which ends up hidden below.
        voiveBtn = (ImageView) findViewById(R.id.ibtn_mic_action_ext);
        emojiBtnext = (ImageView) findViewById(R.id.ibtn_face_ext);
        ibtnExpandBtn = (ImageView) findViewById(R.id.ibtn_expand);


        btnMyHelp = (TextView) findViewById(R.id.btn_help);
        btnMyHelp.setOnClickListener(this);

        unReadMessageTips = (TextView) findViewById(R.id.unReadMessageTips);

        //表情面板所在的ViewStub，使用时再加载
        funcVs = (ViewStub) findViewById(R.id.func_vs);

        // Starting state: mic and face icons reset, the voice, expand and add buttons hidden, and
        // the send button hidden until text is typed.
        switchVoiceBackground(false);
        switchFaceBtnBackground(false);

        voiveBtn.setVisibility(View.GONE);
        ibtnExpandBtn.setVisibility(View.GONE);
        mAddButton.setVisibility(View.GONE);
        setSendButtonImage(false);

        //注册点击事件
        mBackButton.setOnClickListener(this);
        mSendButtonLarge.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mEditZoomButtonLarge.setOnClickListener(this);
        mEditZoomButtonSmall.setOnClickListener(this);
        emojiBtnext.setOnClickListener(this);

        largeEditorBottom = (RelativeLayout) findViewById(R.id.rl_send_large_bottom);
        largeEditorBottom.setVisibility(View.GONE);

        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard if the editor already has focus and is attached to a window when the
        // screen is built.
        if (mEditor.isFocused() && mEditor.getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
        }

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // A touch on the editor that is not a move closes the emoji panel, turns auto scroll back
        // on and jumps to the last message; returning false lets the editor still place the cursor
        // and show the keyboard.
        mEditor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() != MotionEvent.ACTION_MOVE) {
                    if (mFaceLayout != null) {
                        mFaceLayout.setVisibility(View.GONE);
                        switchFaceBtnBackground(false);
                    }

                    isNeedScrollBottom = true;
                    listViewScrollToBottom();
                }

                return false;
            }
        });

        unReadMessageTips = (TextView)findViewById(R.id.unReadMessageTips);

        // Tapping the tip slides it out over 200 ms and jumps to the first unread message; auto
        // scroll is turned off first so a message arriving just after does not pull the list away
        // from that spot.
        unReadMessageTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedScrollBottom = false;
                Animation aniLoadOut = AnimationUtils.loadAnimation(AiChatActivity.this, R.anim.push_right_out);
                aniLoadOut.setDuration(200L);
                unReadMessageTips.startAnimation(aniLoadOut);
                unReadMessageTips.setVisibility(View.GONE);
                setUnReadMessageSelection();
            }
        });

        // Each scroll callback is forwarded to onScrollChattingListWork, which hides the unread
        // tip and turns auto scroll back on at the bottom.
        mChattingListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                onScrollChattingListWork(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        });

        mChattingListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (mFaceLayout != null) {
                    int visibility = mFaceLayout.getVisibility();
                    if (visibility == View.VISIBLE) {
                        mFaceLayout.setVisibility(View.GONE);
                        switchFaceBtnBackground(false);
                    }
                }

                if (mEditor.isFocused() && mEditor.getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
                }
                return false;
            }

        });

        // On a move, event.getY() is the finger's position inside the list; when it is above
        // mTouchSlop, auto scroll is turned off. Example: with a slop of 24 px, a move at y = 300
        // clears isNeedScrollBottom while one at y = 10 keeps it. Any touch then closes the emoji
        // panel and hides the keyboard, and returning false leaves the scrolling to the list.
        mChattingListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float motionValue = event.getY();
                        if ((motionValue - 0) <= mTouchSlop) {
                            break;
                        }
                        if ((0 - motionValue) > mTouchSlop) {
                            break;
                        }

                        isNeedScrollBottom = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                if (mFaceLayout != null && mFaceLayout.getVisibility() == View.VISIBLE) {
                    mFaceLayout.setVisibility(View.GONE);
                    switchFaceBtnBackground(false);
                }

                if (mEditor != null) {
                    boolean focused1 = mEditor.isFocused();
                    IBinder token = mEditor.getWindowToken();
                    if (focused1 && token != null) {
                        inputManager.hideSoftInputFromWindow(mEditor
                                .getWindowToken(), 0);
                    }
                }
                return false;
            }
        });


        //初始化聊天列表适配器
        aiChatAdapter = new AIChatAdapter(mContext, mPresenter.getChatMsgItemList(), mPresenter);

        mChattingListView.setAdapter(aiChatAdapter);
    }

    /**
     * The unread tip hides itself once the first unread message, matched by row id, becomes the
     * top visible row. At the bottom, auto scroll turns back on only when the last child's bottom
     * edge equals the list height exactly, that is when the last row is fully shown; a partly
     * cut-off last row leaves the flag as it was.
     */
    private void onScrollChattingListWork(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        List<BaseMsgItem> chatMsgItemList = mPresenter.getChatMsgItemList();

        int firstUnreadMsgRowId = mPresenter.getFirstUnreadMsgRowId();
        //视图顶部消息是未读消息的第一条，隐藏未读消息资源提示
        if (unReadMessageTips.getVisibility() == View.VISIBLE && firstUnreadMsgRowId != 0 && chatMsgItemList.size() > firstVisibleItem) {
            if (chatMsgItemList.get(firstVisibleItem).getMessage().mid == firstUnreadMsgRowId) {
                Animation aniLoadOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                aniLoadOut.setDuration(400L);
                unReadMessageTips.startAnimation(aniLoadOut);
                unReadMessageTips.setVisibility(View.GONE);
            }
        }

        if (firstVisibleItem == 0)//视图停在顶部
        {
            View v = mChattingListView.getChildAt(0);
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) //视图停在底部
        {
            View v = mChattingListView.getChildAt(mChattingListView.getChildCount() - 1);
            if (v != null && v.getBottom() == mChattingListView.getHeight()) {
                isNeedScrollBottom = true;
            }
        }
    }



    /**
     * A ViewStub has a parent only until it is inflated, so the panel is inflated on the first
     * call and later calls reuse mFaceLayout. The emoji grid is built only while the panel has no
     * children, so opening it again does not rebuild it.
     */
    private void initFuncUI() {
        UcsLog.i(TAG, "initFuncUI()");

        if (funcVs.getParent() != null) {
            View mainContentView = funcVs.inflate();
            mFaceLayout = (LinearLayout) mainContentView.findViewById(R.id.ll_emoji_layout);
        }

        int childCount = mFaceLayout == null ? 0 : mFaceLayout.getChildCount();
        if (childCount <= 0) {
            initEmojiViewLayout();
        }
    }

    /**
     * Passing TAG makes the emoji module tag its click and delete events so that
     * dealEmojiOnClickEvent and dealDeleteEmotionEvent accept them.
     */
    private void initEmojiViewLayout() {
        if (mFaceLayout != null) {
            EmojiModualImpl.getInstance().init(this, mFaceLayout, TAG);
            // the delete is enabled by text typed before the panel was built, as onTextChanged enables it later
            EmojiModualImpl.getInstance().setDeleteBtn(mEditor.length() > 0);
        }
    }

    private void cancelFaceWindow() {
        if (mFaceLayout != null) {
            mFaceLayout.setVisibility(View.GONE);
            switchFaceBtnBackground(false);
        }
    }

    /**
     * The field is set before adjustEditor(false) so that the padding step follows the target
     * state: opening appends two newlines if fewer are present, closing strips the ones that were
     * added. Opening lets the editor and its containers fill the screen with up to 500 lines,
     * hides the title, option rows and small send area, and shows the large editor's bottom bar
     * pulled up by 39 dp over the editor. Closing restores wrap-content heights, 4 lines, the
     * title and the small send area.
     */
    private void editorSpanToggle(boolean isEditZoomOpen) {

        UcsLog.i(TAG, "editorSpanToggle isEditZoomOpen=" + isEditZoomOpen);
        this.isEditZoomOpen = isEditZoomOpen;

        if (mEditor == null) {
            return;
        }
        adjustEditor(false);

        //切换Editor展开状态
        mEditor.setExpand(this.isEditZoomOpen);

        if (isEditZoomOpen) {
            // When the option layout or title layout is missing, neither branch changes the
            // layout; only the flag, the padding and the editor's expand state change.
            if (moptionLayout != null && chatRoomTitleLayout != null) {
                mEditor.setMaxLines(500);
                theOptionFirstLine.setVisibility(View.GONE);
                theOptionSecondLine.setVisibility(View.GONE);
                llAiAction.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lpOption = (RelativeLayout.LayoutParams) moptionLayout.getLayoutParams();
                lpOption.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpOption.height = ViewGroup.LayoutParams.MATCH_PARENT;
                moptionLayout.setLayoutParams(lpOption);
                moptionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.large_state_edictor_bg));

                LinearLayout.LayoutParams lpInputContent = (LinearLayout.LayoutParams) inputContent.getLayoutParams();
                lpInputContent.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpInputContent.height = ViewGroup.LayoutParams.MATCH_PARENT;
                inputContent.setLayoutParams(lpInputContent);

                LinearLayout.LayoutParams lpEditor = (LinearLayout.LayoutParams) mEditor.getLayoutParams();
                lpEditor.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpEditor.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mEditor.setLayoutParams(lpEditor);

                mEditZoomButtonSmall.setVisibility(View.VISIBLE);
                mEditZoomButtonLarge.setVisibility(View.INVISIBLE);
                chatRoomTitleLayout.setVisibility(View.GONE);


                if (largeEditorBottom != null) {
                    LinearLayout.LayoutParams lpLargeEditor = (LinearLayout.LayoutParams) largeEditorBottom.getLayoutParams();
                    lpLargeEditor.setMargins(0, DisplayUtil.dip2px(-39), DisplayUtil.dip2px(2), 0);
                    largeEditorBottom.setLayoutParams(lpLargeEditor);
                    largeEditorBottom.setVisibility(View.VISIBLE);
                }

                if (rlSendBtn != null)
                {
                    rlSendBtn.setVisibility(View.GONE);
                }

            }
        } else {
            if (moptionLayout != null && chatRoomTitleLayout != null) {
                mEditor.setMaxLines(4);
                theOptionFirstLine.setVisibility(View.VISIBLE);
                theOptionSecondLine.setVisibility(View.VISIBLE);
                llAiAction.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lpInputContent = (LinearLayout.LayoutParams) inputContent.getLayoutParams();
                lpInputContent.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpInputContent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                inputContent.setLayoutParams(lpInputContent);

                LinearLayout.LayoutParams lpEditor = (LinearLayout.LayoutParams) mEditor.getLayoutParams();
                lpEditor.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpEditor.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mEditor.setLayoutParams(lpEditor);


                RelativeLayout.LayoutParams lpOption = (RelativeLayout.LayoutParams) moptionLayout.getLayoutParams();
                lpOption.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lpOption.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                moptionLayout.setLayoutParams(lpOption);
                moptionLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.main_background));

                mEditZoomButtonSmall.setVisibility(View.GONE);

                // The line count is read 100 ms later because it matches the new 4-line limit only
                // after the editor is laid out again; with 4 or more lines the zoom-in button
                // appears, otherwise it is invisible but still takes its space.
                mEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEditor.getLineCount() >= 4) {
                            mEditZoomButtonLarge.setVisibility(View.VISIBLE);
                        } else {
                            mEditZoomButtonLarge.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 100);

                chatRoomTitleLayout.setVisibility(View.VISIBLE);

                if (largeEditorBottom != null) {
                    LinearLayout.LayoutParams lpLargeEditor = (LinearLayout.LayoutParams) largeEditorBottom.getLayoutParams();
                    lpLargeEditor.setMargins(0, 0, DisplayUtil.dip2px(2), 0);
                    largeEditorBottom.setLayoutParams(lpLargeEditor);
                    largeEditorBottom.setVisibility(View.GONE);
                }

                if (rlSendBtn != null) {
                    rlSendBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 放大状态下给编辑器末尾补换行符，缩小状态下去掉补充的换行符
     *
     * @param addEnters 为true时去掉末尾所有换行符
     */
    public void adjustEditor(boolean addEnters) {
        if (mEditor == null)
            return;

        // While zoomed, trailing newlines are counted and put back, so content ends up equal to
        // the original text; two more are appended only when fewer than two exist, and the cursor
        // is clamped to the original length. Example: "ab\n" with the cursor at 3 becomes
        // "ab\n\n\n", the cursor stays at 3 and hasAddEntersCount becomes 2; "ab\n\n" is left as
        // it is and the counter is not touched.
        if (isEditZoomOpen) {
            String content = mEditor.getText().toString();
            int pos = mEditor.getSelectionStart();

            int lastEnters = 0;
            while (content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
                lastEnters++;
            }

            for (int i = lastEnters; i > 0; i--) {
                content = content + "\n";
            }

            if (lastEnters < 2) {
                mEditor.append("\n\n");
                mEditor.setSelection(content.length() <= pos ? content.length() : pos);
                hasAddEntersCount = 2;
            }
        } else {
            // When not zoomed, trailing newlines are removed while the counter allows, and each
            // loop test uses up one count whether or not a newline is removed. Example: count 2
            // and "ab\n\n\n" strips two to give "ab\n", with the counter ending at -1.
            int pos = mEditor.getSelectionStart();
            String content;

            content = mEditor.getText().toString();
            while (hasAddEntersCount-- > 0 && content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
            }

            // Re-parsing turns emoji shortcuts back into images, and setText fires the TextWatcher
            // so the send button follows the new text; the cursor is clamped because the text may
            // now be shorter.
            mEditor.setText(FaceParser.getInstance().faceParse(content, this, ""));
            mEditor.setSelection(content.length() <= pos ? content.length() : pos);
        }

        // beforeSendTextMessage passes true so no padding or typed trailing newlines go out with a
        // message: "hi\n\n" becomes "hi" in the editor itself.
        if (addEnters) {
            String content = mEditor.getText().toString();
            while (content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
            }
            mEditor.setText(FaceParser.getInstance().faceParse(content, this, ""));
        }
    }

    private void zoomEdit(boolean isZoom) {
        editorSpanToggle(isZoom);
    }

    /**
     * 编辑器布局状态恢复
     */
    public void editorZoomStateKeep() {
        // Reapplying the current state after 100 ms lets the layout settle first; because
        // editorSpanToggle calls adjustEditor again, a zoomed editor that already ends in two
        // newlines gets no more.
        if (mEditor != null) {
            mEditor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editorSpanToggle(isEditZoomOpen);
                }
            }, 100);
        }
    }

    /**
     * 切换视图背景
     *
     * @param flag true表明变换成键盘，false表明切换成录音
     */
    private void switchVoiceBackground(boolean flag) {
        if (flag) {
            voiveBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_chatting_key_board_selector));
        } else {
            voiveBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_chatting_mic_record_selector));
        }
    }

    /**
     * 切换表情背景
     */
    private void switchFaceBtnBackground(boolean flag) {
        // true shows the keyboard icon while the emoji panel is open, false the face icon; the
        // places that hide mFaceLayout call this with false to keep the icon in step.
        if (flag) {
            emojiBtnext.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_chatting_key_board_selector));
        } else {
            emojiBtnext.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_chatting_ic_edit_face_selector));
        }
    }

    /**
     * 打开会话页面
     */
    private void enterChatRoom()
    {
        // A fresh id starts the trace and is handed to the presenter with the room request; the
        // answer comes back through dealEnterAiRobotChatRoom, and hello and question-list replies
        // are later matched against this same id.
        currentReqId = StringUtils.getUniqueStrId();
        TraceUtil.build(currentReqId, 1000).setChatUri(AiMsgUtil.getItRobotChatUri()).setChatType(3).start();
        chatStartTime = System.currentTimeMillis();
        String seesionName = getString(R.string.ai_name);
        mPresenter.enterAiRobotChatRoom(currentReqId, seesionName);
    }

    /**
     * Handles both the first load of the room and each older page requested by pull-down; in every
     * case the loading view is swapped for the list before any check, and the trace is saved on
     * each exit path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEnterAiRobotChatRoom(EnterItRobotChatRoomEvent event)
    {
        UcsLog.d(TAG, "dealEnterAiRobotChatRoom event="+event);

        String uri = event.getSessionUri();

        //此时，无论接口是否失败，都需要马上显示UI
        mChattingListView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);

        //非IT小q的会话消息
        if (uri==null||!AiMsgUtil.getItRobotChatUri().equals(uri)){
            updateTraceBuilder();
            return;
        }

        List<BaseMessage> msgList = event.getMsgList();

        //失败返回
        if (msgList == null) {

            updateTraceBuilder();
            return;
        }

        mPresenter.setEnd(event.isEnd());

        int firstUnreadMsgRowId = event.getBoundaryMsgRowID();
        int unreadCount = event.getUnreadCount();
        final boolean isFirstEntry=event.isFirst();
        // First-entry trace: 25 unread with 18 local messages stores the row id, shows the tip as
        // 25 and, since 25 > 18, asks the presenter for the unread data and returns before the
        // list is replaced. 12 unread with 18 local stores the id, shows the tip and replaces the
        // list. 5 unread stores no id and hides the tip.
        if (isFirstEntry)
        {

            if (unreadCount > 0) {

                if (unreadCount >= SHOW_UNREAD_MSG_LIMIT) {
                    mPresenter.setFirstUnreadMsgRowId(firstUnreadMsgRowId);
                }

                setUnreadLayoutVis(unreadCount);

                //判断本地历史消息数量够不够，如果不够，就调用接口去获取
                int size = msgList.size();
                if (unreadCount>size)
                {
                    mPresenter.loadUnReadData(AiMsgUtil.getItRobotChatUri(), firstUnreadMsgRowId);
                    aiChatAdapter.notifyDataSetChanged();
                    updateTraceBuilder();
                    return;
                }
            }

            //首次进入会话
            //1、恢复之前，需要先清空当前消息列表
            mPresenter.clearMessageList();

            //2、增加消息列表为当前之前的消息
            mPresenter.addToChatMessageList(0, msgList);

            //恢复之后，显示列表
            mPresenter.setLoading(false);
            mChattingListView.stopRefresh();
            mChattingListView.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));
            mChattingListView.setVisibility(View.VISIBLE);

            if (null != aiChatAdapter) {
                aiChatAdapter.notifyDataSetChanged();
            }

            listViewScrollToBottom();
            updateTraceBuilder();
        }else{
            mChattingListView.stopRefresh();
            mPresenter.setLoading(false);

            mChattingListView.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));

            int newResultSize = (msgList != null && msgList.size() > 0) ? msgList.size() - 1 : -1;

            //增加消息列表为当前之前的消息
            mPresenter.addToChatMessageList(0, msgList);

            if (null != aiChatAdapter) {
                aiChatAdapter.notifyDataSetChanged();
            }

            if (newResultSize != -1) {
                mChattingListView.setSelection(mChattingListView.getHeaderViewsCount() + newResultSize);
            }

            updateTraceBuilder();
        }

    }

    /**
     * Saves only when TraceUtil.update returns a builder for currentReqId; the second call fetches
     * it again to set the zero value and save.
     */
    private void updateTraceBuilder() {

        if(TraceUtil.update(currentReqId) != null)
            TraceUtil.update(currentReqId).setDecImgTime(0).save();
    }


    /**
     * 显示IT小q未读消息数量
     *
     * @param unReadCounts 未读消息数量
     */
    private void setUnreadLayoutVis(int unReadCounts) {
        UcsLog.d(TAG, "setUnreadLayoutVis unReadCount:" + unReadCounts);
        // Counts below SHOW_UNREAD_MSG_LIMIT hide the tip and counts above 999 show as "999+".
        // Example: 9 hides it, 37 shows 37, 1200 shows 999+.
        if (unReadCounts >= SHOW_UNREAD_MSG_LIMIT) {
            unReadMessageTips.setText(String.format(getString(R.string.unread_message_tips), unReadCounts > 999 ? "999+" : String.valueOf(unReadCounts)));
            unReadMessageTips.setVisibility(View.VISIBLE);
        } else {
            unReadMessageTips.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息完毕后处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAfterSendRobotMsg(AfterSendRobotMsgEvent event)
    {
        if (event == null)
            return;

        UcsLog.d(TAG, "dealAfterSendRobotMsg event=" + event.toString());

        // Only results for the IT robot session are applied; afterSendMessage then clears the
        // editor and stores the message.
        if (!event.getSessionUri().equals(AiMsgUtil.getItRobotChatUri())) {
            return;
        }

        BaseMessage message = event.getMsg();
        afterSendMessage(message);

    }

    /**
     * 接收消息完毕后处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRobotMsgArrivedEvent(RobotMsgArrivedEvent event)
    {

        if (event==null)
            return;

        UcsLog.d(TAG, "dealRobotMsgArrivedEvent event=" + event);
        if (!event.getSessionUri().equals(AiMsgUtil.getItRobotChatUri())){
            return;
        }

        BaseMessage msg = event.getMsg();
        if (msg == null) {
            return;
        }

        // Only RobotMsg instances are shown here; other message types stop at the null check
        // below.
        RobotMsg robotMsg = null;
        if (msg instanceof RobotMsg) {
            robotMsg = (RobotMsg) msg;
        }

        String reqId = event.getReqId();
        if (robotMsg == null) {
            return;
        }

        //是问题列表消息
        if (robotMsg.msgSubType == 4)
        {
            // A question list is accepted only when it answers this screen's current request and
            // no list was accepted yet; later lists, or lists tagged with an older reqId, are
            // dropped.
            if (!currentReqId.equals(reqId)) {
                return;
            }

            //已经有问题列表
            if (isHasQuestionList) {
                return;
            }
            isHasQuestionList = true;
        }

        //是hi消息
        if (robotMsg.robotMsgContent != null && robotMsg.robotMsgContent.requestType == 4)
        {
            // A hello follows the same rule and must also have content; isHasHelloMsg is set only
            // after all checks pass, so an empty hello does not block a later one.
            if (!reqId.equals(currentReqId)) {
                return;
            }

            //content为空不处理
            if (TextUtils.isEmpty(robotMsg.content)) {
                UcsLog.d(TAG, "dealRobotMsgResultEvent REQUEST_TYPE_GET_USER_CARD content is empty,so return");
                return;
            }

            //已经有hi消息，就不再处理
            if (isHasHelloMsg) {
                return;
            }

            isHasHelloMsg = true;
        }

        // Stored with flag true before the read status is updated, so the message is shown even if
        // the status update throws.
        mPresenter.saveOrUpdate(msg, true);

        //修改消息已读状态
        if (robotMsg.readStatus == 2) {
            // A readStatus of 2 is rewritten to 1 through MsgManager; an SdkException is only
            // printed.
            try
            {
                MsgManager.getInstance().updateMessageReadStatus(robotMsg.msgId, 1);
            }catch (SdkException e)
            {
                e.printStackTrace();
            }
        }

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
            listViewScrollToBottom();
        }


    }

    /**
     * 重新发送消息完毕后处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAfterReSendRobotMsgEvent(AfterReSendRobotMsgEvent event)
    {
        if (event == null)
            return;

        UcsLog.d(TAG, "dealAfterReSendRobotMsgEvent event=" + event);

        BaseMessage msg = event.getMsg();
        String oldMsgId = event.getOldMsgId();
        // Both the old id and the resent message are needed; if either is missing the list is left
        // unchanged.
        if (oldMsgId == null){
            return;
        }

        if (msg == null) {
            return;
        }

        mPresenter.replaceMsgId(oldMsgId, msg);

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送消息结果处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSendRobotMsgResultEvent(SendRobotMsgResultEvent event)
    {
        if (event == null)
            return;

        UcsLog.d(TAG, "dealSendRobotMsgResultEvent event=" + event.toString());

        if (!event.getSessionUri().equals(AiMsgUtil.getItRobotChatUri())){
            return;
        }

        RobotMsg robotMsg = (RobotMsg) event.getRobotMsg();
        if (robotMsg == null) {
            return;
        }

        // Codes 200, 202 and 0 fall straight through to saveOrUpdate; any other code takes the
        // failure branch.
        int result = event.getResultCode();
        //返回码200、202、0均视为成功
        if (result == 200 || result == 202 || result == 0) {

        }
        else {
            //获取名片，发送HI消息失败,最多重试3次
            if (robotMsg.robotMsgContent != null && robotMsg.robotMsgContent.requestType == 4) {
                UcsLog.i(TAG, "dealSendRobotMsgResultEvent REQUEST_TYPE_GET_USER_CARDresult=" + result + ",helloTime=" + helloTime);
                // A failed hello is resent with currentReqId while helloTime is 0, 1 or 2; at 3
                // the failure just returns, and a failed hello result is not saved either way.
                if (helloTime < HELLO_MAX) {
                    mPresenter.sendHelloMsg(currentReqId);
                    helloTime++;
                }
                return;
            }

            //如果界面存在，提示给对应的错误
            if (mPresenter.isExist(robotMsg.msgId))
            {
                // The toast shows only while the presenter still holds this message id; the
                // message is then saved with flag false whether or not the toast appeared.
                ToastUtil.showToast(ToastUtil.getString(R.string.msg_send_fail, String.valueOf(result)));
            }
        }

        mPresenter.saveOrUpdate(robotMsg, false);

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
            listViewScrollToBottom();
        }

    }

    /**
     * 追加消息滚动到底部，刷新列表等操作.
     */
    @Override
    public void afterSendMessage(BaseMessage msg) {

        // The editor is cleared first and the send button hidden; setText("") also fires
        // onTextChanged, which hides the button as well. This method is declared by
        // AiChatContract.IView and is also reached from dealAfterSendRobotMsg.
        mEditor.setText("");
        setSendButtonImage(false);

        if (msg != null) {

            mPresenter.saveOrUpdate(msg,true);
        }

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
            listViewScrollToBottom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReSendRobotMsgEvent(ReSendRobotMsgEvent event)
    {
        // The presenter does the resend; this handler leaves the list and editor as they are.
        UcsLog.i(TAG, "dealReSendRobotMsgEvent event=" + event);

        if (event == null)
            return;

        RobotMsg robotMsg = event.getRobotMsg();
        if (robotMsg == null)
            return;

        //再次发送
        mPresenter.reSendAiRobotMsg(robotMsg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOneQuestionClick(OneQuestionClickEvent event)
    {
        if (event == null)
            return;

        String question = event.getQuestion();
        if (TextUtils.isEmpty(question))
        {
            return;
        }

        // Type 1, per originType's doc, sends the event's originKey as scene id, any other type
        // sends an empty one; auto scroll is turned on so the answer is shown. Unlike the send
        // button, the editor is neither read nor cleared.
        int type = event.getOriginType();

        String sceneId = "";
        if (type == 1)
        {
            sceneId = event.getOriginKey();
        }

        isNeedScrollBottom=true;

        mPresenter.sendTxtQueryMsg(type, question, RECOMMEND_SIZE, sceneId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMoreQuestionClick(MoreQuestionClickEvent event)
    {

        UcsLog.d(TAG, "dealMoreQuestionClick event:" + event);

        if (event==null)
            return;

        if (event.getMsgId() == null){
            return;
        }

        QuestionCard card = event.getCard();
        if (card == null){
            return;
        }

        //判断page是否达到返回的totalPage，达到则提示已经没有更多了，否则请求下一页问题
        if (card.page >= card.totalPage) {
            ToastUtil.showToast(R.string.str_no_more);
        }else {

            isNeedScrollBottom=true;

            String question = getString(R.string.str_btn_question_more) + card.title;

            //根据字符串和页码请求
            mPresenter.queryQuestionList(question, event.getMsgId(), card.type, card.page + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCallHotLineEvent(CallHotLineEvent event)
    {
        if (event == null)
            return;

        showCallHotLineDialog(event.getNumber());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event)
    {

        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);

        if (event==null)
            return;

        // Reacts only to choice type 103 for this session, and only when recipients were chosen
        // and MessageHelper still holds messages to forward.
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)
                || !AiMsgUtil.getItRobotChatUri().equals(sessionUri)
                || event.getType() != 103) {
            return;
        }

        Map<String, String> uriNames = event.getUriNames();

        if (uriNames != null && !uriNames.isEmpty() && MessageHelper.getForwardMsgMap() != null && !MessageHelper.getForwardMsgMap().isEmpty()) {
            showForwardSubmitDialog(event.getData(), event.getUriNames());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEmojiOnClickEvent(EmojiOnClickEvent event)
    {

        UcsLog.d(TAG, "dealEmojiOnClickEvent event=" + event);
        String chatTag = event.getChatTag();
        // The tag check keeps emoji picked on other chat screens out of this editor.
        if (TextUtils.isEmpty(chatTag) || !chatTag.equals(TAG)) {
            return;
        }
        Emotion emotion = event.getEmotion();
        if (emotion == null) {
            return;
        }

        String faceShortCut = emotion.shortCut;
        if (!SystemUtil.isEmpty(faceShortCut)) {
            // The parsed shortcut is inserted at the cursor rather than appended; the insert fires
            // the TextWatcher, so the send button appears.
            SpannableStringBuilder builder = FaceParser.getInstance().faceParse(faceShortCut, this, " ");
            int pos = mEditor.getSelectionStart();

            Editable editable = mEditor.getText();
            if (editable != null)
                editable.insert(pos, builder);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeleteEmotionEvent(DeleteEmotionEvent event)
    {
        // A DEL key-down is fed to the editor so it deletes the way the keyboard's backspace
        // would, at the cursor.
        if (event.getChatTag().equals(TAG)) {
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mEditor.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeleteAiMsgEvent(DeleteAiMsgEvent event)
    {
        if (event == null)
            return;

        if (TextUtils.isEmpty(event.getMsgId())) {
            return;
        }

        // The presenter removes the message by id and the adapter is refreshed without moving the
        // scroll position.
        mPresenter.deleteMsg(event.getMsgId());

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null) {
            int length = s.length();
        }
    }

    /**
     * 在Edittext内容中输入或者删除字符时，会触发该事件
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is shown, and the emoji panel's delete enabled, only while the editor has text.
        if (mEditor != null && !TextUtils.equals(s, mEditor.getText())) {
            // The same watcher is also attached to the forward dialog's leave-message field, so
            // text typed there returns here without touching the send button or the emoji delete
            // state.
            return;
        }
        EmojiModualImpl.getInstance().setDeleteBtn(s != null && s.length() > 0);
        if (s != null && s.length() > 0) {
            // Only single-character insertions are logged: typing "a" at position 5 gives start 5,
            // before 0, count 1 and logs "a".
            if (count > before) {
                //获取简称
                int increase = count - before;
                if (increase == 1) {
                    String shortCut = s.toString().substring(start, start + 1);
                    UcsLog.d(TAG, "onTextChanged add String:" + shortCut);
                }
            }

            if (TextUtils.isEmpty(s.toString())) {

            } else {
                setSendButtonImage(true);
            }
        } else {
            setSendButtonImage(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        UcsLog.d(TAG, "--------------- afterTextChanged----------");

        // The line count is checked now and again 200 ms later through recheckEditorLines, because
        // right after a change the editor may not have been laid out and the first reading can be
        // stale.
        if (mEditor != null && mEditZoomButtonLarge != null) {
            if (mEditor.getLineCount() >= 4) {
                mEditZoomButtonLarge.setVisibility(View.VISIBLE);
            } else {
                mEditZoomButtonLarge.setVisibility(View.INVISIBLE);
            }

            recheckEditorLines();

        }
    }

    public void recheckEditorLines() {
        mEditor.postDelayed(new Runnable() {
            public void run() {
                if (mEditor.getLineCount() >= 4) {
                    mEditZoomButtonLarge.setVisibility(View.VISIBLE);
                } else {
                    mEditZoomButtonLarge.setVisibility(View.INVISIBLE);
                }
            }
        }, 200);
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.btn_back) {
            finish();

        } else if (viewId == R.id.imgbt_send_edit_zoom_large) {
            zoomEdit(true);

        } else if (viewId == R.id.imgbt_send_edit_zoom_small) {
            zoomEdit(false);

        } else if (viewId == R.id.ibtn_send_tmp || viewId == R.id.ibtn_send) {
            // beforeSendTextMessage strips trailing newlines and rejects blank text; the text is
            // sent with originType, five recommendations and an empty scene id, and the editor is
            // cleared later by afterSendMessage.
            String content = beforeSendTextMessage();

            if (TextUtils.isEmpty(content))
                return;

            mPresenter.sendTxtQueryMsg(originType, content, RECOMMEND_SIZE,"");

        } else if (viewId == R.id.ibtn_face_ext) {
            // initFuncUI runs first so mFaceLayout exists before its visibility is read.
            initFuncUI();

            int visibility = mFaceLayout.getVisibility();
            if (visibility == View.VISIBLE) {
                cancelFaceWindow();

                // Closing the panel hands focus back to the editor, forces the keyboard open and
                // reapplies the zoom layout.
                if (mEditor != null && mEditor.getWindowToken() != null) {
                    mEditor.setFocusable(true);
                    mEditor.setFocusableInTouchMode(true);
                    mEditor.requestFocus();
                    inputManager.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);
                    editorZoomStateKeep();
                }

            } else {
                // Opening hides the keyboard and shows the panel 100 ms later, reapplying the zoom
                // layout in the same step; without a window token for the editor nothing opens.
                if (mEditor != null && inputManager != null && mEditor.getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);

                    mEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editorSpanToggle(isEditZoomOpen);
                            if (mFaceLayout != null) {
                                mFaceLayout.setVisibility(View.VISIBLE);
                                EmojiModualImpl.getInstance().notifyDataChange();
                                switchFaceBtnBackground(true);
                            }
                        }
                    }, 100);
                }
            }
        } else if (viewId == R.id.btn_help) {
            gotoMyHelp(true);
        }
    }

    /**
     * 设置 设置发送按钮颜色<p/>
     *
     * @param sendActive 发送按钮是否激活
     */
    public void setSendButtonImage(boolean sendActive) {
        // Inactive hides the button entirely instead of dimming it; active restores its background
        // and shows it.
        UcsLog.i(TAG, "setSendButtonImage state=" + sendActive);
        if (sendActive) {
            mSendButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.quexiao_txv_bg));
            mSendButton.setVisibility(View.VISIBLE);

        } else {
            mSendButton.setVisibility(View.GONE);
        }

    }

    @Override
    public String beforeSendTextMessage() {
        // Trailing newlines are stripped in the editor itself before reading, so the editor shows
        // the cleaned text even when sending is refused. Example: "  \n\n" becomes "  ", which
        // trims to empty, shows the tip and returns null; "hi\n" returns "hi". Leading and inner
        // spaces are kept in what is sent.
        adjustEditor(true);

        Editable editable = mEditor.getText();
        if (editable == null) {
            Toast.makeText(this, R.string.enter_chat_content_tip, Toast.LENGTH_SHORT).show();
            return null;
        }

        String content = editable.toString();
        if (content.trim().length() == 0) {
            Toast.makeText(this, R.string.enter_chat_content_tip, Toast.LENGTH_SHORT).show();
            return null;

        }

        return content;
    }


    /**
     * Builds a non-cancelable confirm dialog showing the chosen recipients, a preview of the
     * forwarded message and an optional note, and forwards from this session when OK is pressed.
     */
    private void showForwardSubmitDialog(final String data, final Map<String, String> uriNames) {
        UcsLog.i(TAG, "showForwardSubmitDialog ");
        moreForwardDialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();

        Window forwardWindow = moreForwardDialog.getWindow();
        // The dialog is shown before setContentView because an AlertDialog installs its own
        // content while being shown, which would replace a layout set earlier.
        moreForwardDialog.show();
        moreForwardDialog.setCancelable(false);

        forwardWindow.setContentView(R.layout.dlg_forward_submit);
        // AlertDialog windows block the keyboard by default when they hold no text field of their
        // own, so the flag is cleared to let the note field bring it up.
        forwardWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RelativeLayout rlOneHeader = (RelativeLayout) forwardWindow.findViewById(R.id.rl_one_header);
        HorizontalScrollView rlMoreHeader = (HorizontalScrollView) forwardWindow.findViewById(R.id.rl_more_header);
        TextView tvTitle = (TextView) forwardWindow.findViewById(R.id.tv_title);

        LinearLayout layout = (LinearLayout) forwardWindow.findViewById(R.id.ll_header_list);
        ImageView header = (ImageView) forwardWindow.findViewById(R.id.iv_header);
        TextView tvName = (TextView) forwardWindow.findViewById(R.id.tv_name);

        TextView tvForwardMsg = (TextView) forwardWindow.findViewById(R.id.tv_forward_txt);
        final EditText etLeaveMessage = (EditText) forwardWindow.findViewById(R.id.et_forward_leave_message);
        etLeaveMessage.addTextChangedListener(this);
        TextView tvCancel = (TextView) forwardWindow.findViewById(R.id.btn_cancel);
        TextView tvOk = (TextView) forwardWindow.findViewById(R.id.btn_ok);

        // One recipient gets a single portrait with its name; several get a scrolling row of
        // portraits without names.
        List<String> uris = new ArrayList<>();
        for (Map.Entry<String, String> names : uriNames.entrySet()) {
            uris.add(names.getKey());
        }
        if (uris.size() == 1) {
            rlOneHeader.setVisibility(View.VISIBLE);
            rlMoreHeader.setVisibility(View.GONE);

            String uri = uris.get(0);
            PortraitUtil.fillIcenterPortrait(this,uri,header);
            tvName.setText(uriNames.get(uri));
            tvTitle.setText(R.string.str_send_to);
        } else {
            tvTitle.setText(R.string.str_send_to_more);
            rlOneHeader.setVisibility(View.GONE);
            rlMoreHeader.setVisibility(View.VISIBLE);

            layout.removeAllViews();
            LinearLayout.LayoutParams lp = generateLp();
            lp.rightMargin = 5;
            for (String uri : uris) {
                ImageView headerImage = new ImageView(getApplicationContext());
                headerImage.setLayoutParams(lp);
                headerImage.setMaxHeight(40);
                headerImage.setMaxWidth(40);
                PortraitUtil.fillIcenterPortrait(this,uri,headerImage);
                layout.addView(headerImage);
            }
        }

        // The preview comes from MessageHelper's single message: type 1 shows its content, type 11
        // appends the public-account label and the link title (empty when there is no link
        // content), other types leave the preview empty.
        ImMessage forwardSingeMsg = MessageHelper.getSingleMessage();
        if (forwardSingeMsg != null) {
            switch (forwardSingeMsg.sdkMsgType) {
                case 1:
                    tvForwardMsg.setText(forwardSingeMsg.content);
                    break;
                case 11:
                    LinkMessageContent linkContent = forwardSingeMsg.getLinkMessageContent();
                    String pubAccId="";
                    if (linkContent!=null)
                    {
                        pubAccId = linkContent.getPubAccId();
                    }

                    String title="";
                    if (linkContent==null){
                        title="";
                    }else{
                        title =  linkContent.getTitle();
                    }

                    tvForwardMsg.append(mContext.getString(R.string.pub_accounts) + title);
                    break;
                default:
                    break;
            }
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreForwardDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the forward runs on ThreadUtil; a blank note becomes
                // null so no extra message is sent, otherwise the note goes as a new message with
                // a fresh unique id.
                moreForwardDialog.dismiss();
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        String leaveMsg = etLeaveMessage.getText().toString();
                        ImMessage leaveMessage = new ImMessage();
                        if (!TextUtils.isEmpty(leaveMsg)) {
                            leaveMessage.messageType = 0;
                            leaveMessage.sdkMsgType = 1;
                            leaveMessage.content = leaveMsg;
                            leaveMessage.messageId = StringUtils.getUniqueStrId();
                        } else {
                            leaveMessage = null;
                        }
                        MessageHelper.forwardMessage(AiMsgUtil.getItRobotChatUri(), data, uriNames, leaveMessage);
                    }
                });
            }
        });

    }

    private LinearLayout.LayoutParams generateLp() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void listViewScrollToBottom() {
        UcsLog.d(TAG, "listViewScrollToBottom");

        if (mChattingListView==null){
            return;
        }

        // In normal transcript mode the list scrolls to new rows by itself only when its last row
        // is already visible, so a user reading older rows is not moved.
        if (mChattingListView.getTranscriptMode() != AbsListView.TRANSCRIPT_MODE_NORMAL)
        {
            mChattingListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }

        // Example: one header and 30 messages selects position 30, the last message row.
        if (isNeedScrollBottom) {
            //增加一条消息时，第一条消息在屏幕上时需要滚动到底部
            mChattingListView.setSelection(mChattingListView.getHeaderViewsCount() + mPresenter.getChatMessageListSize() - 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOpenLinkUrlEvent(OpenLinkUrlEvent event) {

        UcsLog.d(TAG, "dealOpenLinkUrlEvent event:" + event);

        if (event == null) {
            return;
        }

        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)
                || !AiMsgUtil.getItRobotChatUri().equals(sessionUri)) {
            return;
        }

        BaseMessage baseMessage = event.getMsg();

        if (baseMessage == null) {
            return;
        }

        if (TextUtils.isEmpty(baseMessage.linkUrl)) {
            return;
        }

        // Cleared before leaving so the onStop that follows the new screen does not close the
        // trace; onResume turns it back on.
        isNeedFinishMonitor = false;
        String linkUrl = baseMessage.linkUrl;
        // Wiki page links are opened natively: the fourth path segment is the page id and the
        // spaceId query is the space. Example: path /a/b/c/42 with spaceId=7 opens page 42 in
        // space 7; if either is missing, nothing opens.
        if (linkUrl.contains("zte-rd-icenter-ssr/wiki/page/")){
            Uri uri = Uri.parse(linkUrl);
            List<String> segments = uri.getPathSegments();
            String pageId = segments.size() > 3 ? segments.get(3) : null;
            String spaceId = uri.getQueryParameter("spaceId");

            if (pageId != null && spaceId != null) {
                KotlinServiceUtils.openWikiUrl(spaceId, pageId, mContext);
            }

        }else {
            LinkMessageContent linkContent;
            ImMessage imMessage;

            // Other links are wrapped as link content and an ImMessage for this session and passed
            // to the browser activity as the "linkMsg" and "ImMessage" extras; a failed start is
            // only logged.
            linkContent = new LinkMessageContent();
            linkContent.setMsgId(baseMessage.msgId);
            linkContent.setPubAccId(baseMessage.chatRoomUri);
            linkContent.setTitle(baseMessage.title);
            linkContent.setForward(0);
            linkContent.setSummary(baseMessage.content);
            linkContent.setLinkUrl(linkUrl);
            linkContent.setContent(baseMessage.content);

            imMessage = new ImMessage();
            imMessage.sdkTime = baseMessage.msgTime;
            imMessage.chatRoomUri = AiMsgUtil.getItRobotChatUri();
            imMessage.sdkMsgType = 11;
            imMessage.messageType = 22;
            imMessage.messageId = baseMessage.msgId;
            imMessage.linkMessageContent = linkContent;
            imMessage.subContent = linkContent.formatForXml();
            imMessage.fileState = 2;

            Intent intent = new Intent();
            intent.putExtra("linkMsg", linkContent);
            intent.putExtra("ImMessage", imMessage);

            intent.setClass(this, ZircoBrowserActivity.class);
            try {
                startActivity(intent);
            } catch (Exception e) {
                UcsLog.e(TAG, "dealOpenUrlEvent appType:1  error:" + e.getMessage());
            }
        }

    }

    /***************************************************************
     * 前往我的帮助
     **************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealGotoMyBugEvent(GotoMyHelpEvent gotoMyHelpEvent) {
        UcsLog.i(TAG, "dealGotoMyBugEvent event:" + gotoMyHelpEvent.toString());

        // The event's isDetail flag is passed to gotoMyHelp, which the help button also calls with
        // true.
        gotoMyHelp(gotoMyHelpEvent.isDetail());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoMyHelp(boolean isDetail) {
        UcsLog.i(TAG, "gotoMyHelp isDetail:" + isDetail);

    }

    private void showCallHotLineDialog(final String number) {
        UcsLog.i(TAG, "[showCallHotLineDialog] number=" + number);

        // The dialog is created once and reused; each call sets the layout, text and listeners
        // again for the new number.
        if (noticeDialogLogout == null) {
            noticeDialogLogout = new AlertDialog.Builder(this).create();
        }

        Window forwardWindow = noticeDialogLogout.getWindow();

        noticeDialogLogout.setCanceledOnTouchOutside(false);
        noticeDialogLogout.show();
        forwardWindow.setContentView(R.layout.dlg_common_box);

        TextView tvText = (TextView) forwardWindow.findViewById(R.id.tv_dlg_msg);
        TextView ok = (TextView) forwardWindow.findViewById(R.id.btn_ok);
        TextView cancel = (TextView) forwardWindow.findViewById(R.id.btn_cancel);

        tvText.setText(number);
        tvText.setTextColor(ContextCompat.getColor(this, R.color.gray_title));
        cancel.setText(R.string.alert_dialog_cancel);
        ok.setText(R.string.str_btn_call);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared so the trace survives leaving for the phone app.
                isNeedFinishMonitor = false;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + number);

                intent.setData(data);

                // ACTION_CALL throws a SecurityException without call permission; the intent is
                // then switched to ACTION_DIAL, which opens the dialer with the number filled in.
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    startActivity(intent);
                }
                noticeDialogLogout.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialogLogout.dismiss();
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealBusinessTripMsgArrived(BusinessTripMsgArrivedEvent event)
    {
        UcsLog.i(TAG, "dealBusinessTripMsgArrived event=" + event);

        // Unlike robot messages, business trip messages carry no session check and are stored with
        // flag true; a readStatus of 0 is then rewritten to 1, and an SdkException is only
        // printed.
        BusinessTripMsg msg = event.getBusinessTripMsg();
        if (msg == null) {
            return;
        }

        //保存到数据库和缓存
        mPresenter.saveOrUpdate(msg, true);
        //修改消息已读状态
        if (msg.readStatus == 0) {
            try
            {
                MsgManager.getInstance().updateMessageReadStatus(msg.msgId, 1);
            }catch (SdkException e)
            {
                e.printStackTrace();
            }
        }

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
            listViewScrollToBottom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealBusinessActionClickEvent(BusinessActionClickEvent event)
    {
        UcsLog.i(TAG, "dealBusinessActionClickEvent event=" + event);

        BusinessTripAction action = event.getmAction();
        if (action == null) {
            return;
        }

        doBusinessAction(action);
    }

    private void doBusinessAction(BusinessTripAction action)
    {
        UcsLog.i(TAG, "doBusinessAction action=" + action);
        int actionType = action.actionType;

        // Type 2 goes to gotoRnTripPage; types 1, 3, 4 and any other value show the
        // unsupported-action toast.
        switch (actionType)
        {
            case 1:
            {
                ToastUtil.showToast(this, getString(R.string.str_unsupport_action));
                break;
            }

            case 2:
            {
                gotoRnTripPage(action);
                break;
            }

            case 3:
            {
                ToastUtil.showToast(this, getString(R.string.str_unsupport_action));
                break;
            }

            case 4:
            {
                ToastUtil.showToast(this, getString(R.string.str_unsupport_action));
                break;
            }

            default:
                ToastUtil.showToast(this, getString(R.string.str_unsupport_action));
                break;
        }



    }

    private void gotoRnTripPage(BusinessTripAction action)
    {
        String paramJson = action.paramJson;
    }


    /**
     * 移动指针到第一条未读消息
     */
    private void setUnReadMessageSelection()
    {
        int firstUnreadMsgRowId = mPresenter.getFirstUnreadMsgRowId();
        if (firstUnreadMsgRowId==0)
        {
            UcsLog.i(TAG,"setUnReadMessageSelection chatMessageList is null or firstUnreadMsgRowId = 0.");
            return;
        }

        UcsLog.i(TAG,"setUnReadMessageSelection  firstUnreadMsgRowId:"+firstUnreadMsgRowId);
        List<BaseMsgItem> chatMsgItemList = mPresenter.getChatMsgItemList();
        // Linear search by row id; -1 means the first unread message is not in the loaded list and
        // the position stays put. Example: found at index 7 with one header selects position 8.
        int firstUnreadMsgTipsPosition = -1;
        for (int i=0;i<chatMsgItemList.size();i++)
        {
            if (firstUnreadMsgRowId == chatMsgItemList.get(i).getMessage().mid) {

                UcsLog.i(TAG,"setUnReadMessageSelection firstUnreadMsgTipsPosition:"+i);
                firstUnreadMsgTipsPosition = i;
                break;
            }
        }


        if (firstUnreadMsgTipsPosition!=-1){
            mChattingListView.setSelection(mChattingListView.getHeaderViewsCount() + firstUnreadMsgTipsPosition);
        }
    }

    @Override
    public void onRefresh() {
        UcsLog.i(TAG, "onRefresh");
        //下拉加载更多历史消息
        mPresenter.loadMoreHistoryMsg(AiMsgUtil.getItRobotChatUri(), MAX_MESSAGE_NUM);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void stopRefresh() {
        // Declared by the view contract so the presenter can end the pull-down spinner; the
        // refresh time is stamped with the current time.
        if (mChattingListView != null) {
            mChattingListView.stopRefresh();
            mChattingListView.setRefreshTime(DateFormatUtil.formatDate(DateFormatUtil.getCompleteTimeStr()));
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReReceiveMsgEvent(ReReceiveMsgEvent event)
    {
        UcsLog.i(TAG, "dealReReceiveMsgEvent event=" + event);

        BaseMessage message = event.getMessage();
        if (message == null) {
            return;
        }

        // The status is set to 1 and saved with flag false before the download request, so the
        // list is refreshed even if that request throws.
        message.msgStatus = 1;
        mPresenter.saveOrUpdate(message, false);

        if (null != aiChatAdapter) {
            aiChatAdapter.notifyDataSetChanged();
        }

        try
        {
            // A single download request is built with type 2, the message's time and a fresh
            // request id, for the IT robot session.
            ArrayList<DownLoadMessageAttachInfo> list=new ArrayList<DownLoadMessageAttachInfo>();
            DownLoadMessageAttachInfo info=new DownLoadMessageAttachInfo();
            info.msgId=message.msgId;
            info.downLoadType = 2;
            info.msgTime = message.msgTime;
            info.reqId = StringUtils.getUniqueStrId();
            list.add(info);
            MsgManager.getInstance().downLoadMsgAttach(AiMsgUtil.getItRobotChatUri(),list);

        }catch (SdkException e)
        {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChatViewMonitorEvent(ChatViewMonitorEvent event) {
        if (event == null) {
            return;
        }

        String chatTag = event.getChatTag();
        // Events tagged with this screen's TAG or "backGround" are handled; others are ignored.
        if (!(AiChatActivity.TAG.equals(chatTag) || "backGround".equals(chatTag))) {
            return;
        }

        int eventType = event.getEventType();
        // 暂不结束页面监控
        if (eventType == 1) {
            isNeedFinishMonitor = false;
        }
        // 立即结束页面监控
        else if (eventType == 0) {
            isNeedFinishMonitor = true;
            // Closing at once empties currentReqId, so a later onStop or onDestroy does not report
            // the trace again.
            chatViewMonitorFinish();
        }
    }


    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * item长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returning true marks the long press as consumed, so no item click follows it.
        return true;
    }
}
