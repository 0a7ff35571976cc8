/*
 * Runs each file download on a pooled worker. download() wraps the arguments in a DownloadThread
 * and submits it, and the worker streams the HTTP response into the local file. It then calls the
 * listener's onPostExecute once with a result code and the file length. The pool is created once,
 * in the private constructor of the lazily built singleton.
 */
package com.talletia.softda.download;

import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 采用线程池下载文件的工具，单例
 */
public class ThreadPoolDownloadTool {
    public static final String TAG = "ThreadPoolDownloadTool";

    private static volatile ThreadPoolDownloadTool instance;

    /** 执行的线程池，空闲线程60秒后回收 */
    private ExecutorService fixedThreadPool = null;

    /**
     * 构造函数
     */
    private ThreadPoolDownloadTool() {
        //初始化线程池，空闲线程60秒后回收
        if (null == fixedThreadPool) {
            // Core size 0 with a SynchronousQueue hands every task straight to an idle thread or a
            // new one, with no queueing and no practical cap on concurrent downloads; threads idle
            // for 60 seconds exit.
            fixedThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new WorkerThreadFactory("ThreadPoolDownloadTool"));
        }
    }

    /**
     * 获取单例实例的方法(单例实例子线程安全)
     * 
     * @return ThreadPoolDownloadTool 实例
     */
    public static ThreadPoolDownloadTool getInstance() {
        if (null == instance) {
            synchronized (ThreadPoolDownloadTool.class) {
                if (null == instance) {
                    instance = new ThreadPoolDownloadTool();
                }
            }
        }
        return instance;
    }

    /**
     * 文件下载线程
     */
    private class DownloadThread extends Thread {
        /** 下载过程监听器 */
        private AsyncTaskListener listener;

        private String msgId;

        private String downloadUrl;

        private String localFilePath;

        /**
         * Stays null unless the download completes, so failures report a null length, which
         * PubAccountDownloadListener turns into -1.
         */
        private Integer totalFileLen;

        /**
         * 构造函数
         * 
         * @param msgId
         * @param downloadUrl
         * @param localFilePath
         * @param listener
         */
        public DownloadThread(String msgId, String downloadUrl, String localFilePath, AsyncTaskListener listener) {
            this.msgId = msgId;
            this.downloadUrl = downloadUrl;
            this.localFilePath = localFilePath;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Starts at 9 so that an exception escaping download() still reports the generic error
            // code.
            int downStatus = 9;
            try {
                UcsLog.d(
                        TAG,
                        "Enter into DownloadThread run(), msgId=" + msgId + ", downloadUrl=" + downloadUrl
                                + ", localFilePath=" + localFilePath);
                downStatus = download();

                UcsLog.d(TAG, "msgId=" + msgId + ", download resultCode=" + downStatus);
            } catch (Exception e) {
                UcsLog.e(TAG, "Method DownloadThread run() occurred Exception: " + e.getMessage());
                e.printStackTrace();
            }

            //下载完毕，回调listener
            if (null != listener) {
                try {
                    // Called once per run for every outcome, including errors; onPreExecute and
                    // progress callbacks are not invoked here. It runs on the pool thread, so UI
                    // work has to be posted elsewhere, as PubAccountDownloadListener does through
                    // Handlers and EventBus.
                    listener.onPostExecute(msgId, downStatus, totalFileLen);
                } catch (Exception e) {
                    UcsLog.e(TAG, "DownloadThread onPostExecute occurred Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * 文件下载的具体实现
         * 
         * @return 0:成功 2:下载地址为空 3:本地路径为空或目录创建失败 9:异常
         */
        private int download() {
            UcsLog.d(TAG, "Enter into DownloadThread download()... ");

            //先校验下载地址和本地路径
            if ((null == downloadUrl) || ("".equals(downloadUrl.trim()))) {
                return 2;
            }

            if ((null == localFilePath) || ("".equals(localFilePath.trim()))) {
                return 3;
            }

            // 检查目录
            if (!FileUtil.checkDir(localFilePath)) {
                return 3;
            }

            HttpURLConnection conn = null;
            FileOutputStream fis = null;
            InputStream is = null;

            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Headers are set before connect() because request properties cannot change once
                // the connection is open.
                ImUtil.setHeader(conn, downloadUrl);
                conn.connect();// 连接服务器

                File file = new File(localFilePath);
                // Opening the stream creates or truncates the target file before any data is read,
                // so a failed download can leave an empty or partial file.
                fis = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int len = 0;
                is = conn.getInputStream();
                // An HTTP error status makes getInputStream throw, which yields code 9; read
                // returns -1 at end of stream and blocks until data arrives, so the loop ends only
                // at the end of the body or on an error.
                while ((len = is.read(buffer)) > 0) {
                    fis.write(buffer, 0, len);
                }
                // 记录文件大小
                totalFileLen = (int) file.length();

                return 0;
            } catch (Exception e) {
                UcsLog.e(TAG, "DownloadThread download() occurred Exception: " + e.getMessage());
                e.printStackTrace();

                return 9;
            } finally {
                // Each resource is closed in its own try so that a failing close does not skip the
                // rest.
                try {
                    if (null != fis) {
                        fis.close();
                    }
                } catch (Exception e) {
                    UcsLog.e(TAG, "close FileOutputStream fis occurred Exception: " + e.getMessage());
                }

                try {
                    if (null != is) {
                        is.close();
                    }
                } catch (Exception e) {
                    UcsLog.e(TAG, "close InputStream is occurred Exception: " + e.getMessage());
                }

                try {
                    if (null != conn) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    UcsLog.e(TAG, "disconnect HttpURLConnection conn occurred Exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 使用线程池下载
     * 
     * @param msgId 消息id
     * @param downloadUrl 文件地址
     * @param localFilePath 文件保存路径
     * @param listener 回调监听
     */
    public void download(String msgId, String downloadUrl, String localFilePath, AsyncTaskListener listener) {
        // The DownloadThread serves only as a Runnable: the executor calls its run() on a pool
        // thread and the Thread object itself is never started.
        DownloadThread downloadThread = new DownloadThread(msgId, downloadUrl, localFilePath, listener);
        // execute does not block; the listener hears the outcome later, on the worker thread.
        fixedThreadPool.execute(downloadThread);
    }
}
