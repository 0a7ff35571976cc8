/*
 * A one-shot holder that hands one notification body from a setter thread to a reader thread
 * blocked in getContent, using the object's own monitor. The constructor passes the new instance
 * to WorkNotifyUtil, which presumably delivers the content later through setContent.
 */
package com.talletia.softda.work_notify;

import android.text.TextUtils;

import com.talletia.softda.work_notify.util.WorkNotifyUtil;

/**
 * 应用中心通知的一步加载
 */
public class WorkNotifyContentFuture {

    private String msgId;
    private String content;
    private boolean hasData = false;

    public WorkNotifyContentFuture(String msgId) {
        this.msgId = msgId;
        // Registration happens before the constructor returns, so setContent can be called on this
        // object while construction is still in progress.
        WorkNotifyUtil.addWaittingContentFuture(this);
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * 只接受第一次设置的内容，并唤醒等待线程
     */
    public synchronized void setContent(String e) {
        if (hasData) {
            return;
        }
        content = e;
        hasData = true;
        notifyAll();
    }

    /**
     * 阻塞直到内容被设置
     */
    public synchronized String getContent() {
        while (!hasData) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps waiting until hasData becomes true.
                e.printStackTrace();
            }
        }
        // A null or empty body is returned as "", so callers never get null.
        return TextUtils.isEmpty(content) ? "" : content;
    }

}
