/*
 * Keeps calendar user configurations in a process-wide map keyed by employee number, backed by a
 * disk cache, and sends server queries for them. of() fills the map from the disk cache only while
 * the map is empty, then answers from memory. put(accountNo, list) adds the entries and writes the
 * whole map back under that account number. The two syncFetchUserConfig overloads only send a
 * query through the account's ICalendarManager, one without a callback and one with.
 */
package cn.com.talletia.zmail.lib.calendar.module.calconfig;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPresitsCacheProvider;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalUserConfigHolder;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc.CalUserConfigQuery;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CalUserConfigProvider
{
    private static String KEY_CACHE = "CalUserConfig";
    private static String CACHE_GROUP_KEY = "/cal/cucp";

    final static String TAG = "CalUserConfigProvider";

    /**
     * Disk entries in this group are kept for 1296000 seconds, which is 15 days.
     */
    final static CalPresitsCacheProvider fCalPersistCache = CalPresitsCacheProvider.get(CalUserConfigProvider.CACHE_GROUP_KEY).persistCacheSeconds(1296000);

    /**
     * One map is shared by every account, so entries from several accounts sit together, and a
     * later write persists all of them.
     */
    static ConcurrentHashMap<String, CalUserConfigHolder> calUserConfigHolders = new ConcurrentHashMap<>();

    public static CalUserConfigHolder of(EMailAccountInfo accountInfo, String empNo)
    {
        // Once any entry exists the disk is not read again, so the account passed to a later call
        // only affects the log line and not the data returned.
        if (calUserConfigHolders.isEmpty()){
            LogTools.d(TAG, "initial of Config Strategy: %s , %s", CalUtils.getRoleAccountNo(accountInfo), empNo);
            ConcurrentHashMap<String, CalUserConfigHolder> datas = fCalPersistCache.getAsString2POJO(CalUtils.getRoleAccountNo(accountInfo), KEY_CACHE, TYPE_TOKEN);
            if (datas != null && !datas.isEmpty()){
                calUserConfigHolders.putAll(datas);
            }
        }

        return calUserConfigHolders.get(empNo);
    }

    /**
     * This is declared below of() but is read only when of() or put() runs, after class
     * initialization has set it. Gson needs it to rebuild the generic map type.
     */
    static final TypeToken<ConcurrentHashMap<String, CalUserConfigHolder>> TYPE_TOKEN = new TypeToken<ConcurrentHashMap<String, CalUserConfigHolder>>()
    {
    };

    public static void put(String accountNo, List<CalUserConfigHolder> configHolders)
    {
        // A null or empty list writes nothing to disk and leaves the stored copy as it was.
        if (configHolders != null && !configHolders.isEmpty()){
            for (CalUserConfigHolder userConfig : configHolders) {
                put(userConfig);
            }

            fCalPersistCache.putPOJO2String(accountNo, KEY_CACHE, TYPE_TOKEN, calUserConfigHolders);
        }
    }

    static void put(CalUserConfigHolder userConfigHolders)
    {
        // Holders without an employee number are dropped, since that number is the map key.
        if (userConfigHolders != null && !TextUtils.isEmpty(userConfigHolders.getEMPNO()))
        {
            calUserConfigHolders.put(userConfigHolders.getEMPNO(), userConfigHolders);
        }
    }

    public static void syncFetchUserConfig(EMailAccountInfo account, List<T_Auth_MemberInfo> userConfig)
    {
        CalUserConfigQuery query = new CalUserConfigQuery();
        for (T_Auth_MemberInfo memberInfo : userConfig)
        {
            query.addQueryUser(memberInfo.getUserID());
        }
        // No callback is passed, so nothing in this class is told when the query ends.
        ModuleManager.get(account, ICalendarManager.class).calendarUserConfigQuery(query, null);

    }

    public static void syncFetchUserConfig(EMailAccountInfo account, String userId, ICommonCallBack callBack)
    {
        ModuleManager.get(account, ICalendarManager.class).calendarUserConfigQuery(CalUserConfigQuery.of(userId), callBack);
    }
}
