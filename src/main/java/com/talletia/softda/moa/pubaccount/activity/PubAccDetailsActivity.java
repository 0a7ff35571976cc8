/*
 * Shows the details of one public account and lets the user follow or unfollow it, mute it, move
 * it into or out of the chat box, toggle auto-translation, share its card and clear its messages.
 * onCreate resolves the account from intent extras or from the PsModuleDatacache cache. initData
 * then fills the header and shows or hides rows, depending on whether the cache lists the account
 * as one the user already has and whether it is private. Requests go to the SDK controllers and
 * their results come back later through EventBus subscribers and through DetailsHandler; both are
 * registered in onCreate and unregistered in onDestroy. Follow and unfollow requests also arm a
 * 60-second handler timeout, which the real result cancels.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.TranslateSettingActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.ForwardMsgFinishedEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.AddPubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.sdk_psmodule.event.DeletePubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountDetailArrivedEvent;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description: personal or group pubaccount details activity
 * </p>
 */
public class PubAccDetailsActivity extends UcsActivity
        implements View.OnClickListener
{
    /**
     * Used as the log tag, as the key for registering the handler with ImUiCallbackInterfaceImpl,
     * and as the source tag passed to the contact chooser.
     */
    public static final String TAG = "PubAccDetailsActivity";

    public static final int REQUEST_DETAIL_CODE = 100;

    private Context mContext;

    private TextView tvTitle;

    private ImageButton ibtnPubaccAction;

    private ImageView btnBack;
    private ImageButton mMoreOptsButton;

    /**
     * The account info row; clicking it opens the QR code screen, the same as btnQrCode.
     */
    private RelativeLayout qcoerCodeContent;

    private ImageView ivLogo;

    private TextView tvPubAccName;

    private TextView tvPubAccNumOfPepole;

    private TextView tvPubAccDesc;

    private Button btnQrCode;

    private ImageView ivQrArrow;

    private TextView btnViewMsgOn;

    private RelativeLayout rlViewMsgOn;

    private RelativeLayout rlViewChatbox;

    private TextView btnViewChatbox;

    /**
     * True when pubAccId is in the chat-box list. updateChatBoxSetting sets it, and a chat-box
     * click reads it to choose between a remove request and an add request.
     */
    private boolean mChatBoxChecked;

    private Button btnViewPubAccMsg;

    private Button btnViewHisMsg;

    private Button btnClearMsg;

    private Button btnAttention;

    private Dialog moreForwardDialog;

    private Dialog pubMenuDialog;

    /**
     * Checkbox icons drawn at the right end of the toggle rows (mute, chat box, auto-translate);
     * the enable icon marks the setting as on.
     */
    private Drawable mDrawableEnable;

    private Drawable mDrawableDisable;

    /**
     * Shared progress dialog for follow and unfollow requests. It is dismissed by attentionDeal or
     * cancelAttentionDeal, whichever result or timeout arrives first.
     */
    private ProgressDialog progress;

    /**
     * Progress dialog for mute toggles. It is created lazily on the first toggle and dismissed by
     * dealConfigMsgNoticeResult.
     */
    private ProgressDialog configDisturbProgress;

    private DetailsHandler handler;

    /**
     * The generated injector can fill this from the "pubAccBundle" extra, and onCreate also reads
     * it directly; it may carry the account id under "PUB_ACC_ID".
     */
    @Autowired
    Bundle pubAccBundle;

    /**
     * The account shown. It stays null until a detail event arrives when neither the extras nor
     * the cache supply it, and most actions check for null before using it.
     */
    private PubAccount pubAccount;

    private RelativeLayout rlViewPubAccMsg;

    private RelativeLayout rlViewHisInfo;

    private RelativeLayout rlViewPayAtten;

    private RelativeLayout rlTitle;

    private RelativeLayout rlTranslateSetting;

    private TextView tvTranslateLanguage;

    /**
     * auto translate message set button
     */
    private LinearLayout llAutoTranslateReceive;

    /**
     * auto translate message set text
     */
    private TextView tvAutoTranslateReceive;

    /**
     * Account URI used as the key for every cache lookup and SDK request. It comes from the extras
     * in onCreate, or from the account's uri in initData when still empty.
     */
    private String pubAccId;
    private String displayName;

    /**
     * Chat type sent with chat-box requests; it defaults to 2 when the intent has no "ChatType"
     * extra.
     */
    private int chatType;

    // 线
    private View showLine;

    /**
     * Delay in milliseconds before setTimer's timeout message fires: 60000 ms, that is 60 seconds.
     */
    private static final int TIME_OUT = 60000; // 超时等待时间

    /**
     * Receives SDK callback messages and this activity's own timeout messages. It holds the
     * activity through a WeakReference and drops any message once the activity has been collected.
     */
    private static class DetailsHandler extends Handler
    {
        private static WeakReference<PubAccDetailsActivity> mActivity;

        public DetailsHandler(PubAccDetailsActivity activity)
        {
            mActivity = new WeakReference<PubAccDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            PubAccDetailsActivity detailsActivity = mActivity.get();
            if (detailsActivity == null)
            {
                return;
            }

            UcsLog.i(TAG,"[DetailsHandler handleMessage] msg.what[" + msg.what
                    + "] msg.arg1[" + msg.arg1 + "] msg.obj[" + msg.obj + "]");

            switch (msg.what)
            {
                case ConstMsgType.MSG_PUBACC_ATTENTION_RESULT:
                    // Only messages whose arg1 is 999, the marker setTimer puts on timeouts, are
                    // handled here. 999 reaches attentionDeal as a non-200 code, so a timeout ends
                    // in the failure toast showing 999.
                    if (msg.arg1 == 999)
                    {
                        detailsActivity.attentionDeal(msg.arg1, null);
                    }

                    break;
                case ConstMsgType.MSG_PUBACC_CANCLE_ATTENTION_RESULT:
                    if (msg.arg1 == 999)
                    {
                        detailsActivity.cancelAttentionDeal(msg.arg1, null);
                    }
                    break;
                // Every no-disturb outcome, success or failure, is handled the same way: dismiss
                // the progress dialog and redraw from the cached mute state.
                case ConstMsgType.MSG_PUBACC_MSG_SETING_ON_NODISTURB_SUCCESS:
                    detailsActivity.dealConfigMsgNoticeResult();
                    break;
                case ConstMsgType.MSG_PUBACC_MSG_SETING_ON_NODISTURB_FAIL:
                    detailsActivity.dealConfigMsgNoticeResult();
                    break;
                case ConstMsgType.MSG_PUBACC_MSG_SETING_OFF_NODISTURB_SUCCESS:
                case ConstMsgType.MSG_PUBACC_MSG_SETING_OFF_NODISTURB_FAIL:
                    detailsActivity.dealConfigMsgNoticeResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Last auto-translate state read from the cache by updatAutoTranslateReceive; setAutoTranslate
     * requests the opposite of it.
     */
    private boolean isAutoTranslate = false;
    private final long CONFIG_REQUEST_TIMEOUT = 30 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.view_pubacc_details);

        mContext = this;

        // Views are bound before initData, because initData writes to them.
        initWidget();

        // Lookup order: a serialized "PUB_ACC" extra wins. Otherwise the id comes from the
        // "PUB_ACC_ID" extra, then from the bundle's "PUB_ACC_ID", and the account comes from the
        // cache. When the cache has none, initData asks the controller to check the account, and
        // the reply arrives in dealPubAccountDetailArrived.
        pubAccount = (PubAccount)getIntent().getSerializableExtra("PUB_ACC");
        pubAccBundle = getIntent().getBundleExtra("pubAccBundle");

        chatType = getIntent().getIntExtra("ChatType", 2);

        if (null == pubAccount)
        {
            pubAccId = getIntent().getStringExtra("PUB_ACC_ID");
            if (null != pubAccBundle && SystemUtil.isEmpty(pubAccId))
            {
                pubAccId = pubAccBundle.getString("PUB_ACC_ID");
            }
            pubAccount = PsModuleDatacache.getPubAccount(pubAccId);
        }
        initData(pubAccount);
        // Subscribes this activity to EventBus and creates and registers the DetailsHandler.
        registerHandler();
    }

    @Override
    protected void onResume()
    {
        // Re-read every time the screen returns, for example from TranslateSettingActivity, so
        // that language, auto-translate and chat-box state match the cache.
        tvTranslateLanguage.setText(PsModuleDatacache.getDefaultTranslateLanShow(pubAccId));
        updatAutoTranslateReceive();
        updateChatBoxSetting();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Unregistering stops EventBus and callback delivery. Clearing the handler queue drops any
        // pending follow or unfollow timeout, so none fires after destroy.
        unRegisterHandler();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != progress)
        {
            progress.dismiss();
            progress = null;
        }
        if(null != configDisturbProgress)
        {
            configDisturbProgress.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPubAccountDetailArrived(PubAccountDetailArrivedEvent pubAccountDetailArrivedEvent)
    {
        // Handles the detail reply that checkPubAccount asks for. Events for other accounts are
        // ignored by comparing their uri with pubAccId; a match replaces the stored account and
        // redraws everything.
        PubAccount pubAccount;
        pubAccount = pubAccountDetailArrivedEvent.getPubAccount();
        if (pubAccount == null)
        {
            return ;
        }
        if (!pubAccount.uri.equals(this.pubAccId))
        {
            return ;
        }
        this.pubAccount = pubAccount;
        initData(pubAccount);
    }

    private void initWidget()
    {
        tvTitle = (TextView)findViewById(R.id.tv_title_name);

        btnBack = (ImageView)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        mMoreOptsButton = findViewById(R.id.btn_sumbit);
        mMoreOptsButton.setOnClickListener(this);

        ivLogo = (ImageView)findViewById(R.id.iv_pubacc_icon);

        qcoerCodeContent = (RelativeLayout)findViewById(R.id.rl_pubacc_info);
        qcoerCodeContent.setOnClickListener(this);

        // Bounds are set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable with empty bounds.
        mDrawableEnable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_disable);
        if (null != mDrawableDisable)
        {
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(),
                mDrawableDisable.getIntrinsicHeight());
        }
        if (null != mDrawableEnable)
        {
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(),
                mDrawableEnable.getIntrinsicHeight());
        }

        tvPubAccName = (TextView)findViewById(R.id.tv_pubacc_name);
        tvPubAccNumOfPepole = (TextView)findViewById(R.id.tv_pubacc_num_pepole);
        tvPubAccDesc = (TextView)findViewById(R.id.tv_pubacc_func_detail);
        btnQrCode = (Button)findViewById(R.id.btn_view_qrcode);
        btnQrCode.setOnClickListener(this);

        ivQrArrow = (ImageView)findViewById(R.id.iv_arrow);

        rlViewMsgOn = (RelativeLayout)findViewById(R.id.rl_view_msg_on);
        btnViewMsgOn = (TextView)findViewById(R.id.btn_view_msg_on);
        btnViewMsgOn.setOnClickListener(this);

        rlViewChatbox = (RelativeLayout)findViewById(R.id.rl_view_chatbox);
        btnViewChatbox = (TextView)findViewById(R.id.btn_view_chatbox);
        btnViewChatbox.setOnClickListener(this);
        // Initial chat-box row visibility. initData hides the row again for accounts that are not
        // the user's own or that are subscribe groups.
        if (MessageHelper.getUserMsgBoxSupport())
        {
            rlViewChatbox.setVisibility(View.VISIBLE);
        }
        else
        {
            rlViewChatbox.setVisibility(View.GONE);
        }

        rlViewHisInfo = (RelativeLayout)findViewById(R.id.rl_view_history_info);
        btnViewHisMsg = (Button)findViewById(R.id.btn_view_history_info);
        btnViewHisMsg.setOnClickListener(this);

        btnViewPubAccMsg = (Button)findViewById(R.id.btn_view_pubacc_msg);
        rlViewPubAccMsg = (RelativeLayout)findViewById(R.id.rl_view_pubacc_msg);
        btnViewPubAccMsg.setOnClickListener(this);

        btnClearMsg = (Button)findViewById(R.id.btn_clear_pubmsg);
        btnClearMsg.setOnClickListener(this);

        btnAttention = (Button)findViewById(R.id.btn_pay_attention);
        rlViewPayAtten = (RelativeLayout)findViewById(R.id.rl_pay_attention);
        btnAttention.setOnClickListener(this);
        // Looks up the same btn_sumbit view as mMoreOptsButton, so both fields refer to one
        // button, and its clicks open the account menu.
        ibtnPubaccAction = (ImageButton)findViewById(R.id.btn_sumbit);
        ibtnPubaccAction.setOnClickListener(this);
        ibtnPubaccAction.setImageResource(R.drawable.title_popup_action_selector);

        rlTitle = (RelativeLayout)findViewById(R.id.rl_title_top);

        tvTitle.setText(R.string.str_personal_qrcode);

        progress = new ProgressDialog(mContext);
        progress.setCancelable(true);

        rlTranslateSetting = (RelativeLayout)findViewById(R.id.rl_translate_setting);
        rlTranslateSetting.setOnClickListener(this);
        tvTranslateLanguage = (TextView)findViewById(R.id.tv_translate_language);
        // The translate-language row starts hidden and no shown code makes it visible; onResume
        // still fills in its text.
        rlTranslateSetting.setVisibility(View.GONE);
        showLine = findViewById(R.id.show_line);

        llAutoTranslateReceive = (LinearLayout)findViewById(R.id.ll_auto_translate_receive);
        llAutoTranslateReceive.setOnClickListener(this);
        llAutoTranslateReceive.setVisibility(View.GONE);
        tvAutoTranslateReceive = (TextView)findViewById(R.id.tv_auto_translate_receive);
        // The auto-translate row appears only when translation is enabled for the build.
        if (Constants.TRANSLATE_MSG_ENABLE){
            llAutoTranslateReceive.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the header and decides which rows show. Name and description use the Chinese fields
     * when MainService says so, else the English ones, and an empty name falls back to the cached
     * name. For the user's own accounts the menu button and message row show and the follow row
     * hides; own accounts that are not subscribe groups also get the mute and chat-box toggles. A
     * null account triggers a server check instead. Any exception is printed and swallowed, so
     * onCreate continues.
     */
    private void initData(PubAccount pPubAccount){
        UcsLog.d(TAG, "initData()");
        try{
            // 更新显示信息
            if (pPubAccount != null){
                UcsLog.d(TAG, "initdata pubAccount[" + pPubAccount + "]");
                if (TextUtils.isEmpty(pubAccId)){
                    pubAccId = pPubAccount.uri;
                }

                if (MainService.isShowCNNameByLocaleAndVersionType()){
                    displayName = pPubAccount.name;
                }
                else{
                    displayName = pPubAccount.enName;
                }

                if (TextUtils.isEmpty(displayName)){
                    displayName = PsModuleDatacache.getPubAccountName(pubAccId);
                }

                tvTitle.setText(displayName);
                tvPubAccName.setText(displayName);

                if (MainService.isShowCNNameByLocaleAndVersionType()){
                    tvPubAccDesc.setText(pPubAccount.description);
                }
                else{
                    tvPubAccDesc.setText(pPubAccount.enDescription);
                }

                PortraitUtil.fillIcenterPubAccountPortrait(this,pPubAccount.uri, pPubAccount.logoPath, ivLogo);

                // Full-attention accounts show a fixed label instead of a count. Otherwise
                // subscribeCount is parsed, so "1200" formats as 1200. A non-numeric string throws
                // NumberFormatException, which lands in the outer catch and leaves the rows after
                // this one unset.
                if (pPubAccount.isFullAttention()){
                    tvPubAccNumOfPepole.setText(R.string.str_pubacc_all_attention);
                }
                else if (!TextUtils.isEmpty(pPubAccount.subscribeCount)){
                    tvPubAccNumOfPepole.setText(getString(R.string.str_pubacc_attention_sum,
                            Integer.valueOf(pPubAccount.subscribeCount)));
                }

                boolean myCornerPubAccount = PsModuleDatacache.isMyCornerPubAccount(pPubAccount.uri);
                if (myCornerPubAccount){

                    ibtnPubaccAction.setVisibility(View.VISIBLE);

                    rlViewPayAtten.setVisibility(View.GONE);
                    rlViewPubAccMsg.setVisibility(View.VISIBLE);

                    // Subscribe groups get neither mute nor chat-box toggles; the separator line
                    // then follows the translate setting.
                    if (!pPubAccount.isSubscribeGroup())
                    {
                        rlViewMsgOn.setVisibility(View.VISIBLE);
                        if (MessageHelper.getUserMsgBoxSupport())
                        {
                            rlViewChatbox.setVisibility(View.VISIBLE);
                        }
                        showLine.setVisibility(View.GONE);
                        refreshMsgNoticeUi();
                        refreshChatBoxUi();
                    }
                    else
                    {
                        rlViewChatbox.setVisibility(View.GONE);
                        if (Constants.TRANSLATE_MSG_ENABLE)
                        {
                            showLine.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            showLine.setVisibility(View.GONE);
                        }
                    }

                }
                else{
                    rlViewChatbox.setVisibility(View.GONE);
                    ibtnPubaccAction.setVisibility(View.GONE);
                    rlViewPayAtten.setVisibility(View.VISIBLE);
                    rlViewPubAccMsg.setVisibility(View.GONE);
                    rlViewMsgOn.setVisibility(View.GONE);
                    rlViewChatbox.setVisibility(View.GONE);
                    if (Constants.TRANSLATE_MSG_ENABLE)
                    {
                        showLine.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        showLine.setVisibility(View.GONE);
                    }

                }

                // Privacy overrides the follow row: a private account never shows it, hides the QR
                // code entry, and shows history only when it is the user's own.
                if (pPubAccount.isPrivate())
                {
                    rlViewPayAtten.setVisibility(View.GONE);
                    btnQrCode.setVisibility(View.GONE);
                    ivQrArrow.setVisibility(View.GONE);
                    if (myCornerPubAccount)
                    {
                        rlViewHisInfo.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        rlViewHisInfo.setVisibility(View.GONE);
                    }
                }
                else
                {
                    btnQrCode.setVisibility(View.VISIBLE);
                    ivQrArrow.setVisibility(View.VISIBLE);
                }

            }else{
                // pubAccId may itself be null here when no extra supplied it.
                PsModuleController.getInstance().checkPubAccount(pubAccId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on this page's views and on the menu dialog's items, since showPubMenuDialog
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View v)
    {
        int clickId = v.getId();
        UcsLog.d(TAG, "onClick id[" + clickId + "]");
        if (clickId == R.id.btn_back)
        {
            finish();
        }
        else if (clickId == R.id.btn_view_qrcode || clickId == R.id.rl_pubacc_info)
        {
            showQRCode();
        }
        else if (clickId == R.id.btn_view_msg_on || clickId == R.id.rl_view_msg_on)
        {
            configMsgNotice();
        }
        else if (clickId == R.id.btn_view_history_info)
        {
            viewHisPubAccMsg();
        }
        else if (clickId == R.id.btn_view_pubacc_msg)
        {
            viewPubAccMsg();
        }
        else if (clickId == R.id.btn_pay_attention)
        {
            attentionReq();
        }
        else if (clickId == R.id.btn_clear_pubmsg)
        {
            showClearDialog();
        }
        else if (clickId == R.id.btn_sumbit)
        {
            if (null != pubAccount)
            {
                showPubMenuDialog(pubAccount);
            }
        }
        else if (clickId == R.id.btn_defriending)
        {
            // Each menu item dismisses the menu first, so a follow-up dialog opens on the page
            // rather than over the menu.
            if ((pubMenuDialog != null) && pubMenuDialog.isShowing())
            {
                pubMenuDialog.dismiss();
            }
            if (null != pubAccount)
            {
                // When deleting every type of account is not allowed and the account is
                // full-attention, this item offers clearing messages instead of unfollowing.
                // Otherwise the unfollow confirmation opens, named with pubAccount.name.
                if (!PropertiesUtil.isAllowedDelAllTypePublicAccount() &&
                        pubAccount.isFullAttention())
                {
                    showClearDialog();
                }
                else
                {
                    showDecisionDialog(pubAccount.name);
                }
            }
        }
        else if (clickId == R.id.btn_share_pub_card)
        {
            if ((pubMenuDialog != null) && pubMenuDialog.isShowing())
            {
                pubMenuDialog.dismiss();
            }
            // Sharing requires deletion of all types to be allowed or the account to be
            // full-attention. A private account gets the clear dialog instead of the chooser. Type
            // 105 is what dealChoseContactEvent matches on the way back.
            if (null != pubAccount && (PropertiesUtil.isAllowedDelAllTypePublicAccount()
                    || pubAccount.isFullAttention()))
            {
                if (pubAccount.isPrivate() == false)
                {
                    MessageHelper.choseContact(105, TAG, null);
                }
                else
                {
                    showClearDialog();
                }
            }
        }
        else if (clickId == R.id.btn_clear_msg_log)
        {
            if ((pubMenuDialog != null) && pubMenuDialog.isShowing())
            {
                pubMenuDialog.dismiss();
            }
            showClearDialog();
        }
        else if (clickId == R.id.btn_pub_cancel)
        {
            if ((pubMenuDialog != null) && pubMenuDialog.isShowing())
            {
                pubMenuDialog.dismiss();
            }
        }
        else if (clickId == R.id.rl_translate_setting)
        {
            TimePickerUtils.setViewClickableDelayed(v, false);
            Intent intent = new Intent(mContext, TranslateSettingActivity.class);
            intent.putExtra("DialogueURI", pubAccId);
            // ChatType is fixed at 2 here, whereas chat-box requests pass the chatType field.
            intent.putExtra("ChatType", 2);
            startActivity(intent);
        }
        else if (clickId == R.id.ll_auto_translate_receive)
        {
            UcsLog.d(TAG, "click R.id.ll_auto_translate_receive");
            TimePickerUtils.setViewClickableDelayed(llAutoTranslateReceive, false);
            setAutoTranslate();
        }
        else if (clickId == R.id.btn_view_chatbox)
        {
            UcsLog.d(TAG, "click R.id.btn_view_chatbox");

            // A non-zero status returns without feedback, before any progress dialog is shown.
            if (MainService.checkMoaStatus() != 0)
            {

                return;
            }
            // The progress dialog stays up until dealChatBoxResult stops it.
            showDealingProgress();

            // Each click uses a fresh request id. When no message box is cached, boxId keeps
            // MsgBoxOperInfo's default value.
            String requestId = StringUtils.getUniqueStrId();
            if (mChatBoxChecked)
            {
                MsgBoxOperInfo info = new MsgBoxOperInfo();
                info.userId = LoginUtil.getLoginUserUri();
                if (null != ChatBoxDataCache.getMsgBox())
                {
                    info.boxId = ChatBoxDataCache.getMsgBox().boxId;
                }
                info.chatRoomUri = pubAccId;
                info.chatRoomType = chatType;
                info.chatRoomName = displayName;
                MessageHelper.removeChatRoomToMsgBox(requestId, info);
            }
            else
            {
                MsgBoxOperInfo info = new MsgBoxOperInfo();
                info.userId = LoginUtil.getLoginUserUri();
                if (null != ChatBoxDataCache.getMsgBox())
                {
                    info.boxId = ChatBoxDataCache.getMsgBox().boxId;
                }
                info.chatRoomUri = pubAccId;
                info.chatRoomType = chatType;
                info.chatRoomName = displayName;
                MessageHelper.addChatRoomToMsgBox(requestId, info);
            }
        }
    }

    /**
     *
     * <p>
     * Description: update auto translate setting info
     * </p>
     */
    private void updatAutoTranslateReceive()
    {
        // The cache is the source of truth; the field only records what was last drawn.
        isAutoTranslate = PsModuleDatacache.isAutoTranslate(pubAccId);
        if (isAutoTranslate)
        {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     *
     * <p>
     * Description: set auto translate
     * </p>
     */
    private void setAutoTranslate()
    {
        // The result arrives as a ChatSettingEvent flagged isAutoTransSetting, which stops this
        // progress dialog and redraws the toggle. The language argument is empty, and the
        // follow-system flag is read from the cache.
        showDealingProgress(getString(R.string.produce_processing),
                true,
                false);
        boolean translateState = !isAutoTranslate;
        PsModuleController.getInstance().setChatAutoTranslate(pubAccId,
                2,
                translateState,
                "",
                PsModuleDatacache.isFollowSystem(pubAccId));
    }

    /**
     * show QRCode
     */
    private void showQRCode()
    {
        // Does nothing until the account is known; the account travels as the "PUBACC" extra.
        if (null != pubAccount)
        {
            Intent intent = new Intent(mContext, PubAccQRCodeActivity.class);
            intent.putExtra("PUBACC", pubAccount);
            startActivity(intent);
        }
    }

    /**
     * Sends mute or unmute depending on the cached state. The result comes back either as a
     * handler message or as a ChatSettingEvent, and both paths call dealConfigMsgNoticeResult.
     */
    private void configMsgNotice()
    {
        UcsLog.d(TAG, "Enter into configMsgNotice()... ");
        
        if(null == configDisturbProgress)
        {
            configDisturbProgress = new ProgressDialog(this);
            configDisturbProgress.setMessage(getString(R.string.produce_processing));
            configDisturbProgress.setCancelable(true);
        }
        configDisturbProgress.show();

        if (PsModuleDatacache.isMute(pubAccId))
        {
            PsModuleController.getInstance().cancelPubMute(pubAccId);
        }
        else
        {
            PsModuleController.getInstance().setPubMute(pubAccId);
        }
    }

    /**
     * Every ChatSettingEvent, even a null one, dismisses the mute progress and refreshes the mute
     * and chat-box toggles. Only auto-translate events show a failure toast and stop the dealing
     * progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSettingUpadate(ChatSettingEvent chatSettingEvent)
    {
        UcsLog.i(TAG,"ChatSettingEvent:" + chatSettingEvent);
        dealConfigMsgNoticeResult();
        updateChatBoxSetting();
        if (chatSettingEvent!= null && chatSettingEvent.isAutoTransSetting)
        {
            if (!chatSettingEvent.isSucess())
            {
                showToast(chatSettingEvent.code);
            }
            updatAutoTranslateReceive();
            stopDealingProgress(false);
        }
        return;
    }

    /**
     * A null chat-box list counts as "not in the box". Both the field and the icon are updated
     * together.
     */
    public void updateChatBoxSetting()
    {
        List<String> chatList = MessageHelper.getChatBoxList();
        if ((null != chatList) && (chatList.contains(pubAccId)))
        {
            mChatBoxChecked = true;
        }
        else
        {
            mChatBoxChecked = false;
        }

        if (mChatBoxChecked)
        {
            btnViewChatbox.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            btnViewChatbox.setCompoundDrawables(null, null, mDrawableDisable, null);
        }

        return;
    }

    /**
     *
     * <p>
     * Description:show toast message
     * </p>
     */
    private void showToast(int errorCode)
    {
        // Picks the failure text from the cached session. If autoTrans is 1 the close-failure text
        // is used, otherwise the open-failure text; for example code 500 with autoTrans 1 formats
        // str_translate_close_auto_error with 500.
        AutoTransSession autoTransSession = PsModuleDatacache.getAutoTransSession(pubAccId);
        String toastMsg = String.format(getString(R.string.str_translate_open_auto_error), errorCode);
        if (autoTransSession != null && autoTransSession.autoTrans == 1)
        {
            toastMsg = String.format(getString(R.string.str_translate_close_auto_error), errorCode);
        }
        ToastUtil.showToast(toastMsg);
    }

    private void dealConfigMsgNoticeResult()
    {
        if((null != configDisturbProgress)&&(configDisturbProgress.isShowing()))
        {
            configDisturbProgress.dismiss();
        }

        refreshMsgNoticeUi();
        refreshChatBoxUi();
    }

    /**
     * The enable icon means no-disturb is on for this account.
     */
    private void refreshMsgNoticeUi()
    {
        if (PsModuleDatacache.isMute(pubAccId))
        {
            // true 表示 当前免打扰已开启
            UcsLog.d(TAG, "refreshMsgNoticeUi() current nodisturb is on");
            btnViewMsgOn.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            UcsLog.d(TAG, "refreshMsgNoticeUi() current nodisturb is off");
            btnViewMsgOn.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     * Redraws only the icon and leaves mChatBoxChecked unchanged, so the next chat-box click still
     * follows the value updateChatBoxSetting last set.
     */
    private void refreshChatBoxUi()
    {
        // true 表示 当前在消息盒子里显示
        if (MessageHelper.getChatBoxList().contains(pubAccId))
        {
            UcsLog.d(TAG, "refreshChatBoxUi() current nodisturb is on");
            btnViewChatbox.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else
        {
            UcsLog.d(TAG, "refreshMsgNoticeUi() current nodisturb is off");
            btnViewChatbox.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     * view pubacc history messages
     */
    private void viewHisPubAccMsg()
    {
        if (null != pubAccount)
        {
            // Passes the id, the Chinese name and a back-label string to the history screen.
            Intent intent = new Intent(mContext, PubAccMsgHisActivity.class);
            intent.putExtra("PUB_ACC_ID", pubAccount.uri);
            intent.putExtra("pubAccName", pubAccount.name);
            intent.putExtra("jumpFrom", mContext.getString(R.string.str_back));
            startActivity(intent);
        }
    }

    /**
     * view pubacc messages
     */
    private void viewPubAccMsg()
    {
        if (null != pubAccount)
        {
            MessageHelper.startPubAccMsgActivity(mContext, pubAccount.uri, false);
        }
    }

    // 关注
    private void attentionReq()
    {
        // Shows the progress dialog, sends the follow request and arms timeout 100401. Whichever
        // comes first, the AddPubAccountNotifyEvent or the timeout message, ends in attentionDeal.
        if (null != pubAccount)
        {
            UcsLog.i(TAG, "attention request public account id[" + pubAccount.uri + "]");

            progress.setMessage(getString(R.string.str_adding));
            progress.show();

            PsModuleController.getInstance().addOnePubAccount(pubAccount.uri);

            setTimer(100401);
        }
    }

    // 关注处理
    private void attentionDeal(int iReturnCode, PubAccount obj)
    {
        UcsLog.d(TAG, "attentionDeal iReturnCode[" + iReturnCode + "] pubAccount[" + obj + "]");

        if ((null != progress) && (progress.isShowing()))
        {
            progress.dismiss();
        }

        // Code 200 opens the account's message screen and closes this one; any other code,
        // including the 999 timeout, shows a toast with the code.
        if (iReturnCode == 200)
        {
            Toast.makeText(
                mContext, getString(R.string.str_pubacc_attention_success), Toast.LENGTH_SHORT).show();

            MessageHelper.startPubAccMsgActivity(mContext, pubAccId, false);
            finish();
        }
        else
        {
            Toast.makeText(mContext, getString(R.string.str_pubacc_attention_failed, iReturnCode), Toast.LENGTH_SHORT)
                    .show();
        }

        // Runs on every path, so a real result removes its pending timeout.
        cancelTimer(100401);
    }

    // 取消关注
    private void cancelAttentionReq()
    {
        // Mirrors attentionReq with timeout 100402; the result comes back as a
        // DeletePubAccountNotifyEvent handled by cancelAttentionDeal.
        if (null != pubAccount)
        {
            UcsLog.i(TAG, "cancel request attention public account id[" + pubAccId + "]");

            progress.setMessage(getString(R.string.str_delete_wait_friend));
            progress.show();

            PsModuleController.getInstance().deleteOnePubAccount(pubAccId);

            // 取消关注后相当于取消免打扰
            if (PsModuleDatacache.isMute(pubAccId))
            {
                PsModuleController.getInstance().cancelPubMute(pubAccId);
            }

            setTimer(100402);
        }
    }

    private void cancelAttentionDeal(int iReturnCode, String obj)
    {
        UcsLog.d(TAG, "cancelAttentionDeal iReturnCode[" + iReturnCode + "] pPubAccId[" + obj + "]");

        if ((null != progress) && (progress.isShowing()))
        {
            progress.dismiss();
        }

        // Result code 1 tells the caller the unfollow succeeded; showClearDialog sets 2 after
        // clearing messages.
        if (iReturnCode == 200)
        {
            setResult(1);

            finish();
        }
        else
        {
            Toast.makeText(mContext, getString(R.string.str_pubacc_cancel_attention_failed, iReturnCode),
                Toast.LENGTH_SHORT).show();
        }

        cancelTimer(100402);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAddOnePubAccountResult(AddPubAccountNotifyEvent addPubAccountNotifyEvent)
    {
        if (null == addPubAccountNotifyEvent)
        {
            return ;
        }
        PubAccount pubAccount;
        pubAccount = addPubAccountNotifyEvent.getPubAccount();
        if (null == pubAccount)
        {
            return ;
        }
        // Results for other accounts are ignored, so several detail screens can share the event.
        if (!(pubAccount.uri.equals(pubAccId)))
        {
            return ;
        }
        attentionDeal(addPubAccountNotifyEvent.getResult(),
                addPubAccountNotifyEvent.getPubAccount());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeleteOnePubAccountResult(DeletePubAccountNotifyEvent deletePubAccountNotifyEvent)
    {
        if (null == deletePubAccountNotifyEvent)
        {
            return ;
        }
        String pPubAccId = deletePubAccountNotifyEvent.getPubAccountId();
        if (null == pPubAccId)
        {
            return ;
        }
        // Only deletions of this screen's account are handled.
        if (!(pPubAccId.equals(this.pubAccId)))
        {
            return ;
        }
        cancelAttentionDeal(deletePubAccountNotifyEvent.getResult(),pPubAccId);
        return;
    }

    /**
     * 在选择界面返回选择好的联系人列表后的处理
     * 
     * @param choseContactEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent choseContactEvent)
    {
        UcsLog.d(TAG, "dealChoseContactEvent event:" + choseContactEvent);
        if (choseContactEvent == null)
        {
            return ;
        }

        // 105 is the type used when the chooser was opened for sharing this account's card.
        if (choseContactEvent.getType() == 105)
        {
            showForwardSubmitDialog(choseContactEvent.getData(), choseContactEvent.getUriNames());
        }
        return;
    }

    /**
     * 分享公众号名片联系人确认弹框
     * 
     * @param conversationUri
     * @param uriNameMap
     */
    private void showForwardSubmitDialog(String conversationUri, Map<String, String> uriNameMap)
    {
        UcsLog.i(TAG, "showForwardSubmitDialog ");
        // show() runs before setContentView because the AlertDialog installs its own layout when
        // shown, which would replace content set earlier. Back presses cannot close it.
        moreForwardDialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        Window window = moreForwardDialog.getWindow();
        moreForwardDialog.show();
        moreForwardDialog.setCancelable(false);

        window.setContentView(R.layout.dlg_forward_submit);
        // 清除此标志，点击edittext才能弹出输入键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RelativeLayout rlOneHeader = (RelativeLayout)window.findViewById(R.id.rl_one_header);
        HorizontalScrollView rlMoreHeader = (HorizontalScrollView)window.findViewById(R.id.rl_more_header);
        TextView tvTitle = (TextView)window.findViewById(R.id.tv_title);
        LinearLayout llHeaderList = (LinearLayout)window.findViewById(R.id.ll_header_list);

        ImageView ivIcon = (ImageView)window.findViewById(R.id.iv_header);
        TextView tvName = (TextView)window.findViewById(R.id.tv_name);

        TextView tvForwardTxt = (TextView)window.findViewById(R.id.tv_forward_txt);
        final EditText etLeaveMessage = (EditText)window.findViewById(R.id.et_forward_leave_message);
        etLeaveMessage.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        TextView btnCancel = (TextView)window.findViewById(R.id.btn_cancel);
        TextView btnSubmit = (TextView)window.findViewById(R.id.btn_ok);

        List<String> uriKeysList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : uriNameMap.entrySet())
        {
            uriKeysList.add(entry.getKey());
        }

        // One recipient shows a single avatar with its name. Two or more, or an empty map, take
        // the scrolling row of avatars instead.
        if (uriKeysList.size() == 1)
        {
            rlOneHeader.setVisibility(View.VISIBLE);
            rlMoreHeader.setVisibility(View.GONE);
            String uri = uriKeysList.get(0);
            PortraitUtil.fillIcenterPortrait(mContext,uri, ivIcon);
            tvName.setText(uriNameMap.get(uri));
            tvTitle.setText(R.string.str_send_to);
        }
        else
        {
            tvTitle.setText(R.string.str_send_to_more);
            rlOneHeader.setVisibility(View.GONE);
            rlMoreHeader.setVisibility(View.VISIBLE);
            llHeaderList.removeAllViews();
            LinearLayout.LayoutParams params = generateLp();
            // One params object with a 5-pixel right margin is shared by every avatar in the row.
            params.rightMargin = 5;
            for (String uri : uriKeysList)
            {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setLayoutParams(params);
                iv.setMaxHeight(40);
                iv.setMaxWidth(40);
                PortraitUtil.fillIcenterPortrait(mContext,uri, iv);
                llHeaderList.addView(iv);
            }
        }

        tvForwardTxt.append(mContext.getString(R.string.pubacc_card_msg));
        btnCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                moreForwardDialog.dismiss();
                // Cancelling also clears the pending forward map held by MessageHelper.
                MessageHelper.clearForwardMsgMap();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An optional leave-message is built as a text ImMessage with its own unique id.
                // Empty text sends no message, only the card, to every recipient in uriNameMap.
                moreForwardDialog.dismiss();

                // 转发给多个联系人的留言信息,手动拼装
                String message = etLeaveMessage.getText().toString();
                ImMessage messageDetail = new ImMessage();
                if (!TextUtils.isEmpty(message))
                {
                    messageDetail.messageType = 0;
                    messageDetail.sdkMsgType = 1;
                    messageDetail.content = message;
                    messageDetail.messageId = StringUtils.getUniqueStrId();
                }
                else
                {
                    messageDetail = null;
                }

                MessageHelper.sendPubAccCardMsg(pubAccId, pubAccount, uriNameMap, messageDetail);
            }
        });
    }

    private LinearLayout.LayoutParams generateLp()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealForwardMsgFinishedEvent(ForwardMsgFinishedEvent forwardMsgFinishedEvent)
    {
        // Only logs; the share flow needs no follow-up on this screen.
        UcsLog.d(TAG, "dealForwardMsgFinishedEvent event:" + forwardMsgFinishedEvent);
        return;
    }

    /**
     * 取消关注dialog
     * 
     * @param pubAccName
     */
    private void showDecisionDialog(String pubAccName)
    {
        UcsLog.i(TAG, "showDecisionDialog ");
        // Confirmation before unfollowing; only the commit button calls cancelAttentionReq.
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dlg_unlogin);

        TextView tvContent = (TextView)window.findViewById(R.id.tv_dlg_unlogin);
        TextView btnCommit = (TextView)window.findViewById(R.id.btn_commit);
        TextView btnCancel = (TextView)window.findViewById(R.id.btn_cancel);

        tvContent.setText(getString(R.string.str_pubacc_cancel_attention_tips, pubAccName));
        btnCommit.setText(getString(R.string.str_pubacc_not_attention));
        btnCancel.setText(getString(R.string.cancel));

        btnCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                cancelAttentionReq();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });
    }

    private void registerHandler()
    {
        UcsLog.d(TAG, "DetailsHandler registerHandler");

        // The handler exists only from here on; setTimer and cancelTimer skip their work while it
        // is null.
        handler = new DetailsHandler(this);
        EventBus.getDefault().register(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, this.handler);
    }

    private void unRegisterHandler()
    {
        UcsLog.d(TAG, "DetailsHandler unRegisterHandler");

        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * clear public account message
     */
    private void showClearDialog(){
        UcsLog.i(TAG, "showClearDialog ");
        // Deletes all local messages of the account and reports the deletion, with one request id
        // for both calls. The result code, the DeleteMsgEvent and the success toast follow only
        // when the SDK calls did not throw.
        final Dialog noticeDialogLogout = new AlertDialog.Builder(this).create();
        Window window = noticeDialogLogout.getWindow();
        noticeDialogLogout.show();
        window.setContentView(R.layout.dlg_unlogin);

        TextView tvContent = (TextView) window.findViewById(R.id.tv_dlg_unlogin);
        TextView btnCommit = (TextView) window.findViewById(R.id.btn_commit);
        TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);

        tvContent.setText(getString(R.string.str_pubacc_clear_pubmsg_tips));
        btnCommit.setText(getString(R.string.ok));
        btnCancel.setText(getString(R.string.cancel));

        btnCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                noticeDialogLogout.dismiss();
                // With no account loaded, confirming only closes the dialog.
                if (null != pubAccount)
                {
                    String requestId = StringUtils.getUniqueStrId();
                    try
                    {
                        MonitorManager.getInstance().deleteMsg(requestId,
                                                               "2",
                                                               pubAccId,
                                                               "",
                                                               pubAccount.name,
                                                               0,
                                                               "");

                        MsgManager.getInstance().delAllMsg(requestId, pubAccId);
                    }
                    catch (SdkException e)
                    {
                        e.printStackTrace();
                        return;
                    }

                    // Result code 2 tells the caller the messages were cleared.
                    setResult(2);

                    // 清空某个会话的消息
                    DeleteMsgEvent deleteMsgEvent = new DeleteMsgEvent(pubAccId, null);

                    // Marks the event as a whole-conversation clear rather than a deletion of
                    // listed messages.
                    deleteMsgEvent.setClearAll(true);
                    EventBus.getDefault().post(deleteMsgEvent);

                    Toast.makeText(PubAccDetailsActivity.this, R.string.str_friends_clear_finish, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noticeDialogLogout.dismiss();
            }
        });
    }

    /**
     * Opens a full-width menu at the bottom of the screen. Private accounts show only unfollow.
     * When deleting all types is not allowed and the account is not full-attention, both share and
     * unfollow hide, leaving clear and cancel. Otherwise both show.
     */
    private void showPubMenuDialog(PubAccount pubAccount){
        if (null == pubAccount){
            UcsLog.d(TAG, "showPubMenuDialog pubAccount is null,so return !");
            return;
        }

        UcsLog.i(TAG, "showPubMenuDialog ");
        pubMenuDialog = new AlertDialog.Builder(this,R.style.DialogTransparent).create();
        Window window = pubMenuDialog.getWindow();
        pubMenuDialog.show();
        window.setContentView(R.layout.dlg_pubacc_menu);

        // Width, height and gravity are applied after show() and setContentView, once the window
        // has its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        TextView btnShareCard = (TextView) window.findViewById(R.id.btn_share_pub_card);
        TextView btnCancelAttension = (TextView) window.findViewById(R.id.btn_defriending);
        TextView btnClearPubMsg = (TextView) window.findViewById(R.id.btn_clear_msg_log);
        TextView btnPubCancel = (TextView) window.findViewById(R.id.btn_pub_cancel);

        btnCancelAttension.setOnClickListener(this);
        btnShareCard.setOnClickListener(this);
        btnClearPubMsg.setOnClickListener(this);
        btnPubCancel.setOnClickListener(this);

        LinearLayout llShareCard = (LinearLayout) window.findViewById(R.id.ll_share_pub_card);
        LinearLayout llDefriending = (LinearLayout) window.findViewById(R.id.ll_defriending);

        UcsLog.d(TAG, "pubAccount.isPrivate()" + pubAccount.isPrivate());
        if (pubAccount.isPrivate()){
            llShareCard.setVisibility(View.GONE);
            llDefriending.setVisibility(View.VISIBLE);
        }
        else if(!PropertiesUtil.isAllowedDelAllTypePublicAccount() &&
                !pubAccount.isFullAttention())
        {
            llShareCard.setVisibility(View.GONE);
            llDefriending.setVisibility(View.GONE);
        }
        else{
            llShareCard.setVisibility(View.VISIBLE);
            llDefriending.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes any pending message with the same what first, so each request kind has at most one
     * timeout. arg1 999 is the marker DetailsHandler checks for, and the message fires after
     * TIME_OUT.
     */
    private void setTimer(int request)
    {
        if (handler != null)
        {
            handler.removeMessages(request);

            Message timeoutMsg = Message.obtain();
            timeoutMsg.what = request;
            timeoutMsg.arg1 = 999;
            handler.sendMessageDelayed(timeoutMsg, TIME_OUT);
        }
    }

    private void cancelTimer(int request)
    {
        if (handler != null)
        {
            // Called from the result handlers; a timeout that has already fired has nothing left
            // to remove.
            handler.removeMessages(request);
        }
    }

    /**
     * notifyType 1 is the add result and 2 the remove result. A failure toasts the result code and
     * leaves the cached list unchanged. A success rebuilds the chat-box list from the keys of
     * msgBox.chatList, stores it, and redraws the toggle. Other types only stop the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChatBoxResult(MsgBoxMattersNotifyPara msgBoxMattersNotifyPara)
    {
        UcsLog.i(TAG,"dealChatBoxResult: " + msgBoxMattersNotifyPara);
        stopDealingProgress();
        if (!msgBoxMattersNotifyPara.success)
        {
            if (msgBoxMattersNotifyPara.notifyType == 1)
            {
                ToastUtil.showToast(mContext,
                        mContext.getString(R.string.chatbox_move_fail, msgBoxMattersNotifyPara.resultCode));
            }
            else if (msgBoxMattersNotifyPara.notifyType == 2)
            {
                ToastUtil.showToast(mContext,
                        mContext.getString(R.string.chatbox_remove_fail, msgBoxMattersNotifyPara.resultCode));
            }
            return;
        }
        if (msgBoxMattersNotifyPara.notifyType == 1
                || msgBoxMattersNotifyPara.notifyType == 2)
        {
            List<String> chatList = new ArrayList<String>();
            for (String key : msgBoxMattersNotifyPara.msgBox.chatList.keySet())
            {
                chatList.add(key);
            }
            MessageHelper.setChatBoxList(chatList);
            updateChatBoxSetting();
        }
    }
}
