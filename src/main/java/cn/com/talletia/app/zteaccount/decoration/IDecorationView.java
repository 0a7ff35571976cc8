/*
 * Declares the results a decoration screen receives from its presenter. Decorations, medals, user
 * status and the decoration point each report success with their data and report failure through a
 * method with no arguments. Setting the worn decoration reports through a single Boolean instead.
 */
package cn.com.talletia.app.zteaccount.decoration;

import cn.com.talletia.app.zteaccount.http.base.UserMedalInfo;
import cn.com.talletia.framework.base.mvp.ContractView;
import cn.com.talletia.router.account.UserStatus;

import java.util.List;

public interface IDecorationView extends ContractView{

    /**
     * 获取获取临时标识地址成功
     * @param decorationList
     */
    void onQueryDecorationSuccess(List<DecorationInfo> decorationList);
    /**
     * 获取获取临时标识地址失败
     */
    void onQueryDecorationFailure();

    /**
     * 获取用户徽章集合
     */
    void onUserMedallistSuccess(UserMedalInfo userMedalInfo);
    void onUserMedallistFailure();

    /**
     * 获取用户状态
     */
    void onUserStatusSuccess(UserStatus userStatus);
    void onUserStatusFailure();

    /**
     * 设置用户徽章
     */
    void onSetDecorationRead(Boolean success);

    /**
     * 获取地址成功或失败 true 为可以换装
     */
    void onGetDecorationPointSuccess(Boolean pointSuccess);
    void onGetDecorationPointFailure();
}
