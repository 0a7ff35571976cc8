/*
 * Carries the result of an authorized-member operation for one account. Each of the four static
 * factories builds an instance, stores the account number and the ResponseInfo, and sets
 * optionType. The network-load factory also records pageNo and isRefresh. Receivers branch on
 * isAddDataEvent, isDelDataEvent and isFetchDataFromNet, or read getOptionType, since the
 * local-load type has no predicate. No factory fills the member list; only setAuthMemberInfos
 * does.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

import java.util.List;

public class AuthMemberEvent {
    public static final int TYPE_LOAD_LOCAL = 10000;//加载本地缓存数据
    public static final int TYPE_LOAD = 10001;//从服务器拉取数据的返回结果
    public static final int TYPE_ADD = 10002;//手动添加数据
    public static final int TYPE_DEL = 10003;//手动删除数据
    /**
     * The default 0 matches none of the TYPE_ constants, so an instance made with new and no
     * setOptionType answers false to every predicate.
     */
    private int optionType; //event事件的主要标识

    String accountNo;
    /**
     * Only fetchDataFromNet sets this; the other factories leave it at 0.
     */
    public int pageNo;//分页的详细信息，可能当前的分页
    public boolean isRefresh;//当前是否是刷新获取数据还是加载更多
    public boolean isAddDataEvent() {
        return AuthMemberEvent.TYPE_ADD == optionType;
    }

    public boolean isDelDataEvent() {
        return AuthMemberEvent.TYPE_DEL == optionType;
    }
    public boolean isFetchDataFromNet(){
        return AuthMemberEvent.TYPE_LOAD == getOptionType();
    }


    /**
     * Declared to return Object although it builds an AuthMemberEvent, so callers must cast to
     * read the fields. eventDelData does the same.
     */
    public static Object eventAddData(String accountNo,ResponseInfo info) {
        AuthMemberEvent authMemberEvent = new AuthMemberEvent();
        authMemberEvent.setAccountNo(accountNo);
        authMemberEvent.setInfo(info);
        authMemberEvent.setOptionType(AuthMemberEvent.TYPE_ADD);
        return authMemberEvent;
    }
    public static Object eventDelData(String accountNo,ResponseInfo info) {
        AuthMemberEvent authMemberEvent = new AuthMemberEvent();
        authMemberEvent.setAccountNo(accountNo);
        authMemberEvent.setInfo(info);
        authMemberEvent.setOptionType(AuthMemberEvent.TYPE_DEL);
        return authMemberEvent;
    }
    /**
     * Sets isRefresh to false explicitly and leaves pageNo at 0.
     */
    public static AuthMemberEvent fetchDataFromLocal(String accountNo, ResponseInfo<List<T_Auth_MemberInfo>> authMemberInfo) {
        AuthMemberEvent authMemberEvent = new AuthMemberEvent();
        authMemberEvent.setAccountNo(accountNo);
        authMemberEvent.setInfo(authMemberInfo);
        authMemberEvent.isRefresh = false;
        authMemberEvent.setOptionType(AuthMemberEvent.TYPE_LOAD_LOCAL);
        return authMemberEvent;
    }

    public static AuthMemberEvent fetchDataFromNet(String accountNo, boolean isRefresh, int pageNo, ResponseInfo info) {
        AuthMemberEvent authMemberEvent = new AuthMemberEvent();
        authMemberEvent.setAccountNo(accountNo);
        authMemberEvent.setInfo(info);
        authMemberEvent.isRefresh = isRefresh;
        authMemberEvent.pageNo = pageNo;
        authMemberEvent.setOptionType(AuthMemberEvent.TYPE_LOAD);
        return authMemberEvent;
    }

    /**
     * No factory assigns this field, so it stays null until setAuthMemberInfos is called.
     */
    private List<T_Auth_MemberInfo> tAuthMemberInfos;
    private ResponseInfo info;

    public List<T_Auth_MemberInfo> getAuthMemberInfos() {
        return tAuthMemberInfos;
    }

    public void setAuthMemberInfos(List<T_Auth_MemberInfo> authMemberInfos) {
        this.tAuthMemberInfos = authMemberInfos;
    }

    public ResponseInfo getInfo() {
        return info;
    }

    public void setInfo(ResponseInfo info) {
        this.info = info;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
