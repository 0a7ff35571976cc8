/*
 * Interprets the result code of an AppReturnData response and reacts to it. checkZmailToken first
 * asks checkZmailPermission whether the code is one of its four environment-switch codes.
 * Otherwise it sends a token-expiry code to ZMAppConfigUtil.tokenTimeout and node-error codes to
 * onNodeError. Static boolean latches, shared by all callers, make onNodeError and onResponseError
 * act only until the latches are cleared again. handleNodeChangeResult stores refreshed user info
 * and passes the node the server reports to nodeChangeHandle, which hands it to
 * ServerChangeManager.cleanCache.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.entity.net.CanCutRouteInfo;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.net.ResIdInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.account.serverchange.ServerChangeManager;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import java.util.List;

/**
 * 核心说明：邮箱账号节点错误处理类,主要处理节点错误和token超时相关功能处理
 *
 */

public class AccountJudgeUtils {
    private static final String TAG = "AccountJudgeUtils";

    /**
     * Process-wide latches. onResponseError and onNodeError set RESPONSE_ERROR and NODE_ERROR, and
     * initBooleanValue clears them. NODE_ERROR is also cleared by setNodeError and
     * handleNodeChangeResult.
     */
    public static boolean RESPONSE_ERROR = false;
    public static boolean NODE_ERROR = false;
    /**
     * Within this class RESPONSE_NODE_ERROR is only ever reset, in initBooleanValue.
     */
    public static boolean RESPONSE_NODE_ERROR = false;

    /**
     * 是否是ZMail
     * @return
     */
    public static boolean isZmail() {
        try {
            // A null anywhere along this chain throws and is caught below, so a missing user
            // manager or account gives false instead of failing.
            EMailAccountInfo.enumMailServerType mailServerType = ZMAppConfigUtil.getCurrUserManager().getCurrMainEMailAccountInfo().getMailServerType();
            // Ordinals are compared. For constants of the same enum type, equal ordinals means the
            // same constant.
            if (EMailAccountInfo.enumMailServerType.ZMail.ordinal() == mailServerType.ordinal()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 检查Zmail权限,是否是ZMail接口特有的权限 */
    public static boolean checkZmailPermission(BaseHttpRequest baseHttpRequest, AppReturnData<?> data) {

        // A null response or an empty code is not a permission code and gives false.
        if (data != null && !StringUtil.isEmpty(data.getC())){
            String code = data.getC();

            // Code 1100003 (invalid parameters) is logged and shown to the user but still returns
            // false, so checkZmailToken goes on to examine the code itself.
            if ("1100003".equals(code)){
                String requestTag = "UnkownRequest";
                String requestUrl = "UnkownUrl";

                // The placeholder tag and URL remain when no request is given. The null request is
                // still passed to JsonUtil.toJson below.
                if (baseHttpRequest != null){
                    requestTag = baseHttpRequest.getRequestTag();
                    requestUrl = baseHttpRequest.genRequestUrl();
                }

                LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().logStr(
                        requestTag + " 参数不合法 :" + data.getResultDesc())
                        .logDesc(requestUrl + "\n" + JsonUtil.toJson(baseHttpRequest))
                        .build());

                // Falls back to a fixed message when the response carries no message text.
                MyToast.show(ContextProviderKt.context(), data.getM() != null ? data.getM() : "请求参数不合法");
            }
            else if ("1100013".equals(code)
                    || "1100007".equals(code)
                    || "1100032".equals(code)
                    || "1100060".equals(code)) {
                LogTools.e(TAG, "切换灰度与正式环境信息");
                // These four codes mark an environment switch. Returning true makes
                // checkZmailToken stop before any token or node handling.
                return true;
            }
        }
        return false;
    }

    /**
     * 检查Zmail的token是否过期
     */
    public static void checkZmailToken(BaseHttpRequest baseHttpRequest, AppReturnData<?> data, EMailAccountInfo info) {
        // Only responses that carry a code are examined.
        if (data != null && data.getC() != null) {
            if (checkZmailPermission(baseHttpRequest,data)){
                return;
            }
            String code = data.getC();
            LogTools.d("checkZMailToken(" + code + ")" + data.getClass().getSimpleName());
            // Token expiry is acted on only when the account the response belongs to is the
            // current main account, compared by id. A response for any other account is ignored.
            if ("1100005".equals(code)) {
                EMailAccountInfo p_oCurrEMailInfo = ZMAppConfigUtil.getCurrUserManager().getCurrMainEMailAccountInfo();
                if (p_oCurrEMailInfo != null && info != null && p_oCurrEMailInfo.getId().equals(info.getId())) {
                    ZMAppConfigUtil.tokenTimeout(info);
                }
            } else if ("1100042".equals(code) ||
                    "1100022".equals(code)) {
                // Codes 1100042 and 1100022 are node errors. onNodeError drops them if an earlier
                // one is still latched.
                LogTools.e("checkZMailToken(节点错误::" + code + ")" + data.getClass().getSimpleName());
                onNodeError(data);
            }else if ("1100059".equals(code)) {
                LogTools.e(TAG, "切换灰度与正式环境信息");
                onNodeError(data);
            }
        }
    }

    /**
     * Lets callers raise or clear the latch that onNodeError checks, for example so that node
     * handling can run again.
     */
    public static void setNodeError(boolean isNodeError){
        NODE_ERROR = isNodeError;
    }

    /**
     * 处理节点错误
     */
    public static void onNodeError(AppReturnData<?> data) {
        // Only the first node error proceeds. Later ones return here until NODE_ERROR is cleared.
        if (NODE_ERROR) {
            return;
        }

        // Set before the task is queued, so a repeat error that arrives in the meantime returns
        // early.
        NODE_ERROR = true;
        // The current main account's user number and password are read on a worker thread, not on
        // the caller's thread.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                EMailAccountInfo currMainEMailAccountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();

                if (currMainEMailAccountInfo != null) {
                    String uno = "";
                    String pass = "";
                    if (currMainEMailAccountInfo.getUserInfo() != null) {
                        uno = currMainEMailAccountInfo.getUserInfo().getUserNO();
                    }
                    pass = currMainEMailAccountInfo.getPas();
                }
            }
        });
    }

    /**
     * 处理接口回调结果
     * 其中：
     *   flag :0, 表示接口调用失败
     *   flag :1, 表示接口调用成功
     * param:userBaseInfo 用户信息
     */
    private static void handleNodeChangeResult(int flag, UserBaseInfo userBaseInfo) {
        LogTools.d("AccountJudgeUtils", "callback flag :" + flag);
        // The node-error latch is released whatever the outcome, so a failed call (flag 0) lets
        // onNodeError run again.
        NODE_ERROR = false;
        if (flag == 1){
            LogTools.jsonD("AccountJudgeUtils", "getuserinfo success :",userBaseInfo);
            EMailAccountInfo accountinfo = null;
            T_ZM_EMailAccount tzmEMailAccount = null;
            String localNode = "";
            String newNode = "";
            if (userBaseInfo != null){
                // The stored account is looked up by the e-mail in the new user info. newNode is
                // the area value that this info now reports.
                tzmEMailAccount = EmailAccountInfoDBDao.getInstance().selectDataByEMail(userBaseInfo.getEM());
                newNode = userBaseInfo.getUA();
            }
            // tzmEMailAccount may still be null here (no user info, or no stored row). The
            // converted result is null-checked below.
            accountinfo = EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(tzmEMailAccount);
            if (accountinfo != null && userBaseInfo != null){
                String p_sPASS = accountinfo.getPas();
                // The stored password and default flag are kept while the record is refreshed from
                // the server info.
                T_ZM_EMailAccount p_oAccountInfo = UserAccountManager.getIns().updateEMailAccountInfo(accountinfo, userBaseInfo, p_sPASS, "", accountinfo.isDefault());

                if (p_oAccountInfo != null) {
                    if (accountinfo != null && accountinfo.getUserInfo() != null) {
                        // localNode is only logged by nodeChangeHandle. The handler runs whenever
                        // the update returned a record, whether or not the two nodes differ.
                        localNode = accountinfo.getUserInfo().getUArea();
                    }
                    nodeChangeHandle(accountinfo, localNode, newNode);
                }else if (userBaseInfo != null && userBaseInfo.getEM().equals(userBaseInfo.getUNO())){
                    ThreadUtil.executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The ICheckNet module is resolved for the current main account. If no
                            // module is found, nothing happens.
                            ICheckNet iCheckNet = ModuleManager.get(CurrUserManager.getIns().
                                            getCurrMainEMailAccountInfo(), ICheckNet.class);
                            LogTools.d("AccountJudgeUtils", "checkCurrAccountNet ");
                            if (iCheckNet != null){
                                iCheckNet.checkCurrAccountNet(null);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 节点不同后处理
     */
    public static void nodeChangeHandle(EMailAccountInfo eMailAccountInfo, String localNode, String newNode) {
        LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder().logStr(
                "节点不同，需要清除数据，重新登录")
                .logDesc("本地用户信息节点=" + localNode + "   获取新用户信息节点=" + newNode)
                .build());
        LogTools.e("AccountJudgeUtils", "节点不同，需要清除数据，重新登录    本地用户信息节点=" + localNode + "   获取新用户信息节点=" + newNode);

        // The new node becomes the SRID of a CanCutRouteInfo wrapped in a ResIdInfo, the shape
        // that cleanCache accepts.
        ResIdInfo resIdInfo = new ResIdInfo();
        CanCutRouteInfo ccin = new CanCutRouteInfo();
        ccin.setSRID(newNode);
        resIdInfo.setCCIN(ccin);
        ServerChangeManager.getIns().cleanCache(eMailAccountInfo,resIdInfo);
    }

    /**
     * 用户时间或日期修改错误,需要重新获取时间
     *
     */
    public static void dateTimeChangeHandle(String dateTime) {
        LogTools.e("AccountJudgeUtils", "用户切换时间或者日期=" + dateTime);

        // dateTime is only logged. Each non-null account in the current list gets its start time
        // reset. A null list does nothing.
        List<EMailAccountInfo> emailList = CurrUserManager.getIns().getCurrEMailAccountInfoList();
        if (emailList != null){
            for (EMailAccountInfo eMailAccountInfo : emailList) {
                if (eMailAccountInfo != null){
                    eMailAccountInfo.resetStartTime();
                }
            }
        }
    }

    /** 服务返回错误 */
    public static void onResponseError(String errorInfo) {
        // Only the first call changes anything. The flag then stays true until initBooleanValue
        // clears it.
        if (RESPONSE_ERROR){
            return;
        }
        RESPONSE_ERROR = true;
    }

    /**
     * 初始化来自相关值
     * */
    public static void initBooleanValue(){
        // Clears all three latches so that node and response error handling can run again.
        RESPONSE_ERROR = false;
        NODE_ERROR = false;
        RESPONSE_NODE_ERROR = false;
    }
}
