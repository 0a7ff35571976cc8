/*
 * Carries a click notification: an int code fixed at construction, plus optional string data,
 * click status, toast text and a group-audio flag set afterward.
 */
package com.talletia.softda.sdk_ucsp.event;

/*
    点击群视频相关监听广播
 */

public class ConfClickEvent {

    private int what;
    private String strData = null;
    private int clickStatus;
    private String toastContent;//普通的toast提示语置于此参数
    private boolean isFromGroupAudio;// 点击事件是否来自于群语音界面

    public ConfClickEvent(int what) {
        this.what = what;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public boolean getIsFromGroupAudio() {
        return isFromGroupAudio;
    }

    public void setIsFromGroupAudio(boolean isFromGroupAudio) {
        this.isFromGroupAudio = isFromGroupAudio;
    }

    public int getWhat() {
        return what;
    }

    public String getStrData() {
        return strData;
    }

    /**
     * Returns this so the call can be chained onto the constructor, as in new
     * ConfClickEvent(what).setStrData(s).
     */
    public ConfClickEvent setStrData(String strData) {
        this.strData = strData;
        return this;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    /**
     * clickStatus and isFromGroupAudio are left out of this output.
     */
    @Override
    public String toString() {
        return "ConfClickEvent{" +
                "what=" + what +
                ", strData='" + strData + '\'' +
                ", toastContent='" + toastContent + '\'' +
                '}';
    }
}
