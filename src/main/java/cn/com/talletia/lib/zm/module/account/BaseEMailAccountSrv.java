/*
 * Base for per-account services: it holds one e-mail account, hands out that account's DAO
 * factory, and checks server replies for token or node errors. checkToken runs the shared token
 * check and then calls checkNodeChange, an empty hook that subclasses can override. startTime and
 * isNeedDataLimit log an error and fall back to defaults when no account is set.
 */
package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class BaseEMailAccountSrv extends AppSrv {

    private EMailAccountInfo eMailAccountInfo;

    public BaseEMailAccountSrv(EMailAccountInfo accountInfo){
        seteMailAccountInfo(accountInfo);
    }

    public EMailAccountInfo geteMailAccountInfo() {
        return eMailAccountInfo;
    }

    public void seteMailAccountInfo(EMailAccountInfo eMailAccountInfo) {
        this.eMailAccountInfo = eMailAccountInfo;
    }

    public UserDaoFactory getUserDaoFactory(){
        return UserDaoFactory.getIns(this.eMailAccountInfo);
    }

    /**
     * Order matters: the token check runs before the node-change hook, and both see the same reply
     * object.
     */
    public void checkToken(BaseHttpRequest request, AppReturnData<?> appReturnData){
        AccountJudgeUtils.checkZmailToken(request, appReturnData, this.eMailAccountInfo);
        checkNodeChange(appReturnData);
    }

    public void checkContactToken(AppReturnData<?> appReturnData) {
        // Null replies, a null code and code 1100005 are ignored; only codes 1100042 and 1100022
        // trigger node-error handling, and any other code does nothing.
        if (appReturnData == null || appReturnData.getC() == null || "1100005".equals(appReturnData.getC())) {
            return;
        }
        if ("1100042".equals(appReturnData.getC())||"1100022".equals(appReturnData.getC())) {
            AccountJudgeUtils.onNodeError(appReturnData);
        }
    }

    public void checkNodeChange(AppReturnData<?> appReturnData){}

    public String startTime(){
        if (geteMailAccountInfo() == null) {
            LogTools.e(this.getClass().getSimpleName() + "--BaseEMailAccountSrv.startTime()--获取账户对象失败");
        }
        // With no account this returns DataConst.START_TIME_DEFAULT instead of throwing.
        return geteMailAccountInfo() != null?geteMailAccountInfo().START_TIME():getDefaultTime();
    }

    private String getDefaultTime(){
        return DataConst.START_TIME_DEFAULT;
    }

    /**
     * 是否需要流量控制
     */
    public boolean isNeedDataLimit(){
        if (geteMailAccountInfo() == null) {
            LogTools.e(this.getClass().getSimpleName() + "--BaseEMailAccountSrv.isNeedDataLimit()--获取账户对象失败");
        }
        // A null account counts as not needing data limits, so the answer is false.
        return geteMailAccountInfo() != null && geteMailAccountInfo().isNeedDataLimit();
    }
}
