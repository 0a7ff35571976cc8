/*
 * Process-wide singleton that works out display paths for chat image and video messages on one
 * background thread and keeps per-session lists of media and file messages. loadFutureImg and
 * updateFutureImg build an ImgLoadFutureTask per message, store it in loadImgTaskMap under
 * messageId, and push its FutureTask onto tryLoadDeque. A worker loop started in the constructor
 * takes from the tail of the deque, so the newest request runs first. Callers later fetch the task
 * through getImgLoadFutureTask, whose getters block until it has run. filesMessage is a separate
 * store filled by putFilesMsgs, read by getFilesMsgs and edited in place by updateFileMsg.
 */
package com.talletia.softda.moa.model;

import android.text.TextUtils;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageViewModel
{
    private static final String TAG = "ImageViewModel";
    private static ImageViewModel imageViewModel = null;
    
    //处理结果型任务
    private ExecutorService executorService;
    //缓存已加载图片
    private ConcurrentHashMap<String, ImgLoadFutureTask> loadImgTaskMap = new ConcurrentHashMap<String, ImgLoadFutureTask>();

    /**
     * Keyed by session id; each value is a copy made in putFilesMsgs, later edited in place by
     * updateFileMsg.
     */
    private ConcurrentHashMap<String, ArrayList<ImMessage>> filesMessage = new ConcurrentHashMap<String, ArrayList<ImMessage>>();

    //列表图片获取队列，后进先执行模式
    private BlockingDeque<FutureTask<String>> tryLoadDeque = new LinkedBlockingDeque<FutureTask<String>>();
    public static final int DESC = 99;// 降序
    public static final int ASC = 100;// 升序

    private ImageViewModel()
    {
        if (executorService == null)
        {
            // The pool has one thread and no queue, and the loop submitted below occupies that
            // thread, so load tasks reach it only through tryLoadDeque.
            executorService = new ThreadPoolExecutor(1, 1,
                    0, TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>(),
                    runnable -> new Thread(Thread.currentThread().getThreadGroup(), runnable, "executeSingle", 0));
            // The loop submitted here is the only task this pool runs.
            executorService.execute(() -> {
                try
                {
                    while (true)
                    {
                        // takeLast blocks while the deque is empty, so the worker idles instead of
                        // spinning; each task runs on this thread.
                        FutureTask<String> task = tryLoadDeque.takeLast();
                        if (task != null)
                        {
                            task.run();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 懒汉安全加锁同步
     * @return 当前实例对象
     */
    public static synchronized ImageViewModel getIns()
    {
        if (imageViewModel == null)
        {
            imageViewModel = new ImageViewModel();
        }
        return imageViewModel;
    }

    /**
     * Queues work only when no task is cached, the cached path is empty, the cached path is a
     * thumbnail (a name containing "_s.", such as a_s.jpg), or the message has original status 3
     * with an empty decrypted original URL or one still ending in "enc". Reading the cached path
     * blocks the caller until that task has run.
     */
    public void loadFutureImg(final ImMessage imMessage)
    {
        if (imMessage == null)
        {
            UcsLog.d(TAG, "loadFutureImg  imMessage = null return");
            return;
        }
        ImgLoadFutureTask loadFutureTask = getImgLoadFutureTask(imMessage);
        String decryptUrl = imMessage.getImgOriginalDecryptUrl();
        boolean needReload = (imMessage.getOriginalImgStatus() == 3)
                && (TextUtils.isEmpty(decryptUrl) || decryptUrl.endsWith("enc"));
        if (loadFutureTask == null
                || TextUtils.isEmpty(loadFutureTask.getDisImagePath())
                || loadFutureTask.getDisImagePath().contains("_s.")
                || needReload)
        {
            loadFutureTask = new ImgLoadFutureTask(imMessage);
            UcsLog.d(TAG, "loadFutureImg  imMessage = null return");
            loadImgTaskMap.put(imMessage.messageId, loadFutureTask);
            try
            {
                tryLoadDeque.put(loadFutureTask.getPrepareImageTask());
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike loadFutureImg, always replaces the cached task and queues a new one, whatever the
     * cached result is.
     */
    public void updateFutureImg(final ImMessage imMessage)
    {
        if (imMessage == null)
        {
            UcsLog.d(TAG, "updateFutureImg  imMessage = null return");
            return;
        }
        ImgLoadFutureTask loadFutureTask;
        loadFutureTask = new ImgLoadFutureTask(imMessage);
        loadImgTaskMap.put(imMessage.messageId, loadFutureTask);
        UcsLog.d(TAG, "updateFutureImg  imMessage=" + imMessage);
        try
        {
            tryLoadDeque.put(loadFutureTask.getPrepareImageTask());
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up the cache; returns null when nothing is cached, and never queues work.
     */
    public ImgLoadFutureTask getImgLoadFutureTask(final ImMessage imMessage)
    {
        if (imMessage == null)
        {
            UcsLog.d(TAG, "loadFutureImg  imMessage = null return");
            return null;
        }
        return loadImgTaskMap.get(imMessage.messageId);
    }
    
    public void clearImgLoadFutureTasks()
    {
        // Tasks already in the deque still run, but their results can no longer be reached through
        // getImgLoadFutureTask.
        loadImgTaskMap.clear();
    }

    //将会话界面的图片和文件缓存
    public void putFilesMsgs(String sessionId, ArrayList<ImMessage> imMessages)
    {
        if (TextUtils.isEmpty(sessionId) || imMessages == null)
        {
            return;
        }

        // A copy is stored, so later changes to the caller's list do not reach the cache.
        filesMessage.put(sessionId, new ArrayList<ImMessage>(imMessages));
    }


    /**
     * Returns the stored list itself (null if the session has none), so changes the caller makes
     * alter the cache; an empty id gets a new empty list.
     */
    public ArrayList<ImMessage> getFilesMsgs(String sessionId)
    {
        if (!TextUtils.isEmpty(sessionId))
        {
            return filesMessage.get(sessionId);
        }
        return new ArrayList<ImMessage>();
    }

    public void updateFileMsg(String sessionId, ImMessage imMessage, int index)
    {
        if (TextUtils.isEmpty(sessionId))
        {
            return;
        }
        ArrayList<ImMessage> imMessages = filesMessage.get(sessionId);
        // Replaces in place only if the index is below the size; for example, with 3 messages
        // index 2 replaces the last one and index 3 is ignored.
        if (imMessages != null && imMessages.size() > 0 && imMessages.size() > index)
        {
            imMessages.remove(index);
            imMessages.add(index, imMessage);
        }
    }

    public void clearFilesMessage()
    {
        if (filesMessage != null)
        {
            filesMessage.clear();
        }
    }
}
