/*
 * Shows one conversation's translation settings, the target language and an auto-translate switch,
 * and lets the user toggle the switch or open the language picker. The conversation URI and chat
 * type come from the launching intent. Every refresh goes through chatSettingUpadate: initView
 * calls it once with null, and EventBus then calls it with each ChatSettingEvent on the main
 * thread. It closes the progress dialog, rereads language and auto-translate state from
 * PsModuleDatacache and redraws the rows. A toggle only sends a request to PsModuleController; the
 * screen is redrawn only when a ChatSettingEvent arrives.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateSettingActivity extends UcsActivity implements View.OnClickListener{
    public static final String TAG = "TranslateSettingActivity";
    /**
     * Conversation URI from the DialogueURI extra. It must be present, because initView calls
     * equals on it.
     */
    private String recipientUri;
    private int chatType;
    /**
     * Copy of PsModuleDatacache.isAutoTranslate, refreshed on each update. setAutoTranslate
     * requests its inverse.
     */
    private boolean isAutoTranslate = false;


    private RelativeLayout rlTranslateSetting;//翻译语言设置
    private TextView tvTranslateLanguage;//翻译语言

    private LinearLayout llAutoTranslateSend;//自动发送按钮
    private TextView tvAutoTranslateSend;//自动发送
    private LinearLayout llAutoTranslateReceive;//自动接收按钮
    private TextView tvAutoTranslateReceive;//自动接收

    /**
     * Checkbox icons swapped onto the auto-translate rows; they are null-checked before their
     * bounds are set.
     */
    private Drawable mDrawableEnable;
    private Drawable mDrawableDisable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG,"---------------TranslateSettingActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_translate_setting);

        recipientUri = getIntent().getStringExtra("DialogueURI");
        chatType = getIntent().getIntExtra("ChatType", 0);

        UcsLog.d(TAG,"recipientUri:"+recipientUri +" chatType:" + chatType);

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        TextView title_name = findViewById(R.id.tv_title_name);
        title_name.setText(R.string.str_translate_setting);
        rlTranslateSetting = findViewById(R.id.rl_translate_setting);
        rlTranslateSetting.setOnClickListener(this);
        tvTranslateLanguage = findViewById(R.id.tv_translate_language);

        llAutoTranslateSend = findViewById(R.id.ll_auto_translate_send);
        llAutoTranslateSend.setOnClickListener(this);
        tvAutoTranslateSend = findViewById(R.id.tv_auto_translate_send);
        llAutoTranslateReceive = findViewById(R.id.ll_auto_translate_receive);
        llAutoTranslateReceive.setOnClickListener(this);
        tvAutoTranslateReceive = findViewById(R.id.tv_auto_translate_receive);

        // When the conversation URI is the logged-in user's own URI, only the send row is shown;
        // otherwise only the receive row. Both rows reflect the same isAutoTranslate flag.
        if(recipientUri.equals(LoginUtil.getLoginUserUri())) {
            llAutoTranslateSend.setVisibility(View.VISIBLE);
            llAutoTranslateReceive.setVisibility(View.GONE);
        } else {
            llAutoTranslateSend.setVisibility(View.GONE);
            llAutoTranslateReceive.setVisibility(View.VISIBLE);
        }

        mDrawableEnable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_disable);
        if(mDrawableDisable != null) {
            // setCompoundDrawables needs explicit bounds, so each icon is sized to its intrinsic
            // dimensions.
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(), mDrawableDisable.getIntrinsicHeight());
        }
        if(mDrawableEnable != null) {
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(), mDrawableEnable.getIntrinsicHeight());
        }


        // Passing null draws the initial state without showing any error toast.
        chatSettingUpadate(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSettingUpadate(ChatSettingEvent chatSettingEvent) {
        UcsLog.d(TAG,"ChatSettingEvent:" + chatSettingEvent);
        stopDealingProgress(false);
        updateTranslateLanguage();
        // Only a failed event produces a toast; success and the initial null call just redraw.
        if(chatSettingEvent != null && !chatSettingEvent.isSucess()) {
            showToast(chatSettingEvent.code);
        }
    }

    private void showToast(int code) {
        AutoTransSession session = PsModuleDatacache.getAutoTransSession(recipientUri);
        String toast = String.format(getString(R.string.str_translate_open_auto_error), code);
        // When the cached session has autoTrans 1, the close-error text is chosen; otherwise the
        // open-error text. Both embed the event's code.
        if(session != null && session.autoTrans == 1) {
            toast = String.format(getString(R.string.str_translate_close_auto_error), code);
        }

        ToastUtil.showToast(toast);
    }

    private void updateTranslateLanguage() {
        // The flag and the displayed language are both read per URI from PsModuleDatacache on
        // every refresh.
        isAutoTranslate = PsModuleDatacache.isAutoTranslate(recipientUri);
        if(tvTranslateLanguage != null) {

            tvTranslateLanguage.setText(PsModuleDatacache.getDefaultTranslateLanShow(recipientUri));
        }
        updatAutoTranslateSend();
        updatAutoTranslateReceive();
    }

    private void updatAutoTranslateSend() {
        if(isAutoTranslate) {
            tvAutoTranslateSend.setCompoundDrawables(null, null, mDrawableEnable, null);
        } else {
            tvAutoTranslateSend.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }
    private void updatAutoTranslateReceive() {
        if(isAutoTranslate) {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableEnable, null);
        } else {
            tvAutoTranslateReceive.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.rl_translate_setting) {
            TimePickerUtils.setViewClickableDelayed(v, false);
            // The picker gets the DialogueURI and ChatType extras but not the IS_SELFSESSION_CHAT
            // flag.
            Intent intent = new Intent(this, TranslateSettingLanguageActivity.class);
            intent.putExtra("DialogueURI", recipientUri);
            intent.putExtra("ChatType", chatType);
            startActivity(intent);
        } else if (id == R.id.ll_auto_translate_send) {
            UcsLog.d(TAG,"click R.id.ll_auto_translate_send");
            TimePickerUtils.setViewClickableDelayed(llAutoTranslateSend, false);
            setAutoTranslate();
        } else if (id == R.id.ll_auto_translate_receive) {
            UcsLog.d(TAG,"click R.id.ll_auto_translate_receive");
            TimePickerUtils.setViewClickableDelayed(llAutoTranslateReceive, false);
            setAutoTranslate();
        }
    }

    /**
     * Shows a progress dialog, then asks PsModuleController to set auto-translate to the opposite
     * of isAutoTranslate. It keeps the current default language and follow-system flag, so only
     * the switch changes. chatSettingUpadate closes the dialog when an event arrives.
     */
    private void setAutoTranslate() {
        showDealingProgress(getString(R.string.produce_processing), true, false);
        boolean isAutoTrans = !isAutoTranslate;
        String lan = PsModuleDatacache.getDefaultTranslateLan(recipientUri);

        PsModuleController.getInstance().setChatAutoTranslate(recipientUri, chatType, isAutoTrans, lan, PsModuleDatacache.isFollowSystem(recipientUri));
    }
}
