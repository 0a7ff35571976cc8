package com.talletia.softda.modules.message;

import android.text.TextUtils;

import cn.com.talletia.router.favorite.FavoriteMsgFilePathParam;
import cn.com.talletia.router.favorite.FavoriteMsgFilePathResponse;
import cn.com.talletia.router.message.FavoriteMsgObserver;
import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse;

import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.appservice.util.ObserverUtil;
import com.talletia.softda.http.MoaOkHttpManager;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.FavoriteFileDownLoadEvent;
import com.talletia.softda.sdk.resource.ResourceManager;
import com.talletia.softda.sdk.resource.bean.DownLoadFileParam;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FavoriteMsgHelper {

    private static final String TAG = "FavoriteMsgHelper";

    /**
     * Synchronous pass-through to the favorite service. Both public methods call it with a fresh
     * reqId and then read the response's exist flag, save directory and file name.
     */
    public static FavoriteMsgFilePathResponse getFavoriteMsgFilePath(FavoriteMsgFilePathParam filePathParam) {
        return KotlinServiceUtils.getFavoriteInterface().getFavoriteMsgFilePath(filePathParam);
    }

    /**
     * 实时获取收藏消息内容下载路径(消息列表)
     *
     * @param message    消息
     * @param favoriteId 收藏id
     * @param urlType    下载的文件类型 1:文字、表情、收藏的文件 2:小图 3:原图 4:语音文件 5:原图V2
     */
    public static void downLoadFavoriteFile(final ImMessage message, final String favoriteId, final int urlType) {
        // The message is dereferenced here on the caller's thread, so it must be non-null before
        // any background work starts.
        UcsLog.d(TAG, "downLoadFavoriteFile favoriteId=" + favoriteId + ",urlType=" + urlType + ",message=" + message.testImageMsg());
        // The method returns at once; the caller learns the outcome only through an EventBus event
        // or an observer callback.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // One reqId is used for both the path query and the download, so later callbacks
                // can be matched to this request.
                String reqId = StringUtils.getUniqueStrId();
                //根据下载类型拼接对应的文件路径参数
                String urlPath = "";
                // For a small image the big-image server path is preferred; when it is empty, "_s"
                // is removed from serverFilePath instead, so "photo_s.jpg" becomes "photo.jpg"
                // (every occurrence of "_s" is removed).
                if (urlType == 2) { //如果是小图
                    urlPath = message.bigImgServerPath;
                    if (TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(message.serverFilePath)) {  //如果没有获取到小图，则从文件地址里去掉_s
                        urlPath = message.serverFilePath.replace("_s", "");
                    }
                } else if (urlType == 1) {
                    // Types 1 and 4 both use serverFilePath, and 3 and 5 use
                    // originalFileServerPath. Any other urlType leaves urlPath empty, and the
                    // service is still queried.
                    urlPath = message.serverFilePath;
                } else if (urlType == 3 || urlType == 5) { //如果是原图
                    urlPath = message.originalFileServerPath;
                } else if (urlType == 4) { //如果是语音
                    urlPath = message.serverFilePath;
                }

                //获取需要的参数
                FavoriteMsgFilePathResponse response = getFavoriteMsgFilePath(new FavoriteMsgFilePathParam(reqId, favoriteId, LoginUtil.getLoginUserId(), urlPath, urlType));
                // The response is used without a null check, so the service must always return
                // one.
                UcsLog.d(TAG, "getFavoriteMsgFilePath response=" + response);

                // The file is already on disk, so a finished DownloadInfo is built by hand and no
                // download runs.
                if (response.isExist()) { //如果文件已存在，不需要去下载，直接返回
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.downloadUrl = response.getUrl(); //下载地址
                    downloadInfo.favoriteId = response.getFavoriteId(); //收藏ID
                    // Set to 100 because there is nothing left to download.
                    downloadInfo.downloadPercent = 100;
                    // Plain string concatenation with no separator added: "/data/fav/" + "a.jpg"
                    // gives "/data/fav/a.jpg".
                    downloadInfo.filePath = response.getFilePath() + response.getFileName(); //文件全路径
                    downloadInfo.reqId = response.getReqId();
                    downloadInfo.msgId = message.messageId; //消息ID
                    downloadInfo.urlType = urlType; //下载的文件类型 1:文字、表情、收藏的文件 2:小图 3:原图 4:语音文件 5:原图V2

                    // Value 1 is the notifyType that ResourceObserverImpl treats as the final
                    // notification.
                    downloadInfo.notifyType = 1;
                    //根据文件类型生成contentoShow
                    downloadInfo.contentForShow = ImUtil.getContentForShowForFavoriteMsg(downloadInfo.urlType, downloadInfo.filePath);
                    String forShow = downloadInfo.contentForShow;
                    // isLongPic is only computed when there is display content; otherwise it keeps
                    // its default.
                    if (!TextUtils.isEmpty(forShow)) {
                        downloadInfo.isLongPic = ImUtil.isLongPic(forShow);
                    }
                    FavoriteFileDownLoadEvent event = new FavoriteFileDownLoadEvent(downloadInfo);
                    // Posted from the worker thread; each subscriber's thread mode decides where
                    // it runs.
                    EventBus.getDefault().post(event);

                } else {
                    //https的地址单独下载
                    if (urlPath.contains("https://")) {
                        // The https route bypasses ResourceManager and uses the service's save
                        // directory and file name directly.
                        downLoadHttpsFile(reqId, message.messageId, favoriteId, urlPath, urlType, response.getFilePath(), response.getFileName());
                    } else {
                        // Non-https paths are handed to ResourceManager, using the save directory
                        // and file name that the service chose.
                        DownLoadFileParam param = new DownLoadFileParam();
                        param.urlType = urlType; //下载的文件类型 1:文字、表情、收藏的文件 2:小图 3:原图 4:语音文件
                        param.downloadUrl = urlPath; //下载地址
                        param.userId = LoginUtil.getLoginUserId();
                        param.favoriteId = favoriteId; //收藏ID
                        param.savePath = response.getFilePath(); //下载保存的路径
                        param.fileName = response.getFileName(); //下载保存的文件名
                        param.msgId = message.messageId; //消息ID
                        downLoadFavoriteMsgFile(reqId, param); //下载文件
                    }
                }
            }
        });
    }

    /**
     * 查询收藏文件是否已存在，如果存在，把文件路径写入消息
     *
     * @param message    消息
     * @param favoriteId 收藏id
     * @param urlType    下载的文件类型 1:文字、表情、收藏的文件 2:小图 3:原图 4:语音文件 5:原图V2
     */
    public static void getExistFilePath(final ImMessage message, final String favoriteId, final int urlType) {
        //根据下载类型拼接对应的文件路径参数
        String urlPath = "";
        // Same urlType-to-server-path mapping as in downLoadFavoriteFile.
        if (urlType == 2) { //如果是小图
            urlPath = message.bigImgServerPath;
            if (TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(message.serverFilePath)) {  //如果没有获取到小图，则从文件地址里去掉_s
                urlPath = message.serverFilePath.replace("_s", "");
            }
        } else if (urlType == 1) {
            urlPath = message.serverFilePath;
        } else if (urlType == 3 || urlType == 5) { //如果是原图
            urlPath = message.originalFileServerPath;
        } else if (urlType == 4) { //如果是语音
            urlPath = message.serverFilePath;
        }

        //获取需要的参数
        String reqId = StringUtils.getUniqueStrId();
        // Unlike downLoadFavoriteFile, this call blocks the calling thread.
        FavoriteMsgFilePathResponse response = getFavoriteMsgFilePath(new FavoriteMsgFilePathParam(reqId, favoriteId, LoginUtil.getLoginUserId(), urlPath, urlType));
        UcsLog.d(TAG, "getFavoriteMsgFilePath response=" + response);

        // Built before the existence check but only used when the file exists; when it does not,
        // the message is left untouched.
        String filePath = response.getFilePath() + response.getFileName(); //文件全路径

        if (response.isExist()) { //如果文件已存在，不需要去下载，直接返回
            // The type code passed to ImUtil here is 1, and for urlType 1 it is 2, so the code
            // ImUtil receives is not the urlType itself.
            if (urlType == 2) {
                message.setImgSmallDecryptUrl(filePath); //小图 文件路径
                message.fileState = 2;
                //根据文件类型生成contentoShow
                message.contentForShow = ImUtil.getContentForShowForFavoriteMsg(1, filePath);
                String forShow = message.contentForShow;
                if (!TextUtils.isEmpty(forShow)) {
                    message.setLongPic(ImUtil.isLongPic(forShow));
                }
            } else if (urlType == 1) {
                message.setImgBigDecryptUrl(filePath);
                message.fileState = 2;
                //根据文件类型生成contentoShow
                if (ImUtil.getContentForShowForFavoriteMsg(2, filePath) != null) {
                    message.contentForShow = ImUtil.getContentForShowForFavoriteMsg(2, filePath);
                }
                String forShow = message.contentForShow;
                if (!TextUtils.isEmpty(forShow)) {
                    message.setLongPic(ImUtil.isLongPic(forShow));
                }
            } else if (urlType == 3) {
                message.setImgOriginalDecryptUrl(filePath); //原图文件路径
                message.originalFilePath = filePath; //原图文件路径
                message.originalFilePercent = 100;
                message.hasOriginalImage = true;
            } else if (urlType == 4) {//如果是语音
                message.filePath = filePath; //收藏音频文件路径
                message.fileState = 2;
                //根据文件类型生成contentoShow
                message.contentForShow = ImUtil.getContentForShowForFavoriteMsg(4, filePath);
                // content becomes the display text with every double quote removed, so a value
                // wrapped in quotes loses them; it becomes null when there is no display text.
                if (message.contentForShow != null) {
                    message.content = message.contentForShow.replace("\"", "");
                } else {
                    message.content = null;
                }
            } else if (urlType == 5) {
                message.setImgOriginalDecryptUrl(filePath); //原图文件路径
                message.fileState = 2;
                message.hasOriginalImage = true;
                message.originalFilePercent = 100;
            }
        }
    }

    //下载文件
    private static void downLoadFavoriteMsgFile(String reqId, DownLoadFileParam downLoadFileParam) {
        // The download itself, and any result reporting, are handled by ResourceManager.
        UcsLog.d(TAG, "downLoadFavoriteMsgFile reqId=" + reqId + ",param=" + downLoadFileParam);
        ResourceManager.getInstance().downLoadFavoriteMsgFile(reqId, downLoadFileParam);
    }

    //下载https文件
    private static void downLoadHttpsFile(String reqId, String msgId, String favoriteId, String url, int urlType, String filePath, String fileName) {
        UcsLog.d(TAG, "downLoadHttpsFile reqId=" + reqId + ",msgId=" + msgId + ",favoriteId=" + favoriteId + ",url=" + url + ",fileName=" + fileName);
        // An empty url or file name returns silently, so the caller gets neither an event nor an
        // observer callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The listener's callbacks run wherever MoaOkHttpManager calls them; nothing here switches
        // threads.
        MoaOkHttpManager.getInstance().downloadHttpsUrl(url, filePath, fileName, new MoaOkHttpManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // A success callback with a null or missing file does nothing at all: no event and
                // no observer notification.
                if (file != null && file.exists()) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.downloadUrl = url; //下载地址
                    downloadInfo.favoriteId = favoriteId; //收藏ID
                    downloadInfo.downloadPercent = 100;
                    // Full path is the directory plus the file name, joined with no separator, as
                    // in downLoadFavoriteFile.
                    downloadInfo.filePath = filePath + fileName; //文件全路径
                    downloadInfo.reqId = reqId;
                    downloadInfo.msgId = msgId; //消息ID
                    downloadInfo.urlType = urlType; //下载的文件类型 1:文字、表情、收藏的文件 2:小图 3:原图 4:语音文件 5:原图V2
                    downloadInfo.notifyType = 1;
                    //根据文件类型生成contentoShow
                    if (ImUtil.getContentForShowForFavoriteMsg(downloadInfo.urlType, downloadInfo.filePath) != null) {
                        downloadInfo.contentForShow = ImUtil.getContentForShowForFavoriteMsg(urlType, downloadInfo.filePath);
                    }

                    String forShow = downloadInfo.contentForShow;
                    if (!TextUtils.isEmpty(forShow)) {
                        downloadInfo.isLongPic = ImUtil.isLongPic(forShow);
                    }
                    FavoriteFileDownLoadEvent event = new FavoriteFileDownLoadEvent(downloadInfo);
                    // The EventBus event goes out first, then the observer is notified below.
                    EventBus.getDefault().post(event);


                    //下载完回调到上层
                    FavoriteAttachDownLoadResponse downLoadResponse = new FavoriteAttachDownLoadResponse();
                    downLoadResponse.favoriteId = favoriteId;
                    downLoadResponse.msgId = msgId; //消息ID
                    downLoadResponse.url = url; //原始下载地址
                    downLoadResponse.success = true;
                    downLoadResponse.reqId = reqId; //独立的下载请求
                    downLoadResponse.savePath = filePath; //保存文件路径
                    downLoadResponse.userId = LoginUtil.getLoginUserId(); //用户ID
                    downLoadResponse.urlType = urlType;
                    // The observer is looked up at callback time; if none is registered, the
                    // notification is skipped.
                    FavoriteMsgObserver favoriteMsgObserver = ObserverUtil.getInstance().getFavoriteMsgObserver();
                    if (favoriteMsgObserver != null) {
                        favoriteMsgObserver.onDownLoadFavoriteMsgAttachNotify(downLoadResponse);
                    }

                    UcsLog.d(TAG, "downLoadHttpsFile success");
                }
            }

            // Progress is ignored, so https downloads produce no intermediate events.
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failure posts no EventBus event; only the observer hears of it, with success
                // set to false.
                UcsLog.d(TAG, "downLoadHttpsFile failed e.message=" + e.getMessage() + ",e.cause=" + e.getCause());
                FavoriteAttachDownLoadResponse downLoadResponse = new FavoriteAttachDownLoadResponse();
                downLoadResponse.favoriteId = favoriteId;
                downLoadResponse.msgId = msgId; //消息ID
                downLoadResponse.url = url; //原始下载地址
                downLoadResponse.success = false;
                downLoadResponse.reqId = reqId; //独立的下载请求
                downLoadResponse.savePath = filePath; //保存文件路径
                downLoadResponse.userId = LoginUtil.getLoginUserId(); //用户ID
                downLoadResponse.urlType = urlType;
                FavoriteMsgObserver favoriteMsgObserver = ObserverUtil.getInstance().getFavoriteMsgObserver();
                if (favoriteMsgObserver != null) {
                    favoriteMsgObserver.onDownLoadFavoriteMsgAttachNotify(downLoadResponse);
                }
            }
        });
    }

}
