/*
 * Callback contract that delivers a system dictionary sync response together with an integer what
 * code.
 */
package cn.com.talletia.lib.zm.module.basedata.update.server.ifs;

import cn.com.talletia.lib.zm.module.basedata.http.GetSysDICUpdateResponse;

/**
 * <pre>
 *     desc   : 获取字典项同步回调
 * </pre>
 */
public interface IGetSysDICUpdateCallBack {
    void callback(int what, GetSysDICUpdateResponse response);
}
