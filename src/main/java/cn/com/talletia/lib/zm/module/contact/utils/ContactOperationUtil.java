/*
 * Converts contact records between the network ContactInfo form and the local T_ZM_ContactInfo
 * entity, and builds a contact from an account's user info. Network-to-local converters pass each
 * value through the BaseOperationUtil helpers stringExceptionHandling or stringHandleNullStr,
 * while the local-to-network direction copies values as they are. The converters copy different
 * sets of fields: only contactInfoConversionTZMContactInfo carries F and VIP, and the list form of
 * trans also carries the group and department IDs, which the single form drops. Every method
 * returns a new object or list; null input gives an empty entity or an empty list.
 */
package cn.com.talletia.lib.zm.module.contact.utils;

import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人操作公共类
 */
public class ContactOperationUtil extends BaseOperationUtil {

    /**
     * 通讯录实体转码
     */
    public static T_ZM_ContactInfo contactInfoConversionTZMContactInfo(ContactInfo contactInfo) {
        // Created before the null check, so a null argument yields an empty entity instead of
        // null.
        T_ZM_ContactInfo tContactInfoLibrary = new T_ZM_ContactInfo();
        if(null != contactInfo) {
            // If any step throws, copying stops and the exception is only printed; fields set
            // before it stay filled and the partial entity is still returned.
            try{
                tContactInfoLibrary.setUserID(stringExceptionHandling(contactInfo.getUID()));
                tContactInfoLibrary.setName(stringExceptionHandling(contactInfo.getN()));
                tContactInfoLibrary.setEmail(stringExceptionHandling(contactInfo.getE()));
                tContactInfoLibrary.setData(stringExceptionHandling(contactInfo.getD()));
                tContactInfoLibrary.setLastUpdateDate(stringExceptionHandling(contactInfo.getLUD()));
                tContactInfoLibrary.setEnabledFlag(stringExceptionHandling(contactInfo.getEF()));
                tContactInfoLibrary.setCreateBy(stringExceptionHandling(contactInfo.getCB()));
                tContactInfoLibrary.setLastUpdateBy(stringExceptionHandling(contactInfo.getLUB()));
                tContactInfoLibrary.setC(stringExceptionHandling(contactInfo.getC()));
                tContactInfoLibrary.setY(stringExceptionHandling(contactInfo.getY()));
                tContactInfoLibrary.setT(stringExceptionHandling(contactInfo.getT()));
                tContactInfoLibrary.setTE(stringExceptionHandling(contactInfo.getTE()));
                tContactInfoLibrary.setP(stringExceptionHandling(contactInfo.getP()));
                tContactInfoLibrary.setF(stringExceptionHandling(contactInfo.getF()));
                // Mapping is not by matching names: TNO goes to DepID, ID goes to GroupID, and UID
                // goes to UserID.
                tContactInfoLibrary.setDepID(stringExceptionHandling(contactInfo.getTNO()));
                tContactInfoLibrary.setGroupID(stringExceptionHandling(contactInfo.getID()));
                tContactInfoLibrary.setVIP(stringExceptionHandling(contactInfo.getVIP()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tContactInfoLibrary;
    }

    /**
     * 通讯录集合转码
     */
    public static List<T_ZM_ContactInfo> contactInfoListConversionTZMContactInfoList(List<ContactInfo> contactInfoList) {
        List<T_ZM_ContactInfo> tContactInfoLibraryList = new ArrayList<T_ZM_ContactInfo>();
        if((null != contactInfoList) && (!contactInfoList.isEmpty())) {
            for(int i = 0, len = contactInfoList.size(); i < len; i++) {
                // A null element still produces an empty entity, which is then flagged as coming
                // from the server.
                T_ZM_ContactInfo tContactInfoLibrary = contactInfoConversionTZMContactInfo(contactInfoList.get(i));
                // Only this list converter sets FromServer; the single-item converter leaves it at
                // its default.
                tContactInfoLibrary.setFromServer(true);
                tContactInfoLibraryList.add(tContactInfoLibrary);
            }
        }
        return tContactInfoLibraryList;
    }

    /**
     * 联系人网络实体转换为本地实体
     */
    public static List<T_ZM_ContactInfo> trans(List<ContactInfo> contactInfos) {
        // Elements are not null-checked here, so a null element makes contactInfo.getCB() throw;
        // F, VIP and FromServer are not set.
        List<T_ZM_ContactInfo> tzmContactInfos = new ArrayList<T_ZM_ContactInfo>();
        if (contactInfos != null && !contactInfos.isEmpty()) {
            for (int i = 0, len = contactInfos.size(); i < len; i++) {
                T_ZM_ContactInfo tzmContactInfo = new T_ZM_ContactInfo();
                ContactInfo contactInfo = contactInfos.get(i);
                tzmContactInfo.setCreateBy(stringHandleNullStr(contactInfo.getCB()));
                tzmContactInfo.setData(stringHandleNullStr(contactInfo.getD()));
                tzmContactInfo.setEmail(stringHandleNullStr(contactInfo.getE()));
                tzmContactInfo.setEnabledFlag(stringHandleNullStr(contactInfo.getEF()));
                tzmContactInfo.setLastUpdateBy(stringHandleNullStr(contactInfo.getLUB()));
                tzmContactInfo.setLastUpdateDate(stringHandleNullStr(contactInfo.getLUD()));
                tzmContactInfo.setName(stringHandleNullStr(contactInfo.getN()));
                tzmContactInfo.setUserID(stringHandleNullStr(contactInfo.getUID()));
                tzmContactInfo.setP(stringHandleNullStr(contactInfo.getP()));
                tzmContactInfo.setT(stringHandleNullStr(contactInfo.getT()));
                tzmContactInfo.setTE(stringHandleNullStr(contactInfo.getTE()));
                tzmContactInfo.setY(stringHandleNullStr(contactInfo.getY()));
                tzmContactInfo.setC(stringHandleNullStr(contactInfo.getC()));
                // Group and department IDs are copied in this list form only.
                tzmContactInfo.setGroupID(stringHandleNullStr(contactInfo.getID()));
                tzmContactInfo.setDepID(stringHandleNullStr(contactInfo.getTNO()));
                tzmContactInfos.add(tzmContactInfo);
            }
        }
        return tzmContactInfos;
    }

    /**
     * 联系人网络实体转换为本地实体
     */
    public static T_ZM_ContactInfo trans(ContactInfo contactInfo) {
        // Unlike the list form, GroupID and DepID are not copied, so the same input gives
        // different entities from the two trans overloads.
        T_ZM_ContactInfo tzmContactInfo = new T_ZM_ContactInfo();
        if (contactInfo != null) {
            tzmContactInfo.setCreateBy(stringHandleNullStr(contactInfo.getCB()));
            tzmContactInfo.setData(stringHandleNullStr(contactInfo.getD()));
            tzmContactInfo.setEmail(stringHandleNullStr(contactInfo.getE()));
            tzmContactInfo.setEnabledFlag(stringHandleNullStr(contactInfo.getEF()));
            tzmContactInfo.setLastUpdateBy(stringHandleNullStr(contactInfo.getLUB()));
            tzmContactInfo.setLastUpdateDate(stringHandleNullStr(contactInfo.getLUD()));
            tzmContactInfo.setName(stringHandleNullStr(contactInfo.getN()));
            tzmContactInfo.setUserID(stringHandleNullStr(contactInfo.getUID()));
            tzmContactInfo.setP(stringHandleNullStr(contactInfo.getP()));
            tzmContactInfo.setT(stringHandleNullStr(contactInfo.getT()));
            tzmContactInfo.setTE(stringHandleNullStr(contactInfo.getTE()));
            tzmContactInfo.setY(stringHandleNullStr(contactInfo.getY()));
            tzmContactInfo.setC(stringHandleNullStr(contactInfo.getC()));
        }
        return tzmContactInfo;
    }

    public static List<ContactInfo> tZMContactInfosToContactInfos(List<T_ZM_ContactInfo> tzmContactInfos) {
        List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        // Each element goes through tZMContactInfoToContactInfo, so null elements become empty
        // ContactInfo objects.
        if (tzmContactInfos != null && !tzmContactInfos.isEmpty()) {
            for (int i = 0, len = tzmContactInfos.size(); i < len; i++) {
                contactInfos.add(tZMContactInfoToContactInfo(tzmContactInfos.get(i)));
            }
        }
        return contactInfos;
    }

    public static ContactInfo tZMContactInfoToContactInfo(T_ZM_ContactInfo tzmContactInfo) {
        // Values are copied without null handling; IDs, F and VIP are not carried back, so a round
        // trip through trans loses them.
        ContactInfo contactInfo = new ContactInfo();
        if (tzmContactInfo != null) {
            contactInfo.setCB(tzmContactInfo.getCreateBy());
            contactInfo.setD(tzmContactInfo.getData());
            contactInfo.setE(tzmContactInfo.getEmail());
            contactInfo.setEF(tzmContactInfo.getEnabledFlag());
            contactInfo.setLUB(tzmContactInfo.getLastUpdateBy());
            contactInfo.setLUD(tzmContactInfo.getLastUpdateDate());
            contactInfo.setN(tzmContactInfo.getName());
            contactInfo.setUID(tzmContactInfo.getUserID());
            contactInfo.setP(tzmContactInfo.getP());
            contactInfo.setT(tzmContactInfo.getT());
            contactInfo.setTE(tzmContactInfo.getTE());
            contactInfo.setY(tzmContactInfo.getY());
            contactInfo.setC(tzmContactInfo.getC());
        }
        return contactInfo;
    }

    /**
     * 将用户信息转换为联系人信息
     */
    public static T_ZM_ContactInfo eMailAccountInfo2TZMContactInfo(EMailAccountInfo emailAccountInfo) {
        T_ZM_ContactInfo tzmContactInfo = new T_ZM_ContactInfo();
        // Both the account and its user info must be non-null; otherwise an empty entity is
        // returned.
        if (emailAccountInfo != null && emailAccountInfo.getUserInfo() != null) {
            T_ZM_UserInfo userInfo = emailAccountInfo.getUserInfo();
            tzmContactInfo.setName(stringHandleNullStr(userInfo.getUName()));
            tzmContactInfo.setUserID(stringHandleNullStr(userInfo.getUserNO()));
            tzmContactInfo.setEmail(stringHandleNullStr(userInfo.getEMail()));
            // Only four fields are filled: UName to Name, UserNO to UserID, EMail to Email and UEN
            // to Y.
            tzmContactInfo.setY(stringHandleNullStr(userInfo.getUEN()));
        }
        return tzmContactInfo;
    }
}
