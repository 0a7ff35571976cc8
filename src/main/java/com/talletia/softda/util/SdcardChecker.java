/*
 * Queries Android storage state and sizes. Two checks compare Environment.getExternalStorageState
 * against mounted states. Three size methods multiply StatFs available or total blocks by block
 * size. Sizes come back in MB, except getSDAllSize, which returns bytes.
 */
package com.talletia.softda.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SdcardChecker {

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
     */
    public static boolean checkSdcardWritable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts read-only mounts as well.
     */
    public static boolean checkSdcardReadable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the larger of the external storage free space and the root partition free space, in
     * MB by integer division; e.g. 3,500,000,000 bytes becomes 3337 MB.
     */
    public static long getSDFreeSize()
    {
        //取得sdcard文件路径
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //SD卡空闲大小
        long FreeSizeOnSD = freeBlocks * blockSize; //单位Byte
        UcsLog.d("SDCard", "[getSDFreeSize] FreeSize="+FreeSizeOnSD);
        

        // The second measurement uses Environment.getRootDirectory, the Android system root, not
        // external storage.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize1 = stat.getBlockSize();
        long availableBlocks1 = stat.getAvailableBlocks();
        long FreeSizeInSD = (availableBlocks1 * blockSize1);
        UcsLog.d("SDCard", "[getInnerSDFreeSize] FreeSize="+FreeSizeInSD);
        
        //返回两者中较大的空闲大小，单位MB
        return (FreeSizeOnSD > FreeSizeInSD ? FreeSizeOnSD : FreeSizeInSD)/1024/1024;
    }

    public static long getExternalSDFreeSize()
    {
        //取得sdcard文件路径
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //SD卡空闲大小
        long FreeSizeOnSD = freeBlocks * blockSize; //单位Byte
        UcsLog.d("SDCard", "[getSDFreeSize] FreeSize="+FreeSizeOnSD);
        
        // Integer division drops partial megabytes, so less than 1 MB free reports 0.
        return FreeSizeOnSD / 1024 / 1024; //单位MB
    }

    /**
     * Unlike the other size methods, this returns total capacity in bytes, not MB.
     */
    public static long getSDAllSize()
    {
        //取得sdcard文件路径
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //获取所有数据块数
        long allBlocks = sf.getBlockCount();
        //返回SD卡大小
        return (allBlocks * blockSize); //单位Byte
    }

}
