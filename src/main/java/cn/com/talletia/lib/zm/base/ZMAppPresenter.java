/*
 * Presenter base that adds a current-account lookup; it asks CurrUserManager for the main mail
 * account, whereas the activity and fragment bases ask ZMailCurAccountManager.
 */
package cn.com.talletia.lib.zm.base;

import cn.com.talletia.app.base.mvp.AppBasePresenter;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class ZMAppPresenter<V extends AppBasePresenter.View> extends AppBasePresenter<V> {

    public ZMAppPresenter(V view){
        super(view);
    }

    public ZMAppPresenter(){
        super();
    }

    /**
     * 当前选中账户
     * @return  用户信息
     */
    protected EMailAccountInfo getCurrMailAccount(){
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }
}
