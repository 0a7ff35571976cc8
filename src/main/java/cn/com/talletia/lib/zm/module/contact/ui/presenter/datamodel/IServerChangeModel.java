/*
 * Declares a model contract for AppBasePresenter with one operation that takes an account and a
 * ResIdInfo and reports a boolean outcome.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel;

import cn.com.talletia.app.base.mvp.AppBasePresenter;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.ResIdInfo;

/**
 * Description :邮箱服务器切换时，缓存清理功能接口
 */

public interface IServerChangeModel extends AppBasePresenter.Model {
     boolean cleanCache(EMailAccountInfo emailAccInfo, ResIdInfo res);

}
