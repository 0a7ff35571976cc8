/*
 * Holds one shared instance with one OkHttpClient. downloadHttpsUrl enqueues an asynchronous call
 * and returns at once, and all listener callbacks run on OkHttp's worker threads. A network error,
 * a non-success status, a folder that can't be made and a failed write all end in
 * onDownloadFailed. Progress is reported only when the server gives a length.
 */
package com.talletia.softda.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over https for the chat modules, on OkHttp's own threads: the file is written to
 * dir + fileName, and the listener hears the progress in percent, then success with the file or
 * failure with the cause.
 */
public class MoaOkHttpManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * every thread.
     */
    private static volatile MoaOkHttpManager instance;

    /**
     * One client is reused by all downloads, so they share its connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private MoaOkHttpManager() {
    }

    public static MoaOkHttpManager getInstance() {
        if (instance == null) {
            synchronized (MoaOkHttpManager.class) {
                if (instance == null) {
                    instance = new MoaOkHttpManager();
                }
            }
        }
        return instance;
    }

    public void downloadHttpsUrl(String url, String dir, String fileName, OnDownloadListener listener) {
        // Callers that touch views must switch to the main thread themselves, because the
        // callbacks arrive on background threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A status such as 404 becomes an IOException here and reaches
                    // onDownloadFailed the same way a network error does.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    File folder = new File(dir);
                    // The folder is checked first because mkdirs returns false when it already
                    // exists.
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw new IOException("can't make " + dir);
                    }
                    File file = new File(folder, fileName);
                    // contentLength is -1 when unknown, and then only success or failure is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Multiplying before dividing keeps the whole-number percent: 4096
                                // of 8192 bytes gives 409600 / 8192 = 50, and long math avoids
                                // overflow on large files.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Called only after both streams are closed, so the file is complete.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Any exception in this block is reported here, including one thrown by the
                    // listener's own onDownloading or onDownloadSuccess.
                    listener.onDownloadFailed(e);
                }
            }
        });
    }
}
