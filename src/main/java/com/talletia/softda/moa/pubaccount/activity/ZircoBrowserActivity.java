/*
 * Shows a public-account link message in a CustomWebView and loads its URL with the logged-in
 * user's token and user id as request headers. Start, finish and failure of the load are reported
 * to MonitorManager under one request id created per activity. A static Handler, registered with
 * ImUiCallbackInterfaceImpl and MainService in onCreate and removed in onDestroy, receives service
 * callbacks and web view events. A page call to create a group, invite a member or add a friend
 * first sends a start message that locks the back key; the matching result or timeout is then
 * pushed into the page as a javascript: URL and the lock is cleared. The top-right button opens a
 * bottom menu: forwarding picks contacts through MessageHelper and returns through an EventBus
 * ChoseResultEvent to a confirm dialog, and the second item adds the message to favorites.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.pluginlib.interfaces.MoaClientImpl;
import com.talletia.softda.moa.pubaccount.widget.CustomWebChromeClient;
import com.talletia.softda.moa.pubaccount.widget.CustomWebView;
import com.talletia.softda.moa.pubaccount.widget.CustomWebViewClient;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.ForwardMsgFinishedEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.OpenLinkInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses the lint warning about enabling JavaScript, which the page bridge needs because
 * results are returned by running javascript: URLs in the web view.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZircoBrowserActivity extends UcsActivity implements View.OnClickListener
{
    /**
     * Handler message codes for the preview URL request. The failed and timeout codes make the
     * handler show a toast and close the activity.
     */
    private static final int GET_PREVIEW_URL_SUCCESS = 4;
    private static final int GET_PREVIEW_URL_FAILED = 5;
    private static final int GET_PREVIEW_URL_TIMEOUT = 6;
    
    private static final String TAG = "ZircoBrowserActivity";
    /**
     * 超时错误码
     */
    private static final int REQ_TIMEOUT = 408;
    
    /**
     * 成功码
     */
    public static final int REQ_SUCCESS = 200;
    
    /**
     * 群最大成员数目超过限制
     */
    public static final int REQ_GROUP_MEMBER_MAX_LIMIT = 413;
    
    /**
     * 创建群最大数目超过限制
     */
    public static final int REQ_CREATE_GROUP_MAX_LIMIT = 409;
    
    /**
     * mHandler 处理类型:超时
     */
    private static final int HTML_INTERFACE_DEAL_TIMEOUT = 1;
    
    /**
     * 页面接口类型:创建群
     */
    public static final int CREATE_PUBLIC_GROUP = 1;
    
    /**
     * 页面接口类型:邀请成员加群
     */
    public static final int INVITE_MEMBER_TO_PUBLIC_GROUP = 2;
    
    /**
     * 页面接口类型:加好友
     */
    public static final int ADD_ONE_FRIEND = 3;
    
    /**
     * wiki地址包含的片段
     */
    private static final String WIKI_START = "wiki/page";
    
    /**
     * wiki地址包含的片段
     */
    private static final String WIKI_END = "view";

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a closed activity
     * in memory. Messages that arrive after the activity is collected are logged and dropped.
     */
    private static class ZircoBrowserActivityHandler extends Handler
    {
        private WeakReference<ZircoBrowserActivity> mActivity;
        
        public ZircoBrowserActivityHandler(ZircoBrowserActivity activity)
        {
            mActivity = new WeakReference<ZircoBrowserActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            UcsLog.d(TAG, " ZircoBrowserActivityHandler msg.what[" + msg.what + "]");
            ZircoBrowserActivity activity = mActivity.get();
            if (null == activity)
            {
                UcsLog.d(TAG, " ZircoBrowserActivityHandler handleMessage mActivity is null");
                return;
            }
            switch (msg.what)
            {
                case GET_PREVIEW_URL_TIMEOUT: {
                    ToastUtil.showLongToast(R.string.str_request_timeout);
                    activity.finish();
                    break;
                }
                case GET_PREVIEW_URL_FAILED: {
                    ToastUtil.showLongToast(R.string.toast_data_fail);
                    activity.finish();
                    break;
                }
                case HTML_INTERFACE_DEAL_TIMEOUT:
                {
                    // The interface type stored by the last HTML_INTERFACE_CALL_START decides
                    // which page callback gets the timeout. With type 0 (no call recorded) no
                    // callback runs, but the back lock is still cleared.
                    if(activity.htmlInterfaceType == CREATE_PUBLIC_GROUP)
                    {
                        activity.eGroupOnCreatePublicGroupResult(activity.msgID, "", REQ_TIMEOUT);
                    }
                    else if(activity.htmlInterfaceType == INVITE_MEMBER_TO_PUBLIC_GROUP)
                    {
                        activity.eGroupOnInviteSomeoneToMyPublicGroupResult(activity.msgID,
                                "",
                                "",
                                REQ_TIMEOUT);
                    }
                    else if(activity.htmlInterfaceType ==  ADD_ONE_FRIEND)
                    {
                    	activity.eGroupAddOneAddressListResult(activity.msgID, REQ_TIMEOUT);
                    }
                    activity.keyBackLock = false;
                    break;
                }
                // 页面接口开始处理：锁定回退并记录消息标识与接口类型
                case ConstMsgType.HTML_INTERFACE_CALL_START:
                {
                    // Back stays locked from here until a result or timeout case clears it. Only
                    // one call is tracked: a second start overwrites msgID and the type, so an
                    // earlier call's result would be reported under the newer id.
                    activity.keyBackLock = true;
                    activity.msgID = (String)msg.obj;
                    activity.htmlInterfaceType = msg.arg1;
                    break;
                }
                // 创建群结果
                case ConstMsgType.MSG_CREAT_TEEMPROUP_RESULT:
                {
                    int result = msg.arg1;
                    // Both 200 and 201 count as success. The page then gets 200 and the group URI
                    // from msg.obj. Any other code is passed through unchanged with an empty group
                    // URI.
                    if((result == REQ_SUCCESS) || (result == 201))
                    {
                        activity.eGroupOnCreatePublicGroupResult(activity.msgID, (String)msg.obj, 200);
                    }
                    else
                    {
                        activity.eGroupOnCreatePublicGroupResult(activity.msgID, "", result);
                    }
                    activity.keyBackLock = false;
                    UcsLog.d(TAG,
                            "[ZircoBrowserActivityHandler create_group_result:] result[" + result + "]groupUri["
                                    + msg.obj + "] ");
                    break;
                }
                // 邀请成员结果
                case ConstMsgType.MSG_GROUP_INVITED_MENBER_RESULT:
                {
                    Bundle data = msg.getData();
                    String groupUri = data.getString("GROUP_URI");
                    String userUri = data.getString("SOME_ONE_URI");
                    // Both 200 and 202 count as success and reach the page as 200. The group and
                    // user URIs are passed in either case.
                    if ((msg.arg1 == REQ_SUCCESS) || (msg.arg1 == 202))
                    {
                        activity.eGroupOnInviteSomeoneToMyPublicGroupResult(activity.msgID, groupUri, userUri, 200);
                    }
                    else
                    {
                        activity.eGroupOnInviteSomeoneToMyPublicGroupResult(activity.msgID,
                                groupUri,
                                userUri,
                                msg.arg1);
                    }
                    activity.keyBackLock = false;
                    UcsLog.d(TAG,
                            "[ZircoBrowserActivityHandler invited_member_result:] result["
                                    + msg.arg1
                                    + "] groupUri["
                                    + groupUri
                                    + "] userUri["
                                    + userUri
                                    + "]");
                    break;
                }
                // 加好友结果
                case 53:
                {
                	// The add-friend result arrives in the bundle rather than in arg1. A missing
                	// "AddFriendiResult" key reads as 0 through Bundle.getInt and is forwarded as
                	// a failure code.
                	Bundle data = msg.getData();
                    String userUri = (String)data.getCharSequence("AddFriendUri");
                    int result = data.getInt("AddFriendiResult");
                    if (result == REQ_SUCCESS)
                    {
                    	activity.eGroupAddOneAddressListResult(activity.msgID, 200);
                    }
                    else
                    {
                    	activity.eGroupAddOneAddressListResult(activity.msgID, result);
                    }
                    activity.keyBackLock = false;
                    UcsLog.d(TAG,
                            "[ZircoBrowserActivityHandler add_friend_result:] result["
                                    + result
                                    + "] userUri["
                                    + userUri
                                    + "]");
                    break;   	
                }   
                // 网页加载完成
                case ConstMsgType.LOAD_WEB_PAGE_FINISHED:
                {
	                // The close button is shown only when the web view has history to go back to.
	                // In that case the title's maximum width drops from 220 dp to 140 dp to leave
	                // room for the button.
	                if (activity.mWebView != null && activity.mWebView.canGoBack())
	                {
	                	activity.btnWebClose.setVisibility(View.VISIBLE);
	                	activity.tvTitle.setMaxWidth(DisplayUtil.dip2px(activity,140));
	                }
	                else
	                {
	                	activity.btnWebClose.setVisibility(View.GONE);
	                	activity.tvTitle.setMaxWidth(DisplayUtil.dip2px(activity,220));
	                }    
                    // Completion report for the same monitoRreqId used by the start report in
                    // onCreate, with the finished flag set, error code 0 and a success
                    // description.
                    OpenLinkInfo monitorData = new OpenLinkInfo();
                    monitorData.title = activity.linkMsg.getTitle();
                    monitorData.linkUrl = activity.rawUrl;
                    monitorData.msgId = activity.linkMsg.getMsgId();
                    monitorData.pubAccId = activity.linkMsg.getPubAccId();
                    monitorData.desc = activity.getString(R.string.login_modual_success);
                    MonitorManager.getInstance().openLinkMsg(activity.monitoRreqId, monitorData, true, 0);
                    
                    break;
                }
                // 网页加载出错
                case ConstMsgType.LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT:
                {
                	// Failure report: the error code comes from arg1 and the description from
                	// msg.obj, under the same request id as the start report.
                	int errorCode = msg.arg1;
                	String desc = (String)msg.obj;
                	OpenLinkInfo monitorData = new OpenLinkInfo();
                    monitorData.title = activity.linkMsg.getTitle();
                    monitorData.linkUrl = activity.rawUrl;
                    monitorData.msgId = activity.linkMsg.getMsgId();
                    monitorData.pubAccId = activity.linkMsg.getPubAccId();
                    monitorData.desc = desc;
                    MonitorManager.getInstance().openLinkMsg(activity.monitoRreqId, monitorData, true, errorCode);
                    break;
                }
                // 显示新的网页视图
                case ConstMsgType.CREATE_NEW_WEB_PAGE:
                {
                	// A newly created page view replaces mWebView. From then on, back navigation,
                	// the javascript result callbacks and the cleanup in onDestroy all act on this
                	// new view.
                	activity.mWebView = (CustomWebView)msg.obj;
                	activity.mProgressBar.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * WebChromeClient对象
     */
    private CustomWebChromeClient customWebChromeClient;
    
    // 回退标记
    private boolean keyBackLock = false;
    
    // 当前处理的页面接口类型
    private int htmlInterfaceType = 0;
    
    // 当前msgID
    private String msgID = "";
    
    /**
     * mWebView
     */
    private CustomWebView mWebView;
    
    /**
     * 下载进度条
     */
    private ProgressBar mProgressBar;
    
    /**
     * Page title view. Its width limit is changed on page load depending on whether the close
     * button is visible.
     */
    private TextView tvTitle;
    //关闭按钮
    private TextView btnWebClose;
    /**
     * webview布局
     */
    private LinearLayout llWeb;
    
    /**
     * 标题栏
     */
    private RelativeLayout rlTitle;
    
    /**
     * Loading overlay, looked up in initWidget.
     */
    private RelativeLayout mLoadingLayout;
    
    /**
     * 待加载的网页地址
     */
    private String rawUrl = "";
    
    /**
     * Title shown in the bar and in the start report: the public account name from the intent, or
     * else the link title.
     */
    private String title;
    
    // 打开网页的消息
    private LinkMessageContent linkMsg;

    // 公众号右上角按钮
    private ImageButton ibtnAction;
    
    // 右上角按钮的分享转发单聊
    private ImMessage imessage;
    
    // 公号消息列表索引
    private int index;

    // 上下文对象
    private Context mContext;

    /**
     * Created in initWidget around mWebView. onActivityResult hands upload results to it.
     */
    private MoaClientImpl moaClient;
    
    /**
     * Set for link app types 1001 and 1002 and passed to the web view before its options are
     * initialised.
     */
    private boolean isZmailShare = false;
    //是否允许查看大图
    private boolean viewPicEnable = true;
    /**
     * Set when the link was opened from favorites. It hides the action button and the favorite
     * menu item.
     */
    private boolean isFromFavorite = false;
    
    /**
     * 监控流水号
     */
    private String monitoRreqId;
    // 转发的对话框
    private Dialog moreForwardDialog;
    /**
     * Kept in a field so the menu item listeners can dismiss it.
     */
    private CommonBottomMenu popMenuDialog;
    
    // 处理消息对象
    private Handler mHandler;
    //映射后的实际链接地址
    private String realUrl;
    
    /**
     * Order matters: the handler is created and registered before the web view clients get it, and
     * the monitor id is created before any report uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "ZircoBrowserActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_zirco_browser);
        
        mContext = this;
        mHandler = new ZircoBrowserActivityHandler(this);
        registerHandler();
        
        // One id per activity instance links the start, finish and error reports for this link.
        monitoRreqId = StringUtils.getUniqueStrId();
        
        try
        {
            // All inputs come from the launching intent. The "index" extra chooses one article
            // inside a public-account message and defaults to 0.
            String pubAccName = getIntent().getStringExtra("pubAccName");
            linkMsg = (LinkMessageContent)getIntent().getSerializableExtra("linkMsg");
            imessage = (ImMessage)getIntent().getSerializableExtra("ImMessage");
            index = getIntent().getIntExtra("index",0);
            isFromFavorite = getIntent().getBooleanExtra("isFromFavorite", false);
            UcsLog.i(TAG, "linkMsg[" + linkMsg + "] pubAccName[" + pubAccName + "]");
            // Without a link message there is nothing to show, so an error toast is shown, the
            // activity closes, and widget setup below is skipped.
            if (null == linkMsg)
            {
                Toast.makeText(mContext, R.string.str_error, Toast.LENGTH_LONG).show();
                finish();
            }
            else
            {
                if (!SystemUtil.isEmpty(pubAccName))
                {
                    title = pubAccName;
                }
                else
                {
                    // 公众号名称
                    title = linkMsg.getTitle();
                }
                // App types 1001 and 1002 only set the share flag and leave rawUrl empty, so the
                // load step below does nothing for them.
                if (1001 == linkMsg.getAppType()) {
                    isZmailShare = true;
                } else if (1002 == linkMsg.getAppType()) {
                    isZmailShare = true;
                } else {
                    rawUrl = linkMsg.getLinkUrl();
                }
                String id = linkMsg.getPubAccId();
                // Case-insensitive match against the robot chat URI. getViewPicEnable exposes the
                // result.
                if (!TextUtils.isEmpty(id)&& id.equalsIgnoreCase(AiMsgUtil.getItRobotChatUri())) {
                    //运维小助手不能查看大图
                    viewPicEnable = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if (null != linkMsg)
        {
            // 初始化控件
            initWidget();
            initData();
        }
        
        try
        {
            // Every step of the load is inside one try block, so any exception here is only logged
            // and the activity stays open.
            UcsLog.d(TAG, "layerType[" + mWebView.getLayerType() + "] isHardwareAccelerated[" + 
                    mWebView.isHardwareAccelerated() + "]");
            if (!TextUtils.isEmpty(rawUrl))
            {
                // Links that start with SystemUtil.SHARE_LINK_HEAD get SHARE_LINK_HEAD_XIEYI in
                // front of them before the login info is appended.
                if(rawUrl.startsWith(SystemUtil.SHARE_LINK_HEAD))
                {
                	rawUrl = SystemUtil.SHARE_LINK_HEAD_XIEYI + rawUrl;
                }
                // realUrl is rawUrl with the login user info appended. When it is null a toast
                // reports the token failure, no page is loaded, and the start report below is
                // still sent.
                realUrl = PsModuleDatacache.appendLoginUserInfo(rawUrl);
                if(realUrl == null){
                    Toast.makeText(mContext,mContext.getString(R.string.str_get_token_fail),Toast.LENGTH_LONG).show();
                }
                UcsLog.d(TAG, "rawUrl = "+ rawUrl);
                // Token and user id are sent as X-Auth-Value and X-Emp-No headers on the first
                // request only. Requests made later by the page do not get these headers from
                // here.
                Map<String,String> map = new HashMap<String, String>();
                String token = LoginUtil.getToken();
                String pcNetworkId = LoginUtil.getUserId();
                map.put("X-Auth-Value", token);
                map.put("X-Emp-No", pcNetworkId);
                // Cookies are cleared before the load so an earlier session's cookies are not sent
                // with this request.
                clearCookie();
                // Only http and https URLs are loaded, checked without regard to case. Other
                // schemes are left unloaded.
                if (realUrl != null && (realUrl.toLowerCase().startsWith("http://") || realUrl.toLowerCase().startsWith("https://"))) {
                    if (realUrl.contains(WIKI_START) && realUrl.contains(WIKI_END)){
                        String[] split = realUrl.split("/");
                        if (split.length > 8) {
                            KotlinServiceUtils.openWikiUrl(split[5],split[8],mContext);
                            finish();
                        }
                    } else {
                        mWebView.loadUrl(realUrl, map);
                    }
                }
                
                if (null != linkMsg)
                {
                	// The start report has the finished flag false and error code 0. The handler's
                	// load-finished or load-error cases send the matching second report.
                	OpenLinkInfo monitorData =  new OpenLinkInfo();
                    monitorData.title = title;
                    monitorData.linkUrl = rawUrl;
                    monitorData.msgId = linkMsg.getMsgId();
                    monitorData.pubAccId = linkMsg.getPubAccId();
                    monitorData.desc = "";
                    MonitorManager.getInstance().openLinkMsg(monitoRreqId, monitorData, false, 0);
                }
            }
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "load url exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }
    
    
    @Override
    protected void onResume() {
    	// The rotation observer is started here and stopped in onPause, so it only runs while the
    	// activity is in the foreground.
    	super.onResume();
        mRotationObserver.startObserver();

    	// 读取屏幕方向
        setScreenOrientation();
    }

    @Override
    protected void onPause() {
        mRotationObserver.stopObserver();
    	super.onPause();
    }

    /**
     * EventBus delivers this on the main thread. Only the forward request made from this page's
     * menu matches: type 103 with session URI pubAccId + TAG, and only while MessageHelper still
     * holds pending forward messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event)
    {
        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);

        // 事件为空时不处理
        if (event == null)
        {
            return;
        }
        // 转发
        if ((event.getType() == 103) && event.getSessionUri().equals(linkMsg.getPubAccId() + TAG)
                && (MessageHelper.getForwardMsgMap() != null)
                && !MessageHelper.getForwardMsgMap().isEmpty())
        {
            showForwardSubmitDialog(event.getData(), event.getUriNames());
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealForwardMsgFinishedEvent(ForwardMsgFinishedEvent event)
    {
        UcsLog.d(TAG, "dealForwardMsgFinishedEvent event:" + event);
    }
    
    // 点击转发按钮后进入到聊天界面，弹出选择转发联系人的对话框
    private void showForwardSubmitDialog(String data, Map<String, String> uriNames)
    {
        UcsLog.i(TAG, "showForwardSubmitDialog ");
        // The custom layout is set on the window after show(), so it replaces the content the
        // AlertDialog builds when shown. The dialog can be closed only with its two buttons.
        moreForwardDialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        Window window = moreForwardDialog.getWindow();
        moreForwardDialog.show();
        moreForwardDialog.setCancelable(false);
        window.setContentView(R.layout.dlg_forward_submit);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the message EditText inside the AlertDialog bring up
        // the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RelativeLayout oneHeaderLayout = (RelativeLayout)window.findViewById(R.id.rl_one_header);
        HorizontalScrollView moreHeaderScroll = (HorizontalScrollView)window.findViewById(R.id.rl_more_header);
        TextView titleTextView = (TextView)window.findViewById(R.id.tv_title);
        LinearLayout headerListLayout = (LinearLayout)window.findViewById(R.id.ll_header_list);
        ImageView headerImageView = (ImageView)window.findViewById(R.id.iv_header);
        TextView headerTextView = (TextView)window.findViewById(R.id.tv_name);
        TextView contentTextView = (TextView)window.findViewById(R.id.tv_forward_txt);
        final EditText etMessage = (EditText)window.findViewById(R.id.et_forward_leave_message);
        TextView cancelTextView = (TextView)window.findViewById(R.id.btn_cancel);
        TextView okTextView = (TextView)window.findViewById(R.id.btn_ok);

        final List<String> uriList = new ArrayList<String>();
        // Keys are collected in the map's own iteration order, which sets the order of the avatar
        // row.
        for (Map.Entry<String, String> entry : uriNames.entrySet())
        {
            uriList.add(entry.getKey());
        }
        // One recipient gets a single avatar with name and a singular title. Any other count,
        // including an empty map, gets a scrolling row of avatars without names and the plural
        // title.
        if (uriList.size() == 1)
        {
            oneHeaderLayout.setVisibility(View.VISIBLE);
            moreHeaderScroll.setVisibility(View.GONE);
            String uri = uriList.get(0);
            PortraitUtil.fillIcenterPortrait(mContext, uri, headerImageView);
            headerTextView.setText(uriNames.get(uri)); // 展示第一个人名
            titleTextView.setText(R.string.str_send_to);
        }
        else
        {
            titleTextView.setText(R.string.str_send_to_more);
            oneHeaderLayout.setVisibility(View.GONE);
            moreHeaderScroll.setVisibility(View.VISIBLE);
            headerListLayout.removeAllViews();
            LinearLayout.LayoutParams lp = generateLp();
            // Margin and maximum size are in raw pixels, not dp.
            lp.rightMargin = 5;
            for (String uri : uriList)
            {
                ImageView ivHead = new ImageView(getApplicationContext());
                ivHead.setLayoutParams(lp);
                ivHead.setMaxHeight(40);
                ivHead.setMaxWidth(40);
                PortraitUtil.fillIcenterPortrait(mContext, uri, ivHead);
                headerListLayout.addView(ivHead);
            }
        }
        // append adds to whatever text the layout already holds.
        contentTextView.append(mContext.getString(R.string.pub_accounts) + linkMsg.getTitle());

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Clearing the forward map on cancel means a later ChoseResultEvent no longer
                // passes the check in dealChoseContactEvent.
                moreForwardDialog.dismiss();
                MessageHelper.clearForwardMsgMap();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                moreForwardDialog.dismiss();
                // A non-empty note becomes a separate text message (messageType 0, sdkMsgType 1)
                // with a fresh id, sent together with the forward. An empty note sends null
                // instead.
                final String note = etMessage.getText().toString();
                ImMessage sendData = null;
                if (!TextUtils.isEmpty(note))
                {
                    sendData = new ImMessage();
                    sendData.messageType = 0;
                    sendData.sdkMsgType = 1;
                    sendData.content = note;
                    sendData.messageId = StringUtils.getUniqueStrId();
                }
                MessageHelper.forwardMessage(linkMsg.getPubAccId(), data, uriNames, sendData);
            }
        });
    }
    
    /**
     * Full-width, wrap-height parameters. One instance is shared by all avatars in the row.
     */
    private LinearLayout.LayoutParams generateLp()
    {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 注册监听
     */
    private void registerHandler()
    {
        // Everything is registered under TAG, and unRegisterHandler removes it by the same key.
        // Both must run in pairs, which onCreate and onDestroy do.
        ImUiCallbackInterfaceImpl.registerHandler(TAG, mHandler);
        MainService.registerHandler(TAG, mHandler);
        EventBus.getDefault().register(this);
    }
    
    /**
     * 注销监听
     */
    private void unRegisterHandler()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        MainService.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 
     * 功能描述 : 重写onKeyDown事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While a page interface call is pending, the back key skips the web view logic and goes
        // straight to the default activity handling.
        UcsLog.d(TAG, "onKeyDown keyCode[" + keyCode + "] keyBackLock[" + keyBackLock + "]");
        if(!keyBackLock)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // A fullscreen video is closed first. Otherwise back steps back through web
                // history, and the activity closes only when there is no history left.
                if(!customWebChromeClient.isOnVideo())
                {
                    if (mWebView.canGoBack())
                    {
                        mWebView.goBack();
                        return true;
                    }
                    else
                    {
                        finish();
                        return false;
                    }
                }
                
                customWebChromeClient.onHideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void initWidget()
    {
        UcsLog.d(TAG, "---------------initWidget---------------");
        // Must run before initData and before the load in onCreate, which use tvTitle and
        // mWebView.
        rlTitle = (RelativeLayout)findViewById(R.id.rl_title);
        tvTitle = ((TextView)findViewById(R.id.tv_title));
        btnWebClose = ((TextView)findViewById(R.id.btn_web_close));
        btnWebClose.setOnClickListener(this);
        ibtnAction = ((ImageButton)findViewById(R.id.ibtn_action));
        ibtnAction.setOnClickListener(this);
        // The action button is hidden for favorites, and for a card with forward value 1 when no
        // chat message was passed.
        if (isFromFavorite) {
            ibtnAction.setVisibility(View.GONE);
        } else {
            //混合聊天页为空时，分享出来的卡片没有该按钮，单聊可分享转发
            if (imessage == null && linkMsg.getForward() == 1) {
                ibtnAction.setVisibility(View.GONE);
            } else {
                ibtnAction.setVisibility(View.VISIBLE);
            }
        }
        mLoadingLayout= (RelativeLayout) findViewById(R.id.rel_progress);
        mProgressBar = (ProgressBar)findViewById(R.id.title_progress);
        mProgressBar.setMax(100);
        mWebView = (CustomWebView)findViewById(R.id.wv_page_content);
        // Removes these named JavaScript interfaces so pages cannot reach them. Only the bridges
        // set up by the clients below remain.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Both web clients get mHandler, which is how load-finished, load-error and new-page
        // messages reach the handler cases above. The chrome client is kept in a field because
        // onKeyDown asks it about fullscreen video.
        moaClient = new MoaClientImpl(this,mWebView);
        CustomWebViewClient customWebViewClient =  new CustomWebViewClient(mWebView,mContext,mHandler,mProgressBar,moaClient);
        mWebView.setWebViewClient(customWebViewClient);
        mWebView.setDownloadListener(customWebViewClient);
        customWebChromeClient = new CustomWebChromeClient(mWebView,this,mProgressBar,rlTitle,mHandler);
        mWebView.setWebChromeClient(customWebChromeClient);
        mWebView.setZmailShare(isZmailShare);
        mWebView.initializeOptions();

    }
    
    private void initData()
    {
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            // The on-screen back button behaves like the back key but ignores the interface lock
            // and video state.
            if (mWebView.canGoBack())
            {
                UcsLog.d(TAG, "wvLinkPage.canGoBack()[" + mWebView.canGoBack() + "]");
                mWebView.goBack();
            }
            else
            {
                finish();
            }
        }
        else if (id == R.id.btn_web_close)
        {
            finish();
        }
        else if (id == R.id.ibtn_action)
        {
            showPopMenu();
        }
    }

    /**
     * 显示弹出菜单
     */
    private void showPopMenu()
    {
        UcsLog.i(TAG, "showPopMenu ");
        popMenuDialog = new CommonBottomMenu(this);
        popMenuDialog.setTitleVisible(false);
        // Menu one (forward) is hidden for forward value 1. Menu two is shown only outside
        // favorites and when a chat message exists; otherwise it keeps the menu's default
        // visibility.
        if (linkMsg.getForward() == 1) {
            popMenuDialog.setMenuOneVisible(false);
        } else {
            popMenuDialog.setMenuOneVisible(true);
        }

        if (isFromFavorite) {
            popMenuDialog.setMenuTwoVisible(false);
        } else {
            //混合聊天页为空时，分享出来的卡片没有该按钮，单聊需收藏
            if (imessage != null) {
                popMenuDialog.setMenuTwoVisible(true);
            }
        }

        popMenuDialog.setMenuThreeVisible(false);
        popMenuDialog.setMenuOneText(R.string.forward);
        popMenuDialog.setMenuTwoText(R.string.str_menu_collect);
        popMenuDialog.setMenuOneTextColor(R.color.combine_msg_title);
        popMenuDialog.setMenuTwoTextColor(R.color.combine_msg_title);
        popMenuDialog.setMenuOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuDialog.dismiss();
                // Only forward value 0 forwards something. Value 1 and any other value just close
                // the menu.
                switch (linkMsg.getForward()) {
                    case 0:
                        //转发
                        ImMessage sendData = new ImMessage();
                        // A non-zero index builds a new message (messageType 22, sdkMsgType 11)
                        // holding only the article at that index, placed first in its article
                        // list. The sender is the current user. This assumes imessage is set.
                        if (index != 0) {
                            sendData.messageId = imessage.messageId;
                            sendData.messageType = 22;
                            sendData.sdkMsgType = 11;
                            sendData.senderUri = LoginUtil.getLoginUserUri();
                            sendData.content = imessage.content;
                            sendData.subContent = imessage.pubAccountMsgArrayList.get(index).formatForXml();
                            sendData.type = imessage.type;
                            sendData.setMsgTime(imessage.getMsgTime());
                            sendData.msgDirection = imessage.msgDirection;
                            sendData.mid = imessage.mid;
                            sendData.fileState=2;
                            sendData.pubAccountMsgArrayList.add(0, imessage.pubAccountMsgArrayList.get(index));
                            UcsLog.d(TAG,
                                    "onclick ll_popupwindow_item1 index=" + index + "sendData[" + sendData + "]");
                        }else {
                            // With index 0 the whole message is cloned. fileState is set to 2 on
                            // the original before the clone, so both carry it. With no chat
                            // message nothing is forwarded.
                            if (imessage == null) {
                                break;
                            }
                            imessage.fileState=2;
                            sendData = (ImMessage) imessage.clone();
                            UcsLog.d(TAG,
                                    "onclick ll_popupwindow_item1 index=" + index + "sendData[" + sendData + "]");
                        }
                        // Type 103 and session URI pubAccId + TAG are the values
                        // dealChoseContactEvent later matches to show the confirm dialog.
                        MessageHelper.choseContact(103, linkMsg.getPubAccId() + TAG, sendData);
                        break;
                    case 1:
                        //分享
                    default:
                        break;
                }
            }
        });
        

        popMenuDialog.setMenuTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuDialog.dismiss();

                List<ImMessage> sendMsgList = new ArrayList<ImMessage>();
                sendMsgList.add(imessage);
                // Messages with sdkMsgType 15 are saved through the push-favorite path with the
                // article index. All others are saved as a one-item list under their chat type and
                // room.
                int chatType = imessage.getChatType();
                //更新当前公号push消息类型，添加到收藏消息
                if (imessage.sdkMsgType == 15) {

                    MessageHelper.addPubPushToFavoriteMsg(mContext, StringUtils.getUniqueStrId(), 1, index, imessage.chatRoomUri, imessage);
                } else {

                    MessageHelper.addFavoriteMsg(mContext, 1, chatType, imessage.chatRoomUri, sendMsgList);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG,"onDestroy");
        try
        {
            if (mWebView != null)
            {
                // The view is removed from its parent before being destroyed. All steps sit in one
                // try block, so a failure is only logged and the handler cleanup below still runs.
                ViewGroup vg = (ViewGroup)(mWebView.getParent());
                vg.removeView(mWebView);
                mWebView.removeAllViews();
                clearWebviewCache();
                mWebView.destroy();
                mWebView = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "cancel timer tasker exception");
        }
        
        if (mHandler != null)
        {
            // Unregistering and clearing the queue means no pending message reaches the handler
            // after teardown. The null check limits this cleanup to one run.
            unRegisterHandler();
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
    
    /**
     * 
     * 功能描述: 获取页面URL
     */
    public String getUrl()
    {
        // Returns rawUrl, which may have the share prefix added in onCreate, never the realUrl
        // with login info appended.
        return rawUrl;
    }
    
    /**
     * 创建群组消息返回回调
     * @param msgId 回调标识
     * @param groupUri 群组账号
     * @param result 创群回调码
     */
    public void eGroupOnCreatePublicGroupResult(String msgId, String groupUri ,int result)
    {
        // Example: msgId "m1", groupUri "g1" and result 200 give
        // javascript:eGroupOnCreatePublicGroupResult('m1', 'g1', '200'). The result goes to the
        // page as a string, and the call runs in the current mWebView.
        String strResult = "" + result;
        String javascript = "javascript:eGroupOnCreatePublicGroupResult('"+msgId+"', '"+groupUri + "', '"+strResult+"')";
        UcsLog.d(TAG,"url = "+ javascript);
        mWebView.loadUrl(javascript);
    }

    /**
     * 邀请成员创群消息返回回调
     * @param msgId 回调标识
     * @param groupUri 群组账号
     * @param userUri 被邀请人账号
     * @param result 邀请回调码
     */
    public void eGroupOnInviteSomeoneToMyPublicGroupResult(String msgId, String groupUri, String userUri,
                                                           int result)
    {
        String strResult = "" + result;
        // All four arguments are passed as quoted strings, in the order message id, group, user,
        // result.
        String javascript = "javascript:eGroupOnInviteSomeoneToMyPublicGroupResult('"+msgId+"', '"+groupUri +"', '"+userUri + "', '"+strResult+"')";
        UcsLog.d(TAG,"url = "+ javascript);
        mWebView.loadUrl(javascript);
    }

    /**
     * 加好友消息返回回调
     * @param msgId 回调标识
     * @param result 加好友回调码
     */
    public void eGroupAddOneAddressListResult(String msgId, int result)
    {
        String strResult = "" + result;
        // The page receives only the message id and the result code. The friend URI is not passed.
        String javascript = "javascript:eGroupAddOneAddressListResult('"+msgId+"', '"+strResult+"')";
        UcsLog.d(TAG,"url = "+ javascript);
        mWebView.loadUrl(javascript);
    }
    
    private void clearWebviewCache()
    {
        
        //清除网页访问留下的缓存
        //由于内核缓存是全局的因此不仅仅是webview清除内核影响其他webview
        mWebView.clearCache(true);
    }
    
    /**
     * 清空cookie
     *
     */
    @TargetApi(21)
    private void clearCookie() {
        //5.0以上需这么做
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pending cookie writes are flushed before everything is removed. The null callback
            // means no completion notice; removal continues in the background. Below Lollipop
            // nothing is cleared.
            CookieManager instance = CookieManager.getInstance();
            instance.flush();
            instance.removeAllCookies(null);
        }
    }
    
    /**
     * 
     * 获取页面标题
     */    
    public String getMessageTitle()
    {
        // Set once in onCreate: the public account name if one was given, otherwise the link
        // title.
        return title;
    }
    
    /**
     * False only for links whose public account id matches the robot chat URI.
     */
    public boolean getViewPicEnable() {
        return viewPicEnable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.i(TAG,"onActivityResult requestCode["+requestCode+"] resultCode["+resultCode+"] data["+data+"]");
        // Only request codes 1001 and 1002 with result code 100 pass the returned intent to
        // moaClient for upload. All other results are ignored, and so are these when moaClient was
        // never created.
        if(requestCode == 1001 || requestCode == 1002){
            if(moaClient != null && resultCode == 100){
                moaClient.startUpload(data);
            }
        }
    }
}
