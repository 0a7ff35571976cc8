/*
 * Presents one calendar identity (the user's own, an administered one or a visited one) as an
 * EMailAccountInfo. It extends EMailAccountInfo but forwards nearly all account methods to the
 * wrapped eMailAccount, while getEMail returns the role's unique key instead of the real address.
 * toJsonObject and from form a round trip: they write and read the role's numeric type, contact,
 * unique key, administered account and nested mail account. from rebuilds the role object from
 * that type. After cacheRelease drops the wrapped account, the forwarding methods throw
 * NullPointerException.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.http.Requester;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.ZMailMailServerConfig;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAccount extends EMailAccountInfo{
    EMailAccountInfo eMailAccount;
    ICalendarRole mCalendarRole;
    private String adminedAccount;
    private String uniqueKey ;  //唯一Key   邮箱 + 用户号 = account；
    /**
     * role must be non-null; its account number and unique key are copied once here and do not
     * follow later changes to the role.
     */
    public CalendarAccount(EMailAccountInfo eMailAccount, ICalendarRole role) {
        this.eMailAccount = eMailAccount;
        mCalendarRole = role;
        this.adminedAccount = mCalendarRole.getAccountNo();
        this.uniqueKey = mCalendarRole.getUniqueKey();
    }

    /**
     * Leaves every field null until from(JSONObject) fills them.
     */
    public CalendarAccount() {

    }

    @Override
    public JSONObject toJsonObject() {
        // Needs both mCalendarRole and eMailAccount set. A JSONException is printed and swallowed,
        // so a partly filled object can be returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("calType", mCalendarRole.type());
            // The contact is stored as a JSON string, not a nested object, which is why from reads
            // it back with getString.
            jsonObject.put("contact", JsonUtil.toJson(mCalendarRole.getContactInfo()));
            jsonObject.put("uniqueKey", uniqueKey);
            jsonObject.put("adminedAccount", adminedAccount);
            jsonObject.put("eMailAccount", eMailAccount.toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public CalendarAccount from(JSONObject json) {
        try {
            // getString and getInt throw on missing keys; the catch below swallows that, leaving
            // this object partly filled and the role possibly unset.
            uniqueKey = json.getString("uniqueKey");
            adminedAccount = json.getString("adminedAccount");
            eMailAccount = new EMailAccountInfo().from(json.getJSONObject("eMailAccount"));
            String contact = json.getString("contact");
            final int calType = json.getInt("calType");
            Log.w("CalendarAccount",  " contactStr: " + contact+ " , " +uniqueKey);
            T_ZM_ContactInfo contactInfo = JsonUtil.fromJson(contact, T_ZM_ContactInfo.class);
            // 2：管理员 3：访客 其他：本人
            switch (calType){
                case 2:
                    mCalendarRole = new CalendarAdminRole(eMailAccount, BaseRoleInfo.fromContact(contactInfo),
                            adminedAccount);
                    break;
                case 3:
                    mCalendarRole = new CalendarVisitorRole(eMailAccount,
                            BaseRoleInfo.fromContact(contactInfo), adminedAccount);
                    break;
                default:
                    // The owner role is rebuilt only from eMailAccount; the stored contact and
                    // adminedAccount are not used for it.
                    mCalendarRole = new CalendarOwnerRole(eMailAccount);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String getEMail() {
        return uniqueKey;
    }

    public ICalendarRole getRole(){
        return mCalendarRole;
    }


    @Override
    public void update(EMailAccountInfo eMailAccountInfo) {
        eMailAccount.update(eMailAccountInfo);
    }

    @Override
    public void reLoadMailServerInfo() {
        eMailAccount.reLoadMailServerInfo();
    }

    @Override
    public T_ZM_UserInfo getUserInfo() {
        return eMailAccount.getUserInfo();
    }

    @Override
    public String getMailServerID() {
        return eMailAccount.getMailServerID();
    }

    @Override
    public String getMailName() {
        return eMailAccount.getMailName();
    }

    @Override
    public boolean isDefault() {
        return eMailAccount.isDefault();
    }

    @Override
    public void setDefault(boolean aDefault) {
        eMailAccount.setDefault(aDefault);
    }

    @Override
    public String getDBName() {
        return eMailAccount.getDBName();
    }

    @Override
    public String getId() {
        return eMailAccount.getId();
    }

    @Override
    public void setId(String maId) {
        eMailAccount.setId(maId);
    }

    @Override
    public String getGroupID() {
        return eMailAccount.getGroupID();
    }

    @Override
    public String getName() {
        return eMailAccount.getName();
    }

    @Override
    public String getUEN() {
        return eMailAccount.getUEN();
    }

    @Override
    public String getPas() {
        return eMailAccount.getPas();
    }

    @Override
    public void setPas(String pas) {
        eMailAccount.setPas(pas);
    }

    @Override
    public String getIsUseMail() {
        return eMailAccount.getIsUseMail();
    }

    @Override
    public String getIsENTAddressBook() {
        return eMailAccount.getIsENTAddressBook();
    }

    @Override
    public String getEABEMailAccountID() {
        return eMailAccount.getEABEMailAccountID();
    }

    @Override
    public void setEABEMailAccountID(String EABEMailAccountID) {
        eMailAccount.setEABEMailAccountID(EABEMailAccountID);
    }

    @Override
    public String getIsPubMail() {
        return eMailAccount.getIsPubMail();
    }

    @Override
    public void setIsPubMail(String isPubMail) {
        eMailAccount.setIsPubMail(isPubMail);
    }

    @Override
    public String getTruePas() {
        return eMailAccount.getTruePas();
    }

    @Override
    public enumMailServerType getMailServerType() {
        return eMailAccount.getMailServerType();
    }

    @Override
    public Object getMailServerConfigType() {
        return eMailAccount.getMailServerConfigType();
    }

    @Override
    public ZMailMailServerConfig getZMailMailServerConfig() {
        return eMailAccount.getZMailMailServerConfig();
    }

    @Override
    public void updateUArea(String newUArea) {
        eMailAccount.updateUArea(newUArea);
    }

    @Override
    public Requester getRequester() {
        return eMailAccount.getRequester();
    }

    @Override
    public boolean equalsEmail(EMailAccountInfo account) {
        return eMailAccount.equalsEmail(account);
    }

    @Override
    public void resetStartTime() {
        eMailAccount.resetStartTime();
    }

    @Override
    public boolean isNeedDataLimit() {
        return eMailAccount.isNeedDataLimit();
    }

    @Override
    public boolean isAlphaAccount() {
        return eMailAccount.isAlphaAccount();
    }

    @Override
    public void initConfiguration() {
        eMailAccount.initConfiguration();
    }

    @Override
    public String toString() {
        // Prints the wrapped account, not the role or the unique key.
        return eMailAccount.toString();
    }

    @Override
    public String getDisplayNameInListWithLanuage() {
        return eMailAccount.getDisplayNameInListWithLanuage();
    }

    @Override
    public boolean isPubMail() {
        return eMailAccount.isPubMail();
    }

    @Override
    public boolean isNotZMail() {
        return eMailAccount.isNotZMail();
    }

    @Override
    public <T extends AppJsonEntity> String getNationalValue(T t, String key) {
        return eMailAccount.getNationalValue(t, key);
    }

    @Override
    public String getToken() {
        return eMailAccount.getToken();
    }

    @Override
    public String getNationalValue(String key) {
        return eMailAccount.getNationalValue(key);
    }

    @Override
    public String getNationalValue() {
        return eMailAccount.getNationalValue();
    }


    public EMailAccountInfo getMailAccount() {
        // Returns null after cacheRelease.
        return eMailAccount;
    }

    //释放持有的邮箱账号引用
    public void cacheRelease() {
        // After this, toJsonObject and every forwarding method throw NullPointerException until
        // from(JSONObject) sets a new account.
        eMailAccount = null;
    }
}
