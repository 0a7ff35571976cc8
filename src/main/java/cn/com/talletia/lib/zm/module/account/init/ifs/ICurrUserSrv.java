package cn.com.talletia.lib.zm.module.account.init.ifs;

import cn.com.talletia.lib.zm.module.account.init.ModuleKeyServerType;

/**
 * 功能描述：当前账户接口服务，对当前账户使用服务，该接口的所有方法，实现类禁止将ZMailAccount账户对像传递给
 *         其它服务
 */
public interface ICurrUserSrv extends ModuleKeyServerType.IModuleServerWithType
{
    /**
     * 功能说明：登录账户初始化，登录账户初始化，只会执行一次，大部数据将准备就绪，每次切换节点成功后，
     *      会设置当前账户信息，执行更新账户，进行环境准备、更新最新的数据
     */
    void loginInit(InitCallBack callBack, String strMailAddress, String strPassword);
    
    /**
     * 功能说明：更新账户，当前账户的信息发生变更时，将触发账户更新操作；账户更新操作得作一次多线程安全的操作
     */
    public void updateInit(InitCallBack callBack, String strMailAddr, String strNodeId,
            String strUserID, boolean isNetTypePrivate);
    
    /**
     * 功能说明：节点异常，处理节点异常，将触发重新登录，如果获取到的节点与当前节点一致则直接切换登录网络
     */
    public void nodeError(InitCallBack callBack, String strErrorNodeId);
}
