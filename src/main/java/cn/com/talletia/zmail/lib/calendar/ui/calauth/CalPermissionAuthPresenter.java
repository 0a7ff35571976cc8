/*
 * Drives the screen that lists the members this account has granted calendar permissions to, split
 * into an admin group and a non-admin group. initData must run first: it creates the accumulated
 * member list and shows the locally cached members unless network data has already arrived.
 * Refresh and load-more fetch pages through ICalendarManager, and onDataEvent merges each page
 * into the full list and the two groups before telling the view. Adds, permission changes and
 * deletes go through the same manager; afterwards the list is refetched, the view is asked to
 * refresh, or the member is removed in place.
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import android.content.Intent;

import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthMemberEvent;

import java.util.ArrayList;
import java.util.List;

/**
 *授权管理另外一个设置管理权限界面的presenter
 */
public class CalPermissionAuthPresenter extends BaseCalendarAccountCommonPresenter<ICalPermissionAuthContract.View>
        implements ICalPermissionAuthContract.Presenter {

    /**
     * Page to request next. It is set to 1 on refresh and raised by load-more, then lowered again
     * when that page fails or comes back empty, so the next load-more asks for the same page.
     */
    int currPageNo;
    /**
     * This flag and authTypeParam are passed unchanged into every AuthMemberFetchObject query and
     * are never changed in this class.
     */
    private boolean isAuthToMe = false;
    private String authTypeParam = "3";
    //保存管理员成员的集合
    List<T_Auth_MemberInfo> authAdminMembers = new ArrayList<>();
    //保存非管理员成员的集合
    List<T_Auth_MemberInfo> authVisitMembers = new ArrayList<>();
    /**
     * Every valid member loaded so far across pages, in arrival order. It is created in initData,
     * cleared on refresh and replaced wholesale after a delete. The view is handed this list
     * itself, not a copy.
     */
    List<T_Auth_MemberInfo> mOriginAuthMemberInfos;

    public CalPermissionAuthPresenter(ICalPermissionAuthContract.View presenterView) {
        super(presenterView);
    }


    @Override
    public void initData(Intent intent) {
        currPageNo = 1;
        mOriginAuthMemberInfos = new ArrayList<>();

        //先从本地获取授权人列表
        postAsync(new Runnable() {
            @Override
            public void run() {
                // Reads the members cached in the provider for this calendar account. If a network
                // page has already filled the list, the local copy is dropped so it cannot
                // overwrite newer data.
                List<T_Auth_MemberInfo> membersMe2Other = CalAuthMemberProvider.get(getCalendarAccount())
                        .getMembersMe2Other();
                //如果为空，表示还没联网获取到
                if (mOriginAuthMemberInfos.isEmpty()) {
                    // Passing true as isFromLocal keeps onDataEvent from adjusting the page
                    // counter and tells the view the data came from the cache.
                    onDataEvent(AuthMemberEvent.fetchDataFromLocal(getAccountNo(),
                            ResponseInfo.success(membersMe2Other)), true);
                }
            }
        });
    }

    /**
     * The server result code is checked before success. A response carrying this code shows the
     * maximum-count toast instead of the generic failure toast.
     */
    public boolean isOutOfNumberLimit(String code) {
        return "1300037".equals(code);
    }

    @Override
    public void calendarAuthAdd(final List<T_Auth_MemberInfo> authMemberInfos) {
        // Progress stays up until the callback runs on the main thread, and every branch there
        // ends in hideProgress.
        showProgress();
        postAsync(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                        .calendarAuthAdd(authMemberInfos, calendarAuthRequestAccountNo(),
                                new ICommonCallBack() {
                                    @Override
                                    public void callback(final ResponseInfo info) {
                                        postMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The checks run in this order: the limit code, then
                                                // success, then the HTTP error popup, then generic
                                                // failure. Success refetches page 1 so the groups
                                                // and counts match the server.
                                                if (isOutOfNumberLimit(info.code)) {
                                                    //超出授权数量上限
                                                    showToast(getString(R.string.more_set_auth_max_count));
                                                } else if (info.isSuccess()) {
                                                    //成功
                                                    getNetOtherAuthMeList(true);
                                                } else if (info.isPopUpHttpError()) {
                                                    presenterView.onNetFailed();
                                                } else {
                                                    showToast(getString(R.string.auth_member_add_fail));
                                                }

                                                hideProgress();
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    @Override
    public void doChangeAuthType(T_Auth_MemberInfo memberInfo, String authType) {
        // A null member is ignored. Only a change to "1" (admin) is capped: with 30 admins already
        // listed it shows the limit toast and sends nothing. Other types go straight through.
        if (memberInfo == null) {
            return;
        }
        if ("1".equals(authType)) {
            //如果试图改为管理员，而现在管理权限已满，不让修改
            if (30 ==
                    authAdminMembers.size()) {
                showToast(getString(R.string.more_set_auth_max_count));
                return;
            }
        }
        List<T_Auth_MemberInfo> authMemberInfos = new ArrayList<>();
        // The passed member object is modified in place rather than copied before it is sent.
        memberInfo.setAT(authType);
        authMemberInfos.add(memberInfo);
        calendarAuthAdd(authMemberInfos);
    }

    @Override
    public void onRefresh() {
        getNetOtherAuthMeList(true);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. getNetOtherAuthMeList or onDataEvent
        // lowers it again on failure or on an empty page.
        currPageNo++;
        getNetOtherAuthMeList(false);
    }

    /**
     * DESCRIBE:刷新或者加载更多的时候从网络获取
     * @param isRefresh 是否刷新
     */
    void getNetOtherAuthMeList(final boolean isRefresh) {
        if (isRefresh) {
            currPageNo = 1;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The page is read once inside the background task, so the query and the event
                // carry the same page even if currPageNo changes before the callback.
                final int pageNo = currPageNo;
                LogTools.d(TAG, "getNetOtherAuthMeList(%s): %d", isRefresh, currPageNo);
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                        .calendarAuthMembersQuery(AuthMemberFetchObject.from(pageNo,
                                isAuthToMe, authTypeParam, calendarAuthRequestAccountNo())
                                , new ICommonCallBack() {
                                    @Override
                                    public void callback(ResponseInfo info) {
                                        // A null response, or one flagged as an HTTP error popup,
                                        // counts as failure. A failed load-more undoes its page
                                        // increment (for example 3 back to 2) and the view is
                                        // told. Any other response, including server errors, goes
                                        // to onDataEvent.
                                        if (info != null && !info.isPopUpHttpError()){
                                            onDataEvent(AuthMemberEvent.fetchDataFromNet(getAccountNo(),
                                                    isRefresh,pageNo , info), false);
                                        }else{
                                            if (!isRefresh) {
                                                currPageNo--;
                                            }
                                            postMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    presenterView.onNetFailed();
                                                }
                                            });
                                        }
                                    }
                                });
            }
        });
    }

    @Override
    public void handleResultContactAuth(String authType, List<T_ZM_ContactInfo> contacts) {
        // Nothing happens for a null or empty pick. Otherwise the picked contacts are converted to
        // members, those already in the target group are dropped, and the method stops if none
        // remain.
        if (contacts==null || contacts.isEmpty()){
            return;
        }
        //找出结果集中新增的联系人
        List<T_Auth_MemberInfo> authMemberInfos = ZMailCalendarUtil.tZMContactInfos2TAuthMemberInfos(contacts);
        // An authType of "1" selects the admin group as the target, and any other value is treated
        // as the non-admin group. removeAll matches members using T_Auth_MemberInfo's equals.
        boolean isAuthAdmin = "1".equals(authType);
        if (isAuthAdmin){
            //保证结果集去除已经添加过的
            authMemberInfos.removeAll(authAdminMembers);
        }else{
            authMemberInfos.removeAll(authVisitMembers);
        }
        if (authMemberInfos.isEmpty()) {
            return;
        }
        //去寻找有没有交集，如果有，通知用户
        //添加的管理权限里面如果结果集和原来的非管理员集合有交集，需要把交集传过去界面提醒用户
        List<T_Auth_MemberInfo> compareList = authAdminMembers;
        // compareList ends up as the group opposite the target: admins when adding visitors,
        // visitors when adding admins. The overlap found below is therefore the members that would
        // move between groups.
        int newSize = authMemberInfos.size();
        if (isAuthAdmin) {
            // The cap counts only new admins. For example, 28 listed plus 3 new is 31, which is
            // over 30, so the whole batch is refused with a toast. The non-admin path has no cap
            // here.
            if (30 < (authAdminMembers.size() + newSize)) {
                //管理数量过大
                showToast(getString(R.string.more_set_auth_max_count));
                return;
            }
            compareList = authVisitMembers;
        }
        final List<T_Auth_MemberInfo> infoList =
                handleResultDataCompareAndGetExistOther(authMemberInfos, compareList, authType);
        // With no overlap, every new member gets the target type and the batch is sent at once.
        if (infoList == null || infoList.isEmpty()) {
            //设置权限并添加
            for (T_Auth_MemberInfo authMemberInfo : authMemberInfos) {
                authMemberInfo.setAT(authType);
            }
            calendarAuthAdd(authMemberInfos);
        } else {
            //发现已经添加过的联系人
            //把新增加的数据集合去掉已经添加到权限里面的数据
            authMemberInfos.removeAll(infoList);
            //添加结果集，回调给界面，让其显示，设置对话框
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    // Overlapping members, already given authType by the helper, are shown for
                    // confirmation, and the rest go as resultList. For example, picking A and B as
                    // admins while B is a visitor shows B and passes A. The same authType is used
                    // as both the add type and the dialog title type.
                    presenterView.showPermissionDialogInfo(infoList, authType, authType, authMemberInfos);
                }
            });
        }
    }

    /**
     * Returns the members of authMemberInfos that compareList contains, setting each one's type to
     * authType in place; it never returns null. Null entries are skipped, and null or empty inputs
     * give an empty list.
     */
    private List<T_Auth_MemberInfo> handleResultDataCompareAndGetExistOther(List<T_Auth_MemberInfo> authMemberInfos,
                                                                      List<T_Auth_MemberInfo> compareList, String authType){
        List<T_Auth_MemberInfo> infoList = new ArrayList<>();
        if (authMemberInfos==null || authMemberInfos.isEmpty()){
            return infoList;
        }
        if (compareList==null || compareList.isEmpty()){
            return infoList;
        }
        int len = authMemberInfos.size();
        T_Auth_MemberInfo info;
        for (int i = 0; i < len; i++) {
            info = authMemberInfos.get(i);
            if (info != null) {
                if (compareList.contains(info)) {
                    info.setAT(authType);
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

        @Override
        public void onChangeMember(String authType, final T_Auth_MemberInfo memberInfo) {
            // Sends the member with whatever type it already carries, unlike onAddMember, which
            // sets authType first; the authType argument is not used here. On success the view is
            // asked to refresh instead of refetching here.
            final List<T_Auth_MemberInfo> authMemberInfos = new ArrayList<>(1);
            //更新要添加的人的 权限（管理员 或则 非管理员）
            authMemberInfos.add(memberInfo);
            showProgress();
            postAsync(new Runnable() {
                @Override
                public void run() {
                    ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                            .calendarAuthAdd(authMemberInfos, calendarAuthRequestAccountNo(),
                                    new ICommonCallBack() {
                                        @Override
                                        public void callback(final ResponseInfo info) {
                                            postMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (info.isSuccess()) {
                                                        presenterView.onRefresh();
                                                    } else if (info.isPopUpHttpError()) {
                                                        presenterView.onNetFailed();
                                                    } else {
                                                        showToast(getString(R.string.auth_member_add_fail));
                                                    }
                                                    hideProgress();
                                                }
                                            });
                                        }
                                    });
                }
            });
        }

    @Override
    public void onAddMember(String authType, T_Auth_MemberInfo memberInfo) {
        // Sets the type on the member and goes through calendarAuthAdd, so the limit code and the
        // refetch after success are handled there.
        List<T_Auth_MemberInfo> memberInfos = new ArrayList<>(1);
        //更新要添加的人的 权限（管理员 或则 非管理员）
        memberInfo.setAT(authType);
        memberInfos.add(memberInfo);
        calendarAuthAdd(memberInfos);
    }

    @Override
    public void onDelete(String authType, final T_Auth_MemberInfo memberInfo) {
        // Nothing is sent until the user confirms, and cancel does nothing.
        presenterView.showDeleteSureDialog(new DialogHelper.NormalClickListener() {
            @Override
            public void onSure(android.view.View view) {
                showProgress();
                postAsync(new Runnable() {
                    @Override
                    public void run() {
                        List<T_Auth_MemberInfo> authMemberInfos = new ArrayList<>();
                        authMemberInfos.add(memberInfo);
                        ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                                .calendarAuthDel(authMemberInfos, calendarAuthRequestAccountNo(),
                                        delAuthCallBack(memberInfo));
                    }
                });
            }

            @Override
            public void onCancel(android.view.View view) {

            }
        });
    }

    /**
     *
     * 删除完成之后的回调方法
     * @param memberInfo 要删除的对象
     */
    public ICommonCallBack delAuthCallBack(final T_Auth_MemberInfo memberInfo) {
        // On success the member is removed from a fresh copy of the loaded list, and that copy
        // becomes mOriginAuthMemberInfos. The view gets it with isRefresh true, the two groups are
        // rebuilt from it by isManagerAuth, and the member is also removed from the provider's
        // cached list. On failure only the progress is hidden, with no message.
        return new ICommonCallBack() {
            @Override
            public void callback(ResponseInfo info) {
                if (info.isSuccess()) {
                    //删除成功，列表数据中也移除该成员
                    List<T_Auth_MemberInfo> tempList = new ArrayList<>(
                            CalendarUtil.removeAuthMemberIfContainer(mOriginAuthMemberInfos, memberInfo));
                    // len is the new total after the removal and is passed to the view as the
                    // batch size.
                    final int len = tempList.size();
                    mOriginAuthMemberInfos = tempList;
                    postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            presenterView.notifyDataSourceChanged(true, len,
                                    false, mOriginAuthMemberInfos);
                            hideProgress();
                        }
                    });
                    // The groups are rebuilt from scratch so the admin count used by the 30 limit
                    // matches the remaining list.
                    authAdminMembers.clear();
                    authVisitMembers.clear();
                    for (int i = 0; i < len; i++) {
                        T_Auth_MemberInfo auth_memberInfo = tempList.get(i);
                        if (auth_memberInfo.isManagerAuth()) {
                            authAdminMembers.add(auth_memberInfo);
                        } else {
                            authVisitMembers.add(auth_memberInfo);
                        }
                    }
                    //移除改成员信息，同步到内存缓存中
                    CalendarUtil.removeAuthMemberIfContainer(CalAuthMemberProvider
                            .get(getCalendarAccount()).getMembersMe2Other(), memberInfo);
                } else {
                    postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        };
    }

    /**
     * A null event or info is ignored. For option types other than 10003, type 10002 is dropped,
     * and a missing payload ends the call, undoing the page increment for a network load-more.
     * Type 10003 continues even with a null payload, which becomes an empty page.
     */
    public void onDataEvent(final AuthMemberEvent event, final boolean isFromLocal) {
        //如果本地有数据先加载本地的，再加载网络的
        if (event==null || event.getInfo()==null){
            return;
        }
        List<T_Auth_MemberInfo> authMembers = new ArrayList<>();
        Object obj = event.getInfo().getObject();
        if (10003 != event.getOptionType()){
            if (10002 == event.getOptionType()){
                return;
            }
            if (obj==null){
                if (!isFromLocal && !event.isRefresh) {
                    currPageNo--;
                }
                return;
            }
        }
        List<T_Auth_MemberInfo> list = (List<T_Auth_MemberInfo>)obj;
        ArrayList<T_Auth_MemberInfo> tempList = list == null ? new ArrayList<T_Auth_MemberInfo>()
                : new ArrayList<T_Auth_MemberInfo>(list);
        //过滤邮箱账号为空的
       List<T_Auth_MemberInfo> validList = CalendarUtil.filterInvalidAuthMember(new ArrayList<>(tempList));
        final int len = validList.size();
        // A refresh starts the list and both groups over. A load-more that yields no valid members
        // lowers currPageNo so the next load-more asks for the same page again.
        if (event.isRefresh){
            authAdminMembers.clear();
            authVisitMembers.clear();
            mOriginAuthMemberInfos.clear();
        }else{
            if (len == 0){
                currPageNo--;
            }
        }
        T_Auth_MemberInfo value;
        for (int i=0; i<len; i++){
            value = validList.get(i);
            if (value.isManagerAuth()){
                authAdminMembers.add(value);
            }else{
                authVisitMembers.add(value);
            }

            authMembers.add(value);
        }
        // Pages are appended in order, so after a refresh and two load-mores the list holds pages
        // 1 to 3.
        mOriginAuthMemberInfos.addAll(authMembers);
        // The view gets the shared list itself, along with this batch's size and source.
        postMainThread(new Runnable() {
            @Override
            public void run() {
                //刷新适配器的数据
                presenterView.notifyDataSourceChanged(event.isRefresh, len,
                        isFromLocal, mOriginAuthMemberInfos);
            }
        });
        // Only a refresh replaces the provider cache here. It stores tempList, the unfiltered
        // copy, not validList.
        if (event.isRefresh){
            //刷新加载最新的管理授权人列表成功了，把数据原始数据替换为新数据，并加入内存缓存
            CalAuthMemberProvider.get(getCalendarAccount()).membersMe2Other(tempList);
        }
    }

    private void showToast(String str){
        presenterView.showToast(str);
    }

    private void showProgress(){
        presenterView.showProgress();
    }

    private void hideProgress(){
        presenterView.hideProgress();
    }

    /**
     * describe:授权请求使用的账号
     * @return 主账号返回null，否则返回当前账号
     */
    String calendarAuthRequestAccountNo() {
        return getRole().isMain() ? null : getAccountNo();
    }

    @Override
    public void removeContactForJoinList(int position) {

    }
}
