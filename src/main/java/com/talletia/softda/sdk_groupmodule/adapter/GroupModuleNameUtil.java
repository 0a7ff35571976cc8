/*
 * Resolves display names for user and group URIs and keeps the caches behind them. Chinese names
 * live in the shared map from GroupModuleDataCache.getNames, English names in the local enames
 * map, and group names come from GroupModuleDataCache.getGroupName. When MainService does not call
 * for Chinese names, a missing English name is derived from the cached Chinese one by pinyin
 * conversion under a lock, and the same conversion is also queued on a background HandlerThread,
 * so init must run before any path that posts to nameHandler. Most lookups end in checkoutName,
 * which substitutes a fallback for an empty name.
 */
package com.talletia.softda.sdk_groupmodule.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitKotlinUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GroupModuleNameUtil
{
    private static final String TAG = "GroupModuleNameUtil";

    /**
     * Created by init on its own looper thread and null until then, so getName, addName and
     * getEnNameForGroup fail if they reach a post before init.
     */
    private static Handler nameHandler;
    private static Set<String> namedGroupUris = new HashSet<String>();
    /**
     * English names keyed by URI, written only by addNameEn, which skips empty and all-digit
     * names.
     */
    private static ConcurrentHashMap<String, String> enames = new ConcurrentHashMap<String, String>();
    /**
     * Shared by every chName2enName call.
     */
    private static Lock lock = new ReentrantLock();
    private static boolean isWaiting = false;

    public static void init()
    {
        UcsLog.i(TAG, "GroupModuleNameUtil init!");
        HandlerThread nameThread = new HandlerThread("nameUtilThread");
        nameThread.start();
        nameHandler = new Handler(nameThread.getLooper());
    }

    public static String getUserName()
    {
        return getName(getUserAccount());
    }

    public static String getUserAccount()
    {
        return MainService.getCurrentAccount();
    }

    /**
     * Resolution order: empty input gives "", a plain account is turned into a SIP URI where
     * possible, a group URI gives the cached group name, and otherwise the Chinese or English
     * cache is chosen by MainService's locale setting, with checkoutName supplying the fallback.
     */
    public static String getName(String accountOrUri)
    {
        if(TextUtils.isEmpty(accountOrUri))
        {
            return "";
        }

        if(!isMoaUri(accountOrUri))
        {
            String sipAccount = SystemUtil.constructSipAccountIfNeed(accountOrUri);
            // If the conversion still gives no URI, the original string is returned unchanged and
            // checkoutName is skipped.
            if(!isMoaUri(sipAccount))
            {
                return accountOrUri;
            }
            accountOrUri = sipAccount;
        }

        String rtName = "";
        if(isMoaGroup(accountOrUri))
        {
            return GroupModuleDataCache.getGroupName(accountOrUri);
        }

        Map<String, String> names = GroupModuleDataCache.getNames();
        if(MainService.isShowCNNameByLocaleAndVersionType())
        {
            rtName = names.get(accountOrUri);
            if(TextUtils.isEmpty(rtName))
            {
                // On a miss an account detail refresh is requested, but this call still returns
                // checkoutName's fallback.
                PortraitKotlinUtil.INSTANCE.forceUpdateAccountDetail(accountOrUri);
            }
        }
        else
        {
            rtName = enames.get(accountOrUri);
            if(TextUtils.isEmpty(rtName)&& isMoaUri(accountOrUri))
            {
                final String chName = names.get(accountOrUri);
                if(!TextUtils.isEmpty(chName))
                {
                    // The English name is computed synchronously so this call can return it, and
                    // the same conversion is also queued on nameHandler.
                    rtName = updateEnName(accountOrUri, chName);
                    final String finalAccountOrUri = accountOrUri;
                    nameHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateEnName(finalAccountOrUri, chName);
                        }
                    });
                }
            }
        }

        return checkoutName(accountOrUri, rtName);
    }

    /**
     * Records a Chinese name for a user URI; group URIs and null or empty arguments are ignored,
     * and all-digit names are not cached.
     */
    public static void addName(final String euri, final String chName)
    {
        if(isMoaGroup(euri))
        {
            return;
        }

        Map<String, String> names = GroupModuleDataCache.getNames();
        if( names == null
                || chName == null
                || euri == null
                || TextUtils.isEmpty(chName))
        {
            return;
        }

        if (!isMoaGroup(euri) && !TextUtils.isDigitsOnly(chName)) {
            names.put(euri, chName);
        }

        // English work is skipped when an English name is already cached or when Chinese names are
        // shown.
        if(! TextUtils.isEmpty(enames.get(euri)) || MainService.isShowCNNameByLocaleAndVersionType())
        {
            return;
        }

        // postAtFrontOfQueue runs this conversion ahead of work already posted to nameHandler.
        nameHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                updateEnName(euri, chName);
            }
        });
    }

    public static String getEnName(String accountOrUri)
    {
        if(accountOrUri == null)
        {
            return "";
        }
        String rtName = "";
        String chName = getChName(accountOrUri);

        rtName = chName2enName(chName);
        return checkoutName(accountOrUri, rtName);
    }

    /**
     * member.enName is used only when member.name is non-empty; otherwise the enames cache is
     * tried, a refresh is requested on a miss, and finally pinyin is derived from the cached
     * Chinese name.
     */
    public static String getEnNameForGroup(GroupMemberInfo member)
    {
        if(member == null)
        {
            return "";
        }
        String rtEnName = "";
        if(!TextUtils.isEmpty(member.name))
        {
            rtEnName = member.enName;
        }

        if(TextUtils.isEmpty(rtEnName))
        {
            rtEnName = enames.get(member.uri);
            if(TextUtils.isEmpty(rtEnName))
            {
                PortraitKotlinUtil.INSTANCE.forceUpdateAccountDetail(member.uri);
            }
        }

        if (TextUtils.isEmpty(rtEnName))
        {
            final String chName = getChName(member.uri);
            if(!TextUtils.isEmpty(chName))
            {
                rtEnName = updateEnName(member.uri, chName);
                final String finalMemberUri = member.uri;
                nameHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateEnName(finalMemberUri, chName);
                    }
                });
            }
        }

        return checkoutName(member.uri, rtEnName);
    }

    /**
     * Prefers the member's own name, then the shared Chinese cache; on a miss an account refresh
     * is requested and checkoutName supplies the fallback.
     */
    public static String getChNameForGroup(GroupMemberInfo memberInfo)
    {
        if(memberInfo == null)
        {
            return "";
        }
        String rtChName = "";
        if(!TextUtils.isEmpty(memberInfo.name))
        {
            rtChName = memberInfo.name;
        }
        Map<String, String> names = GroupModuleDataCache.getNames();

        if (TextUtils.isEmpty(rtChName))
        {
            rtChName = names.get(memberInfo.uri);
            if(TextUtils.isEmpty(rtChName))
            {
                PortraitKotlinUtil.INSTANCE.forceUpdateAccountDetail(memberInfo.uri);
            }
        }

        return checkoutName(memberInfo.uri, rtChName);
    }


    public static String getChName(String accountOrUri)
    {
        if(accountOrUri == null)
        {
            return "";
        }
        Map<String, String> names = GroupModuleDataCache.getNames();
        // Reads only the Chinese cache, with no refresh on a miss, unlike getName.
        return checkoutName(accountOrUri, names.get(accountOrUri));
    }

    public static String getCurrentUserChName()
    {
        return getChName(MainService.getCurrentAccount());
    }

    private static void addName(Map<String, String> names)
    {
        if(names != null)
        {
            Iterator<String> iterator = names.keySet().iterator();
            while (iterator.hasNext())
            {
                String euri = iterator.next();
                if( !TextUtils.isEmpty(names.get(euri)))
                {
                    addName(euri, names.get(euri));
                }
            }
        }
    }

    public static void addName(List<GroupMemberInfo> members)
    {
        if(members != null && !members.isEmpty())
        {
            // When several members share a uri, the last one's name wins; each entry with a
            // non-empty name then goes through addName(String, String).
            Map<String, String> names = new HashMap<String, String>();
            for(GroupMemberInfo member : members)
            {
                names.put(member.uri, member.name);
            }
            addName(names);
        }
    }

    public static void addNamedGroupUri(String namedGroupUri)
    {
        namedGroupUris.add(namedGroupUri);
    }

    public static boolean isNamedGroup(String groupUri)
    {
        if(groupUri == null)
        {
            return false;
        }
        return namedGroupUris.contains(groupUri);
    }

    public static boolean isMoaUri(String euri)
    {
        // Example: for "sip:alice@host", ':' is at 3 and '@' at 9, and the text between them is
        // "alice", so the result is true; "sip:@host" fails the last check.
        return !TextUtils.isEmpty(euri)
                && euri.contains(":")
                && euri.contains("@")
                && euri.indexOf("@") > euri.indexOf(":")
                && !TextUtils.isEmpty(euri.substring(euri.indexOf(":") + 1, euri.indexOf("@")));
    }

    public static String getAccount(String euri)
    {
        if(TextUtils.isEmpty(euri))
        {
            return euri;
        }
        String account = euri;
        if(isMoaUri(euri))
        {
            // Example: "sip:alice@host" gives "alice"; strings that are not URIs are returned as
            // they are.
            account = euri.substring(euri.indexOf(":")+1,euri.indexOf("@"));
        }
        return account;
    }

    private static String updateEnName(String euri, String chName)
    {
        String rtName = "";
        // Returns the pinyin of chName, or "" for empty input or a group URI, and writes to no
        // cache.
        if(TextUtils.isEmpty(euri) || TextUtils.isEmpty(chName) || isMoaGroup(euri))
        {
            return "";
        }

        rtName = chName2enName(chName);
        return rtName;
    }

    public static void addNameEn(String euri, String enName)
    {
        if(!TextUtils.isEmpty(enName) && !TextUtils.isDigitsOnly(enName) )
        {
            enames.put(euri, enName);
        }
    }

    private static String checkoutName(String euri, String name)
    {
        String rtName = name;
        // Fallback for an empty name: a group URI gives "", a "sip:" URI on SystemUtil.DOMAIN
        // gives its user part, and any other string is returned as the name; euri must be non-null
        // here.
        if(TextUtils.isEmpty(rtName))
        {
            if(euri.contains(SystemUtil.GROUP_DOMAIN))
            {
                rtName = "";
            }
            else if(euri.contains("sip:") && euri.contains(SystemUtil.DOMAIN))
            {
                rtName = SystemUtil.getUsernameFromUriNumber(euri);
            }
            else
            {
                rtName = euri;
            }
        }
        if(TextUtils.isDigitsOnly(rtName) && !isMoaGroup(euri))
        {
            // For a non-group URI whose name is all digits, an account details lookup is started
            // by id; the returned name is not changed by it.
            KotlinServiceUtils.getAccountService().getAccountDetailsDB(SystemUtil.getIdFromUri(euri));
        }
        return rtName;
    }

    public static boolean isMoaGroup(String groupUri)
    {
        // Matches any URI whose trimmed text contains SystemUtil.GROUP_DOMAIN.
        return groupUri != null && groupUri.length() > 0 && groupUri != null && groupUri.trim().contains(SystemUtil.GROUP_DOMAIN);
    }

    private static String chName2enName(String chName)
    {
        try
        {
            // 串行化拼音转换调用
            lock.lock();

            return  PSManager.getInstance().getPinyinByNameWithBlank(chName);
        }
        catch (SdkException e)
        {
            // On SdkException the error is logged and "" is returned, and the finally block still
            // releases the lock.
            UcsLog.e(TAG," PSManager.getInstance().getPinyinByName(chName) error  chName="+chName);
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return "";
    }
}
