/*
 * Builds and drives the settings screen for one group chat, whose URI arrives in the launching
 * intent as "DialogueURI". Each refresh runs through initSetting: it reloads the cached GroupInfo
 * and redraws the title, name, checkbox rows, separator lines, notice and pop-up menu from the
 * group, personal-setting and chat-box caches. Toggle clicks only show a progress overlay and send
 * a request to a controller; results come back either as Handler messages registered under TAG or
 * as EventBus events, which re-read the caches and close the overlay. A single-thread pool builds
 * the member grid off the main thread and returns the finished list through the Handler to
 * initGridView.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.ViewAllGroupMembersActivity;
import com.talletia.softda.moa.adapter.ChatSettingFriendAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.pulltorefresh.BasePullToRefresh;
import com.talletia.softda.moa.pulltorefresh.PullToRefreshScrollView;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_groupmodule.event.CheckBulletinCallBackEvent;
import com.talletia.softda.sdk_groupmodule.event.GroupNoticeChangeResultEvent;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.MoaLogicFlagsManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.widget.MultiGridView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as click listener for every row and for the member grid, so onClick and onItemClick
 * dispatch on view id and on the tapped tile.
 */
public class GroupChatSettingActivity extends UcsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	public static final String TAG = "GroupChatSettingActivity";
	
	public static final int MODIFY_GROUP_NAME = 1;
	
	private static final int DELETE_GROUP_MEMBERS = 3;

	private static final int MODIFY_GROUP_BULLETIN = 4;
	
	public static final int DATA_READY = 2;
	
	/**
	 * Points at the live screen from onCreate until onDestroy resets it to null.
	 */
	public static GroupChatSettingActivity mInstance = null;

	private static final int MAX_GRIDVIEW_SHOW_ITEMS_COUNTS = 15;
	
	//等待的最大操作时间
	private static final int TIME_OUT_LIMIT = 30;

	/**
	 * Member cap used when the add tile is tapped; initGroupInfo only ever raises it to the
	 * group's memberLimit, so it never drops below 250.
	 */
	private int maxCount = 250;

	private String userId;

	/**
	 * Overwritten in onCreate from the "chatType" extra, which defaults to 0, and then sent with
	 * chat-box add and remove requests.
	 */
	private int chatType = 1;
	
	/**
	 * When true, confirming a history clear also sends MSG_CLEARMESSAGE_FROM_BULLETIN to this
	 * handler and to the chat screen.
	 */
	private boolean cleanMessage = false;

	private String recipientUri;

	private TextView tvTitle;
	private LinearLayout llGroupNotice;
	private TextView groupAnnouncementStateTip;
	private TextView groupAnnouncementContent;
	private TextView tvGroupName;
	
	private Context mContext;
	private LinearLayout mLoadingLayout;

	private MultiGridView mMemberGridView;

	private GroupInfo groupInfo;

	private TextView mGroupNameTextView;
	private RelativeLayout mModifyNameLayout;

	private TextView mAllMembersTextView;
	private LinearLayout llAllMembersLayout;

	private TextView mClearChatHistoryButton;
	private TextView mChatFilesButton;
	private TextView mExitGroupButton;
	private TextView mDeleteGroupButton;
	private TextView mFindChatHistoryButton;

	private TextView mMsgOnButton;
	private TextView mChatBoxButton;
	private TextView mMsgStickyButton;
	private TextView mibStar;

	private TextView mQRCodeSettingButton;
	private TextView mAddMemberSettingButton;
	private LinearLayout llGroupQRCode;
	
	private TextView tvLine1,tvLine2,tvLine3,tvLine4,tvLine5,tvLine6,tvLine7,tvLine8,tvLine9,tvLine10;
	
	private Dialog mClearGroupChatDialog;

	private String displayName;

	/**
	 * Cached checkbox states read by onClick to decide whether a tap sets or cancels an option;
	 * each is refreshed only by its update method, not by the click itself.
	 */
	private boolean mChatBoxChecked;
	private boolean mMsgOnChecked;
	private boolean mMsgStickyChecked;
	private boolean mStarChecked;
	private boolean mIsEnableAddMember;
	private boolean mIsShowQRCode;
	private TextView tvSetBulletinChange;

	/**
	 * Checked and unchecked icons shared by every checkbox row; both get bounds in initWidget
	 * because setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	private Drawable mDrawableEnable;
	private Drawable mDrawableDisable;
	
	private TextView mGroupOwnerTransferButton;
	private ActionPopWindow actionPopWin;
	private RelativeLayout rlTitle;
	private ImageButton ibtnGroupAction;
	
	/**
	 * Number of messages in the conversation as passed by the caller; clearing history is offered
	 * only while it is above zero, and it is set to 0 after a clear.
	 */
	private int messageSize;
	
	private Handler handler;
	private Dialog noticeDialogExitchat;
	
	/**
	 * Items shown in the member grid, replaced by initGridView and indexed directly by
	 * onItemClick.
	 */
	private List<FriendItem> mData =new ArrayList<FriendItem>();
	private ChatSettingFriendAdapter gridAdapter ;
	/**
	 * When true, tapping a member tile asks to remove that member instead of opening the name
	 * card; every click path shown resets it to false.
	 */
	private boolean bDeleteMemberType = false;

	/**
	 * Whether the current user owns the group, set by initGroupInfo; it decides how many grid
	 * slots members get and whether add and delete tiles are added.
	 */
	private boolean bCreator = false;

	private ScheduledExecutorService modifyGroupInfoTimer;
	private static final int MSG_GROUP_DEL_MEMBERS_TIMEOUT = 1001;
	private static final int MSG_MODIFY_GROUP_INFO_TIMEOUT = 408;

	private int groupSize;
	/**
	 * Created in initWidget and shut down in onDestroy; getMemberData checks it before queuing
	 * work.
	 */
	private ExecutorService threadPool = null;
	private TextView mSetChatBackgroud;
	
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	
	private TextView mNotificationOfKickedMembersButton;
	private boolean mNotificationOfKickedMembersChecked;
	private TextView noticeSettingTip;
	
	private RelativeLayout rlTranslateSetting; //自动翻译
	private TextView tvTranslateLanguage;
	private LinearLayout llAutoTranslateReceive;
	private TextView tvAutoTranslateReceive;
	private boolean isAutoTranslate = false;

	/**
	 * Order matters here: the handler is made before any request can post to it, initWidget
	 * creates the thread pool that getMemberData needs, and initGroupInfo(true) shows a toast and
	 * finishes the screen when the group is not cached. The later update calls still run in that
	 * case, and each one returns early when groupInfo is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UcsLog.d(TAG, "--------------- onCreate---------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_group_chat_setting);
		mInstance = this;

		mContext = this;
		// The intent extras supply the group URI, the message count that gates clearing history,
		// and whether a clear must also notify the chat screen.
		recipientUri = getIntent().getStringExtra("DialogueURI");
		messageSize = getIntent().getIntExtra("MessageListSize", 0);
		cleanMessage = getIntent().getBooleanExtra("CleanMessage", false);
				
		chatType = getIntent().getIntExtra("chatType", 0);
		userId = LoginUtil.getLoginUserUri();
  
		displayName =GroupModuleNameUtil.getName(recipientUri);
		UcsLog.d(TAG, "Dialogue recipientUri=" + recipientUri
				+ "; messageSize=" + messageSize + " displayName:"
				+ displayName);
		
		registerHandler();
		initWidget();
		initGroupInfo(true);

		// Asks the group controller to fetch this group's info; replies arrive through the
		// registered handler or events and trigger another redraw.
		GroupModuleController.getInstance().getPublicGroupHightPriority(recipientUri);

		initSetting();
		getMemberData();
		
		// EventBus registration comes last, so events are delivered only after every view and
		// field is ready; a failure is logged rather than allowed to end onCreate.
		try{
			EventBus.getDefault().register(GroupChatSettingActivity.this);
		}catch(Exception e){
			UcsLog.e(TAG, "otto register exception[" + e.getMessage() + "]");
			e.printStackTrace();
		}
	}

	/**
	 * Re-running initSetting on every resume picks up changes made on screens started from here,
	 * such as a new name, a transferred owner or a changed notice.
	 */
	@Override
	protected void onResume() {
		initSetting();
		super.onResume();
	}

	/**
	 * Looks up every view, wires click listeners and sets rows whose visibility depends only on
	 * feature flags; rows that depend on the group are left to initSetting.
	 */
	private void initWidget() {
		
		mDrawableEnable = ContextCompat.getDrawable(
				GroupChatSettingActivity.this, R.drawable.icon_checkbox_enable);
		mDrawableDisable = ContextCompat.getDrawable(
				GroupChatSettingActivity.this, R.drawable.icon_checkbox_disable);
		// Bounds equal to the intrinsic size let the icons draw at their natural size on the right
		// of each row.
		if (mDrawableDisable != null){
			mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(),
					mDrawableDisable.getIntrinsicHeight());
		}
		if (mDrawableEnable != null){
			mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(),
					mDrawableEnable.getIntrinsicHeight());
		}
		
		// One worker thread with an unbounded queue, so member-grid rebuilds never overlap and run
		// in the order they were requested.
		threadPool = new ThreadPoolExecutor(1, 1, 0L,
				TimeUnit.MILLISECONDS, //
				new LinkedBlockingQueue<Runnable>(), //
				new WorkerThreadFactory("GroupChatSettingActivity"));
		
		tvTitle = (TextView)findViewById(R.id.tv_title_name);
		llGroupNotice = (LinearLayout) findViewById(R.id.rl_group_notice_content);
		groupAnnouncementStateTip = (TextView) findViewById(R.id.tv_notice_state_tip);
		groupAnnouncementContent  = (TextView)findViewById(R.id.tv_notice_summary);
		tvGroupName = (TextView) findViewById(R.id.tv_group_name);
		
		mLoadingLayout = (LinearLayout) findViewById(R.id.view_load);
		mMemberGridView = (MultiGridView) findViewById(R.id.gv_friend);
		mModifyNameLayout = (RelativeLayout) findViewById(R.id.rl_group_name);
		mGroupNameTextView = (TextView) findViewById(R.id.et_set_name);
		llAllMembersLayout = (LinearLayout) findViewById(R.id.ll_all_group_members);
		
		mClearChatHistoryButton = (TextView) findViewById(R.id.btn_clear);
		mChatFilesButton = (TextView) findViewById(R.id.btn_chat_files);
		mExitGroupButton = (TextView) findViewById(R.id.btn_exit);
		mDeleteGroupButton = (TextView) findViewById(R.id.btn_delete);

		mMsgOnButton = (TextView) findViewById(R.id.btn_msg_on);
		mChatBoxButton = (TextView) findViewById(R.id.btn_chatbox);
		mMsgStickyButton = (TextView) findViewById(R.id.btn_sticky);
		mibStar = (TextView) findViewById(R.id.btn_add_group_star);
		
		mQRCodeSettingButton = (TextView) findViewById(R.id.btn_isshow_qr_code);
		mAddMemberSettingButton = (TextView) findViewById(R.id.btn_isenable_add_member);
		
		mGroupOwnerTransferButton = (TextView)findViewById(R.id.btn_group_owner_transfer);
		mNotificationOfKickedMembersButton = (TextView)findViewById(R.id.notification_of_kicked_members);
		noticeSettingTip = (TextView)findViewById(R.id.notice_setting_tip);
		mSetChatBackgroud = (TextView)findViewById(R.id.tv_set_bg);

		llGroupQRCode = (LinearLayout) findViewById(R.id.layout_group_qr_code);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title_top);
		ibtnGroupAction = (ImageButton) findViewById(R.id.btn_sumbit);
		ibtnGroupAction.setVisibility(View.GONE);
		
		// The chat-box row appears only when the user's account supports message boxes.
		if (MessageHelper.getUserMsgBoxSupport()) {
			mChatBoxButton.setVisibility(View.VISIBLE);
		} else {
			mChatBoxButton.setVisibility(View.GONE);
		}

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		//去掉图标显示
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
		
		tvLine1 = (TextView)findViewById(R.id.tv_line_1);
		tvLine2 = (TextView)findViewById(R.id.tv_line_2);
		tvLine3 = (TextView)findViewById(R.id.tv_line_3);
		tvLine4 = (TextView)findViewById(R.id.tv_line_4);
		tvLine5 = (TextView)findViewById(R.id.tv_line_5);
		tvLine6 = (TextView)findViewById(R.id.tv_line_6);
		tvLine7 = (TextView)findViewById(R.id.tv_line_7);
		tvLine8 = (TextView)findViewById(R.id.tv_line_8);
		tvLine9 = (TextView)findViewById(R.id.tv_line_9);
		tvLine10 = (TextView)findViewById(R.id.tv_line_10);
		
		// A pull gesture starts GetDataTask, which only closes the refresh indicator, and asks the
		// controller to refetch the group; any new data reaches the screen through the handler or
		// events.
		mPullRefreshScrollView
				.setOnRefreshListener(new BasePullToRefresh.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BasePullToRefresh<ScrollView> refreshView) {
						
						new GetDataTask().execute();
						GroupModuleController.getInstance().getPublicGroupHightPriority(recipientUri);
					}
				});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		
		mFindChatHistoryButton = (TextView) findViewById(R.id.btn_find);

		mFindChatHistoryButton.setOnClickListener(this);
		llGroupNotice.setOnClickListener(this);
		mModifyNameLayout.setOnClickListener(this);
		llAllMembersLayout.setOnClickListener(this);
		
		mClearChatHistoryButton.setOnClickListener(this);
		mChatFilesButton.setVisibility(View.GONE); // 去掉聊天文件按钮
		mExitGroupButton.setOnClickListener(this);
		mDeleteGroupButton.setOnClickListener(this);
		
		mMsgOnButton.setOnClickListener(this);
		mMsgStickyButton.setOnClickListener(this);
		mChatBoxButton.setOnClickListener(this);
		mibStar.setOnClickListener(this);
		
		mQRCodeSettingButton.setOnClickListener(this);
		mAddMemberSettingButton.setOnClickListener(this);
		mGroupOwnerTransferButton.setOnClickListener(this);
		mSetChatBackgroud.setOnClickListener(this);
		llGroupQRCode.setOnClickListener(this);
		ibtnGroupAction.setOnClickListener(this);	
		mLoadingLayout.setVisibility(View.VISIBLE);
		mNotificationOfKickedMembersButton.setOnClickListener(this);
		
		// Hides this separator when the feature flag is set, since the rows around it differ in
		// that build.
		if (MoaLogicFlagsManager.isZteMoaFeature()) {
			tvLine8.setVisibility(View.GONE);
		}		
		
		rlTranslateSetting = (RelativeLayout)findViewById(R.id.rl_translate_setting);
		rlTranslateSetting.setOnClickListener(this);
		tvTranslateLanguage = (TextView)findViewById(R.id.tv_translate_language);
		rlTranslateSetting.setVisibility(View.GONE);
		llAutoTranslateReceive = (LinearLayout)findViewById(R.id.ll_auto_translate_receive);
		llAutoTranslateReceive.setOnClickListener(this);
		llAutoTranslateReceive.setVisibility(View.GONE);
		tvAutoTranslateReceive = (TextView)findViewById(R.id.tv_auto_translate_receive);
		
		// The row for auto-translating received messages shows only when message translation is
		// enabled, while the translate-language row stays hidden.
		if(Constants.TRANSLATE_MSG_ENABLE){
			llAutoTranslateReceive.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads groupInfo from the cache and derives bCreator, maxCount and the kick-notice flag
	 * from it. If the group is gone the screen finishes; showToast is true only from onCreate, so
	 * later refreshes close the screen without a message. Example for maxCount: memberLimit 500
	 * gives 500, memberLimit 200 keeps 250.
	 */
	private void initGroupInfo(boolean showToast) {
		groupInfo = GroupModuleDataCache.get(recipientUri);
		if(groupInfo != null){
			bCreator = GroupModuleDataCache.isOwner(groupInfo);
			UcsLog.d(TAG, "initGroupInfo creator=" + bCreator + ", " +
					" isShowQRCode=" + !groupInfo.isForbidShareQRCode + ", " +
					" isEnableAddMember=" + groupInfo.isAllowAddGroupMemberByOther
					+ ", OwnerUri = "+ groupInfo.groupOwnerUri
					+ "  memberLimit = "+groupInfo.memberLimit);
			maxCount = (groupInfo.memberLimit >= maxCount) ? groupInfo.memberLimit
					: maxCount;
			mNotificationOfKickedMembersChecked = groupInfo.isAllowDisplayDeleteInfo;
		}else{
			if(showToast){
				Toast.makeText(GroupChatSettingActivity.this,
						R.string.toast_room_not_exists, Toast.LENGTH_SHORT).show();
			}
			this.finish();
		}
	}

	/**
	 * Without a group name the title placeholder string is shown; otherwise the display name comes
	 * from GroupModuleNameUtil by group URI.
	 */
	private void updateGroupName() {
		if(groupInfo == null){
			return;
		}
		String name = getString(R.string.str_group_chat_title);
		tvGroupName.setText(R.string.str_group_name);
		if(groupInfo != null){
			if (groupInfo.groupName != null) {
				name = GroupModuleNameUtil.getName(groupInfo.groupUri);
			}
		}else{
			name = "";
		}
		// Cuts the name to fit 160 pixels, measured with a default TextPaint rather than the
		// view's own paint, and ends it with an ellipsis.
		name = (String) TextUtils.ellipsize(name, new TextPaint(), 160,
				TextUtils.TruncateAt.END);
		mGroupNameTextView.setText(name);
	}
	
	/**
	 * Any personal-setting change redraws the whole screen, and initSetting also closes the
	 * progress overlay. Auto-translate results get extra handling: a failure code is shown, and
	 * the row is redrawn from the cache.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void chatSettingUpadate(ChatSettingEvent chatSettingEvent){
		
		UcsLog.i(TAG, "ChatSettingEvent:" + chatSettingEvent);
		initSetting();
		if(chatSettingEvent != null){
			if(chatSettingEvent.isAutoTransSetting){
				if (!chatSettingEvent.isSucess()) {
					showToast(chatSettingEvent.code);
				}
				updatAutoTranslateReceive();
				stopDealingProgress();
			}
		}
	}
	
	/**
	 * 展示提示
	 */
	private void showToast(int errorCode){
		// Chooses the error text by the session's current autoTrans value: 1 selects the
		// close-failed text, anything else or no session selects the open-failed text, with the
		// code formatted in.
		AutoTransSession session = PsModuleDatacache.getAutoTransSession(recipientUri);
		String str;
		if(session!= null && session.autoTrans == 1){
			str = String.format(getString(R.string.str_translate_close_auto_error), errorCode);
		}else{
			str = String.format(getString(R.string.str_translate_open_auto_error), errorCode);
		}
		ToastUtil.showToast(str);
	}

    /**
     * Builds the overflow pop-up menu: owners get exit and dissolve entries, others only exit. It
     * also toggles the dissolve button, which onClick handles the same way as the menu entry.
     */
    private void updatePopMenu() {

		UcsLog.d(TAG, "  updatePopMenu");
		if (groupInfo == null) {
			UcsLog.d(TAG, "  updatePopMenu  null");
			return;
		}
        if (GroupModuleDataCache.isOwner(groupInfo)) {
            mDeleteGroupButton.setVisibility(View.VISIBLE);
            int[] imageIds = { R.drawable.common_cancel, R.drawable.del_group };
            int[] textIds = { R.string.str_btn_exit,R.string.str_btn_delete };
            actionPopWin = new ActionPopWindow(this, imageIds, textIds, this);

        } else {
            int[] imageIds = {R.drawable.common_cancel};
            int[] textIds = {R.string.str_btn_exit};
            actionPopWin = new ActionPopWindow(this, imageIds, textIds, this);
            mDeleteGroupButton.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the member count into the title and keeps it in groupSize, which is later used for
     * the member cap check, the leave dialog and screens started from here.
     */
    public void updateGroupMemberNum() {
    	if(groupInfo == null){
			return;
		}
    	groupSize = GroupModuleDataCache.getGroupMemberSize(groupInfo);
		tvTitle.setText(String.format(
				getString(R.string.str_group_chat_name_title),groupSize));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Undoes onCreate: removes the handler and event subscriptions, clears mInstance, shuts the
	 * pool so getMemberData stops queuing, and dismisses dialogs so none outlives the window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UcsLog.d(TAG, "--------------- onDestroy---------------");
		unRegisterHandler();
		EventBus.getDefault().unregister(GroupChatSettingActivity.this);
		
		mInstance = null;
		if (threadPool != null) {
			threadPool.shutdown();
		}
		if(noticeDialogExitchat != null){
			noticeDialogExitchat.dismiss();
			noticeDialogExitchat = null;
		}
		stopDealingProgress();
		if (mClearGroupChatDialog != null){
			mClearGroupChatDialog.dismiss();
		}
	}

	/**
	 * Full redraw from the caches, run on create, on resume and on several results. The update
	 * calls share separator lines, so later ones win: updateAddMemberSetting overrides tvLine9 set
	 * by updateGroupOwnerTransfer, and updateQRCodeSetting has the last word on tvLine2 to
	 * tvLine5. It ends by closing any progress overlay.
	 */
	public void initSetting() {
		initGroupInfo(false);
		updateGroupMemberNum();
		updateShowAllMemmberText();
		updateGroupName();
		updatePopMenu();
        updateMsgStickySetting();
		updateChatBoxSetting();
        updateMsgOnSetting();
        updateStarSetting();
		updateGroupOwnerTransfer();
        updateAddMemberSetting();
        updateQRCodeSetting();
		updateGroupNotice();
		updatAutoTranslateReceive();
		// The chat-background row is hidden when the user has the watermark ability.
		if (MainService.isSelfHasWatermarkAbility()) {
			mSetChatBackgroud.setVisibility(View.GONE);
		}
		stopDealingProgress();
	}

	/**
	 * Shows either the notice summary or a placeholder tip. When the cached notice is flagged as
	 * not current, a bulletin check is sent; its answer arrives as a CheckBulletinCallBackEvent,
	 * and dealCheckGroupBulletinCallBack calls this method again with the new data.
	 */
	private void updateGroupNotice(){
		if(groupInfo == null){
			return;
		}
		if(TextUtils.isEmpty(groupInfo.noticeSummary)){
			UcsLog.i(TAG, "updateGroupNotice noticeSummary is empty");
			groupAnnouncementStateTip.setVisibility(View.VISIBLE);
			groupAnnouncementContent.setVisibility(View.GONE);			
		}else{
			UcsLog.i(TAG, "updateGroupNotice noticeSummary" + groupInfo.noticeSummary);
			groupAnnouncementStateTip.setVisibility(View.GONE);			
			groupAnnouncementContent.setVisibility(View.VISIBLE);	
			groupAnnouncementContent.setText(groupInfo.noticeSummary);
		}
		if(groupInfo.isNoticeLastest == false){
			GroupModuleController.getInstance().checkGroupBulletin(groupInfo.groupUri);			
		}
	}    
	
	/**
	 * Besides the pin-to-top checkbox, this also draws the kick-notice checkbox, which is why the
	 * kick-notice success message calls it.
	 */
	private void updateMsgStickySetting() {
		if (groupInfo != null) {
			mMsgStickyChecked = PsModuleDatacache.topSet.contains(recipientUri);
			if (mMsgStickyChecked){
				mMsgStickyButton.setCompoundDrawables(null, null, mDrawableEnable, null);
			}else{
				mMsgStickyButton.setCompoundDrawables(null, null, mDrawableDisable, null);
			}
			
			if(mNotificationOfKickedMembersChecked){
				mNotificationOfKickedMembersButton.setCompoundDrawables(null, null, mDrawableEnable, null);
			}else{
				mNotificationOfKickedMembersButton.setCompoundDrawables(null, null, mDrawableDisable, null);
			}
			
			// A group kept in the chat box cannot be pinned, so the pin row is hidden while its
			// URI is in the chat-box list.
			if(MessageHelper.getChatBoxList().contains(recipientUri) == true){
				mMsgStickyButton.setVisibility(View.GONE);
			}else{
				mMsgStickyButton.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * Checked when the group URI is in the chat-box list. Unlike the other update methods, it does
	 * not need groupInfo.
	 */
	private void updateChatBoxSetting() {
		List<String> chatBoxList = MessageHelper.getChatBoxList();
		if (chatBoxList != null && chatBoxList.contains(recipientUri)) {
			mChatBoxChecked = true;
		} else {
			mChatBoxChecked = false;
		}
		if (mChatBoxChecked) {
			mChatBoxButton.setCompoundDrawables(null, null, mDrawableEnable,
					null);
		} else {
			mChatBoxButton.setCompoundDrawables(null, null, mDrawableDisable,
					null);
		}
	}

	/**
	 * The mute row is checked when the group URI is in the mute set; a null set counts as not
	 * muted.
	 */
	public void updateMsgOnSetting() {
		if (groupInfo != null) {
			mMsgOnChecked =  PsModuleDatacache.muteSet != null && PsModuleDatacache.muteSet.contains(recipientUri);

			if (mMsgOnChecked){
				mMsgOnButton.setCompoundDrawables(null, null, mDrawableEnable, null);
			}else{
				mMsgOnButton.setCompoundDrawables(null, null, mDrawableDisable, null);
			}
		}
	}
    
	/**
	 * The star row follows the star set in the same way; a null set counts as unstarred.
	 */
	public void updateStarSetting(){
		if (groupInfo!=null){
			mStarChecked = PsModuleDatacache.starSet != null &&
                    PsModuleDatacache.starSet.contains(recipientUri);

			if (mStarChecked){
				mibStar.setCompoundDrawables(null,null,mDrawableEnable,null);
			}else{
				mibStar.setCompoundDrawables(null,null,mDrawableDisable,null);
			}
		}
	}
	
	/**
	 * Sets the add-member checkbox and the separators around it from the two group flags and
	 * ownership. Only the owner sees the toggle. A non-owner keeps tvLine1 only when adding is
	 * allowed and the QR code is shared. Because updateQRCodeSetting runs afterwards and writes
	 * tvLine2 to tvLine5 too, a change to lines here may be overridden there.
	 */
	public void updateAddMemberSetting() {
      if (groupInfo != null){
          mIsEnableAddMember = groupInfo.isAllowAddGroupMemberByOther;
          mIsShowQRCode = !groupInfo.isForbidShareQRCode;
          if (mIsEnableAddMember == true){

              if (GroupModuleDataCache.isOwner(groupInfo)){
                  mAddMemberSettingButton.setVisibility(View.VISIBLE);
                  tvLine1.setVisibility(View.VISIBLE);
                  tvLine9.setVisibility(View.VISIBLE);
                  if (mIsShowQRCode == true) {
                      tvLine2.setVisibility(View.GONE);
                      tvLine3.setVisibility(View.VISIBLE);
                  } else {
                      tvLine2.setVisibility(View.VISIBLE);
                  }

                  mAddMemberSettingButton.setCompoundDrawables(null, null,
                      mDrawableEnable, null);
              }else{
                  mAddMemberSettingButton.setVisibility(View.GONE);
                  //普通成员，展示qrCode
                  if (mIsShowQRCode == true){

                      tvLine1.setVisibility(View.VISIBLE);
                      tvLine9.setVisibility(View.GONE);
                  } else {
                      tvLine1.setVisibility(View.GONE);
                      tvLine9.setVisibility(View.GONE);
                      tvLine2.setVisibility(View.VISIBLE);
                  }

              }
          } else {
              if (GroupModuleDataCache.isOwner(groupInfo)){
                  mAddMemberSettingButton.setVisibility(View.VISIBLE);
                  tvLine1.setVisibility(View.VISIBLE);
                  tvLine9.setVisibility(View.VISIBLE);
                  tvLine2.setVisibility(View.GONE);
                  tvLine3.setVisibility(View.GONE);
                  mAddMemberSettingButton.setCompoundDrawables(null, null,
                      mDrawableDisable, null);

              }else{
                  mAddMemberSettingButton.setVisibility(View.GONE);
                  if (mIsShowQRCode == true){
                      tvLine1.setVisibility(View.GONE);
                      tvLine9.setVisibility(View.GONE);
                  } else {
                      tvLine1.setVisibility(View.GONE);
                      tvLine9.setVisibility(View.GONE);
                      tvLine2.setVisibility(View.VISIBLE);
                  }
              }
          }
      }
	}

	/**
	 * Only the owner sees the transfer row, the kick-notice row and its tip, plus tvLine7 and
	 * tvLine9. tvLine6 is hidden in both cases.
	 */
	public void updateGroupOwnerTransfer(){
		if (groupInfo == null){
			return;
		}
		if (GroupModuleDataCache.isOwner(groupInfo)) {
			mGroupOwnerTransferButton.setVisibility(View.VISIBLE);
			mNotificationOfKickedMembersButton.setVisibility(View.VISIBLE);
			noticeSettingTip.setVisibility(View.VISIBLE);
			tvLine6.setVisibility(View.GONE);
			tvLine7.setVisibility(View.VISIBLE);
			tvLine9.setVisibility(View.VISIBLE);
		}else{
			mGroupOwnerTransferButton.setVisibility(View.GONE);
			mNotificationOfKickedMembersButton.setVisibility(View.GONE);
			noticeSettingTip.setVisibility(View.GONE);
			tvLine6.setVisibility(View.GONE);
			tvLine7.setVisibility(View.GONE);
			tvLine9.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Sets the QR-code toggle, the QR-code entry row and separators tvLine2 to tvLine5. The entry
	 * row shows only when both adding members and QR sharing are allowed. The toggle shows only to
	 * the owner, and only while adding is allowed; otherwise all of it is hidden.
	 */
	public void updateQRCodeSetting() {
		if (groupInfo != null) {
			mIsEnableAddMember = groupInfo.isAllowAddGroupMemberByOther;
			mIsShowQRCode = !groupInfo.isForbidShareQRCode;

			if (mIsEnableAddMember == true) {
                if (mIsShowQRCode == true){
                    //群主
                    if (GroupModuleDataCache.isOwner(groupInfo)){
                        tvLine2.setVisibility(View.GONE);
                        tvLine3.setVisibility(View.VISIBLE);
                        tvLine4.setVisibility(View.GONE);
                        tvLine5.setVisibility(View.VISIBLE);
                        mQRCodeSettingButton.setVisibility(View.VISIBLE);
                        mQRCodeSettingButton.setCompoundDrawables(null, null, mDrawableEnable,
                                null);
                    } else {
                        tvLine3.setVisibility(View.GONE);
                        tvLine4.setVisibility(View.GONE);
                        tvLine5.setVisibility(View.GONE);
                        mQRCodeSettingButton.setVisibility(View.GONE);
                    }

                    llGroupQRCode.setVisibility(View.VISIBLE);
                } else {
                    if (GroupModuleDataCache.isOwner(groupInfo)){
                        tvLine2.setVisibility(View.GONE);
                        tvLine3.setVisibility(View.VISIBLE);
                        tvLine4.setVisibility(View.GONE);
                        tvLine5.setVisibility(View.GONE);
                        mQRCodeSettingButton.setVisibility(View.VISIBLE);
                        mQRCodeSettingButton.setCompoundDrawables(null, null, mDrawableDisable,
                            null);

                    } else {
                        tvLine2.setVisibility(View.GONE);
                        tvLine3.setVisibility(View.GONE);
                        tvLine4.setVisibility(View.GONE);
                        tvLine5.setVisibility(View.GONE);
                        mQRCodeSettingButton.setVisibility(View.GONE);
                    }
                    llGroupQRCode.setVisibility(View.GONE);
                }
			} else {
                mQRCodeSettingButton.setVisibility(View.GONE);
                tvLine2.setVisibility(View.GONE);
                tvLine4.setVisibility(View.GONE);
                tvLine5.setVisibility(View.GONE);
                llGroupQRCode.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Single dispatcher for every row. Toggle rows show the progress overlay and send a request
	 * without changing their cached flag; the flag changes only when a later refresh re-reads the
	 * caches. Navigation rows start other screens with the group URI.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_back) {
			finish();
		}else if(vId == R.id.rl_group_notice_content ){
			// The owner can always open the announcement screen. Others open it only when a
			// summary exists; otherwise a one-button dialog names the owner as the one who can
			// publish.
			if(GroupModuleDataCache.isOwner(groupInfo)){
				Intent intent = new Intent(GroupChatSettingActivity.this, 
						GroupAnnouncementActivity.class);
				intent.putExtra("groupInfo", groupInfo);
				startActivity(intent);				
			}else{
				if(TextUtils.isEmpty(groupInfo.noticeSummary)){
					CommonDialog dlg = new CommonDialog(GroupChatSettingActivity.this,false,true);
					dlg.setTitleText(getString(R.string.str_common_title_notice));
					String talkerName =GroupModuleNameUtil.getName(groupInfo.groupOwnerUri);
					dlg.setContentText(String.format(getString(R.string.str_group_skim_pulish_tip),talkerName));
					dlg.setRightBtnText(getString(R.string.str_protect_notice_confirm));
					dlg.setCanceledOnTouchOutside(false);
					dlg.setCancelable(false);
					dlg.setLeftBtnVisible(View.GONE);
					dlg.setRightBtnClicklistener(new CommonDialog.BtnOnclick() {

						@Override
						public void btnClick(View v) {
							dlg.dismiss();
						}
					});
					dlg.show();
				}else{
					Intent intent = new Intent(GroupChatSettingActivity.this, 
							GroupAnnouncementActivity.class);
					intent.putExtra("groupInfo", groupInfo);
					startActivity(intent);
				}
			}
		}
		else if (vId == R.id.tv_all_group_members || vId == R.id.ll_all_group_members){//点击群成员
			if (groupInfo != null) {
				Intent intent = new Intent(GroupChatSettingActivity.this,
						ViewAllGroupMembersActivity.class);
				intent.putExtra("groupUri", groupInfo.groupUri);
				intent.putExtra("groupSize", groupSize);
				startActivity(intent);
			}
		} else if (vId == R.id.rl_group_name){//点击群名称
			if (groupInfo != null){
				// Leaving delete mode before opening the rename screen keeps the grid from staying
				// in removal state on return; the new name comes back in onActivityResult under
				// MODIFY_GROUP_NAME.
				bDeleteMemberType = false;
				if (gridAdapter != null){
					gridAdapter.setDeleteMemberType(bDeleteMemberType);
					gridAdapter.notifyDataSetChanged();
				}
				
				Intent intent = new Intent(GroupChatSettingActivity.this,
						ModifyGroupNameActivity.class);
				intent.putExtra("groupUri", groupInfo.groupUri);
				startActivityForResult(intent, MODIFY_GROUP_NAME);
			}
		} else if (vId == R.id.btn_find){//点击查找聊天记录
			Intent intent = new Intent(GroupChatSettingActivity.this,
					SearchActivity.class);
			intent.putExtra("sessionUri", recipientUri);
			intent.putExtra("searchType", 4);
			startActivity(intent);
		} else if (vId == R.id.btn_clear){//点击清空聊天记录
			bDeleteMemberType = false;
			if (gridAdapter != null){
				gridAdapter.setDeleteMemberType(bDeleteMemberType);
				gridAdapter.notifyDataSetChanged();
			}
			// With no known messages, a toast is shown instead of the confirmation dialog.
			if (messageSize > 0) {
				showDelTipDialog();
			}else{
				Toast.makeText(GroupChatSettingActivity.this,
						R.string.str_friends_clear_no_history,
						Toast.LENGTH_SHORT).show();
			}
		} else if (vId == R.id.btn_sumbit){//点击右上角更多按钮
			// actionPopWin is built by updatePopMenu during initSetting, so it exists whenever the
			// group was found in the cache.
			actionPopWin.showPopupWindow(rlTitle);
		}else if (vId == R.id.ll_popupwindow_item1){ // 退群
			actionPopWin.dismiss();
			bDeleteMemberType = false;
			if (gridAdapter != null){
				gridAdapter.setDeleteMemberType(bDeleteMemberType);
				gridAdapter.notifyDataSetChanged();
			}
			showDecisionDialog();
		}else if (vId == R.id.btn_exit){//退群
			actionPopWin.dismiss();
			bDeleteMemberType = false;
			if (gridAdapter != null){
				gridAdapter.setDeleteMemberType(bDeleteMemberType);
				gridAdapter.notifyDataSetChanged();
			}
			showDecisionDialog();
		}else if (vId == R.id.ll_popupwindow_item2){ // 解散群
			actionPopWin.dismiss();
			showDeleteGroupDialog();
		} else if (vId == R.id.btn_delete){//解散群
			actionPopWin.dismiss();
			showDeleteGroupDialog();
		} else if(vId == R.id.btn_msg_on){//点击消息免打扰
			UcsLog.d(TAG, "onclick:btn_msg_on!");
			showDealingProgress();
			// Sends cancel when the row is checked and set when it is not; the icon flips only
			// after a refresh re-reads the mute set.
			if(mMsgOnChecked){
				//取消消息免打扰
				PsModuleController.getInstance().cancelGroupMute(recipientUri);
			}else{
				//设置消息免打扰
				PsModuleController.getInstance().setGroupMute(recipientUri);
			}

        } else if (vId == R.id.btn_sticky) {
        	//点击消息置顶
			UcsLog.d(TAG, "onclick:btn_sticky!");
			showDealingProgress();

			// Same pattern for pin-to-top, driven by mMsgStickyChecked.
			if (mMsgStickyChecked){
            	//取消消息置顶
                PsModuleController.getInstance().cancelGroupTop(recipientUri);
			}else{
            	//设置消息置顶
				PsModuleController.getInstance().setGroupTop(recipientUri);
			}

        } else if(vId == R.id.btn_add_group_star){
        	UcsLog.d(TAG, "onclick:btn_add_star!");
        	if (groupInfo!=null){
				//先出现一个弹窗
				showDealingProgress();

				if (mStarChecked){
                    PsModuleController.getInstance().cancelGroupStar(recipientUri);
				}else{
                    PsModuleController.getInstance().setGroupStar(recipientUri);
				}
        	}
		} else if(vId == R.id.btn_isenable_add_member){
			UcsLog.d(TAG, " onclick:isenable_add_member!");
			showDealingProgress();
			// Re-reads the cache first, so the request inverts the group's current flag rather
			// than a stale copy; the success message reloads and redraws both related rows.
			initGroupInfo(false);
			if (groupInfo != null){
				mIsEnableAddMember = groupInfo.isAllowAddGroupMemberByOther;
				// Example: with isAllowAddGroupMemberByOther true, the request asks for false.
				GroupModuleController.getInstance().
					modifyGroupAttributeInviteMemberEnable(groupInfo.groupUri, !mIsEnableAddMember);
			}

		} else if(vId == R.id.btn_isshow_qr_code){
			UcsLog.d(TAG, "onclick:isshow_qr_code!");
			showDealingProgress();
			initGroupInfo(false);
			if (groupInfo != null){
				// Here the current show state, as read from the fresh cache, is passed straight to
				// the controller.
				mIsShowQRCode = !groupInfo.isForbidShareQRCode;
                GroupModuleController.getInstance().
				modifyGroupAttributeQrcode(groupInfo.groupUri, mIsShowQRCode);
			}

		} else if(vId == R.id.layout_group_qr_code){
			Intent intent = new Intent();
			intent.setClass(GroupChatSettingActivity.this,GroupQRCodeActivity.class);
			intent.putExtra("DialogueURI", recipientUri);
			startActivity(intent);
			
		} else if(vId == R.id.btn_group_owner_transfer){
			Intent intent = new Intent(GroupChatSettingActivity.this, 
					AllGroupMembersActivity.class);
			intent.putExtra("groupUri", groupInfo.groupUri);
			intent.putExtra("groupSize", groupSize);
			
			intent.putExtra("isGroupOwnerTransfer",true);
			startActivity(intent);
		}else if(vId == R.id.notification_of_kicked_members){
			showDealingProgress();
			// 0 turns the kick notice off and 1 turns it on; the success message carries the new
			// Boolean state back.
			if(mNotificationOfKickedMembersChecked){
				//取消被踢通知
				GroupModuleController.getInstance().modifyGroupAttributeChangeKickNotice(recipientUri, 0);
			}else{
				GroupModuleController.getInstance().modifyGroupAttributeChangeKickNotice(recipientUri, 1);
			}

		}
		else if (vId == R.id.rl_translate_setting) { // 自动翻译
			//避免重复点击
			TimePickerUtils.setViewClickableDelayed(v,false);
			Intent intent = new Intent(mContext, TranslateSettingActivity.class);
			intent.putExtra("DialogueURI",recipientUri);
			intent.putExtra("ChatType",1);
			startActivity(intent);
		} else if (vId == R.id.ll_auto_translate_receive) { // 自动翻译接收到的消息
			UcsLog.d(TAG, "click R.id.ll_auto_translate_receive");
			checkToSetAutoTranslate();
		}
		else if (vId == R.id.btn_chatbox) {
			UcsLog.d(TAG, "click R.id.btn_chatbox");
			// Any nonzero status stops the request before a progress overlay is shown.
			int status = MainService.checkMoaStatus();
			if (status != 0) {
				return;
			}

			// Both branches build the same MsgBoxOperInfo and differ only in whether the room is
			// added to or removed from the box. boxId is filled in only when a message box is
			// cached, and the result comes back through dealChatBoxResult.
			String requestId = StringUtils.getUniqueStrId();
			showDealingProgress();
			if (mChatBoxChecked) {
				MsgBoxOperInfo info = new MsgBoxOperInfo();
				info.userId = userId;

				if (ChatBoxDataCache.getMsgBox() != null) {
					info.boxId = ChatBoxDataCache.getMsgBox().boxId;
				}

				info.chatRoomUri = recipientUri;
				info.chatRoomType = chatType;
				info.chatRoomName = displayName;
				MessageHelper.removeChatRoomToMsgBox(requestId, info);
			} else {
				MsgBoxOperInfo info = new MsgBoxOperInfo();
				info.userId = userId;

				if (ChatBoxDataCache.getMsgBox() != null) {
					info.boxId = ChatBoxDataCache.getMsgBox().boxId;
				}

				info.chatRoomUri = recipientUri;
				info.chatRoomType = chatType;
				info.chatRoomName = displayName;
				MessageHelper.addChatRoomToMsgBox(requestId, info);
			}
		}
	}

	/**
	 * 展示设置自动翻译接收到的消息的弹框
	 */
	private void checkToSetAutoTranslate(){
		// While the preference tag is set, a one-time permission dialog must be confirmed first.
		// Confirming clears the tag, so later taps go straight to the request. Both paths briefly
		// disable the row against repeated taps before sending.
		if(PreferenceUtil.getTranslatePromiseTag()){
			CommonDialog dlg = new CommonDialog(this,true,true);
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setTitleText(getString(R.string.permission_title));
			dlg.setTitleTextColor(ContextCompat.getColor(this,R.color.conf_000000_90));
			dlg.setContentText(getString(R.string.str_translate_promiss_msg));
			dlg.setContentTextColor(ContextCompat.getColor(this,R.color.conf_000000_90));
			dlg.setContentTextSize(16);
			dlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
			dlg.setContentPaddingDIP(20,10,20,10);
			dlg.setRightBtnTextColor(ContextCompat.getColor(this,R.color.button_bg_light_blue));
			dlg.setRightBtnText(getString(R.string.str_protect_moa_confirm));
			dlg.setLeftBtnVisible(View.GONE);
			dlg.setRightBtnClicklistener(v -> {
				dlg.dismiss();
				// The tag is cleared before the request so the notice will not reappear even if
				// the request fails.
				PreferenceUtil.setTranslatePromiseTag(false);
				//避免重复点击
				TimePickerUtils.setViewClickableDelayed(llAutoTranslateReceive,false);
				showDealingProgress();
				setAutoTranslate();
			});
			dlg.show();
		}else{
			//避免重复点击
			TimePickerUtils.setViewClickableDelayed(llAutoTranslateReceive,false);
			showDealingProgress();
			setAutoTranslate();
		}
	}

	private void setAutoTranslate(){
		// Asks for the opposite of isAutoTranslate, which updatAutoTranslateReceive last read from
		// the cache, keeping the current follow-system choice; the outcome arrives as a
		// ChatSettingEvent.
		boolean enable = !isAutoTranslate;
		PsModuleController.getInstance().setChatAutoTranslate(recipientUri,1,enable,"",PsModuleDatacache.isFollowSystem(recipientUri));
	}

	/**
	 * 设置自动翻译 UI
	 */
	private void updatAutoTranslateReceive() {
		// Stores the cached state in isAutoTranslate, so the next tap inverts it, and draws the
		// matching icon.
		isAutoTranslate = PsModuleDatacache.isAutoTranslate(recipientUri);
		if(isAutoTranslate){
			tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableEnable, null);
		}else{
			tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableDisable, null);
		}
	}

	/**
	 * Receives messages posted by MainService and the IM callback layer under TAG, plus this
	 * screen's own messages, and applies them on the activity through a WeakReference. Once the
	 * activity is collected, messages are dropped.
	 */
	private static class GroupSettingHandler extends Handler{
		private static WeakReference<GroupChatSettingActivity> mActivity;

		public GroupSettingHandler(GroupChatSettingActivity activity) {
			mActivity = new WeakReference<GroupChatSettingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A cleared reference means the screen is gone, so the message is ignored.
			GroupChatSettingActivity activity = mActivity.get();
			if(activity == null){
				return;
			}
			UcsLog.i(TAG, "[GroupSettingHandler handleMessage] msg.what : " + msg.what);
			switch (msg.what) {
			    // These codes only repaint the grid from its current data.
			    case 11:
			    case 9992:
			    	if(activity.gridAdapter != null){
						activity.gridAdapter.notifyDataSetChanged();
					}

					break;
				// These codes rerun the full redraw and rebuild the member grid.
				case 12:
				case 62:
					activity.initSetting();
					activity.getMemberData();
					break;
				case 56:
					activity.getMemberData();
					break;
				case MSG_MODIFY_GROUP_INFO_TIMEOUT:
					activity.stopDealingProgress();
					ToastUtil.showToast(R.string.str_request_timeout);
					break;
					
				case MSG_GROUP_DEL_MEMBERS_TIMEOUT:
					activity.stopDealingProgress();
					break;
				// Only results 200 or 0 carrying this group's URI close the screen; the chat
				// screen is told to finish first so the user does not fall back into a
				// conversation with this group.
				case 61:
				{
					activity.stopDealingProgress();
					if(msg.arg1 != 200 && msg.arg1 != 0){
						break;
					}
					Bundle b = msg.getData();
					String dataUri = b.getString("uri");
					if(dataUri != null && dataUri.equals(activity.recipientUri)){
						EventBus.getDefault().post(new FinishedActivityEvent(ChatActivity.class.getSimpleName()));//finish chat
						activity.finish();						
					}
					
					break;
				}
				// Sent by onItemClick in delete mode with the chosen member's URI as obj; an empty
				// URI is ignored.
				case 68:
				{
					String deleteUri = (String) msg.obj;
					if (!SystemUtil.isEmpty(deleteUri)) {
						activity.showDealingProgress();
						GroupModuleController.getInstance().deleteOneFromMyPublicGroup(deleteUri, activity.recipientUri);
					}
					break;
				}
				case ConstMsgType.MSG_GROUP_GET_GROUP_INFO_LIST_FAIL:
				{
					int errorCode = msg.arg1;
					String groupUri = (String) msg.obj;
					if (groupUri.equals(activity.recipientUri)){
						UcsLog.d(TAG, "MSG_GROUP_GET_GROUP_INFO_LIST_FAIL result:"
								+ errorCode);
						// Errors 200, 404 and 403 are silent; any other code for this group shows
						// a toast with the code.
						if (errorCode != 200 && errorCode != 404 && errorCode != 403){
							Toast.makeText(activity, activity.getString(
									R.string.str_get_group_failure,errorCode),
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				// After a QR change the cache is re-read and both dependent rows are redrawn.
				case ConstMsgType.MSG_MODIFY_GROUP_ISSHOW_QR_CODE_SUCCESS:
					activity.stopDealingProgress();
					activity.initGroupInfo(false);
					activity.updateQRCodeSetting();
					activity.updateAddMemberSetting();
					break;
				case ConstMsgType.MSG_MODIFY_GROUP_ISSHOW_QR_CODE_FAILED:
					activity.stopDealingProgress();
					
					break;
				case ConstMsgType.MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_SUCCESS:
					activity.stopDealingProgress();
					activity.initGroupInfo(false);
					activity.updateAddMemberSetting();
					activity.updateQRCodeSetting();
					// A non-owner's grid depends on whether adding is allowed, so for non-owners
					// it is rebuilt.
					if(!activity.bCreator){
						activity.getMemberData();
					}
					break;
				case ConstMsgType.MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_FAILED:
					activity.stopDealingProgress();

					break;
				// Carries the finished grid list from getMemberData's worker; any other object
				// type is ignored.
				case ConstMsgType.MSG_GROUP_CHATSETTING_MEMBERS_INIT_FINISHED:
					if(msg.obj != null && msg.obj instanceof List){
						activity.initGridView((ArrayList<FriendItem>) msg.obj);
					}
					
					break;						
				case ConstMsgType.MSG_GROUP_INVITE_MEMBER_REPEAT:
					String memberUri = (String)msg.obj;
					Toast.makeText(activity, 
							String.format(activity.getString(R.string.toast_group_chat_member_repeat), memberUri), 
							Toast.LENGTH_LONG).show();
					break;
				// Records the new kick-notice state from msg.obj and redraws it through
				// updateMsgStickySetting, which also draws that checkbox.
				case ConstMsgType.MSG_MODIFY_GROUP_KICK_MEMBER_NOTICE_SUCCESS:
					activity.stopDealingProgress();
					activity.mNotificationOfKickedMembersChecked = (Boolean) msg.obj;
					activity.updateMsgStickySetting();

					break;
				default:
					break;

				}
		}
	}
	
	/**
	 * The same handler is registered with both sources under TAG, and unRegisterHandler removes it
	 * by the same key.
	 */
	private void registerHandler() {
		if (handler == null)
			handler = new GroupSettingHandler(this);
		MainService.registerHandler(TAG, handler);
		ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
	}

	private void unRegisterHandler() {
		UcsLog.d(TAG, "GroupChatSetting:unRegisterHandler key=" + toString());
		MainService.unregisterHandler(TAG);
		ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
	}

	/**
	 * Bottom-sheet confirmation for clearing the chat history, skipped while one is already
	 * showing.
	 */
	private void showDelTipDialog() {

		if(groupInfo == null){
			return;
		}
		if (mClearGroupChatDialog != null && mClearGroupChatDialog.isShowing()) {
			return;
		}
		mClearGroupChatDialog = new AlertDialog.Builder(GroupChatSettingActivity.this)
				.create();
		Window window = mClearGroupChatDialog.getWindow();
		// The dialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when first shown and would overwrite an earlier setContentView.
		mClearGroupChatDialog.show();
		mClearGroupChatDialog.getWindow().setGravity(Gravity.BOTTOM);
		mClearGroupChatDialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dlg_unlogin2);
		TextView textViewContent = (TextView) window
				.findViewById(R.id.tv_dlg_unlogin);
		TextView commitButton = (TextView) window
				.findViewById(R.id.btn_commit);
		TextView cancelButton = (TextView) window
				.findViewById(R.id.btn_cancel);

		textViewContent.setText(R.string.del_group_confirm_tip2);
		commitButton.setText(R.string.set_ok);

		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClearGroupChatDialog != null
						&& mClearGroupChatDialog.isShowing()) {
					mClearGroupChatDialog.dismiss();
				}
				//清空本地聊天记录

				if(messageSize > 0){
					//清空聊天记录
					try {
						// One request id ties the monitor record to the message deletion. Then
						// messageSize becomes 0, so a second tap shows the no-history toast, and a
						// clear-all DeleteMsgEvent tells other screens to drop their messages. A
						// failing SDK call is only logged, and this block is skipped.
						String mRequestId = StringUtils.getUniqueStrId();
						MonitorManager.getInstance().
                                deleteMsg(mRequestId, "1", recipientUri,"",
                                        MessageHelper.getChatName(1, recipientUri),
                                		0, "");
						
						MsgManager.getInstance().delAllMsg(mRequestId, recipientUri);
						messageSize = 0;
						DeleteMsgEvent event = new DeleteMsgEvent(recipientUri, null);
						event.setClearAll(true);
						EventBus.getDefault().post(event);
						Toast.makeText(GroupChatSettingActivity.this,
		 						R.string.str_friends_clear_finish,
								Toast.LENGTH_SHORT).show();	
					} catch (SdkException e) {
						e.printStackTrace();
					}
				}
				// Runs even when no messages were deleted; the message goes both to this handler
				// and, by tag, to the chat screen.
				if (cleanMessage) {
					Message message = Message.obtain();
					message.what = ConstMsgType.MSG_CLEARMESSAGE_FROM_BULLETIN;
					handler.sendMessage(message);
					MainService.sendMessageByTag(message, ChatActivity.TAG);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClearGroupChatDialog.dismiss();
			}
		});
		mClearGroupChatDialog.setCanceledOnTouchOutside(true);
	}

	// 删除群组
	private void showDeleteGroupDialog() {

		// Shares noticeDialogExitchat with the leave dialog, so at most one of the two can be open
		// at a time.
		if (noticeDialogExitchat != null && noticeDialogExitchat.isShowing()) {
			return;
		}
		noticeDialogExitchat = new AlertDialog.Builder(GroupChatSettingActivity.this)
				.create();
		Window window = noticeDialogExitchat.getWindow();
		noticeDialogExitchat.setCanceledOnTouchOutside(false);
		noticeDialogExitchat.show();
		window.setContentView(R.layout.dialog_first_enter_chat_session);
		window.setBackgroundDrawableResource(R.drawable.shape_appointment_meeting_pop_bg);
		TextView textViewContent = (TextView) window
				.findViewById(R.id.tv_content);
		if(groupInfo != null){
			textViewContent.setText(R.string.group_setting_delete_confirm);
		}
		TextView okButton = (TextView) window.findViewById(R.id.btn_sure);
		TextView cancelButton = (TextView) window
				.findViewById(R.id.btn_cancel);
		okButton.setText(getString(R.string.alert_dialog_ok));
		okButton.setTextColor(ContextCompat.getColor(GroupChatSettingActivity.this,R.color.font_btn_tip));
		cancelButton.setText(getString(R.string.cancle));
		okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and shows progress; the dissolve result comes back
				// through the handler.
				noticeDialogExitchat.dismiss();
				showDealingProgress();
				if (groupInfo != null) {
					GroupModuleController.getInstance().deleteOnePublicGroup(recipientUri);
				}
				
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialogExitchat.dismiss();
			}
		});

	}

	/**
	 * Backs the pull-to-refresh gesture. The background step waits two seconds when a group is
	 * cached and always returns false, so onPostExecute skips the repaint and just closes the
	 * refresh indicator.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			UcsLog.d(TAG, " GetDataTask result " + result);
			// mData.size() is checked before the adapter is used, which keeps a null gridAdapter
			// from being touched when no members were loaded.
			if (result && mData != null && mData.size() > 0) {
				gridAdapter.notifyDataSetChanged();
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Simulates a background job.
			try {
				if (groupInfo != null){
					Thread.sleep(2000);
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			UcsLog.d(TAG, " GetDataTask result " + false);

			return false;
		}
	}
	
	/**
	 * Builds the list of at most 15 grid tiles on the worker thread and hands it to the handler as
	 * msg.obj. Slots: an owner gets 13 members plus add and delete tiles; a non-owner gets 14 plus
	 * the add tile when adding is allowed, otherwise 15 members. The group owner always comes
	 * first, the remaining members are sorted, and the action tiles go last.
	 */
	private void getMemberData() {
		if (threadPool.isShutdown()) {
			return;
		}
		threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// When groupInfo is null nothing is posted, so the grid keeps its loading state.
				if (groupInfo != null){
					List<GroupMemberInfo> memberList = GroupModuleDataCache.
							getMemberList(groupInfo.groupUri);
					
					List<FriendItem> groupItemList = new ArrayList<>();
					
					if(memberList != null && memberList.isEmpty() == false){
						// Holds the member list's lock while reading it, blocking other code that
						// synchronizes on the same list.
						synchronized(memberList){
							int realCounts = memberList.size();
							int validCounts = 0;
							// Example: an owner with 20 members gets validCounts 13, a non-owner
							// with 20 members gets 14 if adding is allowed and 15 otherwise, and
							// any group under the threshold uses its real size.
							if(bCreator == true){
								if(memberList.size() >= MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 2){//13
									validCounts = MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 2;
								}else{
									validCounts = memberList.size();
								}
							}else{
								if(memberList.size() >= MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 1){//14
									if(mIsEnableAddMember){
										validCounts = MAX_GRIDVIEW_SHOW_ITEMS_COUNTS -1;
									}else{
										validCounts = MAX_GRIDVIEW_SHOW_ITEMS_COUNTS;
									}									
								}else{
									validCounts = memberList.size();
								}
							}
							
							// For lists of 13 or more, the owner is found up front so the main
							// loop can treat it as already placed and fill every remaining slot.
							FriendItem ownerItem  = null;
							boolean isHaveGroupOwner = false;
							int i= 0;
							if(memberList.size() >= MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 2){
								for(GroupMemberInfo tempInfo: memberList){
									if(tempInfo != null 
										&& tempInfo.uri.equals(groupInfo.groupOwnerUri)){
										ownerItem  = new FriendItem();
										ownerItem.name = GroupModuleNameUtil.getChName(tempInfo.uri);
										ownerItem.enName = GroupModuleNameUtil.getEnName(tempInfo.uri);
										ownerItem.uri = tempInfo.uri;
										isHaveGroupOwner = true;
										break;
									}
								}
							}
							UcsLog.d(TAG, "getMemberData  memberList.size()[" + memberList.size()
									+ "]count[" + validCounts + "]isHaveGroupOwner[" + isHaveGroupOwner
									+ "]   ownerItem[" + ownerItem + "]");
							
							// The owner's tile is kept aside, not added. Once the owner is known,
							// members are taken while i < validCounts. Before then, one slot is
							// held back for the owner, except that the last member is still added.
							// Example: owner at index 2 of 5 with validCounts 5 adds indexes 0, 1,
							// 3, 4. Example: owner at index 0 of 20 with validCounts 13 adds
							// indexes 1 to 12. A null entry ends the scan.
							for(GroupMemberInfo groupMember : memberList) {
								if(groupMember == null){
									break;
								}
								FriendItem groupItem = new FriendItem();
								groupItem.name = GroupModuleNameUtil.getChName(groupMember.uri);
								groupItem.enName = GroupModuleNameUtil.getEnName(groupMember.uri);
								groupItem.uri = groupMember.uri;
								
								if(groupMember.uri.equals(groupInfo.groupOwnerUri)){
									ownerItem = groupItem;
									isHaveGroupOwner = true;
								}else if(isHaveGroupOwner == true){
									if(i >= validCounts){
										break;
									}else{
										groupItemList.add(groupItem);
									}
								}else if(i < validCounts -1 || realCounts - 1 == i){
									groupItemList.add(groupItem);
								}
								i++;
							}
							
							// Only non-owner tiles are sorted, with GroupMemberItemInCrease's
							// comparator; the owner is put in front afterwards so sorting cannot
							// move it.
							Collections.sort(groupItemList, GroupMemberItemInCrease.getInstance());
							
        					if(ownerItem != null){
        						groupItemList.add(0, ownerItem);
        					}
							
							// Action tiles carry only an imageID, which onItemClick matches to
							// tell them apart from member tiles.
							if (mIsEnableAddMember || bCreator) {					
								FriendItem addItem = new FriendItem();
								addItem.imageID = R.drawable.btn_add_group_member_selector;
								groupItemList.add(addItem);
							}
							if (bCreator) {
								FriendItem delItem = new FriendItem();
								delItem.imageID = R.drawable.btn_delete_group_member_selector;
								groupItemList.add(delItem);
							}
						}
					}
					// The list is posted even when empty, so the screen still leaves its loading
					// state.
					if (handler != null) {
						Message msg = Message
								.obtain(
										null,
										150117);
						msg.obj = groupItemList;
						handler.sendMessage(msg);
					}
					
				}
			}
		});
	}
	
	
	
	/**
	 * Runs on the main thread from the handler. The first call creates the adapter and installs
	 * the click listener; later calls pass the new list and current owner to the same adapter. The
	 * loading view is hidden even when the list is empty.
	 */
	private synchronized void initGridView(final List<FriendItem> mFriends) {
		UcsLog.d(TAG, "--------------- initGridView--------------- groupInfo:"
						+ groupInfo);		
		mData = mFriends;
		if (mData != null && mData.size()> 0 ) {
			if (gridAdapter == null){
				gridAdapter = new ChatSettingFriendAdapter(this, mData,
						groupInfo, bCreator);
				gridAdapter.setMaxCount(MAX_GRIDVIEW_SHOW_ITEMS_COUNTS);
				gridAdapter.setChatType(1);
				mMemberGridView.setAdapter(gridAdapter);	
				mMemberGridView.setOnItemClickListener(this);
				gridAdapter.notifyDataSetChanged();
			}else{
				gridAdapter.setMemberData(mData);
				if(groupInfo != null){
					gridAdapter.setOwnerUri(groupInfo.groupOwnerUri);
				}
				gridAdapter.notifyDataSetChanged();
			}
		
			UcsLog.d(TAG, "groupUri[" + recipientUri +"]" + "mData=" + mData.size());
		}else{
			UcsLog.d(TAG, "uri["
					+ MainService.getCurrentAccount() + "]" + "groupUri[" + recipientUri
					+ "]"+ "mData is null");	
		}
		mMemberGridView.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Shows the "all members" row only when the group has more members than the grid can hold:
	 * more than 13 for the owner and more than 14 for others, matching getMemberData's slots.
	 */
	public void updateShowAllMemmberText(){
		if(groupInfo != null){
			int realCounts = GroupModuleDataCache.getGroupMemberSize(groupInfo);
			boolean nameVisableManager = false;
			
			if(bCreator == true){
				if(realCounts > MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 2){
					nameVisableManager = true ;
				}                   
			}else{                    
				if(realCounts > MAX_GRIDVIEW_SHOW_ITEMS_COUNTS - 1){
					nameVisableManager = true ;
				}                 
			}
			
			if (nameVisableManager){
				llAllMembersLayout.setVisibility(View.VISIBLE);
			}else{
				llAllMembersLayout.setVisibility(View.GONE);
				
			}
		}
	}
	
	/**
	 * Returns groupSize as last set by updateGroupMemberNum, or 0 without a group.
	 */
	private int getMemberCounts() {
		if (groupInfo != null) {
			return groupSize;
		}
		return 0;
	}
	
	/**
	 * Maps the tapped grid position to an item of mData and acts on it: an action tile by its
	 * image, otherwise a member tile, which either starts a removal or opens the name card.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UcsLog.d(TAG, "onItemClick  arg1[" + view +"]arg2[" +position+ "]arg3[" +id+"]");
		
		FriendItem groupMemberItem = null;
		int size = mData.size();
		// Position 14 always takes the last item, and position 13 takes the second-to-last unless
		// the list has exactly 14 items. Example: an owner's full grid of 15 maps 13 to the add
		// tile and 14 to the delete tile; a 14-item grid maps 13 to its last item.
		if(position == 14){
			groupMemberItem = (FriendItem)mData.get(size - 1);
		}else if(size!=14 && position == 13){
			groupMemberItem = (FriendItem)mData.get(size - 2);
		}else{
			groupMemberItem = (FriendItem)mData.get(position);
		}
		if(groupMemberItem.imageID ==  R.drawable.btn_add_group_member_selector){
			if (groupInfo != null
					&& (GroupModuleDataCache.isOwner(groupInfo) || mIsEnableAddMember))
			{
				bDeleteMemberType = false;
				if (gridAdapter != null){
					gridAdapter.setDeleteMemberType(bDeleteMemberType);
					gridAdapter.notifyDataSetChanged();
				}
				
				// Below the cap, the current member URIs, without null entries, go to the contact
				// chooser as the group's existing members; at the cap, a toast is shown instead.
				if (getMemberCounts() < maxCount) {
					List<GroupMemberInfo> memberList = GroupModuleDataCache.
							getMemberList(recipientUri);
					ArrayList<String> groupMemberList = new ArrayList<>();
					if(memberList != null && memberList.isEmpty() == false){
						for (GroupMemberInfo groupMemberInfo:memberList) {
							if(groupMemberInfo != null && groupMemberInfo.uri != null){
								groupMemberList.add(groupMemberInfo.uri);
							}					
						}
					}

					ChoseUtil.getInstance().addGroupMember(recipientUri,groupMemberList);

				} else{
					Toast.makeText(GroupChatSettingActivity.this, getString(
							R.string.toast_group_chat_member_already_reach_max_num),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		else if(groupMemberItem.imageID ==  R.drawable.btn_add_group_member_disable){
			Toast.makeText(GroupChatSettingActivity.this, 
					getString(R.string.toast_group_chat_member_invite_not_allowed),
					Toast.LENGTH_LONG).show();
		}
		else if(groupMemberItem.imageID ==  R.drawable.btn_delete_group_member_selector){
			UcsLog.d(TAG, "delete prepare clicked");
			Intent intent = new Intent(GroupChatSettingActivity.this, DeleteGroupMembersActivity.class);

			intent.putExtra("DialogueURI", recipientUri);
			intent.putExtra("ChatType", 1);
			startActivityForResult(intent, DELETE_GROUP_MEMBERS);
		}
		else if(bDeleteMemberType){			
			// In delete mode the owner can remove anyone but themself; the request goes through
			// handler message 68.
			if(!groupMemberItem.uri.equals(MainService.getCurrentAccount())){
				if(bCreator){
					Message msg = Message.obtain();
					msg.what = 68;				
					msg.obj = groupMemberItem.uri;
					handler.sendMessage(msg);					
				}
			}
		}else{	
			// The name card takes the text between the first ':' and the first '@' of the URI, so
			// "a:1001@b" gives "1001".
			String contactUri  = groupMemberItem.uri;
			PortraitUtil.openNameCard(this,contactUri.substring
					(contactUri.indexOf(":")+1, contactUri.indexOf("@")));
		}
	} 
	
	/**
	 * Leave confirmation. An owner of a group with more than one member must transfer ownership
	 * first, so OK opens the member picker in transfer mode. Anyone else leaves directly after
	 * showing progress.
	 */
	public void showDecisionDialog() {
		if (noticeDialogExitchat != null
				&& noticeDialogExitchat.isShowing()) {
			return;
		}
		noticeDialogExitchat = new AlertDialog.Builder(GroupChatSettingActivity.this)
				.create();
		Window window = noticeDialogExitchat.getWindow();
		noticeDialogExitchat.setCanceledOnTouchOutside(false);
		noticeDialogExitchat.show();
		window.setContentView(R.layout.dialog_first_enter_chat_session);
		window.setBackgroundDrawableResource(R.drawable.shape_appointment_meeting_pop_bg);
		TextView textViewContent = (TextView) window
				.findViewById(R.id.tv_content);
		TextView okButton = (TextView) window
				.findViewById(R.id.btn_sure);
		TextView cancelButton = (TextView) window
				.findViewById(R.id.btn_cancel);
		okButton.setText(getString(R.string.alert_dialog_ok));
		okButton.setTextColor(ContextCompat.getColor(GroupChatSettingActivity.this,R.color.font_btn_tip));
		cancelButton.setText(getString(R.string.cancle));
		okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		boolean commitStatues = false;

		// commitStatues picks the OK action; it stays false when groupInfo is null, so OK then
		// opens the transfer screen.
		if (groupInfo != null && GroupModuleDataCache.isOwner(groupInfo)
				&& groupSize > 1) {
			textViewContent.setText(R.string.group_setting_exit_confirm_new2);
			okButton.setText(R.string.alert_dialog_chioce);			
		}else if (groupInfo != null){
			commitStatues = true;
			textViewContent.setText(R.string.group_setting_exit_confirm_new1);
			okButton.setText(R.string.alert_dialog_confirm);
			
		}
		final boolean tempFlag = commitStatues;
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tempFlag){
					noticeDialogExitchat.dismiss();
					showDealingProgress();
					if (groupInfo != null) {
						GroupModuleController.getInstance().leavePublicGroup(recipientUri);
					}
				}else{
					// Marks the controller as in a transfer-or-withdraw flow before this dialog
					// closes.
					Intent intent = new Intent(GroupChatSettingActivity.this, 
							AllGroupMembersActivity.class);
					intent.putExtra("groupUri", groupInfo.groupUri);
					intent.putExtra("groupSize", groupSize);
					
					intent.putExtra("isGroupOwnerTransfer",true);
					startActivity(intent);
					GroupModuleController.getInstance().setIsTransferOrWithdraw(true);
					noticeDialogExitchat.dismiss();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialogExitchat.dismiss();
			}
		});

	}	

	/**
	 * Handles results from the rename, member-removal and bulletin screens; other request codes
	 * are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		UcsLog.d(TAG, String.format("onActivityResult requestCode[%d] resultCode[%d]",requestCode,resultCode));
		String groupName = "";
		switch (requestCode) {
		case MODIFY_GROUP_NAME:
			if (intent != null) {
				groupName = intent.getStringExtra("GroupName");
				if (TextUtils.isEmpty(groupName) ){
					// An empty returned name falls back to the cached group name, or to an empty
					// string when there is none.
					groupName = (groupInfo == null || groupInfo.groupName == null ? "" : groupInfo.groupName);
				}
				if (!groupName.equals("")) {
					mGroupNameTextView.setText(groupName);
				} else {
					mGroupNameTextView.setText(groupName);
				}
			}
			break;
		case DELETE_GROUP_MEMBERS:
			// Result code 123 from the member-removal screen means a removal is under way, so
			// progress shows until a later message or refresh closes it.
			if (resultCode == 123) {
				showDealingProgress();
			}	
			break;
		case MODIFY_GROUP_BULLETIN: {
			if (intent == null) {
				break;
			}
			Serializable resultObj = intent.getSerializableExtra("GroupInfo");
			if(resultObj == null) {
				UcsLog.i(TAG, " get result groupInfo is null!");
				return;
			}
			UcsLog.i(TAG, "GroupBulletinActivity result groupInfo-->" + resultObj);
			groupInfo = (GroupInfo) resultObj;
			int messageSize2 = intent.getIntExtra("MessageListSize", 0);
			// Keeps the current count unless it was zero or the returned count is non-zero.
			// Example: 5 and 0 keep 5; 0 and 3 give 3.
			if(messageSize == 0 || messageSize2 != 0) {
				messageSize = messageSize2;
			}
			cleanMessage = intent.getBooleanExtra("CleanMessage", false);
			break;
		}
		
		default:
			break;
		}

	}
	
	/**
	 * Applies a notice change for this group only when it succeeded and carries new group data. A
	 * toast is shown only for changes that are not notifications: an empty notice means it was
	 * deleted, otherwise it was published.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealGroupNoticeChangeResultEvent(GroupNoticeChangeResultEvent event) {
		UcsLog.d(TAG,"dealGroupNoticeChangeResultEvent event:" + event);
		if(event.getSessionUri().equals(groupInfo.groupUri) == false){
			return;
		}
		GroupInfo info = event.getGroupInfo();
		if(info == null){
			return;
		}
	    if( event.isSuccess() == false) {
	    	return;
	    }
	    groupInfo = info;
	    
	    updateGroupNotice();
        // Notify-type events update the view silently.
        if(event.isNotify() == false) {
            if(TextUtils.isEmpty(groupInfo.notice)) {
            	ToastUtil.showToast(mContext,  R.string.str_group_delete_success);
            } else {
            	ToastUtil.showToast(mContext, R.string.str_group_publish_success);
            }
        }
	}	
	
	/**
	 * Takes the bulletin-check answer for this group only when the result code is 200, then
	 * redraws the notice.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealCheckGroupBulletinCallBack(CheckBulletinCallBackEvent event) {
		UcsLog.d(TAG,"dealCheckGroupBulletinCallBack event:" + event);
        if(event.getSessionUri().equals(groupInfo.groupUri) == false){
			return;
		}
        GroupInfo info = event.getGroupInfo();
		if(info == null){
			return;
		}
	    if( event.getResultCode() != 200) {
			return ;
		}
		this.groupInfo = info;		
		updateGroupNotice();
	}	
	
	/**
	 * Any non-null FinishedActivityEvent closes this screen, whichever class name it carries.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealFinishedActivityEvent(FinishedActivityEvent event) {
		UcsLog.d(TAG,"dealFinishedActivityEvent event:" + event);
        if(event == null) {
			return;
		}
		finish();
	}
	
	/**
	 * Handles chat-box add and remove results. A failure shows the move-failed text for type 1 or
	 * the remove-failed text for type 2. A success of either type rebuilds the cached chat-box
	 * list from the box's room keys, then redraws the chat-box and pin rows, since pinning is
	 * hidden for rooms in the box.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealChatBoxResult(MsgBoxMattersNotifyPara result) {
		UcsLog.i(TAG, "dealChatBoxResult: " + result);

		stopDealingProgress();
		if (result.success != true) {
			if (result.notifyType == 1) {
				Context context = mContext;
				String str = context.getString(
						R.string.chatbox_move_fail,
						result.resultCode);
				ToastUtil.showToast(context, str);
			}
			else if (result.notifyType == 2) {
				Context context = mContext;
				String str = context.getString(
						R.string.chatbox_remove_fail, 
						result.resultCode);
				ToastUtil.showToast(context, str);
			} 
			return;
		}
		
		if (result.notifyType == 1
				|| result.notifyType == 2) {
			List<String> chatList = new ArrayList<String>();
			for (String key : result.msgBox.chatList.keySet()) {
				chatList.add(key);
			}
			MessageHelper.setChatBoxList(chatList);

			updateChatBoxSetting();
			// 更新置顶按钮
			updateMsgStickySetting();
		}
	}

	/**
	 * Repaints the grid so changed avatars show; the member list itself is not rebuilt.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealUserLogoChangeEvent(UserLogoChangeEvent result) {
		if(gridAdapter != null){
			gridAdapter.notifyDataSetChanged();
		}
	}
}
