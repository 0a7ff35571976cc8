/*
 * Runs one favourite-message file download per request on a thread from ThreadUtil and streams it
 * to disk in 8 KB chunks. While the download runs, each change of the whole-number percent is sent
 * to the observer. One final notification follows, whether the download succeeded or failed. Both
 * kinds of notification carry the same DownloadInfo object, wrapped in a new one-element
 * DownLoadResourceResult. Call setObserver first, because notifications that arrive with no
 * observer are logged and dropped.
 */
package com.talletia.softda.sdk.resource;

import com.talletia.softda.sdk.resource.bean.DownLoadFileParam;
import com.talletia.softda.sdk.resource.bean.DownLoadResourceResult;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.sdk.resource.observer.ResourceObserver;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads of the attachments of favourite messages. Results go to the observer: notifyType 1
 * is the end of a download, 2 its progress.
 */
public class ResourceManager
{
    private static final String TAG = "ResourceManager";

    private static final int NOTIFY_DONE = 1;
    private static final int NOTIFY_PERCENT = 2;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance, so
     * at most one is ever created.
     */
    private static volatile ResourceManager instance;

    private ResourceObserver observer;

    public static ResourceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ResourceManager.class)
            {
                if (instance == null)
                {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    public void setObserver(ResourceObserver observer)
    {
        this.observer = observer;
    }

    /** Downloads param.downloadUrl to param.savePath on a worker thread. */
    public void downLoadFavoriteMsgFile(String reqId, DownLoadFileParam param)
    {
        // Empty or missing input is only logged, and then no notification of any kind reaches the
        // observer for that reqId.
        if (StringUtils.isEmpty(reqId) || param == null
                || StringUtils.isEmpty(param.downloadUrl) || StringUtils.isEmpty(param.savePath))
        {
            SdkLog.e(TAG, "downLoadFavoriteMsgFile reqId, param, downloadUrl or savePath is empty");
            return;
        }
        ThreadUtil.execute(() -> download(reqId, param));
    }

    private void download(String reqId, DownLoadFileParam param)
    {
        // The request fields are copied once here; later only downloadPercent changes on this
        // object.
        DownloadInfo info = new DownloadInfo();
        info.reqId = reqId;
        info.favoriteId = param.favoriteId;
        info.msgId = param.msgId;
        info.downloadUrl = param.downloadUrl;
        info.filePath = param.savePath;
        info.urlType = param.urlType;
        info.userId = param.userId;
        boolean ok = false;
        // Stays -1 when the connection or the response code fails, so the final notification then
        // reports -1.
        int code = -1;
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(param.downloadUrl).openConnection();
            code = conn.getResponseCode();
            // Any status other than 200, such as 404, skips the transfer and ends with success
            // false and that code.
            if (code == HttpURLConnection.HTTP_OK)
            {
                File out = new File(param.savePath);
                File dir = out.getParentFile();
                if (dir != null && !dir.isDirectory())
                {
                    dir.mkdirs();
                }
                // Returns -1 when the server sends no length, and then every progress notification
                // reports 0.
                long total = conn.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out))
                {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0)
                    {
                        os.write(buf, 0, n);
                        done += n;
                        // The long arithmetic avoids overflow. For example, a 20000-byte body read
                        // in 8192-byte chunks yields 40, 81 and then 100.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only a change of the whole-number percent is reported, so at most about
                        // 101 progress notifications are sent however small the reads are.
                        if (percent != lastPercent)
                        {
                            lastPercent = percent;
                            info.downloadPercent = percent;
                            // Progress is always reported with success true and resultCode 200.
                            // The observer gets the same info instance that later notifications
                            // keep updating.
                            notify(info, NOTIFY_PERCENT, true, code);
                        }
                    }
                }
                ok = true;
            }
        }
        catch (Exception e)
        {
            // Failures mid-stream also land here: ok stays false, and the code keeps the HTTP
            // status already read.
            SdkLog.e(TAG, "download reqId[" + reqId + "] failed: " + e);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        // On failure the last reported percent is kept, or 0 if no progress was reported.
        info.downloadPercent = ok ? 100 : info.downloadPercent;
        notify(info, NOTIFY_DONE, ok, code);
    }

    private void notify(DownloadInfo info, int notifyType, boolean success, int resultCode)
    {
        DownLoadResourceResult result = new DownLoadResourceResult();
        result.notifyType = notifyType;
        result.success = success;
        result.resultCode = resultCode;
        result.downloadInfoList = new ArrayList<>();
        result.downloadInfoList.add(info);
        onDownLoadResourceCallBack(result);
    }

    public void onDownLoadResourceCallBack(DownLoadResourceResult result)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "resource observer is null");
            return;
        }
        // notifyType 1 goes to the result callback, and any other value is treated as progress.
        if (result.notifyType == NOTIFY_DONE)
        {
            observer.onDownLoadFavoriteFileResult(result);
        }
        else
        {
            observer.onDownLoadFavoriteFilePercentNotify(result);
        }
    }
}
