/*
 * Per-account portrait server, registered as ZmailUserPortraitSrv in AccountInitConfig; its one
 * method receives a Context, a UserPortraitVO and the target ImageView.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import android.content.Context;
import android.widget.ImageView;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;

public interface IUserPortraitSrv extends IModuleAccountServer {

    void setPortraitFromContact(Context context, UserPortraitVO userPortraitVO, ImageView imageView);
}
