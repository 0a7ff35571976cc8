/*
 * Shows the message reminder and pin-to-top switches for the chat box held in ChatBoxDataCache,
 * each drawn as a checkbox icon on the right side of its TextView. A click does not flip a switch
 * locally: it shows a progress indicator and sends a request, through
 * MessageHelper.modifyMsgBoxAttribute for the reminder and through PsModuleController for pinning.
 * The icons are redrawn from the cache only when a ChatSettingEvent or a successful type 5
 * MsgBoxMattersNotifyPara arrives on the main thread, or when the screen resumes. EventBus
 * registration in onCreate is undone in onDestroy, so result events reach only a live screen.
 */
package com.talletia.softda.modules.message.chatbox.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgBoxOperInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天窗口的设置界面，包含消息提醒和群聊置顶
 */

public class ChatBoxSettingActivity extends UcsActivity implements View.OnClickListener
{


    public static final String TAG = "ChatBoxSettingActivity";

    private Context mContext;

    //标题栏组件
    private TextView tvTitleName;
    //消息提醒
    private TextView mMsgOnButton;
    //群置顶
    private TextView mMsgStickyButton;

    //消息提醒开关状态
    private boolean mMsgOnChecked;
    //群置顶开关状态
    private boolean mMsgStickyChecked;
    //控制消息提醒开关图标
    private Drawable mDrawableEnable;

    /**
     * Both switches share this instance and mDrawableEnable, so a checked and an unchecked icon
     * can each appear on two views at once.
     */
    private Drawable mDrawableDisable;

    private String userId;
    /**
     * Sent as chatRoomName in the reminder request; it is null when the starting Intent lacks the
     * "displayName" extra.
     */
    private String displayName;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG,"---------------ChatBoxSettingActivity onCreate---------------");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_chatbox_setting);

        mContext=this;
        // Read as given; a missing extra yields null and nothing here checks it.
        userId = getIntent().getStringExtra("UserId");
        displayName = getIntent().getStringExtra("displayName");


        initView();

        // Runs after initView because the update methods draw onto the button views that initView
        // looks up.
        initSetting();

        try
        {
            // Registered after the views exist, so main-thread result handlers never touch null
            // buttons; if registration throws, the failure is only logged and this screen then
            // gets no result events.
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG,"otto register exception["+e.getMessage()+"]");
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Re-reads the cached box and pin set each time the screen returns, so changes made
        // elsewhere while it was hidden are shown; the icons are also reloaded each time.
        initSetting();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG,"---------------ChatBoxSettingActivity onDestroy---------------");
        // Dismisses a progress indicator still showing from a click whose result never arrived.
        stopDealingProgress();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 初始化控件对象
     */
    private void initView()
    {
        tvTitleName=(TextView)findViewById(R.id.tv_title_name);

        //消息提醒
        mMsgOnButton=(TextView)findViewById(R.id.btn_msg_on);
        mMsgStickyButton=(TextView)findViewById(R.id.btn_sticky);

        mMsgOnButton.setOnClickListener(this);
        mMsgStickyButton.setOnClickListener(this);

        tvTitleName.setText(R.string.chat_box_settings);

    }

    public void initSetting()
    {
        // 设置消息提醒初始状态

        mDrawableEnable= ContextCompat.getDrawable(mContext,R.drawable.icon_checkbox_enable);
        mDrawableDisable=ContextCompat.getDrawable(mContext,R.drawable.icon_checkbox_disable);
        if(mDrawableDisable!=null)
        {
            // Bounds are required because setCompoundDrawables draws with the drawable's existing
            // bounds; without them the icon would have zero size and not appear.
            mDrawableDisable.setBounds(0,0,mDrawableDisable.getIntrinsicWidth(),mDrawableDisable.getIntrinsicHeight());
        }
        if(mDrawableEnable!=null)
        {
            mDrawableEnable.setBounds(0,0,mDrawableEnable.getIntrinsicWidth(),mDrawableEnable.getIntrinsicHeight());
        }
        updateMsgOnSetting();
        updateTopSetting();

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_back) {
            finish();
        } else if (viewID == R.id.btn_msg_on) {
            UcsLog.d(TAG, "ChatBoxSetting onclick:btn_msg_on!");
            showDealingProgress();
            // With no cached box, boxId keeps the default of MsgBoxOperInfo and the request is
            // still sent.
            MsgBox msgBox = ChatBoxDataCache.getMsgBox();
            MsgBoxOperInfo msgBoxOperInfo = new MsgBoxOperInfo();
            msgBoxOperInfo.userId = LoginUtil.getLoginUserUri();
            if (msgBox != null) {
                msgBoxOperInfo.boxId = msgBox.boxId;
            }
            msgBoxOperInfo.modifyType = 1;
            msgBoxOperInfo.chatRoomName = displayName;
            String msgId = StringUtils.getUniqueStrId();
            // Sends the opposite of the shown state: when the cached isMute is "1" the switch is
            // checked and "0" is sent; when it is "0", "1" is sent. The switch changes only when
            // the result comes back through dealChatBoxResult.
            if (mMsgOnChecked) {
                msgBoxOperInfo.value = "0";
                MessageHelper.modifyMsgBoxAttribute(msgId, msgBoxOperInfo);
            } else {
                msgBoxOperInfo.value = "1";
                MessageHelper.modifyMsgBoxAttribute(msgId, msgBoxOperInfo);
            }
        } else if (viewID == R.id.btn_sticky) {
            UcsLog.d(TAG, "onclick:btn_sticky!");
            // Unlike the reminder switch, pinning needs a cached box, and no progress indicator is
            // shown when none is cached.
            if (ChatBoxDataCache.getMsgBox() == null) {
                return;
            }
            showDealingProgress();
            if (mMsgStickyChecked) {
                PsModuleController.getInstance().cancelChatBoxTop(ChatBoxDataCache.getMsgBox().boxId);
            } else {
                PsModuleController.getInstance().setChatBoxTop(ChatBoxDataCache.getMsgBox().boxId);
            }
        }
    }


    public void updateMsgOnSetting()
    {
        MsgBox msgBox=ChatBoxDataCache.getMsgBox();
        // A null box counts as off; any isMute value other than "0" counts as on, so "1" checks
        // the switch.
        boolean isMsgOn = (msgBox != null && !msgBox.isMute.equals("0"));
        UcsLog.i(TAG,"updateMsgOnSetting: "+isMsgOn);
        if(isMsgOn)
        {
            mMsgOnChecked=true;
        }
        else
        {
            mMsgOnChecked=false;
        }
        if(mMsgOnChecked)
        {
            mMsgOnButton.setCompoundDrawables(null,null,mDrawableEnable,null);
        }
        else
        {
            mMsgOnButton.setCompoundDrawables(null,null,mDrawableDisable,null);
        }
    }

    public void updateTopSetting()
    {
        MsgBox msgBox=ChatBoxDataCache.getMsgBox();
        // Checked only when the pin set exists, a box is cached and that set contains its boxId;
        // otherwise unchecked.
        if(PsModuleDatacache.topSet!=null&&msgBox!=null&&PsModuleDatacache.topSet.contains(msgBox.boxId))
            mMsgStickyChecked=true;
        else
            mMsgStickyChecked=false;
        if(mMsgStickyChecked)
        {
            mMsgStickyButton.setCompoundDrawables(null,null,mDrawableEnable,null);
        }
        else
        {
            mMsgStickyButton.setCompoundDrawables(null,null,mDrawableDisable,null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatBoxSettingUpadate(ChatSettingEvent ev)
    {
        UcsLog.i(TAG,"ChatBoxSettingEvent:"+ev);
        // The event content is not inspected; any ChatSettingEvent ends the wait and redraws both
        // switches from the caches.
        stopDealingProgress();
        updateMsgOnSetting();
        updateTopSetting();

    }

    /**
     * 处理消息响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChatBoxResult(MsgBoxMattersNotifyPara mb)
    {
        UcsLog.i(TAG,"dealChatBoxResult: "+mb);
        stopDealingProgress();
        // On failure the indicator is dismissed but the switches keep their previous state.
        if(!mb.success)
        {
            return;
        }
        // 5：消息盒子属性变更通知
        if(mb.notifyType==5)
        {
            if(mb.msgBox!=null)
            {
                // A notice without a box keeps the old cached box, and both switches are still
                // redrawn from it.
                ChatBoxDataCache.setMsgBox(mb.msgBox);
            }
            updateMsgOnSetting();
            updateTopSetting();
        }

    }



}
