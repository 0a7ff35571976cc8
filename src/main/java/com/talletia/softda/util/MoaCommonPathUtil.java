/*
 * Builds the app's storage locations as strings: defaultSdcardPath, then a work directory name,
 * then a fixed subfolder per purpose. init switches the base from "/sdcard" to the real external
 * storage directory when storage is mounted, and creates the root, log and avatar folders. The
 * getters only join strings and do not create directories. The local emoji file is the exception:
 * it lives in the app's internal files directory.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.talletia.softda.MainService;

import java.io.File;

/**
 * Description: 公共文件路径
 */
public class MoaCommonPathUtil
{
    
    public static final String TAG = "MoaCommonPathUtil";
    
    public static final String EMOTION_FILE = "MOAEmoticon.json";
    
    /** 默认的sdcard路径 */
    @SuppressLint("SdCardPath")
    private static String defaultSdcardPath = "/sdcard";
    
    /**
     * 初始化路径,SD卡已挂载时设置sdcard路径并创建公共路径
     */
    public static void init()
    {
        LogUtil.i(TAG, "Enter into init()... ");
        
        String sdcardState = Environment.getExternalStorageState();
        LogUtil.e(TAG, "sdcardState=" + sdcardState);
        
        if (Environment.MEDIA_MOUNTED.equals(sdcardState))
        {
            String skdcardPath = Environment.getExternalStorageDirectory().toString();
            setDefaultSdcardPath(skdcardPath);
            createCommonPath();
        }
        
        LogUtil.i(TAG, "Method init() end");
    }
    
    /**
     * 创建公共路径
     */
    private static void createCommonPath()
    {
        LogUtil.i(TAG, "Enter into createCommonPath()... ");
        
        try
        {
            // The root is checked before its subfolders, with different flags from the log and
            // avatar folders. Any exception is printed and init continues.
            FileUtil.checkFolderError(MoaCommonPathUtil.getRooPath() + "/", false, false);
            FileUtil.checkFolderError(MoaCommonPathUtil.getLogPath() + "/", false, true);
            FileUtil.checkFolderError(MoaCommonPathUtil.getAvatarPath() + "/", false, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        LogUtil.d(TAG, "Method createCommonPath() end.");
    }
    
    /**
     * 判断sd卡是否挂载
     */
    public static boolean isSdcardMounted()
    {
        LogUtil.d(TAG, "Enter into isSdcardMounted()... ");
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        LogUtil.i(TAG, "Method isSdcardMounted() end. result=" + mounted);
        return mounted;
    }
    
    /**
     * 设置默认的SdcardPath
     */
    public static void setDefaultSdcardPath(String rooPath)
    {
        LogUtil.i(TAG, "Enter into setDefaultSdcardPath(sdcardPath=" + rooPath + ")... ");
        
        if (rooPath == null)
        {
            LogUtil.e(TAG,"rooPath is null, setDefaultSdcardPath(...) failed.");
            return;
        }
        
        // Normalizes the input: trims it, turns backslashes into slashes and strips trailing
        // slashes. For example, "\\storage\\emulated\\0\\" becomes "/storage/emulated/0". Input
        // made only of slashes ends up empty and is rejected, so the previous value is kept.
        rooPath = rooPath.trim().replace("\\", "/");
        // remove the last char if is "/"
        while (rooPath.endsWith("/"))
        {
            rooPath = rooPath.substring(0, rooPath.length() - 1);
        }
        
        if (rooPath.length() == 0)
        {
            LogUtil.e(TAG,"rooPath is empty, setDefaultSdcardPath(...) failed.");
            return;
        }
        
        LogUtil.i(TAG,"Method setDefaultSdcardPath(...) end. sdcardPath=" + rooPath);
        
        defaultSdcardPath = rooPath;
    }
    
    /**
     * 获取默认的SdcardPath
     */
    public static String getDefaultSdcardPath()
    {
        return defaultSdcardPath;
    }
    
    /**
     * 根路径
     */
    public static String getRooPath()
    {
        // Falls back to "ICenter" when no work directory is configured, giving for example
        // "/storage/emulated/0/ICenter".
        String workDir = PropertiesUtil.getWorkDir();
        if (workDir == null || workDir.length() == 0)
        {
            workDir = "ICenter";
        }
        return defaultSdcardPath + "/" + workDir;
    }
    
    /**
     * 日志文件路径
     */
    public static String getLogPath()
    {
        // Subfolders whose names start with "." are hidden in ordinary Unix-style listings.
        return getRooPath() + "/.log";
    }
    
    /**
     * 接收文件路径
     */
    public static String getReceiveFilePath()
    {
        return getRooPath() + "/receivedFile";
    }
    
    /**
     * 发送文件路径
     */
    public static String getSendFilePath()
    {
        return getRooPath() + "/sendFile";
    }
    
    /**
     * 用户头像存放文件路径
     */
    public static String getAvatarPath()
    {
        return getRooPath() + "/.image";
    }
    
    
    /**
     * 获取更新文件路径
     */
    public static String getUpgradePath()
    {
        return getRooPath() + "/.upgrade";
    }
    
    /**
     * 在线文件路径(手机存储)
     */
    public static String getOnlinePath()
    {
        return getRooPath() + "/netdisk";
    }
    
    /**
     * 获取表情存放路径
     */
    public static String getEmojiPath()
    {
        return  getRooPath() + "/.emoji";
    }
    
    /**
     * 获取备份路径
     */
    public static String getBackupPath()
    {
        return  getRooPath() + "/.backup";
    }
    
    /**
     * 获取用户足迹存放路径
     */
    public static String getUserExpLogPath()
    {
        return getRooPath() + "/.userexp";
    }
    
    /**
     * 获取本地表情存放的文件路径，表情本地信息文件格式为JSON
     */
    public static String getLocalEmojiFilePath()
    {

        // Uses internal storage whether or not the SD card is mounted, so MainService.context must
        // already be set.
        return  MainService.context.getFilesDir() + File.separator + EMOTION_FILE;
    }
    
}
