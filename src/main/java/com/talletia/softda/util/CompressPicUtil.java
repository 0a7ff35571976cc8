/*
 * Compresses chosen pictures in the background so that a later caller can pick up ready-made
 * copies. select records a PicInfoBean in a map keyed by its source path and queues a task on a
 * one-thread executor. The task waits 200 ms, then compressPic writes an original copy (rotated
 * upright if needed) plus big and small compressed files to the temp directory and sets
 * resultCode. Deselecting a path, or calling clear, removes the entry and deletes whatever temp
 * files it produced. popup hands the bean to the caller and takes it out of the map, after which
 * deselecting can no longer reach it.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.service.WorkerThreadFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CompressPicUtil
{
    private final String tag = getClass().getSimpleName();
    // 单例模式
    private static CompressPicUtil instance = new CompressPicUtil();

    public static CompressPicUtil getInstance()
    {
        return instance;
    }

    private CompressPicUtil()
    {
    }

    public static class PicInfoBean
    {
        private String srcPath;
        private String bigPath;
        private String originalPath;
        private String smallPath;
        // 是否被选中，如果不被选中，则取消该图片的压缩工作
        private boolean isSelected;

        // 0 压缩成功
        // 1 压缩失败
        // 3 压缩任务被取消
        // 999 系统异常
        private int resultCode = -1;// 默认-1,表示未完成压缩。

        public PicInfoBean(String paramSrcPath, boolean paramIsSelected)
        {
            if (paramSrcPath == null)
            {
                srcPath = null;
                
            }
            else if (paramSrcPath.startsWith("file://"))
            {
                srcPath = paramSrcPath.substring(7);
            }
            else
            {
                srcPath = paramSrcPath;
            }

            isSelected = paramIsSelected;
        }

        public String getSrcPath()
        {
            return srcPath;
        }

        public String getBigPath()
        {
            return bigPath;
        }

        public String getOriginalPath()
        {
            return originalPath;
        }

        public String getSmallPath()
        {
            return smallPath;
        }

        public int getResultCode()
        {
            return resultCode;
        }

        @Override
        public String toString()
        {
            return "PicInfoBean{" +
                    "srcPath='" + srcPath + '\'' +
                    ", bigPath='" + bigPath + '\'' +
                    ", originalPath='" + originalPath + '\'' +
                    ", smallPath='" + smallPath + '\'' +
                    ", isSelected=" + isSelected +
                    ", resultCode=" + resultCode +
                    '}';
        }
    }

    // 这里key为源图片路径：比如"/mnt/sdcard/xx.png"
    private ConcurrentHashMap<String, PicInfoBean> map = new ConcurrentHashMap<String, PicInfoBean>();

    // 只允许1个线程运行
    private ExecutorService singleThreadExecutor = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory("CompressPicUtil"));

    /**
     * 选择一张图片尝试压缩
     */
    public void select(final PicInfoBean bean)
    {
        UcsLog.i(tag, "Enter into select(bean=" + bean + ")... ");

        // Null beans and beans with an empty path are ignored, since the path is the map key.
        if (null == bean)
        {
            return;
        }

        if (TextUtils.isEmpty(bean.srcPath))
        {
            return;
        }

        // For a deselect, a tracked picture is removed and marked canceled (3). Cleanup is queued
        // here only if the old bean already has a result; while resultCode is still -1 the queued
        // task has not finished, and its own isSelected checks delete the files instead.
        if (!bean.isSelected)
        {
            // 如果移除某张已选择的的图片，则取消对这张图片的压缩工作
            PicInfoBean oldBean = map.get(bean.srcPath);
            if (oldBean != null)
            {
                map.remove(bean.srcPath);
                oldBean.isSelected = false;
                if (-1 != oldBean.resultCode)
                {
                    // Deletion goes through the same single-thread executor, so it runs after any
                    // compression queued before it.
                    singleThreadExecutor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            UcsLog.d(tag, "singleThreadExecutor.execute delTmpPic");
                            delTmpPic(oldBean);
                        }
                    });
                }

                oldBean.resultCode = 3; // 用户取消了
                return;
            }
        }

        // Selecting a path already in the map does nothing; the first bean stays and the new one
        // is never updated. A deselected bean with no entry also reaches this point and is queued,
        // then the task sees isSelected false and sets code 3.
        if (map.get(bean.srcPath) != null)
        {
            return;
        }

        map.put(bean.srcPath, bean);
        singleThreadExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 如果压缩异步线程执行前就取消了该图片，则忽略...
                if (false == bean.isSelected)
                {
                    // The picture was canceled while its task waited in the queue, so compression
                    // is skipped.
                    bean.resultCode = 3; // 用户取消了
                    map.remove(bean.srcPath);
                    delTmpPic(bean);
                    return;
                }

                // The 200 ms pause happens on the worker thread; an interrupt only cuts it short
                // and compression still runs.
                try
                {
                    // 延迟200毫秒，让点击UI正常响应
                    Thread.sleep(100 * 2);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    compressPic(bean);
                }
                catch (Exception e)
                {
                    // Any exception becomes 999; the output paths may already be set, so the check
                    // below deletes partial files.
                    bean.resultCode = 999;
                }

                // 如果取消了或者压缩异常，则删除临时文件
                if (false == bean.isSelected || 0 != bean.resultCode)
                {
                    // Runs for codes 1, 3 and 999 alike, and also deletes the files of a bean
                    // deselected during compression even if its result was 0.
                    delTmpPic(bean);
                }

                UcsLog.d(tag, "singleThreadExecutor run thread=" + this + " end, bean=" + bean);
            }
        });
    }

    /**
     * Deletes the three output files recorded on the bean; before compressPic sets them the paths
     * are null and are passed to FileUtil.deleteFile as they are.
     */
    private void delTmpPic(PicInfoBean bean)
    {
        if (null == bean)
        {
            return;
        }

        FileUtil.deleteFile(bean.originalPath);
        FileUtil.deleteFile(bean.bigPath);
        FileUtil.deleteFile(bean.smallPath);
    }

    /**
     * synchronized on the singleton, so direct callers and the worker thread never compress at the
     * same time.
     */
    public synchronized void compressPic(PicInfoBean bean)
    {
        // 用于压缩时存入的临时路径
        String fileDir = SystemUtil.getTempPath();
        // With no temp directory no paths are assigned, so the bean keeps null output paths and
        // code 1.
        if (fileDir == null)
        {
            UcsLog.e(tag, "fileDir is null, compressPic failed.");
            bean.resultCode = 1; // 压缩失败
            return;
        }

        // The name joins the current number, a random number and the source suffix; the small and
        // original paths are derived from the big one by ImageUtils.
        String fileName = MainService.getCurrentNumber() + RandomCharUtil.achieveRandomNumber() + ImageUtils.getSuffix(bean.srcPath);
        String bigPicPath = fileDir + fileName;
        String smallPicPath = ImageUtils.getSmallPicPath(bigPicPath);
        String originalPicPath = ImageUtils.getOriginalPicPath(bigPicPath);
        UcsLog.d(tag, "compressPic srcPath=" + bean.srcPath + ", bigPath=" + bigPicPath + ", smallPicPath=" + smallPicPath);
        // Paths are stored before any file is written, so cleanup after a failure can still find
        // partial output.
        bean.bigPath = bigPicPath;
        bean.originalPath = originalPicPath;
        bean.smallPath = smallPicPath;

        String tmpSrcPath = bean.srcPath;
        // 原图设置标志（结果当前未使用）
        boolean isOriginImage = MainService.isSelectedOriginImag();
        boolean isResult = true;
        // 先判断图片是不是旋转图片
        int mRotateDegree = ShowChatBgImageUtil.readPictureDegree(tmpSrcPath);
        // A rotated source is first saved upright to originalPicPath and compressed from there; an
        // unrotated one is compressed from the source and copied unchanged to originalPicPath.
        if (mRotateDegree != 0)
        {
            isResult = ShowChatBgImageUtil.saveRotateBitmapToSd(tmpSrcPath, originalPicPath);
            if (isResult == true)
            {
                isResult = ImageUtils.compressImage(originalPicPath, bigPicPath, smallPicPath);
            }
        }
        else
        {
            isResult = ImageUtils.compressImage(tmpSrcPath, bigPicPath, smallPicPath);
            FileUtil.copyFileToFile(tmpSrcPath, originalPicPath);
        }

        if (false == isResult)
        {
            LogUtil.e(tag, "compress image srcPath=" + bean.srcPath + " failed.");
            bean.resultCode = 1; // 压缩失败
            return;
        }

        // 0 is set only when the steps that feed isResult all succeeded.
        bean.resultCode = 0;
    }

    /**
     * 根据原图地址来获取标准压缩图片
     */
    public PicInfoBean popup(String path)
    {
        // Returns null when the path was never selected, was deselected or was already popped. A
        // bean whose task has not finished is still returned, with resultCode -1, and once removed
        // it is outside the reach of clear.
        LogUtil.i(tag, "Enter into popup(key=" + path + ")... ");

        if (null == path)
        {
            return null;
        }

        if (path.startsWith("file://"))
        {
            path = path.substring(7);
        }

        PicInfoBean bean = map.get(path);
        if (bean != null)
        {
            map.remove(path);
        }

        return bean;
    }

    public void clear()
    {
        // Each tracked bean's temp files are deleted before the map is emptied; beans already
        // returned by popup are left alone.
        if (map != null && map.size() > 0)
        {
            for (Map.Entry<String, PicInfoBean> entry : map.entrySet())
            {
                delTmpPic(entry.getValue());
            }
            map.clear();
        }

    }

}
