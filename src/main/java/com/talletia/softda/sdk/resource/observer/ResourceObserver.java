/*
 * Receives ResourceManager's notices on its worker thread: final results in one method, progress
 * in the other.
 */
package com.talletia.softda.sdk.resource.observer;

import com.talletia.softda.sdk.resource.bean.DownLoadResourceResult;


public interface ResourceObserver
{
    void onDownLoadFavoriteFileResult(DownLoadResourceResult result);

    void onDownLoadFavoriteFilePercentNotify(DownLoadResourceResult result);

}
