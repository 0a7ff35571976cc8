/*
 * Loads the activity topics for area 1, keeps a file cache of them and answers red-dot queries, as
 * a process-wide singleton. The remote path calls the topic endpoint through requestListResult and
 * falls back to the cache on any error. It then keeps only area-1 topics, trims the list to the
 * first two, fills signatures and effective flags, and writes the result back to the cache. The
 * cache path reads the file on subscription and applies the same trimming and flag step, but it
 * skips the area filter and the save.
 */
package com.talletia.app.android.event.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.app.android.event.EventManager;
import com.talletia.app.android.event.http.EventRetrofitHelper;
import com.talletia.app.android.event.utils.DateUtil;
import com.talletia.app.android.event.utils.EventEncodeUtil;
import com.talletia.app.android.event.utils.EventLogger;
import com.talletia.app.android.event.utils.FileUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Desc: 活动管理 单例
 */
public class EventMangerImpl extends EventBaseService implements EventManager<EventInfo> {

    private static final String TAG = "EventMangerImpl";

    // 最多加载多少个活动
    private static final int MAX_EVENT = 2;

    //活动域值
    private static final int TOPIC_AREA = 1;

    private final EventRetrofitHelper retrofitHelper;
    private final File cacheDir;
    /**
     * The cache lives at filesDir/event/eventList.json, and cacheSave and loadCache both build the
     * path from cacheDir and this name.
     */
    private final String cacheFile = "eventList.json";
    private final FileUtil fileUtil;

    private EventMangerImpl(Context context) {
        cacheDir = new File(context.getFilesDir(), "event");
        fileUtil = FileUtil.init(context);
        retrofitHelper = new EventRetrofitHelper();
    }

    private static volatile EventMangerImpl instance = null;

    /**
     * Double-checked locking on the volatile field creates one instance. Only the first caller's
     * Context is used, and only to resolve the files directory and initialize FileUtil; later
     * callers' Contexts are ignored.
     */
    public static EventMangerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (EventMangerImpl.class) {
                if (instance == null) {
                    instance = new EventMangerImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Single<List<EventInfo>> loadRemoteEventList(String versionId) {
        // Because cacheSave runs after subList, the file holds at most MAX_EVENT entries. When the
        // remote call has fallen back to the cache, the cached list is filtered and written back.
        return loadEventListRemote(TOPIC_AREA,versionId)
                .map(eventInfos -> {
                    // MAX_EVENT is only the initial capacity here; the cut to two happens in
                    // subList. For example, topics with areas 1, 2, 1, 1, 3 keep three, and
                    // subList then keeps the first two.
                    List<EventInfo> destList = new ArrayList<>(MAX_EVENT);
                    for (EventInfo eventInfo : eventInfos) {
                        if (TOPIC_AREA == eventInfo.getArea()) {
                            destList.add(eventInfo);
                        }
                    }
                    return destList;
                })
                .map(this::subList)
                .map(this::guideSignature)
                .doOnSuccess(this::cacheSave);
    }

    private Single<List<EventInfo>> loadEventListRemote(int iArea, String versionId) {
        // Any error, whether a timeout, a network failure or a failed envelope, is replaced by the
        // cached list. The Single therefore succeeds even offline, with an empty list when no
        // cache exists.
        return requestListResult(retrofitHelper.eventApi().getAppTopics(iArea, versionId))
                .onErrorReturn(throwable -> {
                    EventLogger.w(TAG, "Event loading failed, try to use cache.");
                    return loadCache();
                });
    }

    @Override
    public Single<List<EventInfo>> loadEventListCache() {
        // Single.create defers the file read until subscription and runs it on the subscribing
        // thread.
        return Single.create((SingleOnSubscribe<List<EventInfo>>) emitter -> emitter.onSuccess(loadCache()))
                .map(eventInfos -> subList(eventInfos))
                .map(eventInfos -> guideSignature(eventInfos));
    }

    @Override
    public Single<Boolean> loadRedPoint(String url) {
        return requestResult(retrofitHelper.eventApi().loadRedPoint(url));
    }

    private List<EventInfo> subList(List<EventInfo> eventInfos) {
        if (eventInfos == null || eventInfos.isEmpty()) {
            return new ArrayList<>(0);
        } else if (eventInfos.size() > MAX_EVENT) {
            // List.subList returns a view backed by the input list, not a copy, so the later flag
            // updates act on the same EventInfo objects.
            return eventInfos.subList(0, MAX_EVENT);
        } else {
            return eventInfos;
        }
    }

    /**
     * Only entries without a signature get one, shaped as encodedCn_encodedEn. Every entry has
     * effective recomputed from start and end, including entries read from the cache.
     */
    private List<EventInfo> guideSignature(List<EventInfo> eventInfos) {
        if (eventInfos == null || eventInfos.isEmpty()) {
            return new ArrayList<>(0);
        }
        for (EventInfo eventInfo : eventInfos) {
            if (eventInfo == null) {
                continue;
            }
            // A signature is built only when none exists, so the server's value, or one already
            // saved in the cache, stays unchanged.
            if (TextUtils.isEmpty(eventInfo.getDescSignature())) {
                String signature = String.format("%s_%s",
                        EventEncodeUtil.encode(eventInfo.getCnDesc()),
                        EventEncodeUtil.encode(eventInfo.getEnDesc()));
                EventLogger.i(TAG, "Guide signature format : " + signature);
                eventInfo.setDescSignature(signature);
            }
            // effective is recomputed on every pass, including for cached entries, so a stored
            // flag never outlives the event's time window.
            eventInfo.setEffective(DateUtil.checkEventTime(eventInfo.getStart(), eventInfo.getEnd()));
        }
        return eventInfos;
    }

    private void cacheSave(List<EventInfo> eventInfos) {
        EventLogger.i(TAG, "Save event cache.");
        // Each save overwrites the whole file with the trimmed list.
        String json = new Gson().toJson(eventInfos);
        fileUtil.saveJsonFile(cacheDir.getAbsolutePath(), cacheFile, json);
    }

    private List<EventInfo> loadCache() {
        EventLogger.i(TAG, "Start loading event cache.");
        List<EventInfo> eventInfos = new ArrayList<>();
        String json = fileUtil.loadJsonFile(cacheDir.getAbsolutePath(), cacheFile);
        // A missing or empty file gives an empty list rather than an error.
        if (TextUtils.isEmpty(json)) {
            EventLogger.w(TAG, "No event cache.");
            return eventInfos;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                Object obj = array.get(index);
                // Array items that are not JSON objects are skipped. Each object is parsed on its
                // own with Gson, so a non-object item is dropped without affecting the others.
                if (obj instanceof JSONObject) {
                    JSONObject eventObj = (JSONObject) obj;
                    EventInfo eventInfo = new Gson().fromJson(eventObj.toString(), EventInfo.class);
                    if (eventInfo != null) {
                        eventInfos.add(eventInfo);
                    }
                }
            }
            EventLogger.i(TAG, "Load event cache success.");
        } catch (JSONException e) {
            EventLogger.e(TAG, "Load event cache fail.", e);
        }
        return eventInfos;
    }

}
