/*
 * Relays emotion-data notifications into EmotionDataCache. Each callback logs its result, ignores
 * a null result, and otherwise passes the result's valid package id list together with a package
 * list to setEmotionPackageList. The cache-load and package-list callbacks send allPackageList,
 * while the single-package callback sends only notifyPackageList.
 */
package com.talletia.softda.emotion.imp;

import com.talletia.softda.emotion.EmotionDataCache;
import com.talletia.softda.sdk.emotion.bean.EmotionDataNotifyResult;
import com.talletia.softda.sdk.emotion.obsever.EmotionObserver;
import com.talletia.softda.util.UcsLog;

public class EmotionObserverImp implements EmotionObserver {
    private static final String TAG = "EmotionObserverImp";

    @Override
    public void onEmotionLoadCacheNotify(EmotionDataNotifyResult result) {
        UcsLog.i(TAG, "onEmotionLoadCacheNotify result=" + result);
        if (result != null) {
            EmotionDataCache.setEmotionPackageList(result.validPackageIdList, result.allPackageList);
        }
    }

    @Override
    public void onEmotionPackageListArrived(EmotionDataNotifyResult result) {
        UcsLog.i(TAG, "onEmotionPackageListArrived result=" + result);
        if (result != null) {
            EmotionDataCache.setEmotionPackageList(result.validPackageIdList, result.allPackageList);
        }
    }

    @Override
    public void onOneEmotionListArrived(EmotionDataNotifyResult result) {
        UcsLog.i(TAG, "onOneEmotionPackageArrived result=" + result);
        if (result != null) {
            EmotionDataCache.setEmotionPackageList(result.validPackageIdList, result.notifyPackageList);
        }
    }
}
