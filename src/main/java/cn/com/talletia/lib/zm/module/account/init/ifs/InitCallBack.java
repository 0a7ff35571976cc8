package cn.com.talletia.lib.zm.module.account.init.ifs;

import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.LoginInitEntity;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;

/**
 * 功能描述：用户初始化回调接口说明
 *      回调单个或所有结果(只访问一组服务器时，只会进行部分回调)
 */
public interface InitCallBack
{
    /**
     * 功能描述：当callBack执行后，必须执行一次事务处理。
     * @param entity:新的实体对象(更新时返回的实例与更新前的实例不是同一对象)
     */
    void callback(LoginInitEntity entity, ZMailServerInfo allServerInfo,LoginReturnInfo errorInfo);
}
