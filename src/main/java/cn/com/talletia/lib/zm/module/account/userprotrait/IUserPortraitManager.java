/*
 * Contract for account managers that load an account's portrait, described by a UserPortraitVO,
 * into an ImageView.
 */
package cn.com.talletia.lib.zm.module.account.userprotrait;

import android.content.Context;
import android.widget.ImageView;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;

public interface IUserPortraitManager extends IModuleAccountManager {

    /**
     * 对账户的头像进行设置
     *
     * @param context
     * @param url
     * @param imageView
     */
    void setAccountPortrait(Context context, UserPortraitVO url, ImageView imageView);
}
