/*
 * Declares the service for group data. getGroupDetalInfo takes a join id plus a T_ZM_ContactInfo,
 * and its callback reports a GroupDetailInfo alongside a T_ZM_ContactInfo; getGroupRestrictionData
 * answers through IGroupRestrictionCallBack.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupDetailCallBack;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupRestrictionCallBack;

public interface IGroupRestrictionSrv extends IModuleServer {

    void getGroupDetalInfo(String joinId, T_ZM_ContactInfo contactInfo, IGroupDetailCallBack callBack);

    void getGroupRestrictionData(IGroupRestrictionCallBack callBack);
}
