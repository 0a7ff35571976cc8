/*
 * Runs on its own thread so the file reads and network calls stay off the main thread, and posts
 * the dialog dismissal and the listener call back through the activity. The caller fills
 * getPathList and then calls start. run uploads the paths one after another and keeps one answer
 * per path in list order, so the answer at index 2 belongs to the third path.
 */
package com.talletia.softda.moa.pubaccount.pluginlib.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.talletia.softda.moa.pubaccount.pluginlib.interfaces.MoaClientFunc;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Uploads the pictures of getPathList, one multipart POST each to the page's upload URL: the file
 * under paramname, with the field othername=othervalue when a name is given. Then it closes the
 * progress dialog and answers the page with a JSON array of the server's answers (an empty text
 * for a picture that failed).
 */
public class UpLoadPhotoThread extends Thread {
    private static final String TAG = "UpLoadPhotoThread";
    /**
     * The same value goes into the Content-Type header and into every part delimiter, because the
     * server splits the body on it.
     */
    private static final String BOUNDARY = "----MoaClientUpload7d4a6d158c9";
    private final Activity activity;
    private final ProgressDialog dialog;
    private final String uploadUrl;
    private final MoaClientFunc.ModulePhotoCallBackListener listener;
    private final String otherName;
    private final String otherValue;
    private final String paramName;
    /**
     * Fill this before start: run iterates it on the worker thread without any locking.
     */
    private final ArrayList<String> pathList = new ArrayList<>();

    public UpLoadPhotoThread(Activity activity, ProgressDialog dialog, String uploadUrl,
                             MoaClientFunc.ModulePhotoCallBackListener listener, String otherName,
                             String otherValue, String paramName) {
        this.activity = activity;
        this.dialog = dialog;
        this.uploadUrl = uploadUrl;
        this.listener = listener;
        this.otherName = otherName;
        this.otherValue = otherValue;
        // An empty or null name falls back to the field name "file".
        this.paramName = TextUtils.isEmpty(paramName) ? "file" : paramName;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    @Override
    public void run() {
        // An empty list still reaches the UI post, so the dialog closes and the page gets [].
        final JsonArray answers = new JsonArray();
        for (String path : pathList) {
            answers.add(upload(path));
        }
        // The dialog and the listener belong to the UI side, so they are touched only on the main
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (listener != null) {
                    listener.callBack(answers.toString());
                }
            }
        });
    }

    /**
     * Returns the response body for a 2xx answer and "" for anything else. Each failure, a missing
     * file included, is logged and mapped to "", so one bad picture does not stop the rest.
     */
    private String upload(String path) {
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The file opens after the connection's output stream, so a missing file throws here
            // and lands in the catch. Both streams close before the status is read.
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                if (!TextUtils.isEmpty(otherName)) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + otherName
                            + "\"\r\n\r\n" + (otherValue == null ? "" : otherValue) + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + paramName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // The boundary followed by two dashes ends the multipart body.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Integer division keeps only the status class: 201/100 = 2 passes, while 302/100 = 3
            // or 404/100 = 4 gives "".
            if (conn.getResponseCode() / 100 != 2) {
                UcsLog.e(TAG, "upload " + path + " answered " + conn.getResponseCode());
                return "";
            }
            try (InputStream in = conn.getInputStream(); ByteArrayOutputStream body = new ByteArrayOutputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            UcsLog.e(TAG, "upload " + path + " failed: " + e.getMessage());
            return "";
        } finally {
            // conn stays null when the URL cannot be built, so only a connection that was created
            // is released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
