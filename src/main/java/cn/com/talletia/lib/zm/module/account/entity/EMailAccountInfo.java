/*
 * Holds one mail account's settings and moves them between a stored account row, a JSON object and
 * a copy of another account. Each way in (the row constructors through init, from, and update)
 * copies the plain fields first. It then calls reLoadMailServerInfo, which looks up the server row
 * by MailServerID to derive MailServerType and, for ZMail, builds the server config from this
 * object. The linked user info is passed in, re-queried by account ID, or parsed back from JSON,
 * depending on the path. Static helpers map server types between their stored digit strings and
 * the enum.
 */
package cn.com.talletia.lib.zm.module.account.entity;

import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.http.Requester;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsPublicMail;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.ZMailMailServerConfig;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱账号实体
 */
public class EMailAccountInfo extends AppJsonEntity {

    private static final long serialVersionUID = 5574597537542252718L;


    // 邮箱服务器ID
    private String MailServerID;
    // 账号ID
    private String id;
    // 用于登录的email
    private String EMail;
    // 是否是默认账户
    private boolean isDefault;
    // 当前账号的昵称
    private String Name;
    // 是否是公共邮箱账户
    private String isPubMail;

    private String UEN;

    // moaToken
    private String Token;

    /**
     * Gson honors these false flags only when built with excludeFieldsWithoutExposeAnnotation;
     * toJsonObject leaves this field out in any case, and it is rebuilt by reLoadMailServerInfo.
     */
    @Expose(deserialize = false, serialize = false)
    private ZMailMailServerConfig configZMailMailServerConfig;


    private String groupID;
    private String DBName;
    private String MailName;
    // 密码（加密）
    private String Pas;
    private String IsUseMail;
    // 是否是企业通讯录
    private String IsENTAddressBook;

    private String EABEMailAccountID;

    /**
     * Derived rather than read from JSON or the account row: only reLoadMailServerInfo sets it,
     * and it stays null until a matching server row is found.
     */
    private enumMailServerType MailServerType;
    // 账号个人信息
    private T_ZM_UserInfo userInfo;

    private String START_TIME;

    private boolean isNeedDataLimit = false;

    /**
     * The user info is queried by the row's ID before init runs, so init's null check and log see
     * the loaded value.
     */
    public EMailAccountInfo(T_ZM_EMailAccount eMailAccountInfo) {
        this.userInfo = UserInfoDBDao.getInstance().selectDataById(eMailAccountInfo.getID());
        init(eMailAccountInfo);
    }

    /**
     * Takes the given user info as is, with no database read.
     */
    public EMailAccountInfo(T_ZM_EMailAccount eMailAccountInfo, T_ZM_UserInfo userInfo) {
        this.userInfo = userInfo;
        init(eMailAccountInfo);
    }

    /**
     * Empty instance for from(); every field stays null or false until it is filled.
     */
    public EMailAccountInfo() {

    }

    public JSONObject toJsonObject() {

        JSONObject json = new JSONObject();
        try {

            // org.json's put removes the key when the value is null, so a null field is absent
            // from the result rather than written as null.
            json.put("MailServerID", MailServerID);
            json.put("Id",id);
            json.put("isDefault",isDefault);
            json.put("groupID",groupID);
            json.put("DBName",DBName);
            json.put("EMail",EMail);
            json.put("MailName",MailName);
            json.put("UEN",UEN);
            json.put("Name",Name);
            json.put("Pas",Pas);
            // Keys do not all match the field names ("Id" for id, "TOKEN" for Token); from() must
            // read the same spellings.
            json.put("TOKEN",Token);
            json.put("IsUseMail",IsUseMail);
            json.put("IsENTAddressBook",IsENTAddressBook);
            json.put("EABEMailAccountID",EABEMailAccountID);
            json.put("isPubMail",isPubMail);
            // The user info is turned into a JSON string and stored as a string value, which
            // from() reads back with getString and parses again.
            json.put("userInfo",JsonUtil.toJson(userInfo));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    public String toJsonStr(){
        return  toJsonObject().toString();
    }


    /**
     * Every key is required: getString throws JSONException when one is absent. MailServerType is
     * not in the JSON and is derived at the end by reLoadMailServerInfo; unlike init,
     * initConfiguration is not called here.
     */
    public EMailAccountInfo from(JSONObject jsonObject) throws JSONException {

        this.MailServerID = jsonObject.getString("MailServerID") ;
        this.id= jsonObject.getString("Id") ;
        this.isDefault= jsonObject.getBoolean("isDefault") ;
        this.groupID= jsonObject.getString("groupID") ;
        this.DBName= jsonObject.getString("DBName") ;
        this.EMail= jsonObject.getString("EMail") ;
        this.MailName= jsonObject.getString("MailName") ;
        this.UEN= jsonObject.getString("UEN") ;
        this.Name= jsonObject.getString("Name") ;
        this.Pas= jsonObject.getString("Pas") ;
        this.Token= jsonObject.getString("TOKEN") ;
        this.IsUseMail= jsonObject.getString("IsUseMail") ;
        this.IsENTAddressBook= jsonObject.getString("IsENTAddressBook") ;
        this.EABEMailAccountID= jsonObject.getString("EABEMailAccountID") ;
        this.isPubMail= jsonObject.getString("isPubMail") ;
        this.userInfo = JsonUtil.fromJson(jsonObject.getString("userInfo"), T_ZM_UserInfo.class);

        reLoadMailServerInfo();

        return this;
    }

    /**
     * Any parse error or missing key is logged with the input and stack trace, and the caller gets
     * null instead of an exception.
     */
    public static EMailAccountInfo fromJsonStr(String str){
        try{
            JSONObject jsonObject = new JSONObject(str);
            return new EMailAccountInfo().from(jsonObject);
        } catch (JSONException e) {
            LogTools.w("EMailAccountInfo","fromJsonStr Failed: %s\n\t%s",str,Log.getStackTraceString(e));
        }

        return null;
    }

    private void init(T_ZM_EMailAccount eMailAccountInfo) {
        MailServerID = eMailAccountInfo.getMailServerID();
        this.id = eMailAccountInfo.getID();
        // Anything other than the exact string "0" counts as default: "0" gives false, "1" gives
        // true, and a null value also gives true.
        this.isDefault = !"0".equals(eMailAccountInfo.getIsDefault());
        this.groupID = eMailAccountInfo.getGroupID();
        this.DBName = eMailAccountInfo.getDBName();
        this.EMail = eMailAccountInfo.getEMail();
        this.MailName = eMailAccountInfo.getMailName();
        this.UEN = eMailAccountInfo.getUEN();
        this.Name = eMailAccountInfo.getName();
        this.Pas = eMailAccountInfo.getPas();
        this.Token = eMailAccountInfo.getToken();
        this.IsUseMail = eMailAccountInfo.getIsUseMail();
        this.IsENTAddressBook = eMailAccountInfo.getIsENTAddressBook();
        this.EABEMailAccountID = eMailAccountInfo.getEABEMailAccountID();
        this.isPubMail = eMailAccountInfo.getIsPubMail();
        // A missing user info is only logged; the account is still built with userInfo left null.
        if(null == this.userInfo){
            LogTools.e("EMailAccountInfo","init userinfo query null  accountid="+eMailAccountInfo.getID());
        }
        LogTools.d("EMailAccountInfo", "init: " +eMailAccountInfo.getID());
        // Runs after the fields are copied because the lookup reads MailServerID, and the ZMail
        // config is built from this object.
        reLoadMailServerInfo();
        initConfiguration();
    }

    /**
     * 用另一个账号的信息更新当前账号
     *
     * @param eMailAccount
     */
    public void update(EMailAccountInfo eMailAccount) {

        // Copies every plain field from the other account. The user info is not taken from it but
        // re-read from the database by the new ID below, and the server type is derived again.
        this.MailServerID = eMailAccount.getMailServerID();
        this.id = eMailAccount.getId();
        this.isDefault = eMailAccount.isDefault();
        this.groupID = eMailAccount.getGroupID();
        this.DBName = eMailAccount.getDBName();
        this.EMail = eMailAccount.getEMail();
        this.MailName = eMailAccount.getMailName();
        this.Name = eMailAccount.getName();
        this.UEN = eMailAccount.getUEN();
        this.Pas = eMailAccount.getPas();
        this.Token = eMailAccount.getToken();
        this.IsUseMail = eMailAccount.getIsUseMail();
        this.IsENTAddressBook = eMailAccount.getIsENTAddressBook();
        this.EABEMailAccountID = eMailAccount.getEABEMailAccountID();
        this.isPubMail = eMailAccount.getIsPubMail();
        this.userInfo = UserInfoDBDao.getInstance().selectDataById(eMailAccount.getId());
        if(null == this.userInfo){
            LogTools.e("EMailAccountInfo","update userinfo query null  accountid="+this.id);
        }
        reLoadMailServerInfo();
    }

    /**
     * 更新邮箱地址和用户信息
     * @param eMail
     * @param userInfo
     */
    public void updateEMail(String eMail ,T_ZM_UserInfo userInfo) {
        // A given user info replaces the current one whole, without setting its email to eMail;
        // with null, only the email on the existing user info is changed.
        if (null != userInfo) {
            this.userInfo = userInfo;
        } else {
            this.userInfo.setEMail(eMail);
        }

        this.EMail = eMail;
        LogTools.e("EMailAccountInfo","updateEMail="+this.id+", "+eMail+", "+ JsonUtil.toJson(this.userInfo));
    }

    public void reLoadMailServerInfo() {
        try {
            // The server row is found by MailServerID; the row's type string is converted by
            // StringToEnumMailServerType.
            T_ZM_MailServer t_zm_mailServer = MailServerDBDao.getInstance().selectByID(MailServerID);
            // When no row is found, any MailServerType set earlier is kept rather than cleared.
            if (null != t_zm_mailServer) {
                this.MailServerType = StringToEnumMailServerType(t_zm_mailServer.getMailServerType());
            }

            // With no type known, the problem is logged with the server row and the method returns
            // without building a config.
            if(MailServerType==null){
                String error = "reLoadMailServerInfo 有异常，MailServerType = null MailServerID="+MailServerID+"  "+id;
                LogTools.jsonE("ACCOUNT",error,t_zm_mailServer);
                return;
            }

            // Only ZMail accounts get a config object; for other types the config field is left as
            // it was.
            if (this.MailServerType.equals(enumMailServerType.ZMail)) {
                this.configZMailMailServerConfig = new ZMailMailServerConfig(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.e("ACCOUNT","reLoadMailServerInfo crash异常 "+e.getMessage());
        }
    }

    public T_ZM_UserInfo getUserInfo() {
        return userInfo;
    }

    public String getMailServerID() {
        return MailServerID;
    }

    public String getMailName() {
        // Returns "" for null, unlike most getters; toJsonObject reads the raw field, so a null
        // name is still left out of the JSON.
        if (MailName == null) {
            return "";
        }
        return MailName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getDBName() {
        return DBName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getGroupID() {
        return groupID;
    }


    public String getEMail() {
        return EMail;
    }


    public String getName() {
        return Name;
    }


    /**
     * Same null-to-empty rule as getMailName.
     */
    public String getUEN() {
        if (UEN == null)
            return "";
        else
            return UEN;
    }

    public String getPas() {
        return Pas;
    }

    public void setPas(String pas) {
        Pas = pas;
    }

    public String getToken() {
        return Token;
    }

    /**
     * Returns this so calls can be chained.
     */
    public EMailAccountInfo setToken(String token) {
        Token = token;
        return this;
    }

    public String getIsUseMail() {
        return IsUseMail;
    }

    public String getIsENTAddressBook() {
        return IsENTAddressBook;
    }

    public String getEABEMailAccountID() {
        return EABEMailAccountID;
    }

    public void setEABEMailAccountID(String EABEMailAccountID) {
        this.EABEMailAccountID = EABEMailAccountID;
    }

    public String getIsPubMail() {
        return isPubMail;
    }

    public void setIsPubMail(String isPubMail) {
        this.isPubMail = isPubMail;
    }

    public String getTruePas() {
        // Pas holds the encrypted form; this returns it decrypted through UserInfoUtil.
        return UserInfoUtil.getDecryptPaswordString(Pas);
    }

    public enumMailServerType getMailServerType() {
        return MailServerType;
    }

    /**
     * Same object as getZMailMailServerConfig, typed as Object.
     */
    public Object getMailServerConfigType() {
        return getZMailMailServerConfig();
    }

    public ZMailMailServerConfig getZMailMailServerConfig() {
        // Built lazily when missing. For a non-ZMail account it stays null, so each call repeats
        // the reload and still returns null.
        if (configZMailMailServerConfig == null) {
            this.reLoadMailServerInfo();
            this.initConfiguration();
        }

        return configZMailMailServerConfig;
    }

    public void updateUArea(String uArea) {
        // Only ZMail accounts with a non-null area and a loaded user info are changed.
        if (this.MailServerType.equals(enumMailServerType.ZMail) && uArea != null && getUserInfo() != null) {
            // An unchanged area returns early and skips the database write.
            if (uArea.equals(getUserInfo().getUArea())) {
                return;
            }
            getUserInfo().setUArea(uArea);
            // Writes the whole user info record back, not just the area.
            UserInfoDBDao.getInstance().insertOrUpdateTZMUserInfo(getUserInfo());
        }
    }

    /**
     * Declaration order sets the ordinals ZMail 0, SMTPPOP 1, IMAP 2, which
     * StringToEnumMailServerType compares against stored strings; reordering would change how
     * stored types are read.
     */
    public enum enumMailServerType {
        ZMail, SMTPPOP, IMAP
    }

    public Requester getRequester() {
        // Returns the shared Requester instance, which holds no state from this account.
        return Requester.getInstance();
    }

    public static enumMailServerType StringToEnumMailServerType(String Type) {
        // Compares against the ordinal as text: "2" gives IMAP, "1" gives SMTPPOP, and "0" or any
        // other string, such as "7", falls through to ZMail.
        if (Type.equals(enumMailServerType.IMAP.ordinal() + "")) {
            return enumMailServerType.IMAP;
        } else if (Type.equals(enumMailServerType.SMTPPOP.ordinal() + "")) {
            return enumMailServerType.SMTPPOP;
        } else {
            return enumMailServerType.ZMail;
        }
    }

    public static int EnumMailServerTypeToInt(enumMailServerType Type) {
        // The values match the enum ordinals, so EnumMailServerTypeToInt(IMAP) is 2 and that
        // number converts back to IMAP as the string "2".
        int result = 0;
        switch (Type) {
            case ZMail:
                result = 0;
                break;
            case SMTPPOP:
                result = 1;
                break;
            case IMAP:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * 判断两邮箱是否一致
     *
     * @param o
     * @return
     */
    public boolean equalsEmail(EMailAccountInfo o) {
        // The comparison is case-sensitive, and a null address on either side gives false.
        if (o != null && this.getEMail() != null)
            return this.getEMail().equals(o.getEMail());
        else
            return false;
    }

    public void resetStartTime() {
        // Clears the value shown by toString; the next START_TIME() call sets it again.
        START_TIME = null;
    }

    public final String START_TIME() {

        // Overwrites the field with DataConst.START_TIME_DEFAULT on every call, so any earlier
        // value is replaced.
        START_TIME = DataConst.START_TIME_DEFAULT;
        return START_TIME;
    }

    public void initConfiguration() {
    }

    public boolean isNeedDataLimit() {
        // While the flag is false, each call reruns initConfiguration, which is empty here and may
        // be overridden, before the flag is read.
        if (!isNeedDataLimit) {
            initConfiguration();
        }
        return isNeedDataLimit;
    }

    public boolean isAlphaAccount() {
        if (this.getUserInfo() != null) {
            // Only the exact string "Y" counts; a missing user info counts as not alpha.
            return "Y".equals(this.getUserInfo().getIsAlpha());
        }
        return false;
    }

    @Override
    public String toString() {
        return "EMailAccountInfo [id=" + id + ", groupID="
                + groupID + ", EMail=" + EMail + ", Name=" + Name
                + ", UEN=" + UEN + ", DBName=" + DBName + ", Pas="
                + Pas + ", isDefault=" + isDefault + ", MailServerType="
                + MailServerType + ", MailServerID=" + MailServerID
                + ", MailName=" + MailName + ", IsUseMail="
                + IsUseMail + ", IsENTAddressBook="
                + IsENTAddressBook + ", EABEMailAccountID=" + EABEMailAccountID
                + ", configZMailMailServerConfig=" + configZMailMailServerConfig + ", userInfo=" + userInfo
                + ", startTime=" + START_TIME + ", isNeedDataLimit=" + isNeedDataLimit + "]";
    }

    public String getDisplayNameInListWithLanuage() {
        // Delegates to getNationalValue inherited from AppJsonEntity.
        return this.getNationalValue();
    }

    public boolean isPubMail() {
        // The stored string must equal the enum constant's toString text exactly.
        return enumIsPublicMail.PUBLICMAIL.toString().equals(this.getIsPubMail());
    }

    public boolean isNotZMail() {
        // An account whose server type is still unknown (null) also counts as not ZMail.
        if (this.getMailServerType() == null || this.getMailServerType().ordinal() != enumMailServerType.ZMail.ordinal()) {
            return true;
        }
        return false;
    }
}
