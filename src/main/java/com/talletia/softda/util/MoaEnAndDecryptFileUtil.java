/*
 * Maps files to and from the encrypted form used when file encryption is switched on, and manages
 * the cache folder that holds decrypted copies. getMoaEncryptFilePath and getMoaDecryptFilePath
 * only derive names. decryptFile decrypts through the SDK into a timestamped temp file next to the
 * decrypt path and, when asked, renames it to that path so later calls can reuse it. The
 * encryptFile overloads call the same SDK method for the other direction. When PropertiesUtil
 * reports encryption off, these methods hand back their input or report success, and
 * deleteDecryptFile empties the cache folder on a background thread.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;

import java.io.File;

public class MoaEnAndDecryptFileUtil
{
    private static final String TAG = MoaEnAndDecryptFileUtil.class.getSimpleName();
    
    /**
     * Cache subfolder shared by decrypted copies, their temp files and the copy paths built below,
     * and emptied by deleteDecryptFile.
     */
    public static final String MOA_DECRYPT_TEMP_DIR = "/moa_decfile/";
    
    public static final String MOA_FILE_ENCRYPTED_SUFFIX = "enc";
    
    /**
     * Volatile so that the double-checked locking in getInstance does not publish a partly
     * constructed object to another thread.
     */
    private static volatile MoaEnAndDecryptFileUtil instance = null;
    
    /**
     * Locks on the class object, which is the same monitor the synchronized static decryptFile
     * holds. The lock is taken only while the instance is still null.
     */
    public static MoaEnAndDecryptFileUtil getInstance()
    {
        if (null == instance)
        {
            synchronized (MoaEnAndDecryptFileUtil.class)
            {
                if (null == instance)
                {
                    instance = new MoaEnAndDecryptFileUtil();
                }
            }
        }
        return instance;
    }
    
    /**
     * 根据文件名判断是否需要加密，需要时在后缀后追加加密后缀
     *
     * @return java.lang.String
     * @params [oriFilePath]
     */
    public static String getMoaEncryptFilePath(String oriFilePath)
    {
        String fileType = ImageUtils.getSuffix(oriFilePath);
        
        // Skipped when encryption is off, when no suffix is found, or when the suffix already ends
        // in "enc", so applying it to its own result does not add a second marker.
        if (PropertiesUtil.isFileEncryptEnable() && !SystemUtil.isNullOrEmpty(fileType) && !fileType.endsWith(MOA_FILE_ENCRYPTED_SUFFIX))
        {
            // lastIndexOf finds the last occurrence of the suffix text, and anything after it is
            // kept after the marker. For example, with suffix "jpg", "/sd/a.jpg" becomes
            // "/sd/a.jpgenc".
            int suffixIndex = oriFilePath.lastIndexOf(fileType);
            if (suffixIndex >= 0)
            {
                int suffixEnd = suffixIndex + fileType.length();
                oriFilePath = oriFilePath.substring(0, suffixEnd) + MOA_FILE_ENCRYPTED_SUFFIX + oriFilePath.substring(suffixEnd);
            }
        }
        
        return oriFilePath;
    }
    
    /**
     * 解密文件路径：缓存路径＋原文件名
     *
     * @return java.lang.String
     * @params [oriFilePath]
     */
    public static String getMoaDecryptFilePath(String oriFilePath)
    {
        //使能FIP之后才需要解密
        if (PropertiesUtil.isFileEncryptEnable() && !SystemUtil.isNullOrEmpty(oriFilePath))
        {
            // The file name is kept, in a folder named from the whole source path, so sources in
            // different directories with the same name map to different decrypted paths.
            String oriFileName = FileUtil.getFileNameByPath(oriFilePath);
            oriFilePath = MainService.getCachePath(MOA_DECRYPT_TEMP_DIR + Integer.toHexString(oriFilePath.hashCode()) + "/") + oriFileName;
        }
        
        // With encryption off, or with a null or empty path, the input comes back unchanged;
        // decryptFile treats an empty result as failure.
        return oriFilePath;
    }
    
    /**
     * 生成解密用的临时文件路径
     *
     * @return java.lang.String
     * @params [moaDecryptFilePath]
     */
    public static String getTempDecryptFilePath(String moaDecryptFilePath)
    {
        // The millisecond suffix gives each call its own name, so "x.jpg" at 12345 ms becomes
        // "x.jpg.tmp12345". No file is created here.
        return moaDecryptFilePath + ".tmp" + System.currentTimeMillis();
    }
    
    //返回全路径
    public static String getNewCopyPathForDecryFile(String oriPath)
    {
        // Creates the cache folder if needed, then names the copy from
        // MainService.getCurrentNumber(), a timestamp and the source suffix. It keeps an "_s" tag
        // when the source name contains "_s.". Only the name is built; no file is written.
        String newFName = "";
        String path = MainService.getCachePath(MOA_DECRYPT_TEMP_DIR);
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        String type = ImageUtils.getSuffix(oriPath);
        if (oriPath.contains("_s."))
        {
            newFName = path + MainService.getCurrentNumber() + DateFormatUtil.getCompleteTimeStr2() + "_s" + type;
        }
        else
        {
            newFName = path + MainService.getCurrentNumber() + DateFormatUtil.getCompleteTimeStr2() + type;
        }
        return newFName;
    }
    
    /**
     * Builds the name exactly as getNewCopyPathForDecryFile does, in the same cache folder that
     * deleteDecryptFile empties.
     */
    public static String getNewCopyPath(String oriPath)
    {
        String newFName = "";
        String path = MainService.getCachePath(MOA_DECRYPT_TEMP_DIR);
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        String type = ImageUtils.getSuffix(oriPath);
        if (oriPath.contains("_s."))
        {
            newFName = path + MainService.getCurrentNumber() + DateFormatUtil.getCompleteTimeStr2() + "_s" + type;
        }
        else
        {
            newFName = path + MainService.getCurrentNumber() + DateFormatUtil.getCompleteTimeStr2() + type;
        }
        return newFName;
    }
    
    /**
     * 调用底层解密接口解密文件
     *
     * @return java.lang.String
     * @params [oriFilePath, isNeedRename]
     */
    public synchronized static String decryptFile(String oriFilePath, boolean isNeedRename)
    {
        // With isNeedRename true, returns the stable path from getMoaDecryptFilePath and reuses a
        // file already there. With false, it decrypts again on every call into a new temp path
        // that the caller must remove, since this method never deletes it. It returns null for
        // null input, an empty derived path, an SDK exception or false result, or a failed rename.
        UcsLog.i(TAG, "decryptFile oriFilePath=" + oriFilePath + "isNeedRename=" + isNeedRename);
        boolean isSuccess = false;
        String moaDecryptFilePath = "";
        String tempDecryptFilePath = "";
        // Null is rejected before the encryption check, so null returns null even when encryption
        // is off.
        if (null == oriFilePath) return null;
        
        //如果文件未使能FIP，则不存在加解密，直接返回源文件路径
        if (!PropertiesUtil.isFileEncryptEnable())
        {
            return oriFilePath;
        }
        moaDecryptFilePath = getMoaDecryptFilePath(oriFilePath);
        // Reached for an empty oriFilePath, which getMoaDecryptFilePath returns unchanged.
        if (TextUtils.isEmpty(moaDecryptFilePath))
        {
            UcsLog.e(TAG, "decryptFile(oriFilePath=" + oriFilePath + "), decryptFilePath=" + moaDecryptFilePath + ", so return null.");
            return null;
        }
        //已解密过的文件直接返回
        if (isNeedRename && new File(CleanStringUtil.verifyNonNullString(moaDecryptFilePath)).isFile())
        {
            return moaDecryptFilePath;
        }
        //先解密到临时路径
        tempDecryptFilePath = getTempDecryptFilePath(moaDecryptFilePath);
        // Writing under a temp name and renaming afterwards means the stable path only ever
        // receives a finished file. This matters because the isFile check above returns whatever
        // is found there without decrypting again.
        try
        {
            // Decryption uses the same SDK call as encryption; only the third argument differs, 1
            // here and 0 in the encryptFile methods.
            isSuccess = MsgManager.getInstance().moaEncryptFile(oriFilePath, tempDecryptFilePath, 1);
            if (isSuccess && isNeedRename)
            {
                //文件重命名
                isSuccess = new File(CleanStringUtil.verifyNonNullString(tempDecryptFilePath)).renameTo(new File(CleanStringUtil.verifyNonNullString(
                    moaDecryptFilePath)));
                // After a failed rename, the temp file stays on disk and the method ends by
                // returning null.
                if (!isSuccess)
                {
                    UcsLog.e(TAG, "renameTo tempFile(" + tempDecryptFilePath + ") failed.");
                }
            }
            
        }
        catch (SdkException e)
        {
            e.printStackTrace();
            isSuccess = false;
            return null;
        }
        if (isSuccess)
        {
            if (!isNeedRename) return tempDecryptFilePath;
            else return moaDecryptFilePath;
        }
        else
        {
            return null;
        }
        
    }
    
    public static String decryptFile(String oriFilePath)
    {
        // Defaults to the renamed, reusable path.
        return decryptFile(oriFilePath, true);
    }
    
    /**
     * 调用底层加密接口加密文件
     *
     * @return java.lang.String
     * @params [filePath]
     */
    public static String encryptFile(String filePath)
    {
        if (SystemUtil.isNullOrEmpty(filePath))
        {
            UcsLog.e(TAG, "encryptFile oriFilePath is null");
            return null;
        }
        boolean isSuccess = false;
        boolean isFileExit = false;
        if (PropertiesUtil.isFileEncryptEnable())
        {
            // The SDK is called only when encryption is on and nothing exists at filePath yet, and
            // filePath is passed as both source and target. An existing file is returned without
            // being touched.
            if (!new File(filePath).exists())
            {
                try
                {
                    //加密路径和解密路径传入同一个路径
                    isSuccess = MsgManager.getInstance().moaEncryptFile(filePath, filePath, 0);
                }
                catch (SdkException e)
                {
                    e.printStackTrace();
                    isFileExit = false;
                    isSuccess = false;
                }
            }
            else
            {
                isFileExit = true;
            }
        }
        else
        {
            isFileExit = true;
        }
        // Returns the path when encryption is disabled or when the path already exists. It
        // returns null when the SDK call returns false or throws.
        if (isSuccess || isFileExit)
        {
            return filePath;
        }
        else
        {
            UcsLog.d(TAG, "encryptFile filePath = " + filePath + ", isSuccess = " + isSuccess + ", isFileExit = " + isFileExit);
            return null;
        }
        
    }
    
    /**
     * Follows the same flow as encryptFile(String), but reads oriFilePath, writes to filePath and
     * answers with a boolean. An existing target counts as success without any SDK call.
     */
    public static boolean encryptFile(String oriFilePath, String filePath)
    {
        if (SystemUtil.isNullOrEmpty(oriFilePath))
        {
            UcsLog.e(TAG, "encryptFile oriFilePath is null");
            return false;
        }
        boolean isSuccess = false;
        boolean isFileExit = false;
        if (PropertiesUtil.isFileEncryptEnable())
        {
            if (!new File(filePath).exists())
            {
                try
                {
                    isSuccess = MsgManager.getInstance().moaEncryptFile(oriFilePath, filePath, 0);
                }
                catch (SdkException e)
                {
                    e.printStackTrace();
                    isFileExit = false;
                    isSuccess = false;
                }
            }
            else
            {
                isFileExit = true;
            }
        }
        else
        {
            isFileExit = true;
        }
        if (isSuccess || isFileExit)
        {
            return true;
        }
        else
        {
            UcsLog.d(TAG, "encryptFile filePath = " + oriFilePath + ", isSuccess = " + isSuccess + ", isFileExit = " + isFileExit);
            return false;
        }
        
    }
    
    /**
     * 在后台线程删除解密缓存目录中的文件
     */
    public static void deleteDecryptFile()
    {
        UcsLog.d(TAG, "Enter into deleteDecryptFile..");
        // Deletion runs on a ThreadUtil thread, so files may still exist when this method returns.
        // It takes no lock, so a decryptFile running at the same time is not held back.
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String decDir = MainService.getCachePath(MOA_DECRYPT_TEMP_DIR);
                FileUtil.deleteFilesInDirectory(decDir);
            }
        });
    }
}
