/*
 * Shows and edits the settings of one conversation, named by the "DialogueURI" extra: mute, pin to
 * top, chat box membership, history search and clearing, and auto-translation. A toggle click
 * shows a progress indicator and sends a request through PsModuleController or MessageHelper, but
 * does not flip any local flag. EventBus results (ChatSettingEvent, MsgBoxMattersNotifyPara) make
 * the page re-read PsModuleDatacache and MessageHelper and redraw each checkbox drawable from
 * those caches. initView must run before initGridView. initGridView rebuilds the member grid and
 * ends in initSetting, which loads the drawables before the first redraw. The page registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.adapter.ChatSettingFriendAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.modules.message.event.SessionInfoUpdateEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.widget.MultiGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名 ：ChatSettingActivity 功能描述 ：聊天设置页面（会话设置页面）
 */
public class ChatSettingActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final String TAG = "ChatSettingActivity";
    private MultiGridView mMemberGridView;
    private TextView mClearChatHistoryButton;
    private TextView mMsgOnButton;
    private TextView mMsgStickyButton;
    private TextView mSetChatBackgroud;
    private TextView mChatFilesButton;

    // 聊天室
    private TextView mChatBoxButton;

    /**
     * Grid contents, rebuilt by initGridView: the recipient is always at index 0, followed by an
     * add-member tile when chatType is 0.
     */
    private List<FriendItem> mData = new ArrayList<FriendItem>();

    private ChatSettingFriendAdapter gridAdapter;

    private TextView mFindChatHistoryButton;

    /**
     * Conversation id taken from the intent. It is compared with the login user's uri to detect a
     * conversation with oneself, and initView calls equals on it, so the intent must supply it.
     */
    private String recipientUri;

    /**
     * Message count passed in by the caller. It gates clearing: with 0 the clear button only shows
     * a toast. It is reset to 0 after a successful clear.
     */
    private int messageSize;

    /**
     * Mirrors whether recipientUri is in PsModuleDatacache.muteSet. It is set only by
     * updateMsgOnSetting, and onClick uses it to choose between cancelling and setting mute.
     */
    private boolean mMsgOnChecked;
    /**
     * Mirrors membership of recipientUri in MessageHelper.getChatBoxList(), and picks whether the
     * chat box click removes or adds the conversation.
     */
    private boolean mChatBoxChecked;

    /**
     * Mirrors whether recipientUri is in PsModuleDatacache.topSet. onClick uses it to choose
     * between cancelling and setting the pin.
     */
    private boolean mMsgStickyChecked;

    private Context mContext;

    private TextView tvTitleName;

    /**
     * Checkbox images drawn at the right of each toggle. initSetting gives them bounds, because
     * setCompoundDrawables draws a drawable at its own bounds rather than its intrinsic size.
     */
    private Drawable mDrawableEnable;

    private Drawable mDrawableDisable;

    /**
     * Kept so a second tap does not stack another dialog, and so onDestroy can dismiss it with the
     * activity.
     */
    private Dialog mClearChatDialog;
    
    private TextView tvTranslateLanguage;
    
    private RelativeLayout rlTranslateSetting;
    
    private LinearLayout llAutoTranslateSend;
    
    private TextView tvAutoTranslateSend;
    
    private LinearLayout llAutoTranslateReceive;
    
    private TextView tvAutoTranslateReceive;
    
    /**
     * 群、还是单聊
     */
    private int chatType = 0;
    
    /**
     * 是否自动翻译
     */
    private boolean isAutoTranslate = false;
    
    /**
     * 群名称
     */
    private String displayName;
    
    /**
     * Activity创建方法
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	UcsLog.d(TAG, "---------------ChatSettingActivity onCreate---------------");
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.view_chat_setting);
        mContext = this;
        
        recipientUri = getIntent().getStringExtra("DialogueURI");
        displayName = getIntent().getStringExtra("displayName");
        // With no extra, the count defaults to 0, so clearing only reports that there is no
        // history.
        messageSize = getIntent().getIntExtra("MessageListSize", 0);
        // chatType 0 is the only type that gets the add-member tile, whose click builds a group
        // from this single conversation.
        chatType = getIntent().getIntExtra("chatType", 0);
        UcsLog.d(TAG, "Dialogue recipientUri=" + recipientUri + "; messageSize=" + messageSize);
        
        // initView must come first, because initGridView and initSetting use the buttons it looks
        // up.
        initView();
        initGridView();
        try {
            // Registration comes after the views exist, so any event delivered on the main thread
            // finds them set up. A failure is only logged, and the page then gets no result
            // events.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            UcsLog.e(TAG, "otto register exception[" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    private void initView()
    {
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);

        mMemberGridView = (MultiGridView) findViewById(R.id.gv_friend);
        mClearChatHistoryButton = (TextView) findViewById(R.id.btn_clear);
        mMsgOnButton = (TextView) findViewById(R.id.btn_msg_on);
        mMsgStickyButton = (TextView) findViewById(R.id.btn_sticky);
        mSetChatBackgroud = (TextView) findViewById(R.id.tv_set_bg);
        mChatFilesButton = (TextView) findViewById(R.id.btn_chat_files);

        // 聊天室
        mChatBoxButton = findViewById(R.id.btn_chatbox);
        // The chat box toggle appears only when MessageHelper reports that the user supports
        // message boxes. Its listener is attached either way.
        if (MessageHelper.getUserMsgBoxSupport()) {
            mChatBoxButton.setVisibility(View.VISIBLE);
        } else {
            mChatBoxButton.setVisibility(View.GONE);
        }
        mChatBoxButton.setOnClickListener(this);

        mFindChatHistoryButton = (TextView) findViewById(R.id.btn_find);
        mFindChatHistoryButton.setOnClickListener(this);
        mMsgOnButton.setOnClickListener(this);
        mMsgStickyButton.setOnClickListener(this);
        mSetChatBackgroud.setOnClickListener(this);
        // The chat files button is always hidden here.
        mChatFilesButton.setVisibility(View.GONE);
        
        llAutoTranslateSend = (LinearLayout) findViewById(R.id.ll_auto_translate_send);
        llAutoTranslateSend.setOnClickListener(this);
        // All three translation rows start hidden. The branch below shows only the ones that fit
        // this conversation.
        llAutoTranslateSend.setVisibility(View.GONE);
        tvAutoTranslateSend = (TextView) findViewById(R.id.tv_auto_translate_send);
        
        llAutoTranslateReceive = (LinearLayout) findViewById(R.id.ll_auto_translate_receive);
        llAutoTranslateReceive.setOnClickListener(this);
        llAutoTranslateReceive.setVisibility(View.GONE);
        tvAutoTranslateReceive = (TextView) findViewById(R.id.tv_auto_translate_receive);
        
        rlTranslateSetting = (RelativeLayout) findViewById(R.id.rl_translate_setting);
        rlTranslateSetting.setOnClickListener(this);
        rlTranslateSetting.setVisibility(View.GONE);
        tvTranslateLanguage = (TextView) findViewById(R.id.tv_translate_language);
        // 区分是否为与自己的会话
        if (recipientUri.equals(LoginUtil.getLoginUserUri()))
        {
        	mClearChatHistoryButton.setVisibility(View.GONE);
        	mClearChatHistoryButton.setOnClickListener(null);
            if (Constants.TRANSLATE_MSG_ENABLE) {
                llAutoTranslateSend.setVisibility(View.VISIBLE);
                rlTranslateSetting.setVisibility(View.VISIBLE);
                PSManager.getInstance().getSupportTranslateLang();
            }
        }
        else
        {
        	// In any other conversation, clearing is wired up, and translation offers only the
        	// receive-side switch.
        	mClearChatHistoryButton.setVisibility(View.VISIBLE);
        	mClearChatHistoryButton.setOnClickListener(this);
            if (Constants.TRANSLATE_MSG_ENABLE) {
                llAutoTranslateReceive.setVisibility(View.VISIBLE);
            }
        }
        tvTitleName.setText((R.string.str_friends_setting_title));
    }

    @Override
    protected void onResume()
    {
        // When translation is enabled, updateTranslateLanguage below overwrites this text with the
        // language name alone.
        tvTranslateLanguage.setText(this.getString(R.string.str_translate_to)
                + PsModuleDatacache.getDefaultTranslateLanShow(recipientUri));
        // Runs again on every resume, so names and toggle states are re-read from the caches after
        // another screen (such as the language setting) may have changed them.
        initGridView();
        if (Constants.TRANSLATE_MSG_ENABLE) {
            updateTranslateLanguage();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "---------------ChatSettingActivity onDestroy---------------");
        EventBus.getDefault().unregister(this);
        // Hides any progress indicator still waiting for a result, since results can no longer
        // reach this page after unregistering.
        stopDealingProgress();
        if (mClearChatDialog != null) {
            // Dismissing here keeps the dialog window from outliving the activity.
            mClearChatDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.btn_find)
        {
            Intent intent2 = new Intent(this, SearchActivity.class);
            intent2.putExtra("sessionUri", recipientUri);

            intent2.putExtra("searchType", 4);

            startActivity(intent2);

        }
        else if (id == R.id.btn_clear)
        {
            // Uses the count passed in, or 0 after a clear in this page. So a second clear in the
            // same visit only shows the toast.
            if (messageSize > 0)
            {
                showDelTipDialog();
            }
            else
            {
                Toast.makeText(ChatSettingActivity.this, R.string.str_friends_clear_no_history,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else if (id == R.id.btn_msg_on)
        {
            UcsLog.d(TAG, "ChatSetting onclick:btn_msg_on!");
            // The indicator is hidden again in chatSettingUpadate. The flag is not changed here;
            // it is recomputed from muteSet when the ChatSettingEvent arrives.
            showDealingProgress();
            if (mMsgOnChecked)
            {
                PsModuleController.getInstance().cancelChatMute(recipientUri);
            }
            else
            {
                PsModuleController.getInstance().setChatMute(recipientUri);
            }
        }
        else if (id == R.id.btn_sticky)
        {
            UcsLog.d(TAG, "onclick:btn_sticky!" + recipientUri);
            // Same pattern as mute: request the opposite of the cached pin state and wait for
            // ChatSettingEvent to redraw.
            showDealingProgress();
            if (mMsgStickyChecked)
            {
                PsModuleController.getInstance().cancelChatTop(recipientUri);
            }
            else
            {
                PsModuleController.getInstance().setChatTop(recipientUri);
            }
        }
        else if (id == R.id.rl_translate_setting)
        {
            TimePickerUtils.setViewClickableDelayed(v, false);
            // The conversation's chat type is passed to the language setting screen. onResume
            // re-reads the chosen language when the user returns.
            TranslateSettingLanguageActivity.startSettingActivity(ChatSettingActivity.this, recipientUri, chatType);
        }
        else if (id == R.id.ll_auto_translate_send)
        {
            UcsLog.d(TAG, "click R.id.ll_auto_translate_send");
            // Both translation rows share one toggle path. checkToSetAutoTranslate picks which row
            // to disable by testing whether this is a conversation with oneself.
            checkToSetAutoTranslate();
        }
        else if (id == R.id.ll_auto_translate_receive)
        {
            UcsLog.d(TAG, "click R.id.ll_auto_translate_receive");
            checkToSetAutoTranslate();
        }
        else if (id == R.id.btn_chatbox) {
            // 聊天室
            UcsLog.d(TAG, "click R.id.btn_chatbox");
            // The indicator is stopped in dealChatBoxResult. Each request carries a fresh unique
            // id.
            showDealingProgress();
            String reqId = StringUtils.getUniqueStrId();
            if (mChatBoxChecked) {
                MsgBoxOperInfo op = new MsgBoxOperInfo();
                op.userId = LoginUtil.getLoginUserUri();
                // Without a cached message box, boxId is left at its default.
                if (ChatBoxDataCache.getMsgBox() != null) {
                    op.boxId = ChatBoxDataCache.getMsgBox().boxId;
                }
                op.chatRoomUri = recipientUri;
                op.chatRoomType = chatType;
                op.chatRoomName = displayName;
                MessageHelper.removeChatRoomToMsgBox(reqId, op);
            } else {
                // The add request is built with the same fields as the remove request; only the
                // MessageHelper call differs.
                MsgBoxOperInfo op = new MsgBoxOperInfo();
                op.userId = LoginUtil.getLoginUserUri();
                if (ChatBoxDataCache.getMsgBox() != null) {
                    op.boxId = ChatBoxDataCache.getMsgBox().boxId;
                }
                op.chatRoomUri = recipientUri;
                op.chatRoomType = chatType;
                op.chatRoomName = displayName;
                MessageHelper.addChatRoomToMsgBox(reqId, op);
            }
        }
    }
    
    /**
     * 首先检查首次开启翻译的权限弹框
     */
    private void checkToSetAutoTranslate() {
        // 已经弹框处理过一次了，以后开启自动翻译的时候不再弹出权限弹框
        if (!PreferenceUtil.getTranslatePromiseTag()) {
            // A false tag means the permission dialog was already confirmed, so the switch request
            // goes out directly. The visible row is the send row for oneself and the receive row
            // otherwise.
            TimePickerUtils.setViewClickableDelayed(recipientUri.equals(LoginUtil.getLoginUserUri())
                    ? llAutoTranslateSend : llAutoTranslateReceive, false);
            setAutoTranslate();
            return;
        }
        CommonDialog translatePromiseDialog = new CommonDialog(this, true, true);
        // The dialog cannot be cancelled and has no left button, so the confirm button is the only
        // way to close it. The request is sent only after that.
        translatePromiseDialog.setCancelable(false);
        translatePromiseDialog.setCanceledOnTouchOutside(false);
        translatePromiseDialog.setTitleText(this.getString(R.string.permission_title));
        translatePromiseDialog.setTitleTextColor(ContextCompat.getColor(ChatSettingActivity.this,
                R.color.conf_000000_90));
        translatePromiseDialog.setContentText(this.getString(R.string.str_translate_promiss_msg));
        translatePromiseDialog
                .setContentTextColor(ContextCompat.getColor(ChatSettingActivity.this, R.color.conf_000000_90));
        translatePromiseDialog.setContentTextSize(16.0F);
        translatePromiseDialog.setContentGravity(1);
        translatePromiseDialog.setContentPaddingDIP(20, 10, 20, 10);
        translatePromiseDialog.setRightBtnTextColor(
                ContextCompat.getColor(ChatSettingActivity.this, R.color.button_bg_light_blue));
        translatePromiseDialog.setRightBtnText(this.getString(R.string.str_protect_moa_confirm));
        translatePromiseDialog.setLeftBtnVisible(View.GONE);
        // 确定按钮的回调方法
        translatePromiseDialog.setRightBtnClicklistener(new CommonDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                translatePromiseDialog.dismiss();
                // Clearing the tag makes every later toggle skip this dialog.
                PreferenceUtil.setTranslatePromiseTag(false);
                TimePickerUtils.setViewClickableDelayed(recipientUri.equals(LoginUtil.getLoginUserUri())
                        ? llAutoTranslateSend : llAutoTranslateReceive, false);
                setAutoTranslate();
            }
        });

        translatePromiseDialog.show();
        return;
    }
    
    /**
     * 请求会话自动翻译功能
     */
    private void setAutoTranslate() {
        showDealingProgress();
        // 如果原来是自动翻译，取消翻译；反之一样
        boolean autoTrans = !isAutoTranslate;
        String originLang = "";
        // 会话发出去的翻译才需要存入原语言
        if (recipientUri.equals(LoginUtil.getLoginUserUri())) {
            // The original language is sent only for one's own conversation; otherwise it stays
            // the empty string.
            originLang = PsModuleDatacache.getDefaultTranslateLan(recipientUri);
        }
        boolean isSystemLan = PsModuleDatacache.isFollowSystem(recipientUri);
        PsModuleController.getInstance().setChatAutoTranslate(recipientUri, chatType, autoTrans, originLang, isSystemLan);
    }
    
    /**
     * 更新语言和自动翻译的状态
     */
    private void updateTranslateLanguage() {
        // Both switches are drawn from this single flag, although only one of them is visible for
        // a given conversation.
        isAutoTranslate = PsModuleDatacache.isAutoTranslate(recipientUri);
        if (tvTranslateLanguage != null) {
            tvTranslateLanguage.setText(PsModuleDatacache.getDefaultTranslateLanShow(recipientUri));
        }
        updatAutoTranslateSend();
        updatAutoTranslateReceive();
    }
    
    /**
     * 更新自动翻译发送的开关
     */
    private void updatAutoTranslateSend() {
        if (isAutoTranslate) {
            tvAutoTranslateSend.setCompoundDrawables(null, null, mDrawableEnable, null);
        } else {
            tvAutoTranslateSend.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }
    
    /**
     * 更新自动翻译接收的开关
     */
    private void updatAutoTranslateReceive() {
        if (isAutoTranslate) {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableEnable, null);
        } else {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     * 处理聊天设置返回结果
     *
     * @param result ChatSettingEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSettingUpadate(ChatSettingEvent result)
    {
        UcsLog.i(TAG, "ChatSettingEvent:" + result);
        // Every result redraws mute, pin and chat box from the caches, whichever request produced
        // it, and stops the progress indicator.
        updateMsgOnSetting();
        updateTopSetting();
        // 聊天室
        updateChatBoxSetting();
        stopDealingProgress();
        // initSetting passes null here, so the first draw skips the translation part. On a failed
        // auto-translate request the error code is toasted, and the switch is still redrawn from
        // the cache.
        if (result != null && result.isAutoTransSetting) {
            if (!result.isSucess()) {
                showToast(result.code);
            }
            updateTranslateLanguage();
        }
        
    }

    /**
     * 删除会话更新
     *
     * @param event SessionInfoUpdateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delSessionInfoUpdateEvent(SessionInfoUpdateEvent event)
    {
        UcsLog.d(TAG, "delSessionInfoUpdateEvent event:" + event + "    recipientUri:" + recipientUri);
        if (event == null)
        {
            return;
        }
        final String sessionUri = event.getSessionUri();
        // An empty session uri is treated as touching every conversation, so the grid refreshes in
        // that case as well as on a match.
        if (TextUtils.isEmpty(sessionUri) || sessionUri.equals(recipientUri))
        {
            if (gridAdapter != null)
            {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理关闭页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealFinishedActivityEvent(FinishedActivityEvent event) {
        UcsLog.d(TAG, "dealFinishedActivityEvent event:" + event);
        if (event == null) {
            return;
        }
        // Any non-null event closes the page; the event is not checked against this conversation.
        finish();
    }

    /**
     * 初始化设置
     */
    public void initSetting()
    {
        // Reloaded on every initGridView call, so each redraw that follows uses drawables with
        // fresh bounds.
        mDrawableEnable = ContextCompat.getDrawable(mContext, R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(mContext, R.drawable.icon_checkbox_disable);
        if (mDrawableDisable != null)
        {
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(),
                    mDrawableDisable.getIntrinsicHeight());
        }
        if (mDrawableEnable != null)
        {
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(),
                    mDrawableEnable.getIntrinsicHeight());
        }

        // When the user has the watermark ability, the chat background option is hidden.
        if (MainService.isSelfHasWatermarkAbility())
        {
            mSetChatBackgroud.setVisibility(View.GONE);
        }
        // Draws the initial toggles. Since chatSettingUpadate also stops the progress indicator,
        // every initGridView call (including the one in onResume) hides a pending indicator.
        chatSettingUpadate(null);// 初始化多选框
    }

    /**
     * 更新消息免打扰状态
     */
    public void updateMsgOnSetting()
    {
        // A null muteSet counts as not muted.
        if (PsModuleDatacache.muteSet != null && PsModuleDatacache.muteSet.contains(recipientUri))
        {
            mMsgOnChecked = true;
        }
        else
        {
            mMsgOnChecked = false;
        }
        if (mMsgOnChecked)
        {
            mMsgOnButton.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            mMsgOnButton.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     * 计算置顶状态
     */
    public void updateTopSetting()
    {
        if (PsModuleDatacache.topSet != null && PsModuleDatacache.topSet.contains(recipientUri))
        {
            mMsgStickyChecked = true;
        }
        else
        {
            mMsgStickyChecked = false;
        }
        if (mMsgStickyChecked)
        {
            mMsgStickyButton.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            mMsgStickyButton.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
        // 在聊天室列表里时隐藏置顶按钮
        if (MessageHelper.getChatBoxList().contains(recipientUri)) {
            mMsgStickyButton.setVisibility(View.GONE);
        } else {
            mMsgStickyButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新ChatBox设置状态
     */
    public void updateChatBoxSetting()
    {
        List<String> chatBoxList = MessageHelper.getChatBoxList();
        // A null chat box list is treated as the conversation not being in the box.
        if (chatBoxList != null) {
            if (chatBoxList.contains(recipientUri)) {
                mChatBoxChecked = true;
            } else {
                mChatBoxChecked = false;
            }
        } else {
            mChatBoxChecked = false;
        }
        if (mChatBoxChecked)
        {
            mChatBoxButton.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            mChatBoxButton.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }
    
    private void showToast(int errorCode) {
        // Picks the message by the cached session: if autoTrans is 1 the failure is reported as a
        // close error, otherwise as an open error. For example, code 500 with autoTrans 1 formats
        // 500 into the close-error string.
        AutoTransSession session = PsModuleDatacache.getAutoTransSession(recipientUri);
        String str = String.format(getString(R.string.str_translate_open_auto_error), errorCode);
        if (session != null && session.autoTrans == 1) {
            str = String.format(getString(R.string.str_translate_close_auto_error), errorCode);
        }
        ToastUtil.showToast(str);
    }

    /**
     * 显示清空聊天记录对话框
     */
    private void showDelTipDialog()
    {
        // A tap while the dialog is already showing does nothing.
        if (mClearChatDialog != null && mClearChatDialog.isShowing())
        {
            return;
        }
        mClearChatDialog = new AlertDialog.Builder(ChatSettingActivity.this).create();
        Window window = mClearChatDialog.getWindow();
        // Showing first lets the AlertDialog install its own content. The setContentView call
        // below then replaces it, and the bottom gravity and full-width layout apply to the shown
        // window.
        mClearChatDialog.show();
        // 对话框显示在底部并占满屏幕宽度
        mClearChatDialog.getWindow().setGravity(Gravity.BOTTOM);
        mClearChatDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置窗口的内容页面,dlg_unlogin2.xml文件中定义view内容
        window.setContentView(R.layout.dlg_unlogin2);
        TextView textView = (TextView) window.findViewById(R.id.tv_dlg_unlogin);
        TextView commitButton = (TextView) window.findViewById(R.id.btn_commit);
        TextView cancelButton = (TextView) window.findViewById(R.id.btn_cancel);

        // 添加按钮监听
        textView.setText(R.string.del_group_confirm_tip2);
        commitButton.setText(R.string.set_ok);
        commitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mClearChatDialog.dismiss();
                // Checked again because the count may have dropped to 0 since the dialog opened.
                if (messageSize > 0)
                {
                    try
                    {
                        String reqId = StringUtils.getUniqueStrId();
                        // Records the deletion through MonitorManager, then deletes the messages
                        // under the same request id. An SdkException returns early, so no event or
                        // toast is sent and messageSize keeps its value.
                        MonitorManager.getInstance().deleteMsg(reqId, "0", recipientUri, "",
                                MessageHelper.getChatName(0, recipientUri), 0, "");
                        MsgManager.getInstance().delAllMsg(reqId, recipientUri);
                    }
                    catch (SdkException e)
                    {
                        e.printStackTrace();
                        return;
                    }

                    // 发送删除列表会话通知
                    messageSize = 0;
                    // Tells other screens to drop all messages of this conversation. clearAll
                    // marks it as a full clear rather than single messages.
                    DeleteMsgEvent event = new DeleteMsgEvent(recipientUri, null);
                    event.setClearAll(true);
                    EventBus.getDefault().post(event);
                    Toast.makeText(ChatSettingActivity.this, R.string.str_friends_clear_finish,
                            Toast.LENGTH_SHORT).show();

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mClearChatDialog.dismiss();
            }
        });
        mClearChatDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * 初始化会话成员列表
     */
    private void initGridView()
    {
        UcsLog.d(TAG, "---------------ChatSettingActivity initGridView---------------");
        // Cleared before rebuilding so repeated calls from onResume do not pile up entries.
        mData.clear();
        FriendItem member = new FriendItem();
        member.uri = recipientUri;
        member.name = PsModuleDatacache.getRosterChName(member.uri);
        member.enName = PsModuleDatacache.getRosterEnName(recipientUri);
        mData.add(member);
        
        String currentUser = MainService.getCurrentAccount();
        // The conversation with oneself is detected here through MainService.getCurrentAccount; in
        // that case the mute toggle is hidden.
        if (recipientUri != null && recipientUri.equals(currentUser)) {
            mMsgOnButton.setVisibility(View.GONE);
        } else {
            mMsgOnButton.setVisibility(View.VISIBLE);
        }
        if (chatType == 0) {
            FriendItem item = new FriendItem();
            // The add-member tile is told apart only by this image id; onItemClick tests the same
            // value.
            item.imageID = R.drawable.btn_add_group_member_selector;
            mData.add(item);
        }

        // The adapter is created once and wired to the grid. Later calls hand it the rebuilt list
        // and refresh it.
        if (gridAdapter == null)
        {
            gridAdapter = new ChatSettingFriendAdapter(this, mData, null, false);
            gridAdapter.setChatType(chatType);
            mMemberGridView.setAdapter(gridAdapter);
            mMemberGridView.setOnItemClickListener(this);
        }
        else
        {
            gridAdapter.setMemberData(mData);
            gridAdapter.notifyDataSetChanged();
        }
        // Runs last, so toggle drawing happens after the visibility changes above.
        initSetting();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final FriendItem friendInfo = mData.get(position);
        if (friendInfo.imageID == R.drawable.btn_add_group_member_selector)
        {

            ArrayList<String> list = new ArrayList<String>();
            // The new group starts from the recipient and the logged-in user.
            list.add(recipientUri);
            list.add(LoginUtil.getLoginUserUri());

            ChoseUtil.getInstance().createGroupFromSingle(list);
        }
        else
        {
            // Business entries open no name card. Other entries open the card for the account that
            // GroupModuleNameUtil derives from the uri.
            if (!PsModuleDatacache.isBusiness(friendInfo.uri))
            {

                String account = GroupModuleNameUtil.getAccount(friendInfo.uri);

                PortraitUtil.openNameCard(mContext, account);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event)
    {
        if (gridAdapter != null)
        {
            // Only redraws the grid, so the adapter picks up changed avatars.
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChatBoxResult(MsgBoxMattersNotifyPara event) {
        UcsLog.i(TAG, "dealChatBoxResult: " + event);
        // The indicator is stopped for every notify type, even those ignored below.
        stopDealingProgress();
        // 只处理通知类型1和2
        if (event.notifyType != 1 && event.notifyType != 2) {
            return;
        }
        List<String> chatList = new ArrayList<>();
        // Only the keys of the box's chat map are kept; they become the cached chat box list.
        for (String key : event.msgBox.chatList.keySet()) {
            chatList.add(key);
        }
        MessageHelper.setChatBoxList(chatList);
        updateChatBoxSetting();
        // The pin toggle is redrawn too, because its visibility depends on the chat box list.
        updateTopSetting();
    }

}
