package com.talletia.app.android.event;

import io.reactivex.Single;

import java.util.List;

/**
 * Source of event items of type T, loaded either remotely for a user or from the cache, each as an
 * RxJava Single.
 */
public interface EventManager<T> {

    /**
     * Load event list form remote
     *
     * @return event list
     */
    Single<List<T>> loadRemoteEventList(String userId);

    /**
     * Load event icon red point from remote
     *
     * @param eventList event icon id
     * @return true, show red point, otherwise false.
     */
    Single<Boolean> loadRedPoint(String eventList);

    /**
     * Load event list from cache memory
     *
     * @return event list
     */
    Single<List<T>> loadEventListCache();
}
