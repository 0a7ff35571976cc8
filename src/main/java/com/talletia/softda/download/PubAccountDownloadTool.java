/*
 * Entry points for downloading public-account message resources. Static methods check their
 * argument, then hand the message's id, source and target path to AsyncDownloadTool or
 * ThreadPoolDownloadTool. The listener defaults to the PubAccountDownloadListener singleton, and
 * Handler registration is forwarded to that same singleton.
 */
package com.talletia.softda.download;

import android.os.Handler;
import android.text.TextUtils;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.util.UcsLog;

/**
 * 公众号下载工具 （供公众号消息下载使用，单例）
 */
public class PubAccountDownloadTool {

    public static final String TAG = "PubAccountDownloadTool";

    private static volatile PubAccountDownloadTool instance;

    private PubAccountDownloadTool() {

    }

    /**
     * 获取单例实例的方法(单例实例子线程安全)
     * 
     * @return PubAccountDownloadTool实例
     */
    public static PubAccountDownloadTool getInstance() {
        // Same double-checked locking as the listener singleton; the download and registration
        // methods are static and do not go through this instance.
        if (null == instance) {
            synchronized (PubAccountDownloadTool.class) {
                if (null == instance) {
                    instance = new PubAccountDownloadTool();
                }
            }
        }
        return instance;
    }

    /**
     * 注册handler
     * 
     * @param key UI界面的key值
     * @param handler handler
     */
    public static void registerHandler(String key, Handler handler) {
        // Handlers registered here receive only the events of the default listener, not those of
        // custom listeners passed to the two-argument overloads.
        PubAccountDownloadListener.getInstance().registerHandler(key, handler);
    }

    public static void unregisterHandler(String key) {
        PubAccountDownloadListener.getInstance().unregisterHandler(key);
    }

    public static void downloadByAsyncTask(PubAccountMsg pubAccMsg) {
        //参数校验
        if (null == pubAccMsg) {
            UcsLog.e(TAG, "downloadByAsyncTask param pubAccMsg is null, so return.");

            return;
        }

        // The one-argument forms always report to the shared PubAccountDownloadListener, which
        // updates the cached message and notifies registered screens.
        downloadByAsyncTask(pubAccMsg, PubAccountDownloadListener.getInstance());
    }

    public static void downloadByAsyncTask(PubAccountMsg pubAccMsg, AsyncTaskListener listener) {
        //参数校验
        if (null == pubAccMsg) {
            UcsLog.e(TAG, "downloadByAsyncTask param pubAccMsg is null, so return.");

            return;
        }

        // The message's img field is handed over together with its id and file path, and the
        // fourth argument is passed as null.
        AsyncDownloadTool.getInstance().startDownload(pubAccMsg.msgId, pubAccMsg.img, pubAccMsg.filePath, null,
                listener);
    }

    public static void downloadByThreadPool(ImMessage pubAccMsg) {
        //参数校验
        if (null == pubAccMsg) {
            UcsLog.e(TAG, "downloadByThreadPool param pubAccMsg is null, so return.");

            return;
        }

        downloadByThreadPool(pubAccMsg, PubAccountDownloadListener.getInstance());
    }

    /**
     * 采用线程池下载公众号消息资源
     * 
     * @param pubAccMsg 公众号消息
     * @param listener 回调监听
     */
    public static void downloadByThreadPool(ImMessage pubAccMsg, AsyncTaskListener listener) {
        //参数校验
        if (null == pubAccMsg) {
            UcsLog.e(TAG, "downloadByThreadPool param pubAccMsg is null, so return.");

            return;
        }

        UcsLog.d(TAG, "downloadByThreadPool param filePath= " + pubAccMsg.filePath);
        // Downloads serverFilePath into filePath under messageId; the same id comes back in the
        // listener callback, which the default listener uses to find the cached message.
        ThreadPoolDownloadTool.getInstance().download(pubAccMsg.messageId, pubAccMsg.serverFilePath, pubAccMsg.filePath,
                listener);
    }

    /**
     * 下载网络图片
     * 
     * @param url url地址
     * @param localFilePath 本地路径
     * @param listener 下载结果回调
     */
    public static void downloadWebImageByThreadPool(String url, String localFilePath, AsyncTaskListener listener) {
        //参数校验
        if (TextUtils.isEmpty(url)) {
            // Only the URL is checked here; an empty local path reaches the worker, which reports
            // result 3.
            UcsLog.e(TAG, "downloadWebImageByThreadPool url is empty, so return.");

            return;
        }

        UcsLog.d(TAG, "downloadWebImageByThreadPool url= " + url);
        // Every web-image download reports under the fixed id "webImage", so a listener shared by
        // several of them cannot tell them apart by id.
        ThreadPoolDownloadTool.getInstance().download("webImage", url, localFilePath,
                listener);
    }
}
