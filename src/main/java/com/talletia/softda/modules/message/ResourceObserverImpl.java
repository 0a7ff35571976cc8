/*
 * Turns download reports from the resource layer into app notifications. Progress and result
 * callbacks share one handler. For each non-null DownloadInfo it fills in notifyType and the
 * display content, then posts a FavoriteFileDownLoadEvent. When the batch's notifyType is 1, it
 * also sends a FavoriteAttachDownLoadResponse to the registered FavoriteMsgObserver.
 */
package com.talletia.softda.modules.message;

import android.text.TextUtils;

import cn.com.talletia.router.message.FavoriteMsgObserver;
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse;

import com.talletia.softda.appservice.util.ObserverUtil;
import com.talletia.softda.modules.message.event.FavoriteFileDownLoadEvent;
import com.talletia.softda.sdk.resource.bean.DownLoadResourceResult;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.sdk.resource.observer.ResourceObserver;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class ResourceObserverImpl implements ResourceObserver {

    private static final String TAG = "ResourceObserverImpl";

    @Override
    public void onDownLoadFavoriteFileResult(DownLoadResourceResult result) {
        // Handled exactly like a percent notification; only the result's notifyType tells the two
        // apart.
        dealDownLoadFavoriteFileResult(result);
    }

    @Override
    public void onDownLoadFavoriteFilePercentNotify(DownLoadResourceResult result) {
        dealDownLoadFavoriteFileResult(result);
    }

    /**
     * The result itself must be non-null; a null or empty info list returns without posting
     * anything.
     */
    private void dealDownLoadFavoriteFileResult(DownLoadResourceResult downLoadResourceResult) {
        UcsLog.i(TAG, "dealDownLoadFavoriteFileResult DownLoadResourceResult=" + downLoadResourceResult);
        if (downLoadResourceResult.downloadInfoList == null || downLoadResourceResult.downloadInfoList.isEmpty()) {
            return;
        }
        for (DownloadInfo info : downLoadResourceResult.downloadInfoList) {
            if (info == null) {
                continue;
            }
            // Copied onto each info, because subscribers receive only the info and not the batch.
            info.notifyType = downLoadResourceResult.notifyType;
            // Recomputed on every notification, overwriting any value the info already carried.
            info.contentForShow = ImUtil.getContentForShowForFavoriteMsg(info.urlType, info.filePath);
            String forShow = info.contentForShow;
            if (!TextUtils.isEmpty(forShow)) {
                info.isLongPic = ImUtil.isLongPic(forShow);
            }
            FavoriteFileDownLoadEvent event = new FavoriteFileDownLoadEvent(info);
            EventBus.getDefault().post(event);


            // Only notifyType 1 reaches the observer; any other value produces just the event.
            // success and resultCode come from the batch, so every info in it reports the same
            // values.
            if (downLoadResourceResult.notifyType == 1) {
                //下载完回调到上层
                /**
                 * String favoriteId
                 String msgId //消息ID
                 String url //原始下载地址
                 String savePath //文件保存路径
                 int resultCode
                 boolean success
                 String reqId //独立的下载请求
                 int percent //进度百分比
                 String userId //用户ID
                 int urlType //文件类型 1:文件 2:小图 3:原图 4:语音文件 5:原图V2
                 */
                FavoriteAttachDownLoadResponse downLoadResponse = new FavoriteAttachDownLoadResponse();
                downLoadResponse.favoriteId = info.favoriteId;
                downLoadResponse.msgId = info.msgId; //消息ID
                downLoadResponse.url = info.downloadUrl; //原始下载地址
                // Here savePath is the info's filePath, whereas the https route in
                // FavoriteMsgHelper reports only the directory.
                downLoadResponse.savePath = info.filePath; //保存文件路径
                downLoadResponse.success = downLoadResourceResult.success;
                downLoadResponse.reqId = info.reqId; //独立的下载请求
                downLoadResponse.resultCode = downLoadResourceResult.resultCode;
                downLoadResponse.percent = info.downloadPercent; //进度百分比
                downLoadResponse.userId = info.userId; //用户ID
                downLoadResponse.urlType = info.urlType; //文件类型 1:文件 2:小图 3:原图 4:语音文件 5:原图V2

                // If no observer is registered, the response is built and logged but not
                // delivered.
                FavoriteMsgObserver favoriteMsgObserver = ObserverUtil.getInstance().getFavoriteMsgObserver();
                if (favoriteMsgObserver != null) {
                    favoriteMsgObserver.onDownLoadFavoriteMsgAttachNotify(downLoadResponse);
                }
                UcsLog.i(TAG, "dealDownLoadFavoriteFileResult response=" + downLoadResponse);
            }


        }


    }
}
