/*
 * Builds the online-reading URL on the file server and a document prefix on the mapi front, then
 * registers both under Key_Read and Key_Doc. urlRead, the only static getter here, reads the first
 * back and gives the built URL only after handle has run for the account's server info.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * 在线阅读与文档相关URL的提供类
 */
public class DocReadServerInfoProvider extends BaseAppServerInfo {
    private static String Key_Read = "doc_read";
    private static String Key_Doc = "doc_doc";
    private String onlineReadInterfaceUrl = "onlineRead/services.jssm";
    private String docInterfaceUrlfront;

    @Override
    public void handle(ZMailServerInfo sinfo) {
        // 初始化请求onlineRead请求地址
        onlineReadInterfaceUrl = sinfo.getUrlFromFileServerAddress("onlineRead/services.jssm");
        // 文档接口地址前缀
        docInterfaceUrlfront = sinfo.mapiInterfaceUrlfront() + "doc" + "/";

        sinfo.putUrlPair(Key_Read, onlineReadInterfaceUrl);
        sinfo.putUrlPair(Key_Doc, docInterfaceUrlfront);
    }


    ///////////////////////////////   获取可用引用接口    ///////////////////////////////

    public static String urlRead(EMailAccountInfo account) {
        return getServerInfo(account).getUrl(Key_Read);
    }
}
