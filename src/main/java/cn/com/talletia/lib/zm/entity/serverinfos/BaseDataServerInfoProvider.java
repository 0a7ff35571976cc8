/*
 * Builds the base-data service URLs from a ZMailServerInfo and publishes two of them under fixed
 * keys so the static getters can read them back. handle fills the instance fields and registers
 * the basic and user-config URLs with putUrlPair. basicUrl and userConfigUrl then read those same
 * keys through getUrl, so they give the built URLs only after handle has run on that server info.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.io.File;

/**
 * <pre>
 *     desc     : 基础数据相关URL域名的管理类.
 * </pre>
 */
public class BaseDataServerInfoProvider extends BaseAppServerInfo {
    private String roamingResIdUrl = "";
    private String getRoamResIdUrl = "";
    private String basisInterfaceUrl = "";
    private String httpsbasisInterfaceUrl = "";
    private String userconfigInterfaceUrl;

    /**
     * Relative path passed to getUrlFromMailServerAddress for every mail-server field below, so
     * basis, https, roaming and user-config all get the same URL.
     */
    private static final String BASE_INTERFACE_URL="Calendar/mbasedata";
    public static final String PATH_BASIC="zte-zmail-calendar-manage"+File.separator+BASE_INTERFACE_URL;
    static final String KEY_BASIC="basic";
    static final String KEY_USER_CONFIG="userConfig";

    @Override
    public void handle(ZMailServerInfo sinfo) {
       
        // 初始化请求BasisService请求地址
        basisInterfaceUrl = sinfo.getUrlFromMailServerAddress(BASE_INTERFACE_URL);
      
        httpsbasisInterfaceUrl = sinfo.getUrlFromMailServerAddress(BASE_INTERFACE_URL);
       
        // 初始化请求RoamingService请求地址
        roamingResIdUrl = sinfo.getUrlFromMailServerAddress(BASE_INTERFACE_URL);
       
        // Assembled by hand from sinfo.HTTP, a fixed host and PATH_BASIC, joined with
        // File.separator, rather than through the mail-server builder.
        getRoamResIdUrl = sinfo.HTTP + "server.example" + File.separator + PATH_BASIC;
        
        //初始化用户配置请求地址
        userconfigInterfaceUrl = sinfo.getUrlFromMailServerAddress(BASE_INTERFACE_URL);
        
        // Only the basic and user-config URLs are registered; the roaming and https fields stay on
        // this instance.
        sinfo.putUrlPair(KEY_BASIC,basisInterfaceUrl);
        sinfo.putUrlPair(KEY_USER_CONFIG,userconfigInterfaceUrl);
    }


    ///////////////////////////////   获取可用引用接口    ///////////////////////////////


    public static String userConfigUrl(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_USER_CONFIG);
    }
    public static String basicUrl(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_BASIC);
    }

    /**
     * Overload for callers that already hold the server info, so no per-account lookup is done.
     */
    public static String basicUrl(ZMailServerInfo zMailServerInfo){
        return zMailServerInfo.getUrl(KEY_BASIC);
    }

    //基本的url key
    public static String basicUrlKey(){
        return KEY_BASIC;
    }



}
