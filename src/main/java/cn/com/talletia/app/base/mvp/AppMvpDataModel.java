/*
 * Base data model whose postEvent forwards to the app's event bus helper; TAG holds the runtime
 * subclass name.
 */
package cn.com.talletia.app.base.mvp;

import cn.com.talletia.app.EventExtKt;

public class AppMvpDataModel implements IMvpDataModel {
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 发送事件
     *
     * @param event 事件对象
     */
    public void postEvent(Object event) {
        EventExtKt.postEvent(event);
    }
}
