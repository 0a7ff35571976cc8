/*
 * Singleton manager that downloads URLs to local files on AsyncTask background threads and reports
 * each stage to an AsyncTaskListener keyed by a caller-chosen id. startDownload registers one
 * DownloadAsyncTask per id in asyncTaskMap and optionally seeds a resume offset in breakPointMap.
 * The task validates the path, reads the content length, then streams the body into a
 * RandomAccessFile from the stored offset. It records the offset after every chunk so a later
 * start with the same id can continue from there. stopDownload cancels the task, and the task
 * removes itself from the map when it finishes or is cancelled.
 */
package com.talletia.softda.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载工具类<br/>
 *
 */
public class AsyncDownloadTool
{
    
    public static final String TAG = "DownloadTool";

    /**
     * @uml.property name="instance" multiplicity="(0 1)"
     */
    private static volatile AsyncDownloadTool instance;
    
    /**
     * @uml.property name="asyncTaskMap"
     */
    private Map<String, DownloadAsyncTask> asyncTaskMap = 
            new HashMap<String, DownloadAsyncTask>();
    
    /**
     * @uml.property name="breakPointMap"
     */
    private Map<String, Integer> breakPointMap =
            Collections.synchronizedMap(new HashMap<String, Integer>());
    
    /**
     * 单例AsyncDownloadTool
     * 
     * @return
     *
     */
    public static AsyncDownloadTool getInstance()
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one; the volatile
        // field makes the fully built instance visible to other threads.
        if (null == instance)
        {
            synchronized(AsyncDownloadTool.class)
            {
                if (null == instance)
                {
                    instance = new AsyncDownloadTool();
                }
            }
        }
        return instance;
    }
    
    /**
     * 私有化无参构造，保证单例
     *
     */
    private AsyncDownloadTool()
    {
        
    }
    
    /**
     * 开始下载
     * 
     * @param id
     * @param downloadUrl
     * @param localFilePath
     * @param lastBreakPoint
     * @param asyncTaskListener
     */
    public void startDownload(String id, String downloadUrl, 
            String localFilePath, Integer lastBreakPoint, 
            AsyncTaskListener asyncTaskListener)
    {
        try
        {
            UcsLog.d(TAG, "Enter into startDownload(id=" + id 
                    + ", downloadUrl=" + downloadUrl + ", localFilePath=" 
                    + localFilePath + ", lastBreakPoint=" + lastBreakPoint 
                    + ", asyncTaskListener=" + asyncTaskListener);
            
            // The task is created before the lock, so if the id is already registered it is simply
            // dropped and never executed.
            DownloadAsyncTask asyncTask = 
                    new DownloadAsyncTask();     
            // 支持断点续传，默认设置支持
            asyncTask.setSupportBrokenPointResume(true);
            synchronized(AsyncDownloadTool.class)
            {
                DownloadAsyncTask task = asyncTaskMap.get(id);
                // A second start for a running id does not start a second download; it only moves
                // callbacks to the new listener, so the earlier listener stops receiving events.
                if (null != task)
                {
                    UcsLog.w(TAG, "id=" + id + " DownloadAsyncTask has " 
                            + "already evoked, so return.");
                    
                    task.setAsyncTaskListener(asyncTaskListener);
                    
                    return;
                } 
                
                asyncTaskMap.put(id, asyncTask);
                asyncTask.setId(id);
                asyncTask.setAsyncTaskListener(asyncTaskListener);
                
                // Only a non-null, non-negative offset is stored; otherwise any offset left in
                // breakPointMap by an earlier run of the same id stays in place and doInBackground
                // reads it.
                if (null != lastBreakPoint && lastBreakPoint >= 0)
                {
                    breakPointMap.put(id, lastBreakPoint);
                }
            } 
            
            // Executed outside the lock; the parameters reach doInBackground as params[0..2] in
            // this order.
            asyncTask.execute(id, downloadUrl, localFilePath);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "Method startDownload(...) occurred Exception: " 
                    + e.getMessage());
            e.printStackTrace();
        }
        
        UcsLog.d(TAG, "Method startDownload(...) end.");
    }
    
    /**
     * 停止下载
     * 
     * @param id
     */
    public void stopDownload(String id)
    {
        try
        {
            DownloadAsyncTask asyncTask = asyncTaskMap.get(id);
            
            if (null != asyncTask)
            {
                // cancel(true) may interrupt the worker thread; doInBackground also checks
                // isCancelled() between stages and after each chunk and returns 5, after which
                // AsyncTask calls onCancelled instead of onPostExecute.
                asyncTask.cancel(true);
                // Removed here at once, so isDownloading turns false and a new start with the same
                // id can register a fresh task before the cancelled one has finished.
                asyncTaskMap.remove(id);
            }
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "Method stopDownload(...) occurred Exception: " 
                    + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 是否下载正在中<br>
     * 
     * @param id
     * @return
     */
    public boolean isDownloading(String id)
    {
        // True from registration in startDownload until stopDownload, onCancelled or onPostExecute
        // removes the entry.
        if (null == asyncTaskMap.get(id))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * 下载异步任务
     *
     */
    private class DownloadAsyncTask extends AsyncTask<String, Integer, 
            Integer>
    {
        
        /**
         * @uml.property name="downloadUrl"
         */
        private String downloadUrl;
        /**
         * @uml.property name="saveFilePath"
         */
        private String saveFilePath;
        
        /**
         * @uml.property name="asyncTaskListener"
         */
        private AsyncTaskListener asyncTaskListener;
        
        /**
         * @uml.property name="id"
         */
        private String id;
        
        /**
         * @uml.property name="totalFileLen"
         */
        private Integer totalFileLen;
        /**
         * @uml.property name="progress"
         */
        private Integer progress;
        
        /**
         * @uml.property name="isSupportBrokenPointResume"
         */
        private boolean isSupportBrokenPointResume;
        
        /**
         * @param id the id to set
         * @uml.property  name="id"
         */
        public void setId(String id)
        {
            this.id = id;
        }
        
        /**
         * @param isSupportBrokenPointResume the isSupportBrokenPointResume to
         *            set
         * @uml.property  name="isSupportBrokenPointResume"
         */
        public void setSupportBrokenPointResume(
                boolean isSupportBrokenPointResume)
        {
            this.isSupportBrokenPointResume = isSupportBrokenPointResume;
        }
        
        /**
         * @param asyncTaskListener the asyncTaskListener to set
         */
        public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener)
        {
            this.asyncTaskListener = asyncTaskListener;
        }
        
        /**
         * Runs on the main thread before doInBackground, so the listener sees onPreExecute(id)
         * first.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            
            if (null != asyncTaskListener)
            {
                asyncTaskListener.onPreExecute(id);
            }
        }
        
        @Override
        protected Integer doInBackground(String... params)
        {
            UcsLog.d(TAG, "Enter into doInBackground" 
                    + "(params=" + params + ")... ");
            // Stays 9 unless the download loop ends normally, so any exception caught below makes
            // the method return 9 after the finally block.
            int result = 9;
            // Stages 2 to 5 are published before any body bytes arrive; the byte loop then maps
            // progress onto 0 to 95 and only publishes increases, so stage values are not
            // repeated.
            progress = 2;
            publishProgress(progress); // 开始执行
            
            if (null == params)
            {
                return 1;
            }
            
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fis = null;
            RandomAccessFile raf = null;
            
            try
            {
                if (params.length < 3)
                {
                    return 1;
                }
                
                id = params[0];
                downloadUrl = params[1];
                saveFilePath = params[2];
                
                if (null == downloadUrl || "".equals(downloadUrl.trim()))
                {
                    return 2;
                }
                if (null == saveFilePath || "".equals(saveFilePath.trim()))
                {
                    return 3;
                }
                
                // checkDir creates the parent directory of saveFilePath; failure is reported with
                // the same code 3 as an empty path.
                if (!checkDir())
                {
                    return 3;
                }
                
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection)url.openConnection();
                
            	// Headers must be set before connect(); this first connection is used only to
            	// learn the content length.
            	ImUtil.setHeader(conn, downloadUrl);
                
                if (isCancelled())
                {
                    return 5;
                }
                
                progress = 3;
                publishProgress(progress);
                conn.connect(); 
                
                if (isCancelled())
                {
                    return 5;
                }
                
                progress = 4;
                publishProgress(progress); 
                totalFileLen = conn.getContentLength();
                UcsLog.d(TAG, "totalFileLen=" + totalFileLen);
                
                // getContentLength() returns -1 when the server gives no length; such a response
                // is rejected with 4 because both the file size and the percentage need the total.
                if (totalFileLen < 0)
                {
                    return 4;
                }
                
                progress = 5;
                publishProgress(progress); 
                byte[] buff = new byte[1024];
                int len;
                File saveFile = new File(saveFilePath);
                
                // 文件大小为0，创建文件后下载成功
                if (0 == totalFileLen)
                {
                    // An empty body needs no streaming: any old file is removed and an empty one
                    // created; createNewFile returns false if the file could not be made, giving
                    // 9.
                    saveFile.delete();
                    boolean isCreateSuccess = saveFile.createNewFile();
                    UcsLog.d(TAG, "isCreateSuccess=" + isCreateSuccess);
                    if (isCreateSuccess)
                    {
                        return 0;
                    }
                    
                    return 9;
                }
                
                if (isCancelled())
                {
                    return 5;
                }
                
                // 断点续传
                Integer breakPoint = breakPointMap.get(id);
                
                // 如果不支持断点续传，则删除原文件，重新下载
                if (!isSupportBrokenPointResume)
                {
                    // Without resume support the file is truncated and written from the start.
                    fis = new FileOutputStream(new File(saveFilePath));
                }
                else 
                {
                    //如果是否下载条件都满足，则进行断点续传
                    if (saveFile.exists() && saveFile.isFile()
                            && saveFile.length() == totalFileLen
                            && breakPoint != null && breakPoint > 0
                            && breakPoint < totalFileLen)
                    {
                        UcsLog.d(TAG, "fit all conditions, so do break point " 
                                + "resume download.");
                    }
                    else
                    {
                        UcsLog.d(TAG, "not fit all conditions, so do redownload.");
                        
                        // On restart the old file is deleted and offset 0 recorded, so a later
                        // resume never trusts bytes from a different run.
                        saveFile.delete();
                        breakPoint = 0;
                        breakPointMap.put(id, breakPoint);
                    }
                    
                    // 设置下载开始的点
                    raf = new RandomAccessFile(saveFilePath, "rw");
                    // The file is preallocated to the full length so writes can go at any offset
                    // and the length check above can match on the next attempt.
                    raf.setLength(totalFileLen);
                    raf.seek(breakPoint);
                    
                    try
                    {
                        conn.disconnect();
                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "disconnect conn occurred Exception: " 
                                + e.getMessage());
                        e.printStackTrace();
                    }
                    
                    // A Range header cannot be added to a connection that has already connected,
                    // so a new connection is opened with the same headers plus the byte range
                    // starting at the offset.
                    conn = (HttpURLConnection)url.openConnection(); 
                    ImUtil.setHeader(conn, downloadUrl);
                    conn.setRequestProperty("RANGE", "bytes=" + breakPoint + "-");
                    conn.connect();  
                    // A server that ignores the range sends the whole body, so write it from the
                    // start.
                    if (breakPoint > 0
                            && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                    {
                        breakPoint = 0;
                        breakPointMap.put(id, breakPoint);
                        raf.seek(0);
                    }
                }
                
                
                is = conn.getInputStream();
                long currentTime = System.currentTimeMillis();
                
                // read() returns -1 at the end of the stream; a zero-length read would also end
                // the loop.
                while ((len = is.read(buff)) > 0)
                {
                    if (isSupportBrokenPointResume)
                    {
                        raf.write(buff, 0, len);
                        breakPoint = breakPoint + len;
                        // Storing the offset after every chunk means a cancel or failure leaves
                        // the exact count of bytes written for the next resume.
                        breakPointMap.put(id, breakPoint);
                    }
                    else 
                    {
                        fis.write(buff, 0, len);
                        breakPoint = breakPoint + len;
                    }
                    
                    // Bytes map onto 0 to 95; e.g. 1000 of 2000 bytes gives (int)(1000*95.0/2000)
                    // = 47.
                    int newProgress = (int)(breakPoint * 95.0 / totalFileLen);
                    // progress is raised even when the time check below blocks the publish, so a
                    // step reached less than a second after the previous publish is not sent on
                    // its own; the next step higher sent later carries the newer value.
                    if (newProgress > progress)
                    {
                        progress = newProgress;
                        
                        long newTime = System.currentTimeMillis();
                        // Limits byte and percent callbacks to about one per second so the main
                        // thread is not flooded on fast links.
                        if ((newTime - currentTime) > 1000)
                        {
                            progressUpdateBytes(breakPoint);
                            // 刷新进度
                            publishProgress(progress);
                            currentTime = newTime;
                        }
                    }
                    
                    if (isCancelled())
                    {
                        return 5;
                    }
                }
                
                // Reached only when the stream ends without cancellation; 0 is the success code
                // checked in onPostExecute.
                result = 0;
                return result;
            }
            catch (Exception e)
            {
                UcsLog.e(TAG, "doInBackground(...) occurred Exception: " 
                        + e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                // Each resource is closed in its own try so a failing close does not skip the
                // others; this block runs after every return inside the try as well.
                if (null != raf)
                {
                    try
                    {
                        raf.close();
                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "close RandomAccessFile raf occurred" 
                                + " Exception: " + e.getMessage());
                    }
                }
        		if (null != fis)
        		{
        			try
            		{
            			fis.close();
            		}
            		catch (Exception e)
            		{
            			UcsLog.e(TAG, "close FileOutputStream fis occurred Exception: " 
                                + e.getMessage());
            		}
        		}
        		
        		if (null != is)
        		{
        			try
            		{
        				is.close();
            		}
            		catch (Exception e)
            		{
            			UcsLog.e(TAG, "close InputStream is occurred Exception: " 
                                + e.getMessage());
            		}
        		}
        		
                if (null != conn)
                {
                    try
                    {
                        conn.disconnect();
                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "disconnect HttpURLConnection conn occurred" 
                                + " Exception: " + e.getMessage());
                    }
                }
            }
            
            return result;
        }
        
        @Override
        protected void onCancelled(Integer result)
        {
            // The identity check matters because stopDownload already removed this task and a
            // restart may have registered a new task under the same id; that newer entry must not
            // be removed.
            if (asyncTaskMap.get(id) == this)
            {
                asyncTaskMap.remove(id);
            }
            if (null != asyncTaskListener)
            {
                // The listener gets the code doInBackground returned, usually 5 when cancellation
                // was seen at one of its checks.
                asyncTaskListener.onCancelled(id, result);
            }
            // 删除下载失败的文件
            delDownloadFailFile();
        } 
        
        /**
         * Called directly from the background thread, not through publishProgress, so the listener
         * receives byte counts off the main thread.
         */
        protected void progressUpdateBytes(Integer doneBytes)
        {
            if (null != asyncTaskListener)
            {
            	asyncTaskListener.progressUpdateBytes(id, doneBytes, totalFileLen);
            }
        }
        
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            if (null != asyncTaskListener)
            {
            	// Only the first value is forwarded; each publishProgress call here passes exactly
            	// one value.
            	asyncTaskListener.onProgressUpdate(id, values[0]);
            }
        }
        
        @Override
        protected void onPostExecute(Integer result)
        {
            // The entry is cleared before the listener runs, so a listener that starts the same id
            // again is not treated as a duplicate.
            asyncTaskMap.remove(id);
            if (null != asyncTaskListener)
            {
                asyncTaskListener.onPostExecute(id, result, totalFileLen);
            }
            
            // On success the offset is dropped so a later start of this id begins fresh; on
            // failure it is kept for a resume.
            if (null != result && 0 == result)
            {
                breakPointMap.remove(id);
            }
            else 
            {
                // 删除下载失败的文件
                delDownloadFailFile();
            }
        }
        
        /**
         * Returns true when the parent folder exists or was created, and also when the path has no
         * separator or its only separator is at the start (e.g. "/a.bin" leaves an empty folder
         * part), since nothing is checked then.
         */
        private boolean checkDir()
        {
            UcsLog.d(TAG, "Enter into checkDir(), saveFilePath=" + saveFilePath);        
            
            if (TextUtils.isEmpty(saveFilePath))
            {
                UcsLog.d(TAG, "saveFilePath is empty, so return false.");
                return false;
            }
            
            boolean result = true;
            
            // 转为统一的格式分隔符:/
            String filePathFormat = saveFilePath.replace("\\", "/");
            
            int index = filePathFormat.lastIndexOf("/");
            if (index >= 0)
            {
                String direc = filePathFormat.substring(0,index);
                
                if (!"".equals(direc))
                {
                    File dir =  new File(direc);
                    if (!dir.exists())
                    {
                        if (!dir.mkdirs())
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        // A regular file occupying the folder path is deleted and replaced by a
                        // directory; if either step fails the check fails.
                        if (!dir.isDirectory())
                        {
                            if (dir.delete())
                            {
                                if (!dir.mkdirs())
                                {
                                    result = false;
                                }
                            }
                            else 
                            {
                                result = false;
                            }
                        }
                    }
                }
            }
            
            return result;
        }
        
        private void delDownloadFailFile()
        {
            UcsLog.d(TAG, "Enter into dealDownloadFailFile(), saveFilePath=" 
                    + saveFilePath);
            
            // With resume enabled the partial file must stay on disk, since the recorded offset in
            // breakPointMap points into it.
            if (isSupportBrokenPointResume)
            {
                UcsLog.d(TAG, "Because isSupportBrokenPointResume is true," 
                        + " so return.");
                return;
            }
            
            boolean isDelSuccess = false;
            
            try
            {
                if (null != saveFilePath)
                {
                    File file = new File(saveFilePath);
                    isDelSuccess = file.delete();
                }
            }
            catch (Exception e)
            {
                UcsLog.e(TAG, "Method dealDownloadFailFile() occurred " 
                        + "Exception: " + e.getMessage());
                e.printStackTrace();
            }
            
            UcsLog.d(TAG, "Method dealDownloadFailFile() end. saveFilePath=" 
                    + saveFilePath + ", isDelSuccess=" + isDelSuccess);
        }
    }
}
