/*
 * Eagerly created singleton tracking call-screen state: whether the calling Activity is finished,
 * whether the call is incoming and what the callee number is, and a contact-cancel flag. The
 * finished flag changes only through operCallingActFlags. That method is synchronized and pairs
 * each change with WatchHandler's delayed reset message. Marking the screen alive schedules a
 * reset, and marking it finished or calling cancelResetFlagMsg removes that reset.
 */
package com.talletia.softda.util;

import com.talletia.softda.receiver.WatchHandler;

public class MoaVoipManager {
    public static final String TAG = "MoaVoipManager";


    /**
     * Starts true, meaning no calling Activity is alive.
     */
    private boolean isCallingActAlreadyFinished = true; //用于判断Calling Activity是否被销毁

    private boolean isOtherPersonCallMe = false;//用于判断是否他人呼叫我
    private String calleeNumber = "";  //他人呼叫我时候带过来的 被叫 号码
    private static MoaVoipManager instance = new MoaVoipManager();

    /**
     * Unlike the finished flag, this field and the ones below are read and written without the
     * lock.
     */
    private boolean isContactCanceled;

    private MoaVoipManager(){}

    public static MoaVoipManager getInstance(){
        return instance;
    }
    public boolean isCallingActAlreadyFinished(){
        // Type 0 only logs and reads the flag while holding the lock.
        return operCallingActFlags(0);
    }

    public void cancelResetFlagMsg(){
        // Removes a pending reset without changing the flag, so a screen marked alive stays marked
        // alive until it is set again.
        operCallingActFlags(1);
    }
    public void setCallingActAlreadyFinished(boolean calling){
        if(calling){
            operCallingActFlags(2);
        }else{
            operCallingActFlags(3);
        }
    }

    // MSG_DELAY_TO_RESET_FLAG: 重置Calling Activity标志的消息
    private synchronized boolean operCallingActFlags(int type){
        LogUtil.f(TAG, "[VOIP] Enter into operCallingActFlags(operType=" + type + ")... ");
        // Every type except 0 first removes any queued reset message, so this method never leaves
        // more than one of its own queued.
        if (0 == type){
        }else if (1 == type)//取消所有重置
        {
            WatchHandler.getInstance().removeMessages(ConstMsgType.MSG_DELAY_TO_RESET_FLAG);
        }else if(2 == type)//设置Calling Activity已被销毁
        {
            WatchHandler.getInstance().removeMessages(ConstMsgType.MSG_DELAY_TO_RESET_FLAG);
            isCallingActAlreadyFinished = true;
        }else if(3 == type)//设置Calling Activity正在存活
        {
            //有消息就先移除保证不会生效，10秒后自动重置
            WatchHandler.getInstance().removeMessages(ConstMsgType.MSG_DELAY_TO_RESET_FLAG);
            isCallingActAlreadyFinished = false;
            // 10*1000 = 10000 ms. The flag returns to finished only through WatchHandler's
            // handling of MSG_DELAY_TO_RESET_FLAG, and types 1 and 2 cancel that.
            WatchHandler.getInstance().sendEmptyMessageDelayed(ConstMsgType.MSG_DELAY_TO_RESET_FLAG, 10*1000);
        }
        LogUtil.f(TAG, "[VOIP] Method operCallingActFlags(operType=" + type + ") end, isCallingActAlreadyFinished=" + isCallingActAlreadyFinished);
        return isCallingActAlreadyFinished;
    }

    public boolean isContactCanceled() {
        return isContactCanceled;
    }

    public void setContactCanceled(boolean contactCanceled) {
        isContactCanceled = contactCanceled;
        LogUtil.f(TAG, "[VOIP] Method setContactCanceled(isContactCanceled="
                + isContactCanceled + ") end, currIsContactCanceled="
                + this.isContactCanceled);
    }

    public boolean isOtherPersonCallMe() {
        return isOtherPersonCallMe;
    }

    public void setOtherPersonCallMe(boolean otherPersonCallMe) {
        isOtherPersonCallMe = otherPersonCallMe;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }
}
