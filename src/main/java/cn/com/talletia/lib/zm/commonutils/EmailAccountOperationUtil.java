/*
 * Converts between stored mail account rows, combined account-info objects and user-info rows, and
 * maps a network user record onto a user-info row. The single conversion looks up the user-info
 * row by the account ID through UserInfoDBDao. It yields null when the ID is blank or no row is
 * found. The list conversion calls it per item and keeps only non-null results. The reverse
 * mappings return a new object and turn null fields into "" through the inherited
 * stringExceptionHandling.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * 邮箱账号相关的数据处理
 */
public class EmailAccountOperationUtil extends BaseOperationUtil{

    public static EMailAccountInfo tZMEMailAccountConversionEMailAccountInfo(T_ZM_EMailAccount tZMEMailAccount){

        EMailAccountInfo eMailAccountInfo = null;
        // A missing account and a blank ID both fall to the else branch and return null;
        // TextUtils.isEmpty rejects both null and "".
        if(tZMEMailAccount != null && !TextUtils.isEmpty(tZMEMailAccount.getID())){
            // The account ID is also the key of its user-info row; without that row no
            // EMailAccountInfo is built.
            T_ZM_UserInfo t_zm_userInfo = UserInfoDBDao.getInstance().selectDataById(tZMEMailAccount.getID());
            if(t_zm_userInfo != null){
                eMailAccountInfo = new EMailAccountInfo(tZMEMailAccount, t_zm_userInfo);
            }else{

                // countOf queries the database only to enrich the log line. Its SQLException is
                // caught so the method still returns null rather than throwing.
                try {
                    LogTools.e("ACCOUNT","账号转换T_ZM_EMailAccountConversionEMailAccountInfo 有异常，t_ZM_UserInfo = null " +
                            ",userCount: "+UserInfoDBDao.getInstance().countOf()+",id: "+tZMEMailAccount.getID());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }else {
            LogTools.e("ACCOUNT"
                    , "账号转换T_ZM_EMailAccountConversionEMailAccountInfo 有异常，t_ZM_Ust_ZM_EMailAccountInfoerInfo = null ");
        }
        return eMailAccountInfo;
    }

    public static T_ZM_UserInfo getUserInfoByEMailAccId(String emailAccId){
        // The same by-ID lookup the conversion uses, returning the row itself instead of building
        // an EMailAccountInfo.
        return UserInfoDBDao.getInstance().selectDataById(emailAccId);
    }

    public static List<EMailAccountInfo> tZMEMailAccountListConversionEMailAccountInfoList(List<T_ZM_EMailAccount> emailAccountList){

        // The result is never null: a null or empty input yields an empty LinkedList. Accounts
        // without user info are dropped, so the result can be shorter than the input.
        List<EMailAccountInfo> eMailAccountInfoList = new LinkedList<>();
        if(emailAccountList != null && emailAccountList.size() > 0){
            for(T_ZM_EMailAccount tZMEMailAccount : emailAccountList){
                LogTools.d("EMailAccountOperationUtil","tZMEMailAccountListConversionEMailAccountInfoList: ");
                EMailAccountInfo info = tZMEMailAccountConversionEMailAccountInfo(tZMEMailAccount);
                LogTools.d("EMailAccountOperationUtil",tZMEMailAccount.getDBName()+" = "+(info == null ? null : info.getId()));
                if(info != null){
                    eMailAccountInfoList.add(info);
                }
            }
        }

        return eMailAccountInfoList;
    }


    public static T_ZM_EMailAccount eMailAccountInfoConversionTZMEMailAccount(EMailAccountInfo eMailAccountInfo){
        // A null argument still returns this fresh, unfilled object rather than null.
        T_ZM_EMailAccount t_zm_eMailAccount = new T_ZM_EMailAccount();
        if(eMailAccountInfo != null){
            t_zm_eMailAccount.setEMail(stringExceptionHandling(eMailAccountInfo.getEMail()));
            t_zm_eMailAccount.setGroupID(stringExceptionHandling(eMailAccountInfo.getGroupID()));
            t_zm_eMailAccount.setMailName(stringExceptionHandling(eMailAccountInfo.getMailName()));
            t_zm_eMailAccount.setUEN(stringExceptionHandling(eMailAccountInfo.getUEN()));
            t_zm_eMailAccount.setName(stringExceptionHandling(eMailAccountInfo.getName()));
            t_zm_eMailAccount.setDBName(stringExceptionHandling(eMailAccountInfo.getDBName()));
            t_zm_eMailAccount.setPas(stringExceptionHandling(eMailAccountInfo.getPas()));
            t_zm_eMailAccount.setID(stringExceptionHandling(eMailAccountInfo.getId()));
            t_zm_eMailAccount.setMailServerID(stringExceptionHandling(eMailAccountInfo.getMailServerID()));
            t_zm_eMailAccount.setToken(stringExceptionHandling(eMailAccountInfo.getToken()));
            // The flag is stored as the text "1" or "0", the same values as DataConst.YES and
            // DataConst.NO.
            if(eMailAccountInfo.isDefault()){
                t_zm_eMailAccount.setIsDefault("1");
            }else {
                t_zm_eMailAccount.setIsDefault("0");
            }
            t_zm_eMailAccount.setIsUseMail(stringExceptionHandling(eMailAccountInfo.getIsUseMail()));
            t_zm_eMailAccount.setIsENTAddressBook(stringExceptionHandling(eMailAccountInfo.getIsENTAddressBook()));
            t_zm_eMailAccount.setEABEMailAccountID(stringExceptionHandling(eMailAccountInfo.getEABEMailAccountID()));
            t_zm_eMailAccount.setIsPubMail(stringExceptionHandling(eMailAccountInfo.getIsPubMail()));
        }

        return t_zm_eMailAccount;

    }


    public static T_ZM_UserInfo userBaseInfoToTZMUserInfo(UserBaseInfo userBaseInfo){

        // A null input returns this empty row; otherwise every copied field is a non-null string,
        // with a missing network field stored as "".
        T_ZM_UserInfo userInfo = new T_ZM_UserInfo();
        if(userBaseInfo != null){
            userInfo.setUID(stringExceptionHandling(userBaseInfo.getUID()));
            userInfo.setUserNO(stringExceptionHandling(userBaseInfo.getUNO()));
            userInfo.setUName(stringExceptionHandling(userBaseInfo.getUN()));
            userInfo.setUEN(stringExceptionHandling(userBaseInfo.getUEN()));
            userInfo.setUserNameDisplay(stringExceptionHandling(userBaseInfo.getUND()));
            userInfo.setMobile(stringExceptionHandling(userBaseInfo.getMB()));
            userInfo.setTEL(stringExceptionHandling(userBaseInfo.getTEL()));
            userInfo.setUArea(stringExceptionHandling(userBaseInfo.getUA()));
            userInfo.setEMail(stringExceptionHandling(userBaseInfo.getEM()));
            userInfo.setIsAlpha(stringExceptionHandling(userBaseInfo.getIPU()));
            userInfo.setVIP(stringExceptionHandling(userBaseInfo.getVIP()));

        }

        return userInfo;

    }

}
