/*
 * Lists the supported translation target languages and sends the user's pick to
 * PsModuleController. There are two modes. startSettingActivity sets IS_SELFSESSION_CHAT and binds
 * the screen to one conversation. Any launch without that flag edits a system-wide setting under a
 * fixed URI and reads neither the DialogueURI nor the ChatType extra. The current choice comes
 * from PsModuleDatacache in conversation mode or from PSManager otherwise. It is handed to
 * TranslateSettingAdapter for highlighting and reread whenever a ChatSettingEvent arrives on the
 * main thread.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.adapter.TranslateSettingAdapter;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateSettingLanguageActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "TranslateSettingLanguageActivity";

    private ListView lvTranshlateSetting;
    private TranslateSettingAdapter mAdapter;
    /**
     * Display names shown in the list. Entry i must match supportTranslateLangKey entry i, because
     * onItemClick compares against one list and sends the other.
     */
    private ArrayList<String> languages;
    private String recipientUri;
    private int chatType;
    /**
     * Language currently applied, in the same form as the list entries, so re-selecting it can be
     * skipped.
     */
    private String def = "";
    private boolean isSelfSessionChat = false;
    private static final String IS_SELFSESSION_CHAT = "IS_SELFSESSION_CHAT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG,"---------------TranslateSettingLanguageActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_translate_setting_language);

        getIntentData();

        // Per-account first-visit flag. It is cleared the first time the system-wide mode opens
        // and is left alone after that; conversation mode never touches it.
        if(PreferenceUtil.getBoolean("FIRST_ENTER_TRANSLATE_SETTING_" + MainService.getCurrentAccount(), true) && !isSelfSessionChat) {
            PreferenceUtil.commitBoolean("FIRST_ENTER_TRANSLATE_SETTING_" + MainService.getCurrentAccount(), false);
        }

        // Loaded before initData, which builds the adapter from this list.
        languages = PsModuleDatacache.getShowSupportTranslateLan();

        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void getIntentData() {
        isSelfSessionChat = getIntent().getBooleanExtra(IS_SELFSESSION_CHAT, false);

        if(isSelfSessionChat) {
            recipientUri = getIntent().getStringExtra("DialogueURI");
            chatType = getIntent().getIntExtra("ChatType", 0);
        } else {
            // System-wide translation setting, not bound to a single chat
            recipientUri = "SystemTranslateSessionURI";
        }
    }

    public static void startSettingActivity(Context context, String sessionId, int chatType) {
        Intent intent = new Intent(context, TranslateSettingLanguageActivity.class);
        intent.putExtra("DialogueURI", sessionId);
        intent.putExtra("ChatType", chatType);
        intent.putExtra(IS_SELFSESSION_CHAT, true);
        context.startActivity(intent);
    }

    private void initData() {
        if(isSelfSessionChat) {
            def = PsModuleDatacache.getDefaultTranslateLanShow(recipientUri);
        } else {
            def = PSManager.getInstance().getTagetTranslationLanguage();
        }

        mAdapter = new TranslateSettingAdapter(this, languages, def);

        lvTranshlateSetting.setAdapter(mAdapter);
        lvTranshlateSetting.setOnItemClickListener(this);
    }

    private void initView() {
        TextView title_name = findViewById(R.id.tv_title_name);
        title_name.setText(R.string.str_translate_to);
        lvTranshlateSetting = findViewById(R.id.lv_translate_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSettingUpadate(ChatSettingEvent chatSettingEvent) {
        UcsLog.d(TAG,"ChatSettingEvent:" + chatSettingEvent);
        updateTranslateLanguage();

        if(chatSettingEvent != null && !chatSettingEvent.isSucess()) {
            showToast(chatSettingEvent.code);
        }

    }

    private void showToast(int code) {
        ToastUtil.showToast(String.format(getString(R.string.str_tarnslate_setting_lan_error), code));
    }

    private void updateTranslateLanguage() {
        // Closes the progress dialog opened by onItemClick, rereads the applied language from the
        // same source as initData and redraws the highlight.
        stopDealingProgress(false);
        if(isSelfSessionChat) {
            def = PsModuleDatacache.getDefaultTranslateLanShow(recipientUri);
        } else {
            def = PSManager.getInstance().getTagetTranslationLanguage();
        }
        if(mAdapter != null) {
            mAdapter.setSelectLan(def);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UcsLog.d(TAG,"onItemClick position:" + position + " languages.get(position):" + languages.get(position) + " def:" + def);
        // Tapping the language already applied does nothing. With an empty def, every tap sends a
        // request.
        if(!TextUtils.isEmpty(def) && def.equals(languages.get(position))) {
            return;
        }

        showDealingProgress(getString(R.string.produce_processing), true, false);
        // System-wide mode always enables auto-translate. Conversation mode keeps the
        // conversation's current switch and changes only the language.
        boolean isAutoTrans = true;
        if(isSelfSessionChat) {
            isAutoTrans = PsModuleDatacache.isAutoTranslate(recipientUri);
        }
        // The key at the same position is sent, not the display name. followSystem is passed as
        // false for any pick.
        String tongzhi = PsModuleDatacache.supportTranslateLangKey.get(position);
        // A thrown exception is only logged; the user sees no message for it.
        try {
            PsModuleController.getInstance().setChatAutoTranslate(recipientUri, chatType, isAutoTrans, tongzhi, false);
        } catch (Exception e) {
            UcsLog.d(TAG,"onItemClick setTranslateSystemLanguage Exception e:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
