/*
 * Holds two in-memory lists of authorization member info for one account: members who granted
 * access to this account (Other2Me) and members this account granted access to (Me2Other). Each
 * setter replaces its list and writes it to a persistent cache group, keyed by account number and
 * by a separate key per direction. initDataFromLocalCache fills a list from that cache only while
 * the list is still empty. Both lists start as empty ArrayLists.
 */
package cn.com.talletia.zmail.lib.calendar.module.calauth;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPresitsCacheProvider;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类  ：CalAuthMemberGroup
 * 描述 ：日历权限邮件服务，联系人，所有授权信息
 */
public class CalAuthMemberGroup {

    public static final String TAG = "CalAuthMemberGroup";
    /**
     * Keeps the generic List<T_Auth_MemberInfo> type at runtime, so the cache provider can read
     * and write the list with its element type.
     */
    static final TypeToken<List<T_Auth_MemberInfo>> TYPE_TOKEN = new TypeToken<List<T_Auth_MemberInfo>>() {
    };
    private final int persistCacheSeconds;

    /**
     * Stores the Other2Me list, while KEY_CACHE_AUTHS_OTHER stores Me2Other; the key names run
     * crosswise to the field names.
     */
    private static final String KEY_CACHE_AUTHS_ME = "k_auths_me";
    private static final String KEY_CACHE_AUTHS_OTHER = "k_auths_ot";
    List<T_Auth_MemberInfo> membersOther2Me = new ArrayList<>();
    List<T_Auth_MemberInfo> membersMe2Other = new ArrayList<>();
    String accountNo;

    /**
     * Every instance uses this one cache group, so entries for different accounts are told apart
     * only by accountNo.
     */
    private static String CACHE_GROUP_KEY = "/cal/ams";

    CalPresitsCacheProvider provider;


    public CalAuthMemberGroup(String accountNo) {
        persistCacheSeconds = 15 * 24 * 60 * 60;//缓存15天(1296000)
        // Each group gets the provider for the shared cache group, configured with the 15-day
        // lifetime.
        provider = CalPresitsCacheProvider.get(CACHE_GROUP_KEY).persistCacheSeconds(persistCacheSeconds);
        this.accountNo = accountNo;
    }

    /**
     * Returns the field itself, so a caller holding the result does not see a list that a later
     * setter call puts in its place.
     */
    public List<T_Auth_MemberInfo> getMembersOther2Me() {
        return membersOther2Me;
    }

    public List<T_Auth_MemberInfo> getMembersMe2Other() {
        return membersMe2Other;
    }


    /**
     * Replaces the Me2Other list and writes the list as passed under KEY_CACHE_AUTHS_OTHER for
     * this account.
     */
    public void membersMe2Other(List<T_Auth_MemberInfo> membersMe2Other) {
        this.membersMe2Other = membersMe2Other;
        // A null argument becomes Collections.emptyList(), which is immutable, so callers must not
        // add to the list the getter returns.
        if (this.membersMe2Other == null) this.membersMe2Other = Collections.emptyList();
        getProvider().putPOJO2String(accountNo, KEY_CACHE_AUTHS_OTHER, TYPE_TOKEN, membersMe2Other);
    }

    /**
     * All cache reads and writes in this class go through this accessor.
     */
    CalPresitsCacheProvider getProvider() {
        return provider;
    }

    /**
     * Same as membersMe2Other, but for the Other2Me direction under KEY_CACHE_AUTHS_ME.
     */
    public void membersOther2Me(List<T_Auth_MemberInfo> membersOther2Me) {
        this.membersOther2Me = membersOther2Me;
        if (this.membersOther2Me == null) this.membersOther2Me = Collections.emptyList();
        getProvider().putPOJO2String(accountNo, KEY_CACHE_AUTHS_ME, TYPE_TOKEN, membersOther2Me);
    }

    /**
     * Does nothing for a null or empty account number. Each direction is read in its own try
     * block, so a failed read of one list still lets the other load, and a failed list keeps its
     * current contents.
     */
    void initDataFromLocalCache() {
        if (TextUtils.isEmpty(accountNo)) return;

        try {
            List<T_Auth_MemberInfo> authsMe = getProvider().getAsString2POJO(accountNo, KEY_CACHE_AUTHS_ME, TYPE_TOKEN);
            // Cached data never overwrites a filled list: if the server already set 3 members, the
            // cached list is ignored.
            if (authsMe != null && (membersOther2Me == null || membersOther2Me.isEmpty())) {
                membersOther2Me = authsMe;
            }
            LogTools.w(TAG, "initDataFromLocalCache() membersOther2Me: %d\n\t%s", membersOther2Me.size(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<T_Auth_MemberInfo> authOthers = getProvider().getAsString2POJO(accountNo, KEY_CACHE_AUTHS_OTHER, TYPE_TOKEN);
            if (authOthers != null && (membersMe2Other == null || membersMe2Other.isEmpty())) {
                membersMe2Other = authOthers;
            }
            LogTools.w(TAG, "initDataFromLocalCache() membersMe2Other: %d\n\t%s", membersMe2Other.size(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
