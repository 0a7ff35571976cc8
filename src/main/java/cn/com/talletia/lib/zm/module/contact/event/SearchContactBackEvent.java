/*
 * Carries the contacts found by a contact search, the position of the adapter the screen is using,
 * and a flag telling whether the result came from the server.
 */
package cn.com.talletia.lib.zm.module.contact.event;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 服务端联系人搜索结果返回event
 *
 */
public class SearchContactBackEvent {
    public List<T_ZM_ContactInfo> contacts = new ArrayList<>();

    /**
     * 界面正在使用的adapter位置
     */
    public int indexInAdapter;

    /**
     * 是否是服务端返回
     */
    public boolean isFromServer;

    /**
     * Replaces the default empty list with the caller's list, so passing null leaves contacts
     * null; isFromServer is not set here and stays false until assigned.
     */
    public SearchContactBackEvent(int indexInAdapter, List<T_ZM_ContactInfo> contacts) {
        this.contacts = contacts;
        this.indexInAdapter = indexInAdapter;
    }
}
