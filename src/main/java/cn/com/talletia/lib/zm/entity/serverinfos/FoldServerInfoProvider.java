/*
 * In handle, resolves the folder service URL and the folder-emptying URL from a ZMailServerInfo
 * and stores them under KEY_FOLDER and KEY_FOLDER_EMPTY. folderUrl and folderEmptyUrl read those
 * keys back for an account, after handle has run.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * <pre>
 *     desc     : 文件夹相关服务提供.
 * </pre>
 */
public class FoldServerInfoProvider extends BaseAppServerInfo {


    private String emptyFolderInterfaceUrl = "maildel/service.jssm";
    private String folderInterfaceUrl = "folder/services.jssm";

    @Override
    public void handle(ZMailServerInfo sinfo) {
        // The folder service goes through the main-server JSON request path builder, whereas
        // emptying a folder uses the mail-server builder, so the two URLs come from different
        // builders.
        folderInterfaceUrl = sinfo.getUrlFromMainServerAddressWithJsonRequestPath("folder/services.jssm");
        emptyFolderInterfaceUrl = sinfo.getUrlFromMailServerAddress("maildel/service.jssm");
        sinfo.putUrlPair(KEY_FOLDER,folderInterfaceUrl);
        sinfo.putUrlPair(KEY_FOLDER_EMPTY,emptyFolderInterfaceUrl);
    }


    public static final String folderUrl(EMailAccountInfo accountInfo) {
        return getServerInfo(accountInfo).getUrl(KEY_FOLDER);
    }

    public static final String folderEmptyUrl(EMailAccountInfo accountInfo) {
        return getServerInfo(accountInfo).getUrl(KEY_FOLDER_EMPTY);
    }


    /**
     * Static final string constants, so being declared after the methods that use them makes no
     * difference.
     */
    static final String KEY_FOLDER = "fold";
    static final String KEY_FOLDER_EMPTY = "foldEmpty";

}
