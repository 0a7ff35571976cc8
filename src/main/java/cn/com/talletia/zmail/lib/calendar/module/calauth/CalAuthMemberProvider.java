/*
 * Keeps one CalAuthMemberGroup per account number in a static concurrent map and fills it on a
 * background thread. It first loads the group from the persistent cache, then sends two server
 * queries: one for authorizations granted to the account and one for those it granted to others.
 * Each callback stores the returned list in the group, and the group writes that list back to the
 * cache. get creates groups lazily, and request builds the fetch object and sends it through the
 * account's calendar manager module.
 */
package cn.com.talletia.zmail.lib.calendar.module.calauth;

import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类  ：CalAuthMemberProvider
 */
public class CalAuthMemberProvider {

    static final String TAG = "CalAuthMemberProvider";

    /**
     * Accessed from the background runnable and from request callbacks; ConcurrentHashMap provides
     * the atomic putIfAbsent used by get.
     */
    static ConcurrentHashMap<String, CalAuthMemberGroup> memberAuthGroups = new ConcurrentHashMap<>();


    /**
     * Returns without work for a null account, a missing role, or either visitor role.
     */
    public static void initAccountData(final CalendarAccount account) {
        if (account == null || account.getRole() == null) return;
        if (account.getRole().isVisitorDetail()) return;
        if (account.getRole().isVisitor()) return;

        // The cache is read before either request is sent, so server lists replace cached ones
        // when they arrive, not the reverse.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                //从缓存中读取到Group表中
                CalAuthMemberProvider.get(account).initDataFromLocalCache();
                //请求服务器,然后缓存在group中
                initAccountAuthData2Me(account, account.getRole());
                initAccountAuthData2Others(account, account.getRole());
            }
        });
    }

    /**
     * 初始化某个划边的(分享给他人的)全部人员
     */
    private static void initAccountAuthData2Others(CalendarAccount account, ICalendarRole datum) {
        final String accountNo = datum.getAccountNo();
        final boolean isAuthToMe = false;
        // false selects authorizations this account gave to others, stored through
        // membersMe2Other.
        request(account, isAuthToMe, "3", accountNo, new ICommonCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo) {
                // A null result leaves the group and its cache untouched, so previously cached
                // members stay visible.
                if (responseInfo.object != null) {
                    // The unchecked cast relies on the query delivering a List of
                    // T_Auth_MemberInfo in responseInfo.object.
                    List<T_Auth_MemberInfo> datas = (List<T_Auth_MemberInfo>) responseInfo.object;
                    // Looks the group up by account number again, so the data lands in the same
                    // shared instance initAccountData filled from cache.
                    CalAuthMemberGroup authMemberGroup = get(accountNo);
                    authMemberGroup.membersMe2Other(datas);

                    LogTools.d(CalAuthMemberProvider.TAG, "initAccountAuthData2Others: %s ,isAuthToMe: %s => membersMe2Other; %d", accountNo, isAuthToMe, datas.size());
                }
            }
        });
    }


    /**
     * 初始化某个划边的(他人分享给我的)全部人员
     */
    private static void initAccountAuthData2Me(CalendarAccount account, ICalendarRole datum) {
        final String accountNo = datum.getAccountNo();
        final boolean isAuthToMe = true;
        // true selects authorizations others gave to this account, stored through membersOther2Me.
        request(account, isAuthToMe, "3", accountNo, new ICommonCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo) {
                if (responseInfo.object != null) {
                    List<T_Auth_MemberInfo> datas = (List<T_Auth_MemberInfo>) responseInfo.object;
                    CalAuthMemberGroup authMemberGroup = get(accountNo);
                    authMemberGroup.membersOther2Me(datas);
                    LogTools.d(CalAuthMemberProvider.TAG, "initAccountAuthData2Me: %s ,isAuthToMe: %s => membersOther2Me; %d", accountNo, isAuthToMe, datas.size());
                }
            }
        });
    }

    public static CalAuthMemberGroup get(CalendarAccount account) {
        return get(account.getRole().getAccountNo());
    }

    /**
     * 获取账号对应的授权组,不存在则新建
     */
    public static CalAuthMemberGroup get(String accountNo) {
        // An empty number gets a new group that is not put in the map, so each such call returns a
        // separate instance.
        if (TextUtils.isEmpty(accountNo)) return new CalAuthMemberGroup(accountNo);
        CalAuthMemberGroup memberGroup = memberAuthGroups.get(accountNo);
        if (memberGroup == null) {
            CalAuthMemberGroup created = new CalAuthMemberGroup(accountNo);
            // If another thread registered a group first, putIfAbsent returns that one and the new
            // instance is dropped, so all callers share one group per account.
            memberGroup = memberAuthGroups.putIfAbsent(accountNo, created);
            if (memberGroup == null) memberGroup = created;
        }
        return memberGroup;
    }

    /**
     * 发起授权人员请求
     *
     * @param isAuthToMe 授权对象(true:别人授权给自己, false:自己授权给别人)
     * @param type       固定为3
     */
    static void request(CalendarAccount account, boolean isAuthToMe, String type, String datum, ICommonCallBack callBack) {
        // For a main-calendar role the datum sent is the empty string instead of the account
        // number.
        if (account.getRole().isMain()) datum = "";//主日历

        AuthMemberFetchObject authMemberFetchObject =
                AuthMemberFetchObject.from(1, isAuthToMe, type, datum);
        // Resolves the ICalendarManager module bound to this account; the query result reaches the
        // caller through callBack.
        ModuleManager.get(account, ICalendarManager.class).calendarAuthMembersQuery(authMemberFetchObject, callBack);
    }

}
