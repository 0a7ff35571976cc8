/*
 * Derives contact, calendar-contact, group, address-list and avatar URLs from a ZMailServerInfo
 * and registers eight of them under fixed keys. handle draws on the mail, head and main server
 * address builders, so these URLs are not all rooted at one base. The static getters read the keys
 * back through getServerInfo(account).getUrl. urlHeadServer and urlSysHeadM1 also append a file
 * name to a stored avatar base. All of them depend on handle having run for that account's server
 * info.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * <pre>
 *     desc     : 联系人相关URL域名的提供封装类.
 *
 * </pre>
 */
public class ContactServerInfoProvider extends BaseAppServerInfo {

    /**
     * 日历管理web服务的请求路径
     */
    public final String httpCalendarManagerRequestPath = "zte-zmail-calendar-manage";
    /**
     * 系统头像的请求路径。
     */
    private final String sysheadUrl = "image/syshead/m1/";
    /**
     * 用户联系人的服务接口请求地址。
     */
    private String contactsInterfaceUrl = "contacts/services.jssm";
    /**
     * 动态头像的Http服务地址,需带参数使用。
     */
    private String headInterfaceUrl = "head/services.jssm";
    /**
     * Base for stored avatar images, built from the head server plus HEAD_M1; urlHeadServer
     * appends a folder and a file name to it.
     */
    private String headUrlServer;
    private String headUrlServerDefault;
    private String mailHeadUrlServerUrl;
    private String fileSysheadUrl;
    /**
     * The initial relative value is replaced in handle by a main-server URL that carries the
     * calendar-manage prefix.
     */
    private String calendarContactsInterfaceUrl = "Calendar/mcontacts";

    /**
     * 联系人组信息获取request路径RequestPath
     */
    private String contactGroup = "group/service.jssm";
    /**
     * 联系人组限制信息获取request路径RequestPath
     */
    private String groupRestrictionUrl = "comgroupm/services.jssm";
    private String addressListInterfaceUrl = "addressList/services.jssm";

    ///////////////////////////////   数据提供者   ///////////////////////////////
    static final String KEY_CONTACT_HEAD = "contactHead";
    static final String KEY_CONTACT_HEAD_DYNAMIC = "contactHeadDynamic";
    static final String KEY_CONTACT_HEAD_SYS_M_1 = "contactHeadSysM1";

    static final String KEY_CALENDAR_CONTACT = "calendarContact";
    static final String URL_KEY="contact";
    /**
     * Head-server path for stored avatars; it must end with a slash because urlHeadServer appends
     * the folder name directly after it.
     */
    public static final String HEAD_M1 = "image/head/m2/";

    public ContactServerInfoProvider(){
    }

    static final String KEY_CONTACT_GROUP = "contactGroup";
    static final String KEY_CONTACT_GROUP_RETRICT = "contactGroupRetrict";
    static final String KEY_CONTACT_ADDRESS_LIST="contactAddressList";

    @Override
    public void handle(ZMailServerInfo sinfo) {
        // 初始化请求ContactService请求地址
        contactsInterfaceUrl = sinfo.getUrlFromMailServerAddress("Calendar/contacts");
        // 初始化请求ContactService动态头像请求地址
        headInterfaceUrl = sinfo.getUrlFromHeadServerAddress("head/services.jssm");

        // 初始化获取服务端头像的Url
        headUrlServerDefault = headInterfaceUrl;
        headUrlServer = sinfo.getUrlFromHeadServerAddress(HEAD_M1);

        // 初始化日历联系人请求地址
        calendarContactsInterfaceUrl = sinfo.getUrlFromMainServerAddress(httpCalendarManagerRequestPath + "/Calendar/mcontacts");

        // 初始化联系人组接口url
        contactGroup = sinfo.getUrlFromMailServerAddress("group/service.jssm");

        // 初始化文件系统头像地址
        fileSysheadUrl = sinfo.getUrlFromHeadServerAddress(sysheadUrl);

        // Uses the two-argument mail-server builder with the calendar-manage prefix, while
        // addressListInterfaceUrl on the next line uses the one-argument form with the same
        // relative path.
        groupRestrictionUrl = sinfo.getUrlFromMailServerAddress(httpCalendarManagerRequestPath, "addressList/services.jssm");
        addressListInterfaceUrl = sinfo.getUrlFromMailServerAddress("addressList/services.jssm");

        // Eight keys are registered; headUrlServerDefault is assigned but stays on this instance.
        sinfo.putUrlPair(URL_KEY,contactsInterfaceUrl);
        sinfo.putUrlPair(KEY_CALENDAR_CONTACT,calendarContactsInterfaceUrl);
        sinfo.putUrlPair(KEY_CONTACT_GROUP,contactGroup);
        sinfo.putUrlPair(KEY_CONTACT_HEAD,headUrlServer);
        sinfo.putUrlPair(KEY_CONTACT_HEAD_DYNAMIC,headInterfaceUrl);
        sinfo.putUrlPair(KEY_CONTACT_HEAD_SYS_M_1,fileSysheadUrl);
        sinfo.putUrlPair(KEY_CONTACT_GROUP_RETRICT, groupRestrictionUrl);
        sinfo.putUrlPair(KEY_CONTACT_ADDRESS_LIST,addressListInterfaceUrl);
    }

    ///////////////////////////////   获取可用引用接口    ///////////////////////////////

    /**
     * 用户联系人Url
     */
    public static String urlUserContact(EMailAccountInfo accountInfo){
        return getServerInfo(accountInfo).getUrl(URL_KEY);
    }

    public static String urlCalendarContact(EMailAccountInfo accountInfo){
        return getServerInfo(accountInfo).getUrl(KEY_CALENDAR_CONTACT);
    }

    public static String urlContactGroup(EMailAccountInfo accountInfo){
        return getServerInfo(accountInfo).getUrl(KEY_CONTACT_GROUP);
    }

    public static String urlContactGroupRetrict(EMailAccountInfo accountInfo){
        return getServerInfo(accountInfo).getUrl(KEY_CONTACT_GROUP_RETRICT);
    }

    public static String urlAddressList(EMailAccountInfo accountInfo){
        return getServerInfo(accountInfo).getUrl(KEY_CONTACT_ADDRESS_LIST);
    }

    /**
     * 用户联系人头像URL
     */
    public static String urlHeadServer(EMailAccountInfo accountInfo,String headFileName){
        // 名称为空或过短时使用动态头像服务
        if (TextUtils.isEmpty(headFileName) || headFileName.length() <= 3) {
            // Empty or short names go to the dynamic avatar service as a query: the name "ab"
            // gives <dynamic base>?pt=2&w=100&id=ab. A null name passes TextUtils.isEmpty and is
            // concatenated as the text null.
            String urlDefault = getServerInfo(accountInfo).getUrl(KEY_CONTACT_HEAD_DYNAMIC);
            String url = urlDefault + "?pt=2&w=100&id=" + headFileName;
            return url;
        }else{
            // 以名称末三位作为目录
            String url = getServerInfo(accountInfo).getUrl(KEY_CONTACT_HEAD);
            // The last three characters pick the folder, so the name "12345" gives <head
            // base>345/u12345.jpg. The length check above guarantees at least four characters, so
            // the substring start is never negative.
            return url + headFileName.substring(headFileName.length() - 3) + "/u" + headFileName + ".jpg";
        }
    }

    /**
     * 获取系统头像的URL
     */
    public static String urlSysHeadM1(EMailAccountInfo accountInfo,String sysFileName){
        // Appends the system file name directly, so the registered base must end with a slash, as
        // sysheadUrl does.
        return getServerInfo(accountInfo).getUrl(KEY_CONTACT_HEAD_SYS_M_1) + sysFileName;
    }

}
