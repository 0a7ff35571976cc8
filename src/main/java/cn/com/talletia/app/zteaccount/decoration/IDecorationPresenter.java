package cn.com.talletia.app.zteaccount.decoration;

import cn.com.talletia.framework.base.mvp.ContractPresenter;

/**
 * Every method returns void, so results never come back through these calls.
 */
public interface IDecorationPresenter extends ContractPresenter {
    /**
     * 获取用户徽章集合
     * @param userId
     */
    void getUserMedallist(String userId);

    /**
     * 获取用户信息
     * @param accountId
     */
    void getUserStatus(String accountId);

    /**
     * 设置佩戴徽章
     * @param decorationId
     */
    void setDecorationRead(String decorationId);

    /**
     * 获取现在状态所用背景
     * @param userCurStatus
     */
    void getDecorationList(String userCurStatus);

    /**
     * 地址装饰
     */
    void getDecorationRead();
}
