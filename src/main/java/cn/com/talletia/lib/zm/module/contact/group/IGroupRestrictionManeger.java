package cn.com.talletia.lib.zm.module.contact.group;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

/**
 * Description : 群组权限管理类
 *
 */
public interface IGroupRestrictionManeger extends IModuleAccountManager {


    /**
     * 判断当前传递过来的联系人是否具有群组权限
     *
     * @param contactInfo
     * @return
     */
    boolean isHasGroupPermissionContactInfo(T_ZM_ContactInfo contactInfo);
}
