/*
 * Presenter for a calendar permission screen that lets this account grant or revoke an
 * authorization and switch it between type "2" and type "4". queryAuth reads the cached list of
 * this account's outgoing authorizations and uses only its first entry. The add and delete calls
 * build a one-member request on a background thread and send it through ICalendarManager. Their
 * callbacks return to the main thread, where they update the shared fields authId, curAuth and
 * curAuthType and sync the cache. The view always receives two flags: granted, and whether the
 * type is "2".
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 日历权限设置 Presenter
 * </pre>
 */
public class CalAuthSetPresenter extends BaseCalendarAccountCommonPresenter<ICalPermissionAuthSet.View> implements ICalPermissionAuthSet.Presenter {

    private static final String TAG = "CalAuthSetPresenter";

    /**
     * 无权限
     */
    public static final String AUTH_NO = "0";
    /**
     * 有权限
     */
    public static final String AUTH_YES = "1";
    /**
     * 支持日历授权 AT字段值2
     */
    public static final String AUTH_TAKEUP = "2";
    /**
     * 支持详情日程授权 AT字段值4
     */
    public static final String AUTH_DETAIL = "4";

    /**
     * 授权ID 服务器端的授权ID
     */
    private String authId;

    /**
     * 当前授权的状态
     */
    private String curAuth = AUTH_NO;
    /**
     * Changed only by handleAddAuthResult when aka is AUTH_YES; a successful delete leaves it as
     * it was, so the type flag survives revocation.
     */
    private String curAuthType = AUTH_TAKEUP;

    public CalAuthSetPresenter(ICalPermissionAuthSet.View presenterView) {
        super(presenterView);
    }

    /**
     * True only while the current type is AUTH_TAKEUP ("2").
     */
    private boolean isTakeUpAuth(){
        return AUTH_TAKEUP.equals(curAuthType);
    }

    @Override
    public void queryAuth() {
        // When showNetError returns true, the method returns before the progress indicator or any
        // request is started.
        if (presenterView.showNetError()) {
            return;
        }

        presenterView.showProgress();
        postAsync(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread; the result is captured for the main-thread block
                // below.
                List<T_Auth_MemberInfo> membersMe2Other = CalAuthMemberProvider.get(getAccountNo()).getMembersMe2Other();
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.hideProgress();
                        // With no cached record the view just reflects the current fields, which
                        // start as not granted with type "2"; otherwise only the first record
                        // supplies authId, AT and AKA.
                        if (membersMe2Other == null || membersMe2Other.isEmpty()) {
                            presenterView.updateUI(AUTH_YES.equals(curAuth), AUTH_TAKEUP.equals(curAuthType));
                        } else {
                            authId = membersMe2Other.get(0).getAuthID();
                            handleAddAuthResult(membersMe2Other.get(0).getAT(), membersMe2Other.get(0).getAKA());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addTakeUpAuth(){
        // Proceeds only when the current type is not "2", so this moves a type "4" grant back to
        // "2"; it does not check curAuth.
        if(isTakeUpAuth()){
            return;
        }
        addAuth(AUTH_TAKEUP, AUTH_YES);
    }

    @Override
    public void addDetailAuth(){
        // Proceeds only when the current type is "2", so detail can be requested only from the
        // take-up state.
        if(!isTakeUpAuth()){
            return;
        }
        addAuth(AUTH_DETAIL, AUTH_YES);
    }

    /**
     * The request carries the current authId, which is null until queryAuth or a successful add
     * has set it. at and aka are captured by the callback so the result handler applies what was
     * requested.
     */
    private void addAuth(final String at, final String aka){
        if (presenterView.showNetError()) {
            return;
        }

        // 异步处理

        presenterView.showProgress();
        postAsync(new Runnable() {
            @Override
            public void run() {
                T_Auth_MemberInfo memberInfo3 = new T_Auth_MemberInfo();
                memberInfo3.setAT(at);
                memberInfo3.setAKA(aka);
                memberInfo3.setAuthID(authId);
                LogTools.d(TAG, "添加授权  授权操作类型:%s, 一键授权:%s, 授权的服务器ID:%s", at, aka, authId);
                // The account argument is null for the main role; see
                // calendarAuthRequestAccountNo.
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).calendarAuthAdd(Arrays.asList(memberInfo3), calendarAuthRequestAccountNo(), getAddAuthResultCallBack(at, aka));
            }
        });
    }

    @Override
    public void switchAuth(boolean yes) {
        // Turning on always requests type "2", whatever the current type; turning off deletes by
        // authId.
        if (yes) {
            addAuth(AUTH_TAKEUP, AUTH_YES);
        } else {
            deleteAuth();
        }
    }

    /**
     * 删除授权权限
     */
    private void deleteAuth() {
        if (presenterView.showNetError()) {
            return;
        }

        // 异步处理

        presenterView.showProgress();
        postAsync(new Runnable() {
            @Override
            public void run() {
                T_Auth_MemberInfo dbMemberInfo = new T_Auth_MemberInfo();
                // Only the server authorization ID identifies the record to delete.
                dbMemberInfo.setAuthID(authId);
                LogTools.d(TAG, "删除授权 授权的服务器ID:%s", authId);
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).calendarAuthDel(Arrays.asList(dbMemberInfo), calendarAuthRequestAccountNo(), getDelAuthResultCallBack());
            }
        });

    }

    @Override
    public void handleAddAuthResult(final String at, final String aka) {
        LogTools.d(TAG, "处理授权结果  授权操作类型:%s, 一键授权:%s, 授权的服务器ID:%s", at, aka, authId);

        // Example: at "4", aka "1" sets curAuth "1" and curAuthType "4", then updateUI(true,
        // false). Any aka other than "1" sets curAuth to "0" and keeps the type.
        if (AUTH_YES.equals(aka)) {
            curAuth = AUTH_YES;
            if(AUTH_DETAIL.equals(at)){
                curAuthType = AUTH_DETAIL;
            }else{
                curAuthType = AUTH_TAKEUP;
            }
        } else {
            curAuth = AUTH_NO;
        }

        presenterView.updateUI(AUTH_YES.equals(curAuth), AUTH_TAKEUP.equals(curAuthType));
    }

    @Override
    public void onAddMember(String accountNo, T_Auth_MemberInfo member) {

    }

    @Override
    public void onDelete(String accountNo, T_Auth_MemberInfo member) {

    }

    @Override
    public void removeContactForJoinList(int position) {

    }

    @Override
    public void onChangeMember(String accountNo, T_Auth_MemberInfo member) {

    }

    /**
     * 获取授权的账户ID, 非主账户取当前账户ID，主账户返回null使用默认的当前用户ID
     */
    String calendarAuthRequestAccountNo() {
        // Main role gives null, so the manager uses its default user; other roles pass their own
        // account number.
        return this.getRole().isMain() ? null : this.getAccountNo();
    }

    public boolean isOutOfNumberLimit(String code){
        // Only this exact code string returns true.
        return "1300037".equals(code);
    }

    /**
     * 获取添加授权结果的回调
     */
    public ICommonCallBack getAddAuthResultCallBack(final String at, final String aka) {
        return new ICommonCallBack() {
            @Override
            public void callback(final ResponseInfo info) {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.hideProgress();

                        // A null response only hides the progress indicator; state and UI stay
                        // unchanged.
                        if(info == null){
                            return ;
                        }

                        // Checked in order: popup HTTP error, limit code, success. Any other
                        // failed response changes nothing beyond hiding progress.
                        if (info.isPopUpHttpError()) {
                            presenterView.showNetError();
                        } else if(isOutOfNumberLimit(info.code)){
                            presenterView.showNetError();
                        } else if (info.isSuccess()) {
                            if (info.object != null) {
                                // The callback expects a success response object to be a member
                                // list; its first entry's ID replaces authId before the cache is
                                // updated.
                                List<T_Auth_MemberInfo> memberInfoList = (List<T_Auth_MemberInfo>) info.object;
                                if (memberInfoList != null && !memberInfoList.isEmpty()) {
                                    authId = memberInfoList.get(0).getAuthID();
                                    updateAuthLocalCache(memberInfoList, at, aka);
                                }
                            }
                            // Runs even when the response has no member list, so state follows the
                            // requested at and aka.
                            handleAddAuthResult(at, aka);
                        }
                    }
                });
            }
        };
    }

    /**
     * Keeps the first cached entry matching the server result so a later queryAuth sees the new AT
     * and AKA. It relies on authId being non-null, which the caller guarantees by setting it just
     * before.
     */
    private void updateAuthLocalCache(List<T_Auth_MemberInfo> memberInfoList, String at, String aka) {
        List<T_Auth_MemberInfo> membersMe2Other = CalAuthMemberProvider.get(getAccountNo()).getMembersMe2Other();
        if (membersMe2Other == null) {
            membersMe2Other = new ArrayList<>();
        }
        // 已经有缓存数据的应只修改原数据仅修改其"AT" "AKA"字段
        if (membersMe2Other.isEmpty() == false && authId.equals(membersMe2Other.get(0).getAuthID())) {
            T_Auth_MemberInfo authMemberInfo = membersMe2Other.get(0);
            authMemberInfo.setAT(at);
            authMemberInfo.setAKA(aka);
        } else {
            // 数据库无缓存的需手动添加memberInfoList得到的参与者信息到缓存中
            T_Auth_MemberInfo memberInfo = memberInfoList.get(0);
            memberInfo.setAT(at);
            memberInfo.setAKA(aka);
            // Inserted at index 0 because queryAuth reads only the first entry.
            membersMe2Other.add(0, memberInfo);
        }

        // Writes the list back to the provider; the in-place edit above may not be seen by other
        // readers without this.
        CalAuthMemberProvider.get(getAccountNo()).membersMe2Other(membersMe2Other);
    }

    /**
     * 获取删除授权结果的回调
     */
    public ICommonCallBack getDelAuthResultCallBack() {
        return new ICommonCallBack() {
            @Override
            public void callback(final ResponseInfo info) {

                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.hideProgress();
                        // On success the grant is cleared, authId becomes empty, and the cached
                        // first entry is dropped; curAuthType is kept.
                        if (info != null && info.isSuccess()) {
                            curAuth = AUTH_NO;
                            authId = "";
                            deleteAuthSetCache();
                        }

                        // Every case except a popup HTTP error refreshes the view, including null
                        // or failed responses, which redraw the unchanged state.
                        if (info != null && info.isPopUpHttpError()) {
                            presenterView.showNetError();
                        } else {
                            // 根据网络结果刷新UI
                            presenterView.updateUI(AUTH_YES.equals(curAuth), AUTH_TAKEUP.equals(curAuthType));
                        }
                    }
                });
            }
        };
    }

    /**
     * Removes only index 0, the same entry queryAuth and the add path use, then stores the
     * shortened list; an empty or null cache is left alone.
     */
    private void deleteAuthSetCache() {
        List<T_Auth_MemberInfo> membersMe2Other = CalAuthMemberProvider.get(getAccountNo()).getMembersMe2Other();
        if (membersMe2Other != null && !membersMe2Other.isEmpty()) {
            // TODO: 跟底层确认是否是有多个
            membersMe2Other.remove(0);
            CalAuthMemberProvider.get(getAccountNo()).membersMe2Other(membersMe2Other);
        }
    }
}
