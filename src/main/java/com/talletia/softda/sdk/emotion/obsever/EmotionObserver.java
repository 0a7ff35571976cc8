/*
 * Receives emotion data from EmotionManager: cached data on load, the package list for notifyType
 * 1, and otherwise one package's emotions.
 */
package com.talletia.softda.sdk.emotion.obsever;

import com.talletia.softda.sdk.emotion.bean.EmotionDataNotifyResult;


public interface EmotionObserver
{
    void onEmotionLoadCacheNotify(EmotionDataNotifyResult result);

    void onEmotionPackageListArrived(EmotionDataNotifyResult result);

    void onOneEmotionListArrived(EmotionDataNotifyResult result);

}
