/*
 * Keeps the CalendarAccount that the calendar UI shows: in a static current account, in an
 * in-memory map, and in a disk ACache under the Acc directory that lasts one day. put stores to
 * the map at once and writes a CacheHolder JSON to disk on a background thread. get reads the map,
 * then the disk, then falls back to a default. The static start* methods record tracking, build an
 * owner, admin, visitor or visitor-detail account, cache it, clear mark data on the main thread,
 * send an event-change broadcast and open CalendarMainActivity with account extras. The inject
 * methods write and read those extras.
 */
package cn.com.talletia.zmail.lib.calendar.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.cache.ACache;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAdminRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarOwnerRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorDetailRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.admin.AdminOtherTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理所有帐号的行为
 * 由EMailAccountProvider维护的帐号信息为UI数据
 */
public class EMailAccountProvider {

    static final String TAG = "EMailAccountProvider";
    static final String EXTRA_ACCOUNT = "accountUnique";
    static final String EXTRA_PROCESS = "accProcessId";
    static final String EXTRA_ACCOUNT_MAIN = "accountMain";
    /**
     * Lifetime passed to ACache.put: 60*60*24 = 86400 seconds, one day.
     */
    static final int TIME_SEC_VALID = 60 * 60 * 24;
    /**
     * Created eagerly when the class loads, and shared by every static method.
     */
    static EMailAccountProvider INSTANCE = new EMailAccountProvider();

    /**
     * Process-wide current UI account. cache, getCachePersist and the setter replace it, and
     * getCachePersist returns it when no holder is read.
     */
    static CalendarAccount currUIAccount = null;
    /**
     * Keyed by the main account number that put receives.
     */
    volatile ConcurrentHashMap<String, CalendarAccount> uiAccounts = new ConcurrentHashMap<String, CalendarAccount>();

    private EMailAccountProvider() {
        mACache = ACache.getWithOutProcess(new File(GistAccountGetDirUtils.SD_CACHE_DIR +"/Acc"));
    }

    public static final EMailAccountInfo currMainAccount() {
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }

    public static final CalendarAccount currUIAccount() {
        return currUIAccount;
    }
    public static final void currUIAccount(CalendarAccount account) {
        currUIAccount = account;
    }

    public static void cacheRelease() {
        if (INSTANCE == null) {
            return;
        }
        INSTANCE.cleanAllCache();
    }

    public static boolean isCurrUIAccount(String accountNo) {
        // Returns false when there is no current UI account or the number is empty. Otherwise it
        // compares with the role's account number.
        if (currUIAccount() == null || TextUtils.isEmpty(accountNo)) {
            return false;
        }
        return accountNo.equals(currUIAccount().getRole().getAccountNo());
    }

    ACache mACache;

    public void cleanAllCache() {
        // Clears only the in-memory map. Disk entries stay until their one-day lifetime ends.
        uiAccounts.clear();
    }

    void putCachePersist(String ckey, CalendarAccount calendarAccount) {
        // The disk key joins ckey with the role's account number. For example, ckey "u1" and role
        // account "a2" give "u1_a2". The holder also records the writing process id.
        String logKey = ckey + "_" + calendarAccount.getRole().getAccountNo();
        CacheHolder holder = new CacheHolder(ckey, Process.myPid(), calendarAccount);
        LogTools.i(TAG, "_putCachePersist: " + logKey + "(" + Process.myPid() + ")");
        mACache.put(logKey, holder.toJson(), TIME_SEC_VALID);
    }

    /**
     * The read key is "<ckey>_<accKey>", so it finds an entry only when accKey equals the role
     * account number used by putCachePersist. Otherwise the result is null, and the callers fall
     * back to their own default.
     */
    CalendarAccount getCachePersist(String ckey, String accKey) {
        String logKey = ckey + "_" + accKey;
        Log.i(TAG, "_getCachePersist: " + logKey + "(" + Process.myPid() + ")");
        CacheHolder holder = new CacheHolder().fromJson(mACache.getAsJSONObject(logKey));
        if(holder == null && ckey != null && !ckey.isEmpty()){//无缓存时以当前UI帐号补写缓存
            holder = new CacheHolder(ckey, Process.myPid(), currUIAccount);
            String key = ckey + "_" + currUIAccount.getRole().getAccountNo();
            mACache.put(key, holder.toJson(), TIME_SEC_VALID);
        }

        if (!TextUtils.isEmpty(logKey) && holder != null) {
            if (logKey.equals(ckey)) {
                EMailAccountProvider.currUIAccount = holder.uiAccount;
            }
            return holder.uiAccount;
        }
        return currUIAccount;
    }


    /**
     * Sets the current account before storing it, so readers of currUIAccount see the new account
     * before the background disk write finishes.
     */
    public static final void cache(String ckey, CalendarAccount uiAccount) {
        EMailAccountProvider.currUIAccount = uiAccount;
        INSTANCE.put(ckey, uiAccount);
    }

    /**
     * mainUserNo is both the profile number for the built role and the map key.
     */
    public static final void cache(String mainUserNo, BaseRoleInfo baseROleInfo, Role role) {
        EMailAccountProvider.currUIAccount = getCurrCalendarViewAccount(mainUserNo, baseROleInfo, role);
        // Only non-owner views release the month event cache here. The owner paths release it
        // themselves after calling the other cache overload.
        if (role != Role.Owner) {
            CalEventMonthProvider.cacheRelease(currUIAccount);
        }
        INSTANCE.put(mainUserNo, currUIAccount);
    }

    /**
     * When nothing is cached, builds a new owner-role account for the current main mail account,
     * or returns null if there is none.
     */
    public static final CalendarAccount of(String myUserNo, String accountNo) {
        CalendarAccount uiAccount = INSTANCE.get(myUserNo, accountNo, null);
        if (uiAccount != null) {
            return uiAccount;
        }
        LogTools.d(TAG, "get:(%s, %s) :None", myUserNo, accountNo);
        EMailAccountInfo emailinfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        if (emailinfo == null) {
            Log.d(TAG, "get CurrUserManager: " + accountNo + " is None!");
            LogTools.d(TAG, "get CurrUserManager: %s is None!", accountNo);
            return null;
        }
        return new CalendarAccount(emailinfo, new CalendarOwnerRole(emailinfo));
    }

    public static final CalendarAccount of(String myUserNo, String accountNo, CalendarAccount defUIAccount) {
        return INSTANCE.get(myUserNo, accountNo, defUIAccount);
    }

    public  final void put(String mainAccountNo, CalendarAccount calendarAccount) {
        // Resets the latest event date recorded for this account before caching it.
        CalEventMonthProvider.setLeatestEventDate(calendarAccount, null);
        uiAccounts().put(mainAccountNo, calendarAccount);
        final String ckey = mainAccountNo;
        // The disk write runs on a background thread, so a get from disk right after put may not
        // yet see it, though the map does.
        ThreadUtil.executeRunnable(new Runnable() {

            @Override
            public void run() {
                putCachePersist(ckey, calendarAccount);
            }
        });
    }

    public CalendarAccount get(String mainAccountNo, String accountNo, CalendarAccount defUIAccount) {

        // A null accountNo skips both lookups and returns the default.
        if (accountNo != null) {
            CalendarAccount uiAccount = null;
            // The map is looked up by accountNo, and on a miss the disk cache is read under
            // mainAccountNo and accountNo.
            if (uiAccounts().containsKey(accountNo)) {
                uiAccount = uiAccounts().get(accountNo);
            }
            if (uiAccount == null) {
                uiAccount = getCachePersist(mainAccountNo, accountNo);
            }
            if (uiAccount != null) {
                return uiAccount;
            }
        }
        return defUIAccount;
    }


    private ConcurrentHashMap<String, CalendarAccount> uiAccounts() {
        // Double-checked under a class lock: the map is rebuilt only if it is null, and volatile
        // makes the new map visible to other threads.
        if (uiAccounts == null) {
            synchronized (EMailAccountProvider.class) {
                if (uiAccounts == null) {
                    uiAccounts = new ConcurrentHashMap<String, CalendarAccount>();
                }
            }
        }
        return uiAccounts;
    }

    /**
     * 当发送Activity消息时，优先从Intent中前置注入：Activity.Extra.AccountUnique的信息。
     *
     * @param intent 从Intent中提取的帐号唯一标识，该信息将在RunTime,用于EMailAccountProvider.of方法中的定位帐号UICalendarAccount信息
     * @return
     */
    public static String inject(Intent intent) {

        // Reads the account extra written by the inject overloads, or null if the intent lacks it.
        String accountNo = intent.getStringExtra(EMailAccountProvider.EXTRA_ACCOUNT);
        LogTools.d(TAG, "inject out(%s): %s",
                intent.getComponent().getClassName(), accountNo);
        return accountNo;
    }
    public static String injectMainAccountNo(Intent intent) {
        String accountNo = intent.getStringExtra(EMailAccountProvider.EXTRA_ACCOUNT_MAIN);
        LogTools.d(TAG, "injectMainAccountNo out(%s): %s",
                intent.getComponent().getClassName(), accountNo);
        return accountNo;
    }

    public static Intent inject(Intent intent, String accountNo, EMailAccountInfo emailAccountInfo) {

        // An existing account extra is never overwritten, so the first injected account stays. The
        // main-account extra is written with it, and is empty when there is no user info.
        if (!intent.hasExtra(EMailAccountProvider.EXTRA_ACCOUNT)) {
            intent.putExtra(EMailAccountProvider.EXTRA_ACCOUNT, accountNo);

            //加入扩展
            String accountMain = "";
            if (emailAccountInfo != null && emailAccountInfo.getUserInfo() != null) {
                accountMain = emailAccountInfo.getUserInfo().getUserNO();
            }
            intent.putExtra(EMailAccountProvider.EXTRA_ACCOUNT_MAIN, accountMain);
            LogTools.d(TAG, "inject in(%s): %s, %s",
                    getInjectClassName(intent), accountMain, accountNo);
        }
        return intent;
    }

    public static Intent inject(Intent intent, String accountNo) {
        // Same rule as the three-argument form, but no main-account extra is written.
        if (!intent.hasExtra(EMailAccountProvider.EXTRA_ACCOUNT)) {
            intent.putExtra(EMailAccountProvider.EXTRA_ACCOUNT, accountNo);

            LogTools.d("accountUnique", "inject in(%s): %s",
                    getInjectClassName(intent), accountNo);
        }
        return intent;
    }

    private static String getInjectClassName(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return "NoneComponentClassName";
    }

    /**
     * Owner uses only the mail account. The other listed roles also take the role info and profile
     * number.
     */
    public static ICalendarRole getCurrCalendarRole(EMailAccountInfo emailAccount, BaseRoleInfo baseROleInfo, String profileNo, Role role) {
        switch (role) {
            case Admin:
                return new CalendarAdminRole(emailAccount, baseROleInfo, profileNo);
            case VisitorDetail:
                return new CalendarVisitorDetailRole(emailAccount, baseROleInfo, profileNo);
            case Visitor:
                return new CalendarVisitorRole(emailAccount, baseROleInfo, profileNo);
            case Owner:
                return new CalendarOwnerRole(emailAccount);
            default:
                // For any other role value, a profile number that differs from the mail account's
                // user number gives an admin role; otherwise it gives owner.
                if (profileNo != null && !profileNo.equals(emailAccount.getUserInfo().getUserNO())) {
                    return new CalendarAdminRole(emailAccount, baseROleInfo, profileNo);
                }
                return new CalendarOwnerRole(emailAccount);
        }
    }

    public static CalendarAccount getCurrCalendarViewAccount(EMailAccountInfo emailInfo, ICalendarRole role) {

        return new CalendarAccount(emailInfo, role);
    }

    public static CalendarAccount getCurrCalendarViewAccount(EMailAccountInfo emailInfo, BaseRoleInfo baseROleInfo, String profileNo, Role role) {

        return new CalendarAccount(emailInfo, role.getCurrCalendarRole(emailInfo, baseROleInfo, profileNo));
    }

    public static CalendarAccount getCurrCalendarViewAccount(String profileNo, BaseRoleInfo baseROleInfo, Role role) {

        // Builds the account on the current main mail account.
        return getCurrCalendarViewAccount(currMainAccount(), baseROleInfo, profileNo, role);
    }


    /**
     * The admin, visitor-detail and visitor entries differ only in the tracker they call and the
     * Role they pass to startCalendar.
     */
    public static void startCalendarAdmin(Context context, String profileNo, BaseRoleInfo baseRoleInfo) {
        AdminOtherTracker.personEnter(profileNo, Role.Admin.visitType(), baseRoleInfo.getUserNo());
        startCalendar(context, baseRoleInfo, profileNo, Role.Admin);
    }

    public static void startCalendarVisitorDetail(Context context, String profileNo, BaseRoleInfo baseRoleInfo) {
        VisitOtherTracker.personEnter(profileNo, Role.VisitorDetail.visitType(), baseRoleInfo.getUserNo());
        startCalendar(context, baseRoleInfo, profileNo, Role.VisitorDetail);
    }
    public static void startCalendarVisitor(Context context,String profileNo, BaseRoleInfo baseRoleInfo) {
        VisitOtherTracker.personEnter(profileNo,Role.Visitor.visitType(), baseRoleInfo.getUserNo());
        startCalendar(context, baseRoleInfo, profileNo, Role.Visitor);
    }
    public static void setCalendarOwner(String myUserNo) {
        AppTracker.getInstance().setMainUserNo(myUserNo);
        // Null role info is not read for Owner, because the owner role is built from the mail
        // account alone.
        CalendarAccount uiCalendarAccount = getCurrCalendarViewAccount(myUserNo, null, Role.Owner);
        EMailAccountProvider.cache(myUserNo, uiCalendarAccount);
        CalEventMonthProvider.cacheRelease(uiCalendarAccount);

        // Posted to the main looper, so the mark data is cleared on the UI thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalUtils.cleanMarkData();
            }
        });

        // Broadcasts an event change with an empty array for the current main account.
        AlarmService.sendEventChangeBroadCast(ContextProviderKt.context(), new String[]{}, EMailAccountProvider.currMainAccount());
    }
    public static void startCalendarOwner(Context context, final String myUserNo) {
        AppTracker.getInstance().setMainUserNo(myUserNo);
        // The trans id from the tracker is put into the launch intent below.
        final String transId = CalendarViewTracker.enter(Role.Owner.visitType(), myUserNo);
        CalendarAccount uiCalendarAccount = getCurrCalendarViewAccount(myUserNo, null, Role.Owner);
        EMailAccountProvider.cache(myUserNo, uiCalendarAccount);
        CalEventMonthProvider.cacheRelease(uiCalendarAccount);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalUtils.cleanMarkData();
            }
        });

        AlarmService.sendEventChangeBroadCast(context, new String[]{}, EMailAccountProvider.currMainAccount());
        Intent intent = AppTracker.injectTransId(new Intent(context, CalendarMainActivity.class), transId);
        // Passing the CalendarAccount compiles only because it is an EMailAccountInfo.
        intent = inject(intent, myUserNo, uiCalendarAccount);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startCalendar(Context context, BaseRoleInfo baseRoleInfo, final String profileNo, Role role) {
        final String myUserNo = baseRoleInfo.getUserNo();
        // The role is built with baseRoleInfo's user number as its profile number. The profileNo
        // argument is used only as the trans id below.
        EMailAccountProvider.cache(myUserNo, baseRoleInfo, role);
        final EMailAccountInfo emailAccountInfo = currMainAccount();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalUtils.cleanMarkData();
            }
        });

        AlarmService.sendEventChangeBroadCast(context, new String[]{}, emailAccountInfo);
        Intent intent = AppTracker.injectTransId(new Intent(context, CalendarMainActivity.class), profileNo);
        intent = inject(intent, myUserNo, emailAccountInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
		context.startActivity(intent);
    }

    public static Role injectRole(Intent intent) {
        return null;
    }


    /**
     * JSON wrapper stored in ACache: the process id, the ckey in accountNo, and the account
     * serialized through CalendarAccount.toJsonObject.
     */
    static class CacheHolder {
        int processId;
        String accountNo;
        CalendarAccount uiAccount;

        /**
         * JSON field names. Changing them makes entries already on disk unreadable by fromJson.
         */
        final String Key_Process = "pid";
        final String Key_AccNo = "accno";
        final String Key_Acc = "acc";

        public CacheHolder() {
        }

        public CacheHolder(String ckey, int processId, CalendarAccount uiAccount) {
            this.processId = processId;
            this.accountNo = ckey;
            this.uiAccount = uiAccount;
        }

        @Override
        public String toString() {
            return "CacheHolder{" +
                    "processId=" + processId +
                    ", accountNo='" + accountNo + '\'' +
                    ", uiAccount=" + uiAccount +
                    '}';
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(Key_Process, processId);
                json.put(Key_AccNo, accountNo);
                json.put(Key_Acc, uiAccount.toJsonObject());
            } catch (JSONException e) {
                // After a JSONException, the partly filled object is still returned and stored.
                e.printStackTrace();
            }
            return json;
        }

        public CacheHolder fromJson(JSONObject json) {
            // Returns this instead of null, so on null or bad JSON the caller gets a holder whose
            // uiAccount stays null or partly filled. This is how getCachePersist can return null.
            if (json == null) {
                LogTools.e(TAG, "fromJsonFailed: Null obj");
                return this;
            }
            try {
                processId = json.getInt(Key_Process);
                accountNo = json.getString(Key_AccNo);
                JSONObject acc = json.getJSONObject(Key_Acc);
                uiAccount = new CalendarAccount().from(acc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

    }

}
