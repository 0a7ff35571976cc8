/*
 * Packs the files of a log directory into a zip archive and sends an archive to an HTTP server as
 * a multipart POST, showing progress for both on an optional ProgressBar. Zipping first writes an
 * optional readme.txt holding the caller's description into the directory. It then lists the
 * directory's files, plus those under VTCoreSDK/logs/ in the manual variant, sums their lengths
 * and copies each into a zip entry while moving the bar from 0 to 100. Uploading streams the file
 * body while moving the bar to 80, hands the wait for the reply to a ProgressBarThread that creeps
 * towards 95, and sets 100 only on a 200 reply whose body is "0". Both flows share the volatile
 * cancel flag and the ignore list, and return the same codes: 1 bad input, 2 failure, 3 canceled,
 * 4 readme failure, 999 success.
 */
package com.talletia.softda.util;

import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogTool {
    public static final String TAG = "UploadLogTool";

    /**
     * Read by the worker loops and by ProgressBarThread while another thread may set it, hence
     * volatile; nothing in this class resets it, so a caller must call setUserCanceled(false)
     * before reusing an instance after a cancel.
     */
    private volatile boolean isUserCanceled = false;
    /**
     * Bare file names in the top-level directory to leave out of the archive; null means nothing
     * is ignored, and it does not apply to the VTCoreSDK/logs/ entries.
     */
    private List<String> ignoreZipFileNameList;

    public boolean isUserCanceled() {
        return isUserCanceled;
    }

    public void setUserCanceled(boolean isUserCanceled) {
        this.isUserCanceled = isUserCanceled;
    }

    /**
     * Writes desc into desPath + "readme.txt", so desPath must already end with a separator; a
     * null desc writes nothing and counts as success, and any I/O error yields false.
     */
    private boolean createDesFile(String desPath, String desc) {
        if(desc == null){
            return true;
        }
        boolean bRet = true;
        File file = new File(desPath + "readme.txt");
        FileWriter fileWriter = null;
        try {
            // An existing readme is deleted and recreated so the new description replaces the old
            // content rather than mixing with it.
            if (file.exists()) {
                LogUtil.d(TAG, "isDelOk=" + file.delete());
                LogUtil.d(TAG, "isCreateOk=" + file.createNewFile());
            }

            fileWriter = new FileWriter(file);
            fileWriter.write(desc);

        } catch (Exception e) {
            bRet = false;
            UcsLog.e(TAG, "Exception: " + e.getMessage());
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    UcsLog.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
        return bRet;
    }

    /**
     *
     * @param desPath 目标文件路径
     * @param desFileName 目标文件名
     * @return
     * 1:参数有问题
     * 2：未知异常或崩溃
     * 3: 用户取消了
     * 4：创建readme文件失败
     * 999: 成功压缩
     */
    public int manualZipLogFile(String desPath, String desFileName, ProgressBar progressBar, String desc) {

        // Manual mode also collects the files under the VTCoreSDK/logs/ subdirectory.
        final boolean isManual = true;
        int res = zipLogFileSubMethod(desPath, desFileName, progressBar, desc, isManual);
        // A cancel overrides whatever the worker returned, even 999, since the flag may be set
        // after the last chunk was written.
        return isUserCanceled ? 3 : res;
    }

    /**
     *
     * @param desPath 目标文件路径
     * @param desFileName 目标文件名
     * @return
     * 1:参数有问题
     * 2：未知异常或崩溃
     * 3: 用户取消了
     * 4：创建readme文件失败
     * 999: 成功压缩
     */
    public int zipLogFile(String desPath, String desFileName, ProgressBar progressBar, String desc) {
        // Automatic mode archives only the top-level files of desPath.
        final boolean isManual = false;
        int res = zipLogFileSubMethod(desPath, desFileName, progressBar, desc, isManual);
        return isUserCanceled ? 3 : res;
    }

    /**
     * The readme is written before the directory is listed, so when desc is non-null it becomes
     * one of the archived files.
     */
    private int zipLogFileSubMethod(String desPath, String desFileName, ProgressBar progressBar, String desc, boolean isManual) {
        if (desPath == null || "".equals(desPath)) {
            return 1;
        }

        // Appending a separator lets later code build child paths by plain concatenation, e.g.
        // "/sdcard/log" becomes "/sdcard/log/" and files resolve to "/sdcard/log/readme.txt".
        if (!desPath.endsWith("/") && !desPath.endsWith("\\")) {
            desPath = desPath + "/";
        }

        if(!createDesFile(desPath, desc)){
            return 4;
        }
        // list() returns null if desPath is not a readable directory, which is reported as code 1
        // below along with an empty directory.
        String[] fileNameList = new File(desPath).list();
        ZipOutputStream zos = null;
        BufferedInputStream bufferedStream = null;

        if (fileNameList == null || fileNameList.length <= 0) {
            return 1;
        }

        long allZipFileLen = 0;
        List<LogInfo> fileList = new ArrayList<LogInfo>();
        for (String fileName : fileNameList) {
            // Existing archives, including an earlier output of this method, are not packed again.
            if (fileName.toLowerCase().endsWith(".zip")) {
                continue;
            }

            if (ignoreZipFileNameList != null && ignoreZipFileNameList.contains(fileName)) {
                continue;
            }

            // The length is fixed here; the copy loop writes at most this many bytes per entry, so
            // data appended to a log after listing is left out and the progress total stays
            // consistent.
            long len = new File(desPath + fileName).length();
            allZipFileLen += len;

            LogInfo logInfo = new LogInfo();
            logInfo.setName(fileName);
            logInfo.setLen(len);
            fileList.add(logInfo);
        }

        // Entry names keep the "VTCoreSDK/logs/" prefix so the subdirectory layout is kept inside
        // the zip; .zip and .gz files there are skipped as already compressed.
        if (isManual){
            String VTCORESDK_LOG_PATH = "VTCoreSDK/logs/";
            File vtLogDir = new File(desPath + VTCORESDK_LOG_PATH);
            if (vtLogDir.isDirectory()) {
                String[] vtLogFiles = vtLogDir.list();

                if (vtLogFiles != null){
                    for (String logFilePath : vtLogFiles) {
                        /*
                         *如果是zip或gz文件不用压缩
                         */
                        if (logFilePath.toLowerCase().endsWith(".zip") || logFilePath.toLowerCase().endsWith(".gz")) {
                            continue;
                        }

                        long fileLen = new File(desPath + VTCORESDK_LOG_PATH + logFilePath).length();
                        allZipFileLen += fileLen;

                        LogInfo logInfo = new LogInfo();
                        logInfo.setName(VTCORESDK_LOG_PATH + logFilePath);
                        logInfo.setLen(fileLen);
                        fileList.add(logInfo);
                    }
                }
            }
        }
        LogUtil.d(TAG, "fileList=" + fileList);

        // The archive is created inside desPath itself; the listing above was taken before it
        // existed, so it cannot include itself.
        File desFile = new File(CleanStringUtil.verifyNonNullString(desPath + desFileName));
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(desFile)));

            int len;
            byte[] buffer = new byte[1024];
            long currentZipFileLen = 0;
            int oldProgressValue = 0;
            int currProgressValue = 0;
            for (int i = 0; i < fileList.size(); i++) {
                // Entry names are paths relative to desPath, so the same name both opens the
                // source file and names the zip entry.
                bufferedStream = new BufferedInputStream(new FileInputStream(new File(desPath + fileList.get(i).getName())), 1024);
                zos.putNextEntry(new ZipEntry(fileList.get(i).getName()));
                // leftLen counts down the bytes still allowed for this entry.
                long leftLen = fileList.get(i).getLen();
                /*
                 * 读取字节数组长度
                 */
                while ((len = bufferedStream.read(buffer, 0, 1024)) != -1) {
                    // Cancel is checked once per 1024-byte chunk; the early return leaves the
                    // partly written archive, which the finally block closes.
                    if (isUserCanceled) {
                        bufferedStream.close();
                        return 3;
                    } else if (leftLen <= len) {
                        /*
                         * 如果当前字节数组长度大于此文件剩余的长度
                         */
                        zos.write(buffer, 0, (int) leftLen);
                        // Reaching the recorded length ends this entry; the bar is not moved here,
                        // and the final setProgress(100) covers the last step.
                        currentZipFileLen += leftLen;
                        break;
                    } else {
                        leftLen -= len;
                        zos.write(buffer, 0, len);
                        currentZipFileLen += len;
                        if (allZipFileLen > 0){
                            // Percentage of all bytes copied so far, updated only when the whole
                            // number changes; e.g. 300000 of 1200000 bytes gives 25. The guard
                            // avoids dividing by zero when every file is empty.
                            currProgressValue = (int) (currentZipFileLen * 100 / allZipFileLen);
                            if (currProgressValue != oldProgressValue){
                                if (progressBar != null){
                                    progressBar.setProgress(currProgressValue);
                                }
                                oldProgressValue = currProgressValue;
                            }
                        }
                    }
                }
                bufferedStream.close();
            }

            // Closing here finishes the zip central directory before success is reported; the
            // second close in finally then has nothing left to do.
            zos.close();
            if (progressBar != null){
                progressBar.setProgress(100);
            }

        } catch (Exception e) {
            // Any I/O failure, including a file that vanished after listing, ends the whole
            // archive with code 2.
            UcsLog.e(TAG, "Exception: " + e.getMessage());
            return 2;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 999;
    }

    /**
     * Same cancel override as the zip wrappers: code 3 wins over the worker's result.
     */
    public int uploadFile(String localPath, String zipFileName, String urlPath, ProgressBar progress){
        int res = uploadFileSubMethod(localPath, zipFileName, urlPath, progress);
        return isUserCanceled ? 3 : res;
    }

    private int uploadFileSubMethod(String localPath, String zipFileName, String urlPath, ProgressBar progress) {
        UcsLog.d(TAG, "Enter into uploadFile(...), progress.getProgress()=" + (progress != null ? progress.getProgress() : null) + ", System.currentTimeMillis()=" + System.currentTimeMillis());
        if(localPath == null || "".equals(localPath)) {
            return 1;
        }
        // As in zipping, a missing trailing separator is added so localPath + zipFileName names a
        // child file.
        if (!localPath.endsWith("/") && !localPath.endsWith("\\")) {
            localPath = localPath + "/";
        }
        File file = new File(CleanStringUtil.verifyNonNullString(localPath + zipFileName));
        /*
         * 判断文件是否存在
         */
        if (!file.exists()) {
            return 1;
        }
        // The length read before sending is the denominator for the 0 to 80 progress range.
        long fileLen = file.length();

        String end = "\r\n";
        String twoHyphens = "--";
        // A random UUID serves as the multipart boundary, a string that is very unlikely to occur
        // in the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        ProgressBarThread progressBarThread = null;
        InputStream input = null;

        final String CHARSET = "utf-8";

        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // Connect may take up to 30 s and each read of the reply up to 120 s, the latter
            // covering the wait for the server to handle the upload.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(120000);
            conn.setDoInput(true);
            conn.setDoOutput(true); //允许输入输出流
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary declared in the header must match the one written in the body below, or
            // the server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            dos = new DataOutputStream(conn.getOutputStream());
            // Part header: "--" + boundary, a Content-Disposition naming form field "img" and the
            // file's own name, a content type, then a blank line (two CRLFs) before the raw bytes.
            StringBuilder sb = new StringBuilder();
            sb.append(twoHyphens);
            sb.append(boundary);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"");
            sb.append(file.getName());
            sb.append("\"");
            sb.append(end);
            sb.append("Content-Type: application/octet-stream; charset=");
            sb.append(CHARSET);
            sb.append(end);
            sb.append(end);

            LogUtil.d(TAG, "sb=" + sb);
            dos.write(sb.toString().getBytes());

            input = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            long totalSize = 0;
            int oldProgressValue = 0;
            int currProgressValue = 0;
            // Body bytes are written in 1024-byte chunks with the cancel flag checked before each
            // write.
            while ((len = input.read(buffer)) != -1) {
                if (isUserCanceled) {
                    return 3;
                }
                dos.write(buffer, 0, len);
                totalSize += len;
                if (fileLen > 0){
                    // Sending maps to 0 to 80 percent, e.g. 5120 of 10240 bytes gives 5120 * 80.0
                    // / 10240 = 40, leaving room for the waiting phase.
                    currProgressValue = (int) (totalSize * 80.0 / fileLen);
                    if (currProgressValue != oldProgressValue && currProgressValue != 100){
                        if (progress != null){
                            progress.setProgress(currProgressValue);
                        }
                        oldProgressValue = currProgressValue;
                    }
                }
            }

            // Started before the closing boundary is sent, so the bar keeps moving while the
            // server's reply is awaited.
            progressBarThread = new ProgressBarThread(progress, 80, 95, conn, dos, input, is);
            progressBarThread.start();

            // CRLF after the file bytes, then "--" + boundary + "--" marks the end of the
            // multipart body.
            dos.write(end.getBytes());
            dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
            dos.flush();

            /*
             * 返回码 200:表示服务器有响应
             */
            UcsLog.d(TAG, "beore conn.getResponseCode(), progress.getProgress()=" + (progress != null ? progress.getProgress() : null) + ", System.currentTimeMillis()=" + System.currentTimeMillis());
            // getResponseCode blocks until the server answers or the read timeout expires.
            int res = conn.getResponseCode();
            UcsLog.d(TAG, "after conn.getResponseCode(), res=" + res + ", progress.getProgress()=" + (progress != null ? progress.getProgress() : null) + ", System.currentTimeMillis()=" + System.currentTimeMillis());

            if (res == 200) {
                is = conn.getInputStream();
                StringBuilder sbBuild = new StringBuilder();
                int ss;

                // The reply is read one byte at a time and each byte taken as a char, which holds
                // for ASCII replies such as "0".
                while ((ss = is.read()) != -1) {
                    sbBuild.append((char) ss);
                }

                String result = sbBuild.toString();
                UcsLog.d(TAG, "get response content, result=" + result + ", progress.getProgress()=" + (progress != null ? progress.getProgress() : null) + ", System.currentTimeMillis()=" + System.currentTimeMillis());

                // Only a body of exactly "0" counts as success; any other body, or any status
                // other than 200, gives code 2.
                if ("0".equals(result)) {
                    if (progress != null) {
                        progress.setProgress(100);
                    }
                    return 999;
                }
                return 2;
            }
            return 2;
        } catch (Exception e) {
            UcsLog.e(TAG, "Exception: " + e.getMessage());
            return 2;
        } finally {
            // Runs on every exit, including the cancel return, so streams close and the waiting
            // thread is told to stop.
            closeUploadStream(conn, dos, input, is);
            if (progressBarThread != null) {
                progressBarThread.setStopThreadFlag(true);
            }
            UcsLog.d(TAG, "finally{}, progress.getProgress()=" + (progress != null ? progress.getProgress() : null) + ", System.currentTimeMillis()=" + System.currentTimeMillis());
        }
    }

    /**
     * Moves the bar one step about every 4 s while a response is awaited. It ends when stopped,
     * when the user cancels, or once the step passes maxProgress; on a cancel it closes the
     * streams it was given.
     */
    private class ProgressBarThread extends Thread {
        private ProgressBar progressBar;
        private int currProgress;
        private int maxProgress;
        private HttpURLConnection conn;
        private DataOutputStream dos;
        private InputStream is;
        private InputStream input;
        private boolean isStopThread;

        /**
         * curProgress is the starting value, which the loop raises by one before first use, so
         * with 80 and 95 the first value shown is 81.
         */
        ProgressBarThread(ProgressBar progress, int curProgress, int maxProgress, HttpURLConnection conn, DataOutputStream dos, InputStream is, InputStream input) {
            this.progressBar = progress;
            this.currProgress = curProgress;
            this.maxProgress = maxProgress;
            this.conn = conn;
            this.dos = dos;
            this.is = is;
            this.input = input;
        }

        void setStopThreadFlag(boolean isStopThread) {
            this.isStopThread = isStopThread;
        }

        @Override
        public void run() {
            try {
                while (progressBar != null && !isUserCanceled && !isStopThread) {
                    // The step grows on every pass, but sleeping happens only when it is shown, so
                    // passes where the bar is already higher run on without delay.
                    currProgress++;
                    UcsLog.d(TAG, "ProgressBarThread currProgress=" + currProgress);

                    // Exits once the step passes maxProgress, e.g. after 95 has been shown the
                    // next pass reaches 96 and returns.
                    if (currProgress > maxProgress) {
                        return;
                    }
                    if (currProgress > progressBar.getProgress()) {
                        try {
                            progressBar.setProgress(currProgress);
                            Thread.sleep(4000);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                }
                UcsLog.d(TAG, "ProgressBarThread progressBar=" + progressBar + ", isUserCanceled=" + isUserCanceled + ", isStopThread=" + isStopThread);
                // After a cancel the thread closes the connection itself so a worker blocked in
                // getResponseCode or a read is released.
                if (isUserCanceled) {
                    closeUploadStream(conn, dos, is, input);
                }
            } catch (Exception e) {
                UcsLog.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * File to archive: name relative to the source directory and the byte length recorded at
     * listing time.
     */
    private class LogInfo {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getLen() {
            return len;
        }

        public void setLen(long len) {
            this.len = len;
        }

        private String name;
        private long len;

        @Override
        public String toString() {
            return "LogInfo{" +
                    "name='" + name + '\'' +
                    ", len=" + len +
                    '}';
        }
    }

    /**
     * Closes the file input, then the reply stream, then the request stream, then disconnects;
     * each step catches and logs its own exception so a failure does not skip the later ones, and
     * null arguments are skipped.
     */
    private void closeUploadStream(HttpURLConnection conn, DataOutputStream dos, InputStream is, InputStream input){
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                UcsLog.d(TAG, "Exception: " + e.getMessage());
            }
        }
        /*
         * 关闭各输入流
         */
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                UcsLog.d(TAG, "Exception: " + e.getMessage());
            }
        }
        /*
         * 关闭各输出流
         */
        if (dos != null) {
            try {
                dos.close();
            } catch (Exception e) {
                UcsLog.d(TAG, "Exception: " + e.getMessage());
            }
        }

        /*
         * 关闭链接
         */
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                UcsLog.d(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Takes the list by reference; later changes to it affect zips started afterwards.
     */
    public void setIgnoreZipFileNameList(List<String> ignoreZipFileNameList) {
        this.ignoreZipFileNameList = ignoreZipFileNameList;
    }
}
