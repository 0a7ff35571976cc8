/*
 * Process-wide singleton holding one listener each for four message concerns: general messages,
 * message search, favorite messages and message settings. A module registers its observer with the
 * matching setter and others fetch it with the getter; each slot holds at most one observer, a new
 * set replaces the old one, and a getter returns null until something has been set.
 */
package com.talletia.softda.appservice.util;

import cn.com.talletia.router.message.FavoriteMsgObserver;
import cn.com.talletia.router.message.MessageObserver;
import cn.com.talletia.router.message.MessageSearchObserver;
import cn.com.talletia.router.message.MessageSettingObserver;

public class ObserverUtil {
    private ObserverUtil (){}
    private static volatile ObserverUtil instance;//增加volatile关键字，以便检测到变化，刷新缓存

    public static ObserverUtil getInstance(){
        // The first check avoids taking the lock on every call once the instance exists.
        if(instance == null) {
            synchronized (ObserverUtil.class) {
                if (instance == null) {//第二次检测，避免多个线程重复创建实例
                    instance = new ObserverUtil();
                }
            }
        }
        return instance;
    }

    private MessageObserver observer;
    public void setMsgObserver(MessageObserver observer){
        this.observer = observer;
    }
    public MessageObserver getMsgObserver(){
        return observer;
    }

    private MessageSearchObserver searchObserver;
    public void setSearchMsgObserver(MessageSearchObserver observer){
        this.searchObserver = observer;
    }
    public MessageSearchObserver getSearchMsgObserver(){
        return searchObserver;
    }

    private FavoriteMsgObserver favoriteMsgObserver;
    public void setFavoriteMsgObserver(FavoriteMsgObserver observer){
        this.favoriteMsgObserver = observer;
    }
    public FavoriteMsgObserver getFavoriteMsgObserver(){
        return favoriteMsgObserver;
    }

    private MessageSettingObserver settingObserver;

    public MessageSettingObserver getSettingObserver() {
        return settingObserver;
    }

    public void setSettingObserver(MessageSettingObserver settingObserver) {
        this.settingObserver = settingObserver;
    }
}
