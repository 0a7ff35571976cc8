/*
 * Default callback for a finished network check; it sets HttpManager's timeout to 15 seconds and
 * ignores the server info.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;

public class CheckNetCallBack{
    /**
     * desc   : 回调中实现的都是通用操作
     */
    public void onNetCheckFinish(ZMailServerInfo serverInfo) {
        HttpManager.setTimeout(15 * 1000);
    }
}
