/*
 * Callback contract that delivers a base-data sync response together with an integer what code.
 */
package cn.com.talletia.lib.zm.module.basedata.update.server.ifs;

import cn.com.talletia.lib.zm.module.basedata.http.GetBaseDataUpdateResponse;

/**
 * <pre>
 *     desc   : 获取基础结构同步回调
 * </pre>
 */
public interface IGetBaseDataUpdateCallBack {
    void callback(int what, GetBaseDataUpdateResponse response);
}
