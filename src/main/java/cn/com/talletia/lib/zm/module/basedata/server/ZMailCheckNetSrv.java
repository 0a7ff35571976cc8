/*
 * Finds a reachable server for an email account and switches the account to it. checkNet resets a
 * one-shot flag and asks NetSrvCheckManager to check using the user's area and alpha flag. A
 * non-null result goes to onChangeNet and a null one to checkFailure. onChangeNet acts only on the
 * first success after each reset: it stores the server id, calls update on the account's ICheckNet
 * module and reports netChanged(true, true).
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.checknet.ICheckNetSrv;
import cn.com.talletia.lib.zm.module.account.checknet.NetSrvCheckManager;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNetCallBack;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.basedata.http.GetServerDateTimeRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class ZMailCheckNetSrv extends BaseEMailAccountSrv implements ICheckNetSrv {


    public ZMailCheckNetSrv(EMailAccountInfo accountInfo){
        super(accountInfo);
    }

    /**
     * compareAndSet on this flag stops later successes of the same check from switching the server
     * again.
     */
    private AtomicBoolean checkNetOnce = new AtomicBoolean(false);
    /**
     * Never reset, so only the first null result in this object's lifetime is silent.
     */
    private int checkCount;

    @Override
    public void checkNet(final ICheckNetCallBack iCheckNetCallBack) {
        checkNetOnce.compareAndSet(true, false);
        NetSrvCheckManager.getIns().checkNetWithAreaAndAlphaServerInfo(geteMailAccountInfo().getUserInfo().getUArea(),
                "Y".equals(geteMailAccountInfo().getUserInfo().getIsAlpha()), new CheckNetCallBack() {
                    @Override
                    public void onNetCheckFinish(ZMailServerInfo info) {
                        if (null != info) {
                            onChangeNet(info, iCheckNetCallBack);
                        } else {
                            checkFailure(iCheckNetCallBack);
                        }
                    }
                });
    }

    private void checkFailure(ICheckNetCallBack callBack) {
        // With results null, null, the first null is swallowed. The second cancels pending
        // GetServerDateTimeRequest calls by tag and reports netChanged(false, false).
        if (checkCount == 0) {
            checkCount++;
        } else if (checkCount > 0) {
            if (null != callBack) {
                OkHttpUtils.getInstance().cancelTag(GetServerDateTimeRequest.class.getSimpleName());
                callBack.netChanged(false, false);
            }
        }
    }

    @Override
    public void onChangeNet(ZMailServerInfo info, ICheckNetCallBack iCheckNetCallBack) {
        if(checkNetOnce.compareAndSet(false,true)){
            LogTools.e("checknet", "checknet success :" + info.getId());

            geteMailAccountInfo().getZMailMailServerConfig().setCurrZMailServerInfo(info.getId());
            ICheckNet checkNet = ModuleManager.get(geteMailAccountInfo(), ICheckNet.class);
            if (null != checkNet) {
                checkNet.update();
            }
            if (null != iCheckNetCallBack) {
                iCheckNetCallBack.netChanged(true, true);
            }
        }
    }
}
