/*
 * Stores a list of IEvent objects per account as one JSON string in a shared cache group, with a
 * 30-day lifetime. A write serializes the list with IEventSimpleJsonUtil and stores it through the
 * provider's decryptAndCache. A read fetches the string with getCacheAndEncrypt, parses it back,
 * and drops null elements.
 */
package cn.com.talletia.zmail.lib.calendar.module.calcache;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPresitsCacheProvider;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类  ：CalSimpleEventDiskCacheProvider
 * <p>
 * 简单的事件磁盘缓存,缓存接口
 */
public class CalSimpleEventDiskCacheProvider {
    private static final int PERSIST_CACHE_SECONDS = 30*24*60*60;//有效期30天
    static final TypeToken<List<IEvent>> TYPE_TOKEN = new TypeToken<List<IEvent>>() {
    };
    private static String CACHE_GROUP_KEY = "/cal/evets";
    CalPresitsCacheProvider provider = CalPresitsCacheProvider.get(CACHE_GROUP_KEY)
            .persistCacheSeconds(PERSIST_CACHE_SECONDS);
    private String accountNo;

    public CalSimpleEventDiskCacheProvider(String accountNo) {
        this.accountNo = accountNo;
    }

    public List<IEvent> getEventsFromCache() {
        // The group key also serves as the item key, so each account has exactly one event entry,
        // and each write replaces it.
        String cacheAndEncrypt = provider.getCacheAndEncrypt(accountNo, CACHE_GROUP_KEY
        );

        LogTools.i("CalPresitsCacheProvider", "getEventsFromCache: %s, %s, %s", accountNo,CACHE_GROUP_KEY,cacheAndEncrypt);

        List<IEvent> iEvents = IEventSimpleJsonUtil.fromJson(cacheAndEncrypt,
                TYPE_TOKEN.getType());

        // A missing or unparsable entry makes fromJson return null, which becomes an immutable
        // empty list.
        if (iEvents == null) return Collections.emptyList();
        // Null elements can appear because IEventTypeAdapter returns null for entries it cannot
        // decode.
        return filterNullItem(iEvents);
    }

    private List<IEvent> filterNullItem(List<IEvent> iEvents) {
        List<IEvent> filtered = new ArrayList<>();
        for (IEvent iEvent : iEvents) {
            if (iEvent != null) filtered.add(iEvent);
        }
        return filtered;
    }

    public void putEvents2Cache(List<IEvent> iEvents) {
        String json = IEventSimpleJsonUtil.toJson(iEvents, false);
        //IEvent接口的缓存
        if (TextUtils.isEmpty(json)) return;

        LogTools.i("CalPresitsCacheProvider", "putEvents2Cache: %s, %s, %s", accountNo,CACHE_GROUP_KEY,iEvents.size());
        provider.decryptAndCache(accountNo, CACHE_GROUP_KEY, json);
    }


}
