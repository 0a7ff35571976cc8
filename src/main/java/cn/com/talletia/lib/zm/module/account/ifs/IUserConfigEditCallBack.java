/*
 * Single-method callback interface whose callBack receives one ResponseInfo.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 @des 编辑用户配置之后，回调结果
 */
public interface IUserConfigEditCallBack {
    void callBack(ResponseInfo responseInfo);
}
