/*
 * Static helpers around the current mail account. Most getters read the T_ZM_UserInfo of the main
 * account from CurrUserManager and turn it into a user number, name, email, UserBaseInfo or
 * T_ZM_ContactInfo. The class also reads the device phone number and caches it in a static field,
 * and it builds a preference helper for each account. It encrypts and decrypts account and
 * password pairs through the LoginSecurityUntil instance, setting a key before each call, and
 * updateUserArea changes the area on a matching account in the manager's list.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.data.AppAccSharedPreferenceUtil;
import cn.com.talletia.crypto.util.LoginSecurityUntil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

/**
 * <pre>
 *     function : 用户信息util
 * </pre>
 */
public class UserInfoUtil {
    /**
     * This caches the result of userPhoneNumber(); null means the number has not been read yet.
     */
    public static String UserPhoneNumber;

    @SuppressLint("MissingPermission")
    public static String userPhoneNumber() {
        // Only a null cache triggers a read, so once the number is set, later calls return the
        // stored value. When the permission is missing, an empty string is returned without
        // caching, so the next call checks again.
        if (UserPhoneNumber == null) {
            // On API 23 and above, a missing READ_SMS runtime grant returns an empty string; below
            // 23, permissions are granted at install time and the read goes ahead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && ContextCompat.checkSelfPermission(ContextProviderKt.context(), Manifest.permission.READ_SMS) !=  PackageManager.PERMISSION_GRANTED){
                return "";
            }else{
                TelephonyManager tm = (TelephonyManager) ContextProviderKt.context().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // getLine1Number can return null, in which case the cache stays null and the next
                // call reads the number again.
                UserPhoneNumber = tm.getLine1Number();
            }

        }
        return UserPhoneNumber;
    }


    /**
     * 获取用名(用户编号唯一)
     *
     * @return
     */
    public static String getCurrentUserNO() {

        // NoAccount covers both a missing account and an account without user info, while
        // getUserNO returns an empty string for the same two cases.
        if (getCurrMailAccount() == null) {
            return "NoAccount";
        } else {
            T_ZM_UserInfo userInfo = getCurrMailAccount().getUserInfo();
            if (userInfo == null) {
                return "NoAccount";
            } else {
                return userInfo.getUserNO();
            }
        }
    }


    public static String getCurrentUserEmail(Context context) {

        return getCurrMailAccount().getUserInfo().getEMail();
    }

    public static AppAccSharedPreferenceUtil getPreferenceUtil(String account) {
        // Each account gets its own preference scope: account abc becomes abc_UserInfo.
        String accContext = account + "_UserInfo";
        return new AppAccSharedPreferenceUtil(accContext, ContextProviderKt.context());
    }

    /**
     * 获取当前登录用户的信息
     *
     * @return
     */
    public static UserBaseInfo getUserInfo() {
        // geUserBaseInfo returns null when the account has no user info.
        return geUserBaseInfo(getCurrMailAccount().getUserInfo());

    }

    /**
     * 获取当前联系人信息
     * @return
     */
    public static T_ZM_ContactInfo getContactInfo() {
        return getContactInfo(getCurrMailAccount());
    }

    /**
     * 获取对应邮箱的联系人信息
     * @param eMailAccountInfo 邮箱
     * @return
     */
    public static T_ZM_ContactInfo getContactInfo(EMailAccountInfo eMailAccountInfo){
        // A new contact is always returned; without an account or user info its fields stay unset.
        T_ZM_ContactInfo contactInfo = new T_ZM_ContactInfo();
        if(eMailAccountInfo != null) {
            T_ZM_UserInfo zm_userInfo = eMailAccountInfo.getUserInfo();
            if (zm_userInfo != null) {
                contactInfo.setUserID(zm_userInfo.getUserNO());
                contactInfo.setName(zm_userInfo.getUName());
                contactInfo.setEmail(zm_userInfo.getEMail());
                contactInfo.setY(zm_userInfo.getUEN());
            }
        }
        return contactInfo;
    }

    public static String getUserName() {

        if (getCurrMailAccount() == null) {
            return "";
        } else {
            return getCurrMailAccount().getUserInfo().getUName();
        }
    }

    /**
     * 获取当前登录用户名
     *
     * @return
     */
    public static String getUserNO() {
        if (getCurrMailAccount() == null) {
            return "";
        } else {
            T_ZM_UserInfo userInfo = getCurrMailAccount().getUserInfo();
            if (userInfo == null) {
                return "";
            } else {
                return userInfo.getUserNO();
            }
        }
    }

    /**
     * 获取用户登录账号
     *
     * @return
     */
    public static String getUserID() {
        return getCurrMailAccount().getUserInfo().getUID();
    }

    /**
     * 获取用户登录邮箱
     *
     * @return
     */
    public static String getUserEmail() {
        return getCurrMailAccount().getUserInfo().getEMail();
    }

    /**
     * 返回加密过的账号密码字符串
     *
     * @param EID      用户名
     * @param password 密码
     * @return 加密过的字符串
     */
    public static String getEncryptEmployeeNoAndPaswordString(
            String EID, String password) {
        // The key is set on the shared instance right before each encrypt or decrypt, so each call
        // uses its own key whatever an earlier call set.
        LoginSecurityUntil iLoginSecurityUntil = LoginSecurityUntil.getInstance();
        iLoginSecurityUntil.setCommonKey(ConfigList.SECURITY_KEY);
        String encryptDataString = iLoginSecurityUntil
                .EncryptEmployeeNoAndPasword(EID, password);
        return encryptDataString;
    }

    /**
     * 返回解密过的密码字符串 normal
     *
     * @param encryptDataString 加密的字符串
     * @return 密码
     */
    public static String getDecryptPaswordString(String encryptDataString) {
        LoginSecurityUntil iLoginSecurityUntil = LoginSecurityUntil.getInstance();
        iLoginSecurityUntil.setCommonKey(ConfigList.SECURITY_KEY);
        // Only a result with exactly two parts yields its second part, the password; any other
        // length gives an empty string.
        String[] eIDAndPaswordStrings = iLoginSecurityUntil
                .DecryptEmployeeAndPass(encryptDataString);
        String paString = "";
        if (eIDAndPaswordStrings.length == 2) {
            paString = eIDAndPaswordStrings[1];
        }
        return paString;
    }

    /**
     * 返回加密过的 邮箱账号密码字符串
     *
     * @param uid      邮箱账号地址
     * @param password 密码
     * @return 加密过的字符串
     */
    public static String getEncryptMailContextString(
            String uid, String password) {
        LoginSecurityUntil iLoginSecurityUntil = LoginSecurityUntil.getInstance();
        // Mail-context strings use a different key from the employee strings above, so
        // getDecryptMailContextString reads only output from this method.
        iLoginSecurityUntil.setCommonKey("MAIL_CONTEXT_KEY_PLACEHOLDER");
        String encryptDataString = iLoginSecurityUntil
                .EncryptEmployeeNoAndPasword(uid, password);
        return encryptDataString;
    }


    /**
     * 返回解密过的 邮箱账号密码字符串
     *
     * @param encryptDataString 加密的字符串
     * @return 密码
     */
    public static String getDecryptMailContextString(String encryptDataString) {
        LoginSecurityUntil iLoginSecurityUntil = LoginSecurityUntil.getInstance();
        iLoginSecurityUntil.setCommonKey("MAIL_CONTEXT_KEY_PLACEHOLDER");
        String[] eIDAndPaswordStrings = iLoginSecurityUntil
                .DecryptEmployeeAndPass(encryptDataString);
        String paString = "";
        if (eIDAndPaswordStrings.length == 2) {
            paString = eIDAndPaswordStrings[1];
        }
        return paString;
    }

    /**
     * 获取邮箱帐号基础信息
     *
     * @return
     */
    public static UserBaseInfo geUserBaseInfo(T_ZM_UserInfo userInfo) {
        // UN takes the language-dependent display name rather than the raw UName, so converting
        // back does not restore the original name.
        if (userInfo == null) {
            return null;
        }
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.setEM(userInfo.getEMail());
        baseInfo.setMB(userInfo.getMobile());
        baseInfo.setTEL(userInfo.getTEL());
        baseInfo.setUID(userInfo.getUID());
        baseInfo.setUND(userInfo.getUserNameDisplay());
        baseInfo.setUNO(userInfo.getUserNO());
        baseInfo.setUN(userInfo.getDisplayNameInListWithLanuage());
        return baseInfo;
    }

    /**
     * 获取当前的邮箱帐号
     *
     * @return
     */
    public static EMailAccountInfo getCurrMailAccount() {
        // Every account getter here goes through this call, so each one reads the account that is
        // current at the time of the call.
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }

    /**
     * 设置用户地区
     * @param email
     * @param area
     */
    public static void updateUserArea(String email,String area){
        // The loop stops at the first account whose email equals the given one, so later accounts
        // with the same email are not changed. Exceptions during the loop are printed and
        // swallowed.
        List<EMailAccountInfo> eMailAccountInfoList = CurrUserManager.getIns().getCurrEMailAccountInfoList();
        if (eMailAccountInfoList!=null){
            try {
                for (EMailAccountInfo emaInfo : eMailAccountInfoList) {
                    if (email.equals(emaInfo.getEMail())) {
                        emaInfo.updateUArea(area);
                        return;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
