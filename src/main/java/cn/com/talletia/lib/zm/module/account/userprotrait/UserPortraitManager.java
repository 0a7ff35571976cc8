/*
 * Portrait manager bound to one EMailAccountInfo. Each portrait request is forwarded to the
 * IUserPortraitSrv service that ModuleServer returns for the account from getZmailAccount().
 */
package cn.com.talletia.lib.zm.module.account.userprotrait;

import android.content.Context;
import android.widget.ImageView;

import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.account.ifs.IUserPortraitSrv;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;

public class UserPortraitManager extends AppEMailAccountManager implements  IUserPortraitManager {

    private static final String SP_PORTRAIT_UPDATE_TIME = "portrait_update_time";

    public UserPortraitManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * Creates a new manager on every call. No instance is cached per account.
     */
    public static UserPortraitManager getInstance(EMailAccountInfo eMailAccountInfo){
        return new UserPortraitManager(eMailAccountInfo);
    }

    @Override
    public void setAccountPortrait(Context context, UserPortraitVO url, ImageView imageView) {
        // Looks up the service again on every call and passes the context, portrait data and
        // target view through unchanged.
        ModuleServer.get(getZmailAccount(), IUserPortraitSrv.class).setPortraitFromContact(context,url,imageView);
    }
}
