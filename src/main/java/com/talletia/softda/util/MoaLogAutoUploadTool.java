/*
 * Runs a persistent queue of remote log-upload requests: each request is acknowledged, appended to
 * a list that is saved as JSON to autoCmd.dat after every change, and drained by one background
 * UploadThread. For each queued request the thread checks storage and network, selects log files
 * according to the requested log name, zips them into the log directory, posts the zip as a
 * multipart upload and reports the stage and result code through ImUtil.sendLogRspMsg. Requests
 * that fail the precondition check are kept aside and put back on the queue only when the thread
 * cancels, so they are retried by a later thread. All list access goes through the synchronized
 * syncOperList on the singleton, and the thread's dequeue-or-cancel step holds both the thread's
 * monitor and the singleton's monitor, so start() never sees a thread that is about to exit as
 * still running.
 */
package com.talletia.softda.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.softda.MainService;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Eager singleton; creating the instance at class initialisation also loads any requests persisted
 * by an earlier process.
 */
public class MoaLogAutoUploadTool
{
    
    public static final String TAG = "MoaLogAutoUploadTool";
    
    /**
     * 单例对象
     */
    private static MoaLogAutoUploadTool instance = new MoaLogAutoUploadTool();
    
    /**
     * 运行期内的数据同步。
     */
    private volatile List<LogReqInfo> list = new ArrayList<LogReqInfo>();
    
    /**
     * Current worker; start() replaces it only when it is null or already canceled, and a canceled
     * thread is never reused.
     */
    private UploadThread uploadThread;
    
    /**
     * Shared by readFromFile and saveToFile so the stored JSON format and the parsed type stay
     * consistent.
     */
    private Gson gson = new Gson();
    
    /**
     *
     * <Desc functionDesc="私有化构造函数" />
     *
     * @see
     */
    private MoaLogAutoUploadTool()
    {
        // Runs before any request can be added, so restored requests sit ahead of new ones in the
        // queue.
        readFromFile();
    }
    
    /**
     *
     * <Desc functionDesc="getInstance" />
     *
     * @return MoaLogAutoUploadTool
     * @see
     */
    public static MoaLogAutoUploadTool getInstance()
    {
        return instance;
    }
    
    /**
     *
     * <Desc functionDesc="启动后台日志上传线程" />
     *
     * @see
     */
    public synchronized void start()
    {
        // 先从list中获取,如果不为空才会启动线程去操作
        LogReqInfo temp = syncOperList(2, null);
        
        if (null == temp)
        {
            LogUtil.d(TAG, "cmd list is empty, so return.");
            return;
        }
        
        // Holding this object's lock here pairs with run(), which dequeues and cancels while
        // holding the same lock, so either the live thread will still see the new request or it is
        // already canceled and a fresh one is created.
        if (null == uploadThread || uploadThread.isCanceled())
        {
            uploadThread = new UploadThread();
            uploadThread.start();
        }
        LogUtil.i(TAG, "uploadThread(" + uploadThread + ") is running");
    }
    
    /**
     *
     * <Desc functionDesc="停止线程" />
     *
     * @see
     */
    public void stop()
    {
        // Not synchronized; cancel() only raises the flag and re-queues the set-aside requests, so
        // a request already being zipped or uploaded finishes before the loop exits.
        if (null != uploadThread)
        {
            uploadThread.cancel();
        }
        LogUtil.i(TAG, "uploadThread(" + uploadThread + ") is stoped");
    }
    
    /**
     * Worker that drains the queue once and then cancels itself; a new instance is needed for each
     * run.
     */
    private class UploadThread extends Thread
    {
        /**
         * 如果线程失败,那么保存一下未处理的命令,然后下次线程启动的时候重新填充
         */
        private List<LogReqInfo> unSolveList = new ArrayList<LogReqInfo>();
        
        /**
         * One-way flag: set once in cancel() and never cleared.
         */
        private boolean isCanceled;
        
        @Override
        public void run()
        {
            // Declared outside the try so the finally block can delete a leftover zip even after
            // an exception.
            File zipFile = null;
            try
            {
                // Computed once per thread run, so every request handled in this run writes to the
                // same zip path; the file is deleted after each request to avoid mixing contents.
                String zipFileName = getZipFileName();
                String zipFilePath = MoaCommonPathUtil.getLogPath() + "/" + zipFileName;
                zipFile = new File(zipFilePath);
                while (true)
                {
                    LogReqInfo deal;
                    // Lock order is thread monitor then singleton monitor, the same order cancel()
                    // uses when it calls syncOperList.
                    synchronized (this)
                    {
                        synchronized (MoaLogAutoUploadTool.this)
                        {
                            // Dequeue (op 0) also rewrites autoCmd.dat; canceling on an empty
                            // queue in the same locked step closes the gap in which start() could
                            // see a live thread that will never read the new request.
                            deal = isCanceled ? null : syncOperList(0, null);
                            if (null == deal)
                            {
                                this.cancel();
                            }
                        }
                    }
                    if (null == deal)
                    {
                        break;
                    }
                    
                    // Result 0 means ready; 1, 2 and 3 are the storage, network and Wi‑Fi
                    // conditions decided in check().
                    int checkResultCode = check(deal);
                    UcsLog.i(TAG, "UploadThread(" + this + ") run, current deal with " + deal
                            + ", zipFileName=" + zipFileName + ", checkResultCode="
                            + checkResultCode);
                    
                    if (0 != checkResultCode)
                    {
                        // No reply is sent for a deferred request; it returns to the queue when
                        // this thread cancels.
                        unSolveList.add(deal);
                        continue;
                    }
                    // Non-zero results are 1 when no file was added and 999 when adding failed
                    // after at least one file was started.
                    int zipResultCode = zip(deal, zipFilePath);
                    LogUtil.i(TAG, "zipResultCode=" + zipResultCode);
                    if (0 != zipResultCode)
                    {
                        // 压缩没成功，就没啥好说的，返回上传失败。
                        // TODO 如果终端应用在本阶段就断网了，导致压缩失败的话该需求怎么实现，暂不讨论。
                        ImUtil.sendLogRspMsg(deal.getReceiverUri(),
                                             deal.getSeqId(),
                                             1,
                                             zipResultCode,
                                             "null");
                        // Reverses the ".txt.old" rename that getAllLog applies before collecting
                        // files, so the IMSClientLog names go back to their usual form.
                        dealTxtOldFile(MoaCommonPathUtil.getRooPath() + "/IMSClientLog", false);
                        // 删除压缩包
                        if (zipFile.exists())
                        {
                            boolean isDelOk = zipFile.delete();
                            UcsLog.d(TAG, "isDelOk=" + isDelOk);
                        }
                        continue;
                    }
                    
                    // Returns 0 only when the server answered HTTP 200 with the body "0"; 1 when
                    // the zip file is missing; 999 for everything else.
                    int uploadResultCode = upload(deal, zipFilePath);
                    LogUtil.i(TAG, "uploadResultCode=" + uploadResultCode);
                    // The receiver gets the zip's file name only on success, so it can find the
                    // uploaded file; otherwise the literal "null" is sent.
                    String rspFileName = zipFileName;
                    if (0 != uploadResultCode)
                    {
                        rspFileName = "null";
                    }
                    // Stage 2 carries the upload result for this request.
                    ImUtil.sendLogRspMsg(deal.getReceiverUri(),
                                         deal.getSeqId(),
                                         2,
                                         uploadResultCode,
                                         rspFileName);
                    
                    // 删除压缩包
                    if (zipFile.exists())
                    {
                        boolean isDelOk = zipFile.delete();
                        dealTxtOldFile(MoaCommonPathUtil.getRooPath() + "/IMSClientLog", false);
                        UcsLog.d(TAG, "isDelOk=" + isDelOk);
                    }
                    
                }
            }
            catch (Exception e)
            {
                // Any unexpected exception ends the whole run; the queue keeps its remaining
                // requests and a later start() creates a new thread.
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }
            finally
            {
                // 线程处理的时候异常,那么退出
                this.cancel();
                
                // 因为没有返回码,所以这里也不再处理回包
                // 删除压缩包
                if (null != zipFile && zipFile.exists())
                {
                    boolean isDelOk = zipFile.delete();
                    UcsLog.d(TAG, "isDelOk=" + isDelOk);
                }
            }
        }
        
        /**
         * Idempotent: only the first call re-queues unSolveList, so calls from both the loop and
         * the finally block add each request back once.
         */
        public synchronized void cancel()
        {
            if (isCanceled)
            {
                return;
            }
            this.isCanceled = true;
            
            // 如果线程失败,那么需要增加一下失败的命令
            for (LogReqInfo uncancel : unSolveList)
            {
                // Each re-queue appends to the tail and saves the file, so deferred requests are
                // retried after any request queued meanwhile.
                syncOperList(1, uncancel);
            }
        }
        
        public boolean isCanceled()
        {
            return isCanceled;
        }
        
        /**
         *
         * <Desc functionDesc="check" />
         *
         * @param deal
         * @return int
         * @see
         */
        private int check(LogReqInfo deal)
        {
            String sdCardState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sdCardState))
            {
                return 1;
            }
            
            // 1、判断网络连接情况
            if (!MoaGlobalVarManager.isNetworkConnected())
            {
                return 2;
            }
            
            if (!MoaGlobalVarManager.isWifi())
            {
                if (0 == deal.getNetworkType())
                {
                    // 要求是WiFi,但是目前不是.
                    return 3;
                }
            }
            return 0;
        }
        
        /**
         *
         * <Desc functionDesc="Zip方法" />
         *
         * @param deal
         * @param zipFilePath
         * @return int
         * @see
         */
        private int zip(LogReqInfo deal, String zipFilePath)
        {
            Map<String, String> logNameAndPathMap = getUploadLog(deal.logName);
            if (null == logNameAndPathMap || logNameAndPathMap.isEmpty())
            {
                // An empty selection, including an unknown or empty log name, is reported as code
                // 1 without creating a zip.
                return 1;
            }
            
            FileInputStream zipSrc = null;
            ZipOutputStream zipOutputStream = null;
            boolean isSucc = false;
            try
            {
                File zipFile = new File(zipFilePath);
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                
                // 存储
                byte[] buffer = new byte[1024];
                // HashMap order is unspecified, so entry order inside the zip can differ from run
                // to run.
                for (String logName : logNameAndPathMap.keySet())
                {
                    String logPath = logNameAndPathMap.get(logName);
                    // Entries with an empty path or a path that is not a regular file, such as a
                    // directory or a missing file, are skipped rather than failing the zip.
                    if (TextUtils.isEmpty(logPath))
                    {
                        continue;
                    }
                    File logFile = new File(logPath);
                    
                    if (!logFile.isFile())
                    {
                        continue;
                    }
                    
                    // 只要开始处理了一条,那么就算成功;此后的异常按处理中失败返回
                    isSucc = true;
                    zipSrc = new FileInputStream(logFile);
                    
                    // Keys such as "VTCoreSDK/logs/x" keep their slashes, which gives the zip
                    // matching folders.
                    zipOutputStream.putNextEntry(new ZipEntry(logName));
                    int len;
                    while ((len = zipSrc.read(buffer)) > 0)
                    {
                        zipOutputStream.write(buffer, 0, len);
                    }
                    zipSrc.close();
                }
                
                // Reached when every entry was skipped; the empty zip still exists and is deleted
                // by the caller.
                if (!isSucc)
                {
                    return 1;
                }
                return 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
                // Distinguishes "nothing could be collected" (1) from "failed part-way" (999),
                // which the receiver sees as the stage 1 code.
                return isSucc ? 999 : 1;
            }
            finally
            {
                try
                {
                    if (null != zipSrc)
                    {
                        zipSrc.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (null != zipOutputStream)
                    {
                        zipOutputStream.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        /**
         *
         * <Desc functionDesc="上传文件" />
         *
         * @param deal
         * @param zipFileName
         * @return int
         * @see
         */
        private int upload(LogReqInfo deal, String zipFileName)
        {
            UcsLog.d(TAG, "Enter into upload(info=" + deal + ", zipFileName=" + zipFileName
                    + ")... ");
            // 先判断文件存不存在
            File upFile = new File(zipFileName);
            if (!upFile.isFile())
            {
                return 1;
            }
            // boundary就是request头和上传文件内容的分隔符
            String boundary = UUID.randomUUID().toString();
            String prefix = "--";
            String lineEnd = "\r\n";
            
            HttpURLConnection conn = null;
            DataOutputStream outputStream = null;
            FileInputStream fis = null;
            InputStream is = null;
            
            try
            {
                // The target URL comes from PropertiesUtil; a malformed URL or failed connection
                // lands in the catch block and yields 999.
                URL url = new URL(PropertiesUtil.getUploadLogUrl());
                conn = (HttpURLConnection) url.openConnection();
                // Ten seconds to connect and thirty seconds per read, so a stalled server blocks
                // the worker for a bounded time per request.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary="
                        + boundary);
                outputStream = new DataOutputStream(conn.getOutputStream());
                // 头开始
                StringBuilder sb = new StringBuilder();
                // The part header is "--boundary", a Content-Disposition line with the zip's file
                // name, a Content-Type line and a blank line, each ended by CRLF as multipart
                // requires.
                sb.append(prefix).append(boundary).append(lineEnd);
                sb.append("Content-Disposition: form-data; " + "name=\"libzip\"; " + "filename=\""
                        + upFile.getName() + "\"").append(lineEnd);
                sb.append("Content-Type: application/octet-stream; " + "charset="
                        + "utf-8").append(lineEnd);
                sb.append(lineEnd);
                UcsLog.d(TAG, "sb=" + sb);
                outputStream.write(sb.toString().getBytes());
                
                // 数据开始
                fis = new FileInputStream(upFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1)
                {
                    outputStream.write(buffer, 0, len);
                }
                // 数据结束
                outputStream.write(lineEnd.getBytes());
                byte[] end_data = (prefix + boundary + prefix + lineEnd).getBytes();
                outputStream.write(end_data);
                outputStream.flush();
                // 发送文件并获得响应码
                int code = conn.getResponseCode();
                LogUtil.d(TAG, "responseCode=" + code);
                // 如果响应码正确，读取响应内容。
                
                if (code == HttpURLConnection.HTTP_OK)
                {
                    LogUtil.i(TAG, "request success");
                    is = conn.getInputStream();
                    StringBuilder backData = new StringBuilder();
                    int ch;
                    while ((ch = is.read()) != -1)
                    {
                        // Each byte becomes one char, which is enough to compare the expected
                        // ASCII reply "0".
                        backData.append((char) ch);
                    }
                    String result = backData.toString();
                    LogUtil.d(TAG, "result=" + result);
                    // The comparison is exact, so a reply such as "0\n" or a JSON body counts as
                    // failure (999).
                    if ("0".equals(result))
                    {
                        return 0;
                    }
                }
                return 999;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
                return 999;
            }
            finally
            {
                try
                {
                    if (null != outputStream)
                    {
                        outputStream.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (null != fis)
                    {
                        fis.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (null != is)
                    {
                        is.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (null != conn)
                    {
                        conn.disconnect();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        /**
         *
         * <Desc functionDesc="根据用户号码、时间戳、设备类型、系统版本、客户端版本等信息生成Zip的文件名" />
         *
         *
         * @return String
         * @see
         */
        private String getZipFileName()
        {
            String number = MainService.getCurrentNumber();
            // Locale.US keeps the digits ASCII whatever the device locale.
            SimpleDateFormat formatterTimer = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            Date dateFile = new Date(System.currentTimeMillis());
            String dateFileStr = formatterTimer.format(dateFile);
            
            // 设备类型
            String deviceType = Build.MODEL;// 设备型号 ，例如：Nexus S；
            
            // 操作系统版本
            String AndroidSDKVersionName = "Android" + Build.VERSION.RELEASE;// 操作系统版本
            
            // 客户端版本
            String moaVersion = MoaGlobalVarManager.getCurrMoaVersion();
            String file_start_name = "moalog_" + number + "_"
                    + dateFileStr
                    + "_" + deviceType + "_" + AndroidSDKVersionName + "_" + moaVersion;
            
            String temp = file_start_name + "-CMD.zip";
            UcsLog.d(TAG, "zipFileName=" + temp);
            return temp;
        }
        
        /**
         *
         * <Desc functionDesc="getUploadLog" />
         *
         * @param logType
         *            all:全部日志 base:基本日志 vt100:小机日志 其他:指定日志
         * @return Map<String,String>
         * @see
         */
        private Map<String, String> getUploadLog(final String logType)
        {
            Map<String, String> result = null;
            if ("all".equals(logType))
            {
                result = getAllLog();
            }
            else if ("base".equals(logType))
            {
                result = getBaseLog();
            }
            else if ("vt100".equals(logType))
            {
                result = getVt100Log();
            }
            else
            {
                result = getSpecialLog(logType);
            }
            
            UcsLog.d(TAG, "Method getUploadLog(logName=" + logType + ") end, result=" + result);
            return result;
        }
        
        /**
         * Handles three request forms, checked in order: names containing "log/", names containing
         * "IMSClientLog/", and names containing "@" as a fuzzy match; any other name returns an
         * empty map, which zip() reports as code 1.
         */
        private Map<String, String> getSpecialLog(final String logName)
        {
            Map<String, String> result = new HashMap<String, String>();
            if (TextUtils.isEmpty(logName))
            {
                return result;
            }
            
            String logDir = "log/";
            String imLogDir = "IMSClientLog/";
            if (logName.contains(logDir))
            {
                // 通过路径找文件
                String temp = MoaCommonPathUtil.getRooPath() + "/." + logName;
                // Rejects names that escape the root once resolved, such as "log/../../x", before
                // any file is touched.
                if (!isPathInDir(MoaCommonPathUtil.getRooPath(), temp))
                {
                    return result;
                }
                // ".xlog" names are accepted only when they contain one of seven yyyyMMdd strings:
                // today and each of the six days before.
                if (logName.contains(".xlog"))
                {
                    // xlog 的特殊处理，因为有7天之内的。
                    Date nowDate = new Date();
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    String now = dateFormatter.format(nowDate);
                    
                    cal.setTime(nowDate);// 设置参数时间
                    // 减一天
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastOneDay = dateFormatter.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastTwoDay = dateFormatter.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastThreeDay = dateFormatter.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastFourDay = dateFormatter.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastFiveDay = dateFormatter.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String leastSixDay = dateFormatter.format(cal.getTime());
                    
                    if (logName.contains(now) || logName.contains(leastOneDay)
                            || logName.contains(leastTwoDay) || logName.contains(leastThreeDay)
                            || logName.contains(leastFourDay) || logName.contains(leastFiveDay)
                            || logName.contains(leastSixDay))
                    {
                        File temtFile = new File(temp);
                        if (temtFile.exists())
                        {
                            result.put(logName, temp);
                        }
                    }
                }
                else
                {
                    File temtFile = new File(temp);
                    if (temtFile.exists())
                    {
                        result.put(logName, temp);
                    }
                }
            }
            else if (logName.contains(imLogDir))
            {
                // 找IMSClientLog路径
                String temp = MoaCommonPathUtil.getRooPath() + "/" + logName;
                if (!isPathInDir(MoaCommonPathUtil.getRooPath(), temp))
                {
                    return result;
                }
                String rootPath = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
                Map<String, String> logNameAndPathMap = ZipTool.getMapByRootPath(rootPath);
                Set<String> imsLogSet = logNameAndPathMap.keySet();
                for (String key : imsLogSet)
                {
                    if (key.contains(logName))
                    {
                        File temtFile = new File(temp);
                        if (temtFile.exists())
                        {
                            result.put(key, temp);
                        }
                    }
                }
                
            }
            else if (logName.contains("@"))
            {
                // Every "@" is stripped and the rest is matched as a substring; for example "@Sip"
                // becomes "Sip" and matches any collected key containing "Sip".
                String fuzzyPre = logName.replace("@", "");
                
                Map<String, String> logNameAndPathMap = new HashMap<String, String>();
                // 读取 IMSClientLog
                String rootPathIm = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
                Map<String, String> imsLogNameAndPathMap = ZipTool.getMapByRootPath(rootPathIm);
                logNameAndPathMap.putAll(imsLogNameAndPathMap);
                // 读取 log
                String logPath = MoaCommonPathUtil.getLogPath();
                Map<String, String> logLogNameAndPathMap = ZipTool.getMapByRootPath(logPath);
                // Added second, so for a key present in both directories the log directory's path
                // replaces the IMSClientLog one.
                logNameAndPathMap.putAll(logLogNameAndPathMap);
                
                Set<String> logNameAndPathKeySet = logNameAndPathMap.keySet();
                for (String key : logNameAndPathKeySet)
                {
                    String value = logNameAndPathMap.get(key);
                    if (key.contains(fuzzyPre))
                    {
                        File temtFile = new File(value);
                        if (temtFile.exists())
                        {
                            result.put(key, value);
                        }
                    }
                }
            }
            return result;
        }
        
        /**
         * Compares canonical paths, which resolves ".." and symlinks; the separator is appended so
         * a base "/root" does not accept "/root2/x", and an IOException while resolving counts as
         * outside.
         */
        private boolean isPathInDir(final String baseDir, final String path)
        {
            try
            {
                String base = new File(baseDir).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                return target.startsWith(base.endsWith(File.separator) ? base : base
                        + File.separator);
            }
            catch (IOException e)
            {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
        }
        
        /**
         *
         * <Desc functionDesc="getAllLog" />
         *
         * @return Map<String,String>
         * @see
         */
        private Map<String, String> getAllLog()
        {
            Map<String, String> result = new HashMap<String, String>();
            
            // 先处理IMSClientLog下的txt.old文件
            String rootPath_im_txtold = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
            // Renames ".txt.old" files to "_.txt.old" before listing, so the collected keys and
            // paths use the new names; the run loop renames them back after zipping or uploading.
            dealTxtOldFile(rootPath_im_txtold, true);
            
            Map<String, String> logNameAndPathMap_all = new HashMap<String, String>();
            String rootPath_common = MoaCommonPathUtil.getLogPath();
            Map<String, String> commonLogMap = ZipTool.getMapByRootPath(rootPath_common);
            logNameAndPathMap_all.putAll(commonLogMap);
            String rootPath_IM = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
            Map<String, String> imLogMap = ZipTool.getMapByRootPath(rootPath_IM);
            // IMSClientLog is merged last, so its path wins when both maps return the same key.
            logNameAndPathMap_all.putAll(imLogMap);
            
            UcsLog.d(TAG, "--uploadlog all files = " + logNameAndPathMap_all);
            Set<String> allLogNames = logNameAndPathMap_all.keySet();
            
            // 待删除的log集合
            Set<String> removeLogSet = new HashSet<String>();
            
            // av log集合
            Set<String> av_AllLogNames = getAllLogAv();
            UcsLog.d(TAG, "--uploadlog av files = " + av_AllLogNames);
            for (String logName : allLogNames)
            {
                // 标志位,如果判断匹配不存在,那么该文件add待删除的集合
                boolean isNeedRemove = true;
                for (String av_LogName : av_AllLogNames)
                {
                    if (logName.contains(av_LogName))
                    {
                        isNeedRemove = false;
                    }
                }
                
                if (isNeedRemove)
                {
                    removeLogSet.add(logName);
                }
            }
            UcsLog.d(TAG, "--uploadlog rm files = " + removeLogSet);
            for (String removelogName : removeLogSet)
            {
                logNameAndPathMap_all.remove(removelogName);
            }
            
            result = logNameAndPathMap_all;
            return result;
        }
        
        /**
         *
         * <Desc functionDesc="获取all日志的有效文件集合" />
         *
         * @return Set<String>
         * @see
         */
        private Set<String> getAllLogAv()
        {
            Set<String> result = new HashSet<String>();
            
            result.add("IMSClientLog/MediaLog");
            result.add("IMSClientLog/OcxLog");
            result.add("IMSClientLog/OsLog");
            result.add("IMSClientLog/SipLog");
            result.add("IMSClientLog/XcapLog");
            
            result.add("log/Logcat.log");
            result.add("log/Logcat_1.log");
            result.add("log/UCSError.log");
            
            result.add(".dmp");
            
            SimpleDateFormat formatter_xlog = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String temp = "log/icenter_" + formatter_xlog.format(new Date()) + ".xlog";
            result.add(temp);
            
            Date nowDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(nowDate);
            // Slashes on both sides make the date match only a whole path segment, not digits
            // inside a file name.
            SimpleDateFormat formatter_dir = new SimpleDateFormat("/yyyyMMdd/", Locale.US);
            String nowDateDirName = formatter_dir.format(nowDate);
            result.add(nowDateDirName);
            
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date leastOneDate = cal.getTime();
            String leastOneDirName = formatter_dir.format(leastOneDate);
            result.add(leastOneDirName);
            
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date leastTwoDate = cal.getTime();
            String leastTwoDirName = formatter_dir.format(leastTwoDate);
            result.add(leastTwoDirName);
            
            return result;
        }
        
        /**
         *
         * <Desc functionDesc="在采集Log时遍历文件夹把.txt.old 的文件改成_.txt.old, 上传日志结束后还原" />
         *
         * @param rootPath_im
         * @param isForUpload
         * @see
         */
        private void dealTxtOldFile(final String rootPath_im, final boolean isForUpload)
        {
            UcsLog.d(TAG, " dealTxtOldFile changeOrRecover=" + isForUpload);
            if (TextUtils.isEmpty(rootPath_im))
            {
                return;
            }
            // Backslashes are normalised and a trailing "/" is added before the directory is
            // listed through ZipTool.getFileList.
            String tempPath = rootPath_im.replace("\\", "/");
            // 以/结尾
            if (!tempPath.endsWith("/"))
            {
                tempPath = tempPath + "/";
            }
            List<String> fileNameList = ZipTool.getFileList(tempPath);
            if (null == fileNameList || fileNameList.size() <= 0)
            {
                return;
            }
            String beforeTxtOld = ".txt.old";
            String afterTxtOld = "_.txt.old";
            // 标识是上传前还是上传后的处理
            if (!isForUpload)
            {
                beforeTxtOld = afterTxtOld;
                afterTxtOld = ".txt.old";
            }
            for (String logName : fileNameList)
            {
                if (!TextUtils.isEmpty(logName) && logName.contains(beforeTxtOld))
                {
                    // String.replace changes every occurrence in the path, and the entries from
                    // getFileList are used directly as file paths.
                    String temp = logName.replace(beforeTxtOld, afterTxtOld);
                    File before = new File(logName);
                    if (before.exists())
                    {
                        // A failed rename is only logged; the file keeps its old name and the loop
                        // continues.
                        boolean tempstr = before.renameTo(new File(temp));
                        UcsLog.d(TAG, " deal.txt.old file rename to " + temp + "   result="
                                + tempstr);
                    }
                }
            }
        }
        
        /**
         *
         * <Desc functionDesc="getBaseLog" />
         *
         * @return Map<String,String>
         * @see
         */
        private Map<String, String> getBaseLog()
        {
            Map<String, String> result = new HashMap<String, String>();
            List<String> baseLogList = new LinkedList<String>();
            
            baseLogList.add("SipLog.txt");
            baseLogList.add("IMSClientLog.txt");
            baseLogList.add("HttpLog.txt");
            
            baseLogList.add("Logcat.log");
            baseLogList.add("ucs.log");
            baseLogList.add("readme.txt");
            
            baseLogList.add("dbupdatelog.txt");
            baseLogList.add("VoipLog_ocx.logTmp");
            
            SimpleDateFormat formatter_xlog = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Only today's dated xlog and VoipLog file are included, so earlier days' files need a
            // specific or "all" request.
            String nameItem_xlog = "icenter_" + formatter_xlog.format(new Date()) + ".xlog";
            baseLogList.add(nameItem_xlog);
            
            SimpleDateFormat formatter_voip = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String nameItem_voip = "VoipLog_" + formatter_voip.format(new Date()) + ".txt";
            baseLogList.add(nameItem_voip);
            
            // The trailing slash lets list() entries be joined directly, so keys are bare file
            // names and values are full paths.
            String rootPath_common = MoaCommonPathUtil.getLogPath() + "/";
            File commonFilePath = new File(rootPath_common);
            
            // 不是文件夹,返回空集合
            if (!commonFilePath.isDirectory())
            {
                return result;
            }
            
            String[] listCommonPath = commonFilePath.list();
            
            // 为空,返回空集合 ; 有元素,继续判断
            if (null != listCommonPath && listCommonPath.length > 0)
            {
                // 能进入说明是文件夹, list元素就是相对路径 -- 遍历log目录
                for (String item_common : listCommonPath)
                {
                    // The case-insensitive zip check keeps earlier archives, including a leftover
                    // upload zip in the same directory, out of the new zip.
                    if (item_common.toLowerCase().endsWith(".zip"))
                    {
                        continue;
                    }
                    if (baseLogList.contains(item_common))
                    {
                        result.put(item_common, rootPath_common + item_common);
                    }
                    
                    // 将log目录下符合ZIME_Log开头， logTmp 结尾的文件也上传添加到Base日志中
                    else if (item_common.startsWith("ZIME_Log") && item_common.endsWith(".logTmp"))
                    {
                        result.put(item_common, rootPath_common + item_common);
                    }
                    
                }
                
                String rootPath_vt100 = rootPath_common + "VTCoreSDK/logs/";
                File vt100Path = new File(rootPath_vt100);
                // 不是文件夹,直接返回已收集的集合
                if (!vt100Path.isDirectory())
                {
                    // A missing VTCoreSDK folder still returns the base files already collected.
                    return result;
                }
                String[] listVtPath = vt100Path.list();
                if (null != listVtPath && listVtPath.length > 0)
                {
                    // 能进入说明是文件夹, list元素就是相对路径 -- 遍历log/VTCoreSDK/logs/目录
                    for (String item_common : listVtPath)
                    {
                        if (item_common.toLowerCase().endsWith(".zip"))
                        {
                            continue;
                        }
                        // The prefix keeps VT files grouped in their own zip folder and avoids key
                        // clashes with top-level names.
                        String key = "VTCoreSDK/logs/" + item_common;
                        result.put(key, rootPath_vt100 + item_common);
                    }
                }
            }
            return result;
        }
        
        /**
         *
         * <Desc functionDesc="getVt100Log" />
         *
         * @return Map<String,String>
         * @see
         */
        private Map<String, String> getVt100Log()
        {
            String rootPath = MoaCommonPathUtil.getLogPath() + "/VTCoreSDK/logs/";
            Map<String, String> result = ZipTool.getMapByRootPath(rootPath);
            return result;
        }
        
        /**
         *
         * <Desc functionDesc="getFixLog" />
         *
         * @return Map<String,String>
         * @see
         */
        private Map<String, String> getFixedLog(final String specifyEnd)
        {
            Map<String, String> result = new HashMap<String, String>();
            if (TextUtils.isEmpty(specifyEnd))
            {
                return result;
            }
            String logPath = MoaCommonPathUtil.getLogPath() + "/";
            List<String> allFileList = ZipTool.getFileList(logPath);
            if (null != allFileList && allFileList.size() > 0)
            {
                // The leading "/" makes the suffix match a whole file name, so "b.txt" does not
                // match "ab.txt".
                String end = "/" + specifyEnd;
                int sub = logPath.length();
                
                for (String beforeLog : allFileList)
                {
                    if (beforeLog.endsWith(end))
                    {
                        String logName = beforeLog.substring(sub);
                        result.put(logName, beforeLog);
                    }
                }
            }
            
            return result;
        }
        
    }
    
    /**
     *
     * <Desc functionDesc="syncOperList操作" />
     *
     * @param operType
     *            0:取出队首元素 1:加入队尾 2:获取队首元素
     * @param info
     * @return LogReqInfo
     * @see
     */
    private synchronized LogReqInfo syncOperList(int operType, LogReqInfo info)
    {
        LogReqInfo result = null;
        switch (operType)
        {
            case 0:
                if (list.size() > 0)
                {
                    result = list.get(0);
                    list.remove(0);
                }
                
                break;
            case 1:
                // Null is not filtered here; addLogReqInfo rejects null before calling.
                list.add(info);
                break;
            case 2:
                if (list.size() > 0)
                {
                    result = list.get(0);
                }
                
                break;
            default:
                break;
        }
        
        // Every operation except a peek rewrites the whole file, even a dequeue on an empty list
        // or an unknown code, so the saved copy follows each change.
        if (2 != operType)
        {
            // 写入文件，下次使用。
            saveToFile();
        }
        
        LogUtil.i(TAG, "syncOperList operType=" + operType + ", info=" + info + ", result="
                + result);
        return result;
    }
    
    /**
     *
     * <Desc functionDesc="addLogReqInfo" />
     *
     * @param info
     * @see
     */
    public void addLogReqInfo(LogReqInfo info)
    {
        LogUtil.i(TAG, "addLogReqInfo info=" + info);
        // A null request gets no reply because there is no receiver or sequence id to reply to.
        if (null == info)
        {
            return;
        }
        if (TextUtils.isEmpty(info.getLogName()))
        {
            ImUtil.sendLogRspMsg(info.getReceiverUri(),
                                 info.getSeqId(),
                                 0,
                                 1,
                                 "null");
            return;
        }
        // 加入列表，发送回包。
        syncOperList(1, info);
        ImUtil.sendLogRspMsg(info.getReceiverUri(),
                             info.getSeqId(),
                             0,
                             0,
                             "null");
        
        // 触发开始运行
        start();
    }
    
    /**
     * Loads the JSON saved by saveToFile; empty or missing content keeps the initial empty list.
     */
    private void readFromFile()
    {
        String fileName = MoaCommonPathUtil.getLogPath() + "/autoCmd.dat";
        String content = FileUtil.readFromFile(fileName);
        if (!SystemUtil.isNullOrEmpty(content))
        {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LogReqInfo objects rather than maps.
            Type type = new TypeToken<List<LogReqInfo>>()
            {
            }.getType();
            list = gson.fromJson(content, type);
        }
    }
    
    /**
     * Overwrites autoCmd.dat with the full list as JSON on each call; a failure is only logged, so
     * the in-memory queue carries on.
     */
    private void saveToFile()
    {
        OutputStreamWriter out = null;
        try
        {
            out = new OutputStreamWriter(new FileOutputStream(MoaCommonPathUtil.getLogPath()
                    + "/autoCmd.dat"));
            out.write(gson.toJson(list));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                if (null != out)
                {
                    out.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * One remote log request; Gson reads and writes these fields by name in autoCmd.dat, so
     * renaming a field makes saved requests lose that value.
     */
    public static class LogReqInfo implements Serializable
    {
        /**
         * serial version no.
         */
        private static final long serialVersionUID = 1L;
        
        private String seqId;
        
        /**
         * 0 means Wi‑Fi only, as check() enforces; any other value allows any connected network.
         */
        private int networkType;
        
        /**
         * Either "all", "base", "vt100" or a path or "@" pattern understood by getSpecialLog.
         */
        private String logName;
        
        private String receiverUri;
        
        /**
         *
         * <Desc functionDesc="初始化" />
         *
         * @param seqId
         * @param networkType
         * @param logName
         * @param receiverUri
         * @see
         */
        public LogReqInfo(String seqId, int networkType, String logName, String receiverUri)
        {
            super();
            this.seqId = seqId;
            this.networkType = networkType;
            this.logName = logName;
            this.receiverUri = receiverUri;
        }
        
        @Override
        public String toString()
        {
            return "LogReqInfo [seqId=" + seqId + ", networkType=" + networkType + ", logName="
                    + logName + ", receiverUri=" + receiverUri + "]";
        }
        
        /**
         *
         * <Desc functionDesc="getSeqId" />
         *
         * @return String
         * @see
         */
        String getSeqId()
        {
            return seqId;
        }
        
        /**
         *
         * <Desc functionDesc="getNetworkType" />
         *
         * @return int
         * @see
         */
        public int getNetworkType()
        {
            return networkType;
        }
        
        /**
         *
         * <Desc functionDesc="getLogName" />
         *
         * @return String
         * @see
         */
        String getLogName()
        {
            return logName;
        }
        
        /**
         *
         * <Desc functionDesc="getReceiverUri" />
         *
         * @return String
         * @see
         */
        String getReceiverUri()
        {
            return receiverUri;
        }
        
    }
    
}
