/*
 * Static converters between the stored address-list record (T_AL_AddressListInfo), the network
 * AddressListInfo and ContactInfo types, and the T_ZM_ContactInfo and T_ZM_ContactInfo_VIP contact
 * records, plus helpers that fill derived fields on stored records in place. Most converters
 * return null for null input and pass each copied string through
 * BaseOperationUtil.stringHandleNullStr. The list versions return null, not an empty list, for
 * null or empty input, and map each element with the matching single-item converter. The sort
 * letter, keyword, last-use date and lowercase search key are filled by separate helpers that
 * mutate records the caller already holds.
 */
package cn.com.talletia.lib.zm.module.contact.utils;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.PinYin2Abbreviation;
import cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;
import cn.com.talletia.lib.zm.module.contact.entity.net.AddressListInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonContactUtils {
    /**
     * Separator written before the first value and after every value in getPersonContactSKKey, so
     * each value in the key sits between single spaces.
     */
    private static final String PERSON_CONTACT_SK_DELIMITER = " ";

    /**
     * Copies each stored field into the network object through its paired setter, one line per
     * field; null input gives null. The pairs are the reverse of those in
     * addressListInfoToTALAddressListInfo, but isSubmit and the keyword are not carried over here,
     * so that method derives them again on the way back.
     */
    public static AddressListInfo tALAddressListInfoToAddressListInfo(T_AL_AddressListInfo infoDao) {
        AddressListInfo resultInfo = null;
        if (infoDao == null) {
            return resultInfo;
        } else {
            resultInfo = new AddressListInfo();
            resultInfo.setA(BaseOperationUtil.stringHandleNullStr(infoDao.getAddress()));
            resultInfo.setC(BaseOperationUtil.stringHandleNullStr(infoDao.getCompany()));
            resultInfo.setE(BaseOperationUtil.stringHandleNullStr(infoDao.getEmail()));
            resultInfo.setT(BaseOperationUtil.stringHandleNullStr(infoDao.getDept()));
            resultInfo.setF(BaseOperationUtil.stringHandleNullStr(infoDao.getFax()));
            resultInfo.setID(BaseOperationUtil.stringHandleNullStr(infoDao.getID()));
            resultInfo.setBID(BaseOperationUtil.stringHandleNullStr(infoDao.getBID()));
            resultInfo.setJ(BaseOperationUtil.stringHandleNullStr(infoDao.getPosition()));
            resultInfo.setP(BaseOperationUtil.stringHandleNullStr(infoDao.getPhoneNumber()));
            resultInfo.setEN(BaseOperationUtil.stringHandleNullStr(infoDao.getEnName()));
            resultInfo.setN(BaseOperationUtil.stringHandleNullStr(infoDao.getCnName()));
            resultInfo.setS(BaseOperationUtil.stringHandleNullStr(infoDao.getSex()));
            resultInfo.setR(BaseOperationUtil.stringHandleNullStr(infoDao.getRemark()));
            resultInfo.setICU(BaseOperationUtil.stringHandleNullStr(infoDao.getIsEnterprise()));
            resultInfo.setUNO(BaseOperationUtil.stringHandleNullStr(infoDao.getUserNo()));
            resultInfo.setEF(BaseOperationUtil.stringHandleNullStr(infoDao.getEnabledFlag()));
            resultInfo.setLUB(BaseOperationUtil.stringHandleNullStr(infoDao.getLastUpdateBy()));
            resultInfo.setCB(BaseOperationUtil.stringHandleNullStr(infoDao.getCreateBy()));
            resultInfo.setCD(BaseOperationUtil.stringHandleNullStr(infoDao.getCreateDate()));
            resultInfo.setLUD(BaseOperationUtil.stringHandleNullStr(infoDao.getLastUpdateDate()));
            return resultInfo;
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input; a null element becomes a
     * null entry, because the single converter returns null for it.
     */
    public static List<AddressListInfo> tALAddressListInfosToAddressListInfos(List<T_AL_AddressListInfo> infoDaos) {
        List<AddressListInfo> infos = null;
        if (infoDaos == null || infoDaos.size() < 1) {
            return infos;
        } else {
            infos = new ArrayList<AddressListInfo>();
            for (T_AL_AddressListInfo infoDao : infoDaos) {
                infos.add(tALAddressListInfoToAddressListInfo(infoDao));
            }
            return infos;
        }
    }

    /**
     * Inverse of tALAddressListInfoToAddressListInfo, with two values the network object does not
     * carry: isSubmit and the keyword are derived here.
     */
    public static T_AL_AddressListInfo addressListInfoToTALAddressListInfo(AddressListInfo infoDao) {
        T_AL_AddressListInfo resultInfo = null;
        if (infoDao == null) {
            return resultInfo;
        } else {
            resultInfo = new T_AL_AddressListInfo();
            resultInfo.setAddress(BaseOperationUtil.stringHandleNullStr(infoDao.getA()));
            resultInfo.setCompany(BaseOperationUtil.stringHandleNullStr(infoDao.getC()));
            resultInfo.setEmail(BaseOperationUtil.stringHandleNullStr(infoDao.getE()));
            resultInfo.setDept(BaseOperationUtil.stringHandleNullStr(infoDao.getT()));
            resultInfo.setFax(BaseOperationUtil.stringHandleNullStr(infoDao.getF()));
            resultInfo.setID(BaseOperationUtil.stringHandleNullStr(infoDao.getID()));
            resultInfo.setBID(BaseOperationUtil.stringHandleNullStr(infoDao.getBID()));
            resultInfo.setPosition(BaseOperationUtil.stringHandleNullStr(infoDao.getJ()));
            resultInfo.setPhoneNumber(BaseOperationUtil.stringHandleNullStr(infoDao.getP()));
            resultInfo.setEnName(BaseOperationUtil.stringHandleNullStr(infoDao.getEN()));
            resultInfo.setCnName(BaseOperationUtil.stringHandleNullStr(infoDao.getN()));
            resultInfo.setSex(BaseOperationUtil.stringHandleNullStr(infoDao.getS()));
            // isSubmit is "1" when StringUtil.isNotEmpty accepts the raw BID value and "0"
            // otherwise; the check reads the getter directly, not the null-handled copy.
            resultInfo.setIsSubmit(StringUtil.isNotEmpty(infoDao.getBID()) ? "1" : "0");
            resultInfo.setRemark(BaseOperationUtil.stringHandleNullStr(infoDao.getR()));
            resultInfo.setIsEnterprise(BaseOperationUtil.stringHandleNullStr(infoDao.getICU()));
            resultInfo.setUserNo(BaseOperationUtil.stringHandleNullStr(infoDao.getUNO()));
            resultInfo.setLastUpdateBy(BaseOperationUtil.stringHandleNullStr(infoDao.getLUB()));
            resultInfo.setEnabledFlag(BaseOperationUtil.stringHandleNullStr(infoDao.getEF()));
            resultInfo.setCreateBy(BaseOperationUtil.stringHandleNullStr(infoDao.getCB()));
            resultInfo.setCreateDate(BaseOperationUtil.stringHandleNullStr(infoDao.getCD()));
            resultInfo.setLastUpdateDate(BaseOperationUtil.stringHandleNullStr(infoDao.getLUD()));
            // Called only after every setter above has run on resultInfo, so createSearchKey is
            // invoked on the fully filled record.
            resultInfo.setKeyWord(resultInfo.createSearchKey());
            return resultInfo;
        }
    }

    /**
     * Builds a ContactInfo from just two values, cnName into setN and dept into setP; every other
     * ContactInfo field is left unset.
     */
    public static ContactInfo tALAddressListInfoToContact(T_AL_AddressListInfo infoDao) {
        ContactInfo info = null;
        if (infoDao == null) {
            return info;
        }
        info = new ContactInfo();
        info.setN(BaseOperationUtil.stringHandleNullStr(infoDao.getCnName()));
        info.setP(BaseOperationUtil.stringHandleNullStr(infoDao.getDept()));
        return info;
    }

    /**
     * Same null and empty rule as the other list converters: null or empty input returns null, and
     * null elements map to null entries.
     */
    public static List<ContactInfo> tALAddressListInfoToContacts(List<T_AL_AddressListInfo> infoDaos) {
        List<ContactInfo> infos = null;
        if (infoDaos == null || infoDaos.size() < 1) {
            return infos;
        } else {
            infos = new ArrayList<ContactInfo>();
            for (T_AL_AddressListInfo infoDao : infoDaos) {
                infos.add(tALAddressListInfoToContact(infoDao));
            }
            return infos;
        }
    }

    /**
     * Null or empty input returns null; each element goes through
     * addressListInfoToTALAddressListInfo, so each non-null result gets its own isSubmit and
     * keyword.
     */
    public static List<T_AL_AddressListInfo> addressListInfosToTALAddressListInfos(List<AddressListInfo> infoDaos) {
        List<T_AL_AddressListInfo> infos = null;
        if (infoDaos == null || infoDaos.size() < 1) {
            return infos;
        } else {
            infos = new ArrayList<T_AL_AddressListInfo>();
            for (AddressListInfo infoDao : infoDaos) {
                infos.add(addressListInfoToTALAddressListInfo(infoDao));
            }
            return infos;
        }
    }

    /**
     * Two-step conversion through T_ZM_ContactInfo_VIP, so the result follows the VIP rules: the
     * name falls back to the email's local part, userNo and phone are copied only when non-empty,
     * the T value is split into company, dept and position, and the keyword is built. Null input
     * gives null because the first step returns null.
     */
    public static T_AL_AddressListInfo contactInfo2TALAddressListInfo(ContactInfo contactInfo) {
        T_AL_AddressListInfo resultInfo = null;
        T_ZM_ContactInfo_VIP vip = contactInfo2TZMContactInfoVIP(contactInfo);
        if (vip != null) {
            resultInfo = tZMContactInfoVIP2TALAddressListInfo(vip);
        }
        return resultInfo;
    }

    /**
     * Copies six ContactInfo values; UID goes to setUserID, E to setEmail, N to setName, and P, T
     * and Y to the setters of the same name. Null input gives null.
     */
    public static T_ZM_ContactInfo_VIP contactInfo2TZMContactInfoVIP(ContactInfo contactInfo) {
        T_ZM_ContactInfo_VIP vip = null;

        if (contactInfo != null) {
            vip = new T_ZM_ContactInfo_VIP();
            vip.setUserID(BaseOperationUtil.stringHandleNullStr(contactInfo.getUID()));
            vip.setP(BaseOperationUtil.stringHandleNullStr(contactInfo.getP()));
            vip.setEmail(BaseOperationUtil.stringHandleNullStr(contactInfo.getE()));
            vip.setT(BaseOperationUtil.stringHandleNullStr(contactInfo.getT()));
            vip.setName(BaseOperationUtil.stringHandleNullStr(contactInfo.getN()));
            vip.setY(BaseOperationUtil.stringHandleNullStr(contactInfo.getY()));
        }
        return vip;
    }

    /**
     * Fills the VIP record from a stored one: cnName goes into both Y and Name, the work info into
     * both T and TE, and userNo into userID. Null input gives null.
     */
    public static T_ZM_ContactInfo_VIP addressListInfo2TZMContactInfoVIP(T_AL_AddressListInfo contactInfo) {
        T_ZM_ContactInfo_VIP vip = null;

        if (contactInfo != null) {
            vip = new T_ZM_ContactInfo_VIP();
            vip.setY(BaseOperationUtil.stringHandleNullStr(contactInfo.getCnName()));
            vip.setName(BaseOperationUtil.stringHandleNullStr(contactInfo.getCnName()));
            vip.setEmail(BaseOperationUtil.stringHandleNullStr(contactInfo.getEmail()));
            vip.setP(BaseOperationUtil.stringHandleNullStr(contactInfo.getPhoneNumber()));
            vip.setT(BaseOperationUtil.stringHandleNullStr(contactInfo.getWorkInfo()));
            vip.setTE(BaseOperationUtil.stringHandleNullStr(contactInfo.getWorkInfo()));
            vip.setUserID(BaseOperationUtil.stringHandleNullStr(contactInfo.getUserNo()));
        }
        return vip;
    }

    /**
     * Same mapping as addressListInfo2TZMContactInfoVIP, but into a T_ZM_ContactInfo and without
     * copying userNo.
     */
    public static T_ZM_ContactInfo addressListInfo2TZMContactInfo(T_AL_AddressListInfo contactInfo) {
        T_ZM_ContactInfo vip = null;

        if (contactInfo != null) {
            vip = new T_ZM_ContactInfo();
            vip.setY(BaseOperationUtil.stringHandleNullStr(contactInfo.getCnName()));
            vip.setName(BaseOperationUtil.stringHandleNullStr(contactInfo.getCnName()));
            vip.setEmail(BaseOperationUtil.stringHandleNullStr(contactInfo.getEmail()));
            vip.setP(BaseOperationUtil.stringHandleNullStr(contactInfo.getPhoneNumber()));
            vip.setT(BaseOperationUtil.stringHandleNullStr(contactInfo.getWorkInfo()));
            vip.setTE(BaseOperationUtil.stringHandleNullStr(contactInfo.getWorkInfo()));
        }
        return vip;
    }

    /**
     * Keeps only the name and the email; every other field of the new record is left as
     * constructed.
     */
    public static T_AL_AddressListInfo tZMContactInfo2TALAddressListInfo(T_ZM_ContactInfo contactInfoVIP) {
        T_AL_AddressListInfo resultInfo = null;
        if (contactInfoVIP == null) {
            return resultInfo;
        } else {
            resultInfo = new T_AL_AddressListInfo();
            String email = contactInfoVIP.getEmail();
            String userName = contactInfoVIP.getName();

            userName = (null != email && email.contains("@") && TextUtils.isEmpty(userName) ? email.substring(0,
                    email.indexOf("@")) : userName);
            resultInfo.setCnName(BaseOperationUtil.stringHandleNullStr(userName));
            resultInfo.setEmail(BaseOperationUtil.stringHandleNullStr(email));
            return resultInfo;
        }
    }

    /**
     * Unlike tZMContactInfo2TALAddressListInfo, the name comes from getDisplayNameInList, and
     * userNo, phone and the work fields are set only when the source has a value, leaving the new
     * record's defaults otherwise.
     */
    public static T_AL_AddressListInfo tZMContactInfoVIP2TALAddressListInfo(T_ZM_ContactInfo_VIP contactInfoVIP) {
        T_AL_AddressListInfo resultInfo = null;
        if (contactInfoVIP == null) {
            return resultInfo;
        } else {
            resultInfo = new T_AL_AddressListInfo();
            String email = contactInfoVIP.getEmail();
            String userName = contactInfoVIP.getDisplayNameInList();

            // Same email fallback as in tZMContactInfo2TALAddressListInfo, applied to the display
            // name.
            userName = (null != email && email.contains("@") && TextUtils.isEmpty(userName) ? email.substring(0,
                    email.indexOf("@")) : userName);

            String userNo = contactInfoVIP.getUserID();
            // userNo is left unset when the VIP user ID is empty.
            if (!StringUtil.isEmpty(userNo)) {
                resultInfo.setUserNo(userNo);
            }
            // Both branches set the name; the else branch passes a null or empty name through
            // stringHandleNullStr instead of storing it as is.
            if (!StringUtil.isEmpty(userName)) {
                resultInfo.setCnName(userName);
            } else {
                resultInfo.setCnName(BaseOperationUtil.stringHandleNullStr(userName));
            }
            resultInfo.setEmail(BaseOperationUtil.stringHandleNullStr(email));
            if (!StringUtil.isEmpty(contactInfoVIP.getP())) {
                resultInfo.setPhoneNumber(BaseOperationUtil.stringHandleNullStr(contactInfoVIP.getP()));
            }
            // parseWorkInfo returns company, dept and position in that order, and its length tells
            // how many segments the T value had. An empty T gives length 0, so no work field is
            // set; four or more segments give only null slots, which match none of the branches
            // below.
            String[] workInfos = parseWorkInfo(contactInfoVIP.getT());
            if (workInfos.length == 3) {//公司，部门，职位
                if (!StringUtil.isEmpty(workInfos[0])) {
                    resultInfo.setCompany(BaseOperationUtil.stringHandleNullStr(workInfos[0]));
                }
                if (!StringUtil.isEmpty(workInfos[1])) {
                    resultInfo.setDept(BaseOperationUtil.stringHandleNullStr(workInfos[1]));
                }
                if (!StringUtil.isEmpty(workInfos[2])) {
                    resultInfo.setPosition(BaseOperationUtil.stringHandleNullStr(workInfos[2]));
                }
            } else if (workInfos.length == 2) {//公司，部门
                if (!StringUtil.isEmpty(workInfos[0])) {
                    resultInfo.setCompany(BaseOperationUtil.stringHandleNullStr(workInfos[0]));
                }
                if (!StringUtil.isEmpty(workInfos[1])) {
                    resultInfo.setDept(BaseOperationUtil.stringHandleNullStr(workInfos[1]));
                }
            } else if (workInfos.length == 1) {//有  公司
                if (!StringUtil.isEmpty(workInfos[0])) {
                    resultInfo.setCompany(BaseOperationUtil.stringHandleNullStr(workInfos[0]));
                }
            }
            //内部联系人的公司属性设为固定值,按公司筛选的时候可以把内部联系人找出来
            if (BaseOperationUtil.internalMailboxJudgment(contactInfoVIP.getEmail())) {
                // Runs after the work-info branches, so for an internal mailbox it replaces any
                // company parsed from T.
                resultInfo.setCompany("ExampleCorp");
            }
            // Built last, after the company override, on the filled record.
            resultInfo.setKeyWord(resultInfo.createSearchKey());
            return resultInfo;
        }
    }

    /**
     * Maps a stored record to a contact flagged as a person: Y takes the raw cnName without null
     * handling, Name takes it through stringHandleNullStr, and the email fills Email, T and TE
     * alike.
     */
    public static T_ZM_ContactInfo personContact2Contact(T_AL_AddressListInfo info) {
        T_ZM_ContactInfo contact = null;
        if (info == null) {
            return contact;
        }
        contact = new T_ZM_ContactInfo();
        contact.setY(info.getCnName());
        contact.setName(BaseOperationUtil.stringHandleNullStr(info.getCnName()));
        contact.setEmail(BaseOperationUtil.stringHandleNullStr(info.getEmail()));
        contact.setT(BaseOperationUtil.stringHandleNullStr(info.getEmail()));
        contact.setTE(BaseOperationUtil.stringHandleNullStr(info.getEmail()));
        contact.setUserID(BaseOperationUtil.stringHandleNullStr(info.getUserNo()));
        contact.setIsPerson(true);
        return contact;
    }

    /**
     * Null or empty input returns null; each element goes through the single-record overload, so a
     * null element yields a null entry.
     */
    public static List<T_ZM_ContactInfo> personContact2Contact(List<T_AL_AddressListInfo> infos) {
        List<T_ZM_ContactInfo> contacts = null;
        if (infos == null || infos.isEmpty()) {
            return contacts;
        } else {
            contacts = new ArrayList<>();
            for (T_AL_AddressListInfo info : infos) {
                contacts.add(personContact2Contact(info));
            }
            return contacts;
        }
    }

    /**
     * Assigns the sort letter to every record in place; a null or empty list does nothing.
     */
    public static void setSortName(List<T_AL_AddressListInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            for (T_AL_AddressListInfo info : infos) {
                setSortName(info);
            }
        }
    }

    /**
     * Requires a non-null record and cnName; when the trimmed name is empty, the email must be
     * non-null and non-empty, since its first character is taken.
     */
    public static void setSortName(T_AL_AddressListInfo info) {
        String cnName = info.getCnName().trim();

        String firstLetter = "";

        if (!"".equals(cnName)) {//姓名不为空
            firstLetter = PinYin2Abbreviation.cn2py(cnName).substring(0, 1).toUpperCase();//将用户的姓名转化为首字母拼音大写
        } else {//姓名为空,取邮箱的第一个字母
            firstLetter = info.getEmail().substring(0, 1).toUpperCase();
        }
        if (firstLetter.matches("[A-Z]")) {//如果首字母拼音在A-Z之间
            info.setCnC(firstLetter);//首字母大写
        } else {//不在A-Z之间
            info.setCnC("#");//显示特殊字符
        }
    }

    /**
     * Recomputes the keyword through createSearchKey on each record in place; a null or empty list
     * does nothing.
     */
    public static void createKeyWord(List<T_AL_AddressListInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            for (T_AL_AddressListInfo info : infos) {
                info.setKeyWord(info.createSearchKey());
            }
        }
    }

    /**
     * 设置联系人最后使用时间
     */
    public static void setPersonContactLastUseDate(List<T_AL_AddressListInfo> al) {
        // Only records whose last-use date BaseOperationUtil.objectValueIsNotEmpty rejects get
        // one, derived from the last-update date by DateFormatUtil.getLongTimeSecondStr; existing
        // values are kept.
        if (al != null && !al.isEmpty()) {
            for (T_AL_AddressListInfo info : al) {
                if (!BaseOperationUtil.objectValueIsNotEmpty(info.getLastUseDate())) {
                    info.setLastUseDate(DateFormatUtil.getLongTimeSecondStr(info.getLastUpdateDate()));
                }
            }
        }
    }

    public static String getPersonContactSKKey(T_AL_AddressListInfo info) {
        if (info != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(PERSON_CONTACT_SK_DELIMITER);
            sb.append(info.getEmail());
            sb.append(PERSON_CONTACT_SK_DELIMITER);
            sb.append(info.getCnName());
            sb.append(PERSON_CONTACT_SK_DELIMITER);
            if (info.getEnName() != null) {
                sb.append(info.getEnName());
                sb.append(PERSON_CONTACT_SK_DELIMITER);
            }

            if (info.getCompany() != null) {
                sb.append(info.getCompany());
                sb.append(PERSON_CONTACT_SK_DELIMITER);
            }

            if (info.getPhoneNumber() != null) {
                sb.append(info.getPhoneNumber());
                sb.append(PERSON_CONTACT_SK_DELIMITER);
            }
            return sb.toString().toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Splits on "/" and reverses the segments so the result reads company, dept, position:
     * "pos/dept/corp" gives ["corp", "dept", "pos"] and "dept/corp" gives ["corp", "dept"].
     * String.split drops trailing empty segments, so "pos/dept/" has length 2 and becomes ["dept",
     * "pos"]. With four or more segments the array has that length but every slot stays null.
     * Input that StringUtil.isNotEmpty rejects gives an empty array; the result is never null.
     */
    public static String[] parseWorkInfo(String user_info) {
        String[] userInfo = null;
        if (StringUtil.isNotEmpty(user_info)) {
            String[] user_infos = user_info.split("/");
            userInfo = new String[user_infos.length];

            if (user_infos.length == 3) { // 公司部门职位
                userInfo[0] = user_infos[2]; // 公司=公司
                userInfo[1] = user_infos[1]; // 部门=部门
                userInfo[2] = user_infos[0]; // 职位=职位
            } else if (user_infos.length == 2) { // 公司部门
                userInfo[0] = user_infos[1]; // 公司=公司
                userInfo[1] = user_infos[0]; // 部门=部门
            } else if (user_infos.length == 1) { // 公司
                userInfo[0] = user_infos[0]; // 公司=公司
            }
        } else {
            userInfo = new String[0];
        }

        return userInfo;

    }
}
