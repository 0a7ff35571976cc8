/*
 * Handles locale-change and in-app language broadcasts. It first updates the stored Chinese flag;
 * for APP_LAN_CHANGED it also saves the chosen lanType as the language preference. When message
 * translation is enabled, it passes the follow-system translation setting to PSManager on a worker
 * thread. It then refreshes state that depends on language: it switches the preference locale,
 * broadcasts a group update, posts a LanguageChangeEvent, sets the work-share Chinese flag and
 * clears the chat-background watermarks. These refresh steps run for any non-null action, not only
 * the two that are matched.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.modules.message.event.LanguageChangeEvent;
import com.talletia.softda.modules.message.event.SessionInfoUpdateEvent;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupEventBroadcast;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_share.util.WorkShareUtil;

import org.greenrobot.eventbus.EventBus;

public class SystemConfigReceiver extends BroadcastReceiver
{
	private static final String TAG = "BroadcastReceiver";

	/**
	 * Codes carried in the lanType extra and stored under "language": follow the system, Chinese,
	 * English.
	 */
	public static final int LAN_SYS = 0;
	public static final int LAN_CH = 1;
	public static final int LAN_EN = 2;
	
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		String action = intent.getAction();

		
		if (action == null) {
            return;
        }
		// lanType falls back to LAN_SYS when the extra is absent.
		int lanType = intent.getIntExtra("lanType", LAN_SYS);
        // The string extra is read, but its value is not kept.
        intent.getStringExtra("lanTypeStr");
        UcsLog.i(TAG, " mReceiver  onReceive  intent.getAction(): " + intent.getAction() + ",lanType = " + lanType);

		if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			// A system locale change re-stores whatever PreferenceUtil.isZh() now reports.
			PreferenceUtil.setZhValue(PreferenceUtil.isZh());
		} else if (action.equals("APP_LAN_CHANGED")) {
            PreferenceUtil.commitString("language", String.valueOf(lanType));
            // Chinese is on when it is chosen directly, or when follow-system is chosen and isZh()
            // reports Chinese. For example, lanType 2 always gives false, and lanType 0 follows
            // the system.
            PreferenceUtil.setZhValue(lanType == LAN_CH || (lanType == LAN_SYS && PreferenceUtil.isZh()));
        }
		
		// The translation-language sync runs off the calling thread and only when message
		// translation is enabled.
		if (Constants.TRANSLATE_MSG_ENABLE)
		{
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    UcsLog.i(TAG, " mReceiver setTranslateSystemLanguage:"
                            + PsModuleDatacache.getFollowSystemLanguage());
                    PSManager.getInstance().setTranslateSystemLanguage(PsModuleDatacache.getFollowSystemLanguage());
                }
            });
		}
		// The Chinese-name decision comes from MainService, which uses locale and version type,
		// not the lanType computed above. That same value feeds the event and the work-share flag.
		boolean isShowCNNane = MainService.isShowCNNameByLocaleAndVersionType();
		UcsLog.i(TAG,"Language change isChinese=" +isShowCNNane);
		PreferenceUtil.switchLanguage(MoaGlobalVarManager.getAppContext());
		GroupEventBroadcast.broadCastGroupUpdate();
		EventBus.getDefault().post(new LanguageChangeEvent(isShowCNNane));
		WorkShareUtil.setCh(isShowCNNane);
		onLangChanged();
	}

    /**
     * Clears the current account's Chinese and English watermark entries in the CheckChatBackgroud
     * preferences. It then posts a BackgroundChange SessionInfoUpdateEvent on the main thread.
     */
    public void onLangChanged()
    {
        String account = GroupModuleNameUtil.getAccount(GroupModuleNameUtil.getUserAccount());
        // The test is on a non-empty literal, so the block always runs.
        if (!TextUtils.isEmpty("CheckChatBackgroud"))
        {
            // Keys are the account followed by a suffix. For example, account "abc" gives
            // "abcwatermark" and "abcwatermark_en".
            String waterMarkKey = account + "watermark";
            PreferenceUtil.setStringValue(MainService.context, "CheckChatBackgroud",
                                          0, waterMarkKey, "");
            String englishWaterMarkKey = account + "watermark_en";
            PreferenceUtil.setStringValue(MainService.context, "CheckChatBackgroud",
                                          0, englishWaterMarkKey, "");
        }
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The worker thread only forwards the post to the main looper, so subscribers
                // receive the event from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EventBus.getDefault().post(new SessionInfoUpdateEvent("BackgroundChange", 0));
                    }
                });
            }
        });
    }
}
