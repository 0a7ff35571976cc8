/*
 * Reports a success flag plus optional string data, an int type and a code. Each constructor sets
 * only some of these, so unset data stays empty and an unset type or code stays 0.
 */
package com.talletia.softda.sdk_psmodule.event;

public class ChatSettingEvent {

    private String data = "";
    private int type = 0;
    private boolean sucess ;
    /**
     * No constructor sets this field, so it stays false unless a caller assigns it directly;
     * toString leaves it out.
     */
    public boolean isAutoTransSetting;
    /**
     * Only the (boolean, int) constructor sets this field; toString omits it.
     */
    public int code;
    public ChatSettingEvent(String data,int type,boolean result){
        this.data = data;
        this.type = type;
        this.sucess = result;
    }

    public ChatSettingEvent(String data,boolean result){
        this.data = data;
        this.sucess = result;
    }

    public ChatSettingEvent(boolean result){
        this.sucess = result;
    }

    public ChatSettingEvent(boolean result, int code) {
        this.code = code;
        this.sucess = result;
    }

    public String getData() {
        return this.data;
    }

    public int getType() {
        return type;
    }

    public boolean isSucess() {
        return sucess;
    }


    @Override
    public String toString() {
        return "ChatSettingEvent{" +
                "data='" + data + '\'' +
                ", type=" + type +
                ", sucess=" + sucess +
                '}';
    }
}
