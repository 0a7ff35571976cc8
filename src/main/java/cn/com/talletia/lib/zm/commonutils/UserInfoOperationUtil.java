/*
 * Builds T_ZM_UserInfo database entities from two network shapes, a user's own base info and a
 * contact entry. Each string passes through the inherited stringExceptionHandling helper. Both
 * methods return a new entity even for a null input, with its fields left at their defaults.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

/**
 * function: 基础用户结构变化的处理<br>
 * 由于用户个人信息表结构一致，目前只做1对1关系
 * 所属工具类
 * @see BaseOperationUtil
 *
 */
public class UserInfoOperationUtil extends BaseOperationUtil {
    /**
     * userBaseInfo 转 T_ZM_UserInfo
     * @param userBaseInfo
     * @return T_ZM_UserInfo
     */
    public static T_ZM_UserInfo userBaseInfoToTZMUserInfo(UserBaseInfo userBaseInfo){
        // The entity is created before the null check, so callers never get null back.
        T_ZM_UserInfo  t_zm_userInfo = new T_ZM_UserInfo();
        if(userBaseInfo!=null){
            t_zm_userInfo.setUID(stringExceptionHandling(userBaseInfo.getUID()));// 邮箱账户(UID)
            t_zm_userInfo.setUserNO(stringExceptionHandling(userBaseInfo.getUNO()));// 用户编号（userID）
            t_zm_userInfo.setUName(stringExceptionHandling(userBaseInfo.getUN()));// 姓名(中文名)（userName）
            t_zm_userInfo.setUEN(stringExceptionHandling(userBaseInfo.getUEN()));// 英文名，扩展字段
            t_zm_userInfo.setUserNameDisplay(stringExceptionHandling(userBaseInfo.getUND()));// 用户名，格式转化
            t_zm_userInfo.setMobile(stringExceptionHandling(userBaseInfo.getMB()));// 手机（Mobile）
            t_zm_userInfo.setTEL(stringExceptionHandling(userBaseInfo.getTEL()));// 电话（Tel）
            t_zm_userInfo.setUArea(stringExceptionHandling(userBaseInfo.getUA()));// 网络区域（userArea）
            t_zm_userInfo.setEMail(stringExceptionHandling(userBaseInfo.getEM()));// 用户邮箱
            t_zm_userInfo.setVIP(stringExceptionHandling(userBaseInfo.getVIP()));// 是否为vip用户
            // IPU on the network side fills IsAlpha. UArea, VIP and IsAlpha are set only by this
            // conversion, not by the contact one.
            t_zm_userInfo.setIsAlpha(stringExceptionHandling(userBaseInfo.getIPU()));
        }
        return t_zm_userInfo;
    }


    /**
     * 转单个联系人
     * @param contactInfo
     * @return
     */
    public static T_ZM_UserInfo contactInfoToTZMUserInfo(ContactInfo contactInfo){
        T_ZM_UserInfo  t_zm_userInfo = new T_ZM_UserInfo();
        if(contactInfo!=null){
            t_zm_userInfo.setUID(stringExceptionHandling(contactInfo.getUID()));// 邮箱账户(UID)
            // The contact's UID fills both UID and UserNO.
            t_zm_userInfo.setUserNO(stringExceptionHandling(contactInfo.getUID()));// 用户编号（userID）
            t_zm_userInfo.setUName(stringExceptionHandling(contactInfo.getN()));// 姓名(中文名)（userName）
            t_zm_userInfo.setUEN(stringExceptionHandling(contactInfo.getY()));// 英文名，扩展字段
            // N supplies both the name and the display name, just as P supplies both mobile and
            // telephone below.
            t_zm_userInfo.setUserNameDisplay(stringExceptionHandling(contactInfo.getN()));// 用户名，格式转化
            t_zm_userInfo.setMobile(stringExceptionHandling(contactInfo.getP()));// 手机（Mobile）
            t_zm_userInfo.setTEL(stringExceptionHandling(contactInfo.getP()));// 电话（Tel）
            t_zm_userInfo.setEMail(stringExceptionHandling(contactInfo.getE()));// 用户邮箱
        }
        return t_zm_userInfo;
    }
}
