/*
 * Declares the per-account network service that ModuleServer returns: one call probes the servers,
 * and the other switches to a given server after the network changes. Both take a completion
 * callback.
 */
package cn.com.talletia.lib.zm.module.account.checknet;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNetCallBack;

public interface ICheckNetSrv extends IModuleAccountServer {

    /**
     * 网络服务检测
     *
     * @param iCheckNetCallBack 完成回调
     */
    void checkNet(ICheckNetCallBack iCheckNetCallBack);

    /**
     * 网络环境变化后，切换到指定的服务器
     *
     * @param serverInfo        指定服务器
     * @param iCheckNetCallBack 完成回调
     */
    void onChangeNet(ZMailServerInfo serverInfo, ICheckNetCallBack iCheckNetCallBack);

}
