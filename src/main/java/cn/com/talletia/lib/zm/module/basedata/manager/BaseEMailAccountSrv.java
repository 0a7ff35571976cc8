/*
 * Base service that ties an AppSrv to one mail account and exposes the account, its DAO factory
 * and account-derived values. Response checks go through AccountJudgeUtils. checkToken hands the
 * request and response to the token check and then calls checkNodeChange, whose body here is
 * empty, while checkContactToken looks only at the response code. startTime and isNeedDataLimit
 * handle a null account by logging an error and returning a default.
 */
package cn.com.talletia.lib.zm.module.basedata.manager;

import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * Summary: email accountinfo to have more data base
 *
 */
public class BaseEMailAccountSrv extends AppSrv {
    private EMailAccountInfo eMailAccountInfo;

    public BaseEMailAccountSrv(EMailAccountInfo eMailAccountInfo) {
        super();
        seteMailAccountInfo(eMailAccountInfo);
    }

    public EMailAccountInfo geteMailAccountInfo() {
        return eMailAccountInfo;
    }

    public void seteMailAccountInfo(EMailAccountInfo eMailAccountInfo) {
        this.eMailAccountInfo = eMailAccountInfo;
    }

    /**
     * Fetches the factory for whichever account is set at call time, so it follows later
     * seteMailAccountInfo calls.
     */
    public UserDaoFactory getUserDaoFactory(){
        return UserDaoFactory.getIns(eMailAccountInfo);
    }

    /**
     * 检查当前请求的失败的token是否可以，不可以
     * 执行指定的流程
     *
     * @param request       请求
     * @param tAppReturnData 请求的响应对象
     */
    public void checkToken(BaseHttpRequest request, AppReturnData<?> tAppReturnData) {
        AccountJudgeUtils.checkZmailToken(request, tAppReturnData, eMailAccountInfo);
        checkNodeChange(tAppReturnData);
    }

    /**
     * 检查当前请求的失败的token是否可以，不可以
     * 执行指定的流程
     * @param tAppReturnData 请求的响应对象
     */
    public void checkContactToken(AppReturnData<?> tAppReturnData) {
        // A null response or null code is ignored. "1100005" returns early, "1100042" and
        // "1100022" go to onNodeError, and any other code does nothing.
        if (tAppReturnData != null && tAppReturnData.getC() != null){
            if ("1100005".equals(tAppReturnData.getC())){
                return;
            }else if ("1100042".equals(tAppReturnData.getC()) || "1100022".equals(tAppReturnData.getC())){
                AccountJudgeUtils.onNodeError(tAppReturnData);
            }
        }
    }

    /**
     * 获取当前账户的开始时间
     */
    public String startTime(){
        if(geteMailAccountInfo() == null){
            LogTools.e(getClass().getSimpleName()+"--BaseEMailAccountSrv.startTime()--获取账户对象失败");
        }
        // With no account, this returns DataConst.START_TIME_DEFAULT after the error log.
        return geteMailAccountInfo() != null?geteMailAccountInfo().START_TIME():getDefaultTime();
    }

    private String getDefaultTime(){
        return DataConst.START_TIME_DEFAULT;
    }

    /**
     * 获取当前账户是否需要数据限制
     */
    public boolean isNeedDataLimit()
    {
        if(geteMailAccountInfo() == null){
            LogTools.e(getClass().getSimpleName()+"--BaseEMailAccountSrv.isNeedDataLimit()--获取账户对象失败");
        }
        // A null account gives false instead of throwing.
        return geteMailAccountInfo() != null && geteMailAccountInfo().isNeedDataLimit();
    }
    /**
     * 当node发生变化时，服务通知manager
     *
     * @param tAppReturnData 决策返回参数
     */
    public void checkNodeChange(AppReturnData<?> tAppReturnData) {

    }
}
