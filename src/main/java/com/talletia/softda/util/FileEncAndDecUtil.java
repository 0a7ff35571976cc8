/*
 * Maps plain file paths to encrypted copies (the path plus ".enc") and to decrypted copies in a
 * cache directory, and deletes those decrypted copies again. getFilePath returns an existing plain
 * file if there is one. Otherwise it returns a cached decrypted file, or decrypts the .enc file
 * into the cache through MsgManager. getEncryptFilePath and getDecryptFilePath derive both paths,
 * while delDecryptTmpFile and the clear methods delete files from the cache. The encrypt and
 * decrypt entry points validate paths through check and report through return codes or a Listener;
 * encrypt also deletes a source that lies inside the work directory. The work directory name, the
 * cache path and the encryption switch are each computed once and then kept in static fields.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.R;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;

import java.io.File;
import java.util.List;

/**
 * 文件加解密工具类
 *
 * <pre>
 *  1、加密入口: {@link #encrypt(String, String, Listener)}，工作目录下的源文件在校验通过后被删除。
 *  2、解密入口: {@link #getFilePath(String)}，加密文件(workdir\MOACLOUD\test.xls.enc)
 *  解密到缓存目录(cache/dec_files/test.xls)，返回解密后的文件路径。
 *  </pre>
 */
public class FileEncAndDecUtil
{
    private static final String TAG = FileEncAndDecUtil.class.getSimpleName();

    /**
     * 操作成功
     */
    public static final int RESULTCODE_SUCCESS = 0;
    /**
     * 源文件路径为空
     */
    public static final int RESULTCODE_SRC_PATH_EMPTY = 1;
    /**
     * 目标路径为空
     */
    public static final int RESULTCODE_DES_PATH_EMPTY = 2;
    /**
     * 源文件不存在
     */
    public static final int RESULTCODE_SRC_FILE_NOT_EXIST = 3;
    /**
     * 加密后的保存目标路径的目录不存在, 导致返回false
     */
    public static final int RESULTCODE_OCX_RETURN_FALSE = 4;
    /**
     * 加密后的保存目标路径的目录不存在
     */
    public static final int RESULTCODE_DES_DIR_NOT_EXIST = 4;

    /**
     * 删除原文件失败
     */
    public static final int RESULTCODE_DEL_ORIGIN_FAIL = 5;

    /**
     * 未知异常
     */
    public static final int RESULTCODE_UNKNOW = 9;

    //已加密文件后缀
    public static final String ENCRYPT_SUFFIX = ".enc";

    /** 工作目录名称 */
    private static String workDirName;
    /** 解密文件的缓存目录路径 */
    private static String cacheDirPath;

    /**
     * Null until isFileEncryptEnable first reads the setting; after that it holds the value for
     * the rest of the process.
     */
    private static Boolean isFileEncryptEnable = null;


    /**
     * Used by the Listener overloads of encrypt and decrypt. It is called on the caller's thread
     * before those methods return, at most once per call, and not at all when the listener is
     * null.
     */
    public interface Listener
    {
        /**
         * 异步返回结果
         * @param resultCode 加/解密结果码,如果是成功事件:返回{@link #RESULTCODE_SUCCESS}
         * @param resultMsg 加/解密结果信息，仅供参考
         */
        void onResult(int resultCode, String resultMsg);
    }


    /**
     * 检查文件路径，必要时解密
     * 1、如果path指向的文件存在，直接返回path
     * 2、未开启加密开关时返回null
     * 3、如果缓存目录中已有解密后的文件，返回其路径
     * 4、否则解密加密文件(path + ".enc")到缓存目录，成功时返回解密后文件路径，失败返回null
     *
     * @param filePath 文件存储路径
     * @return 可用的文件路径，不可用时为null
     *
     * @see #encrypt(String, String, Listener)
     */
    public static String getFilePath(String filePath)
    {
        LogUtil.d(TAG, "Enter into getFilePath(filePathInMsg=" + filePath + ")... ");
        if (TextUtils.isEmpty(filePath))
        {
            return null;
        }
        // A plain file at the path is returned as is, whether or not encryption is enabled.
        if (new File(filePath).isFile())
        {
            LogUtil.d(TAG, "file filePathInMsg(" + filePath + ") exist.");
            return filePath;
        }
        // With encryption off, a missing plain file ends here with null, and no .enc or cache
        // lookup happens.
        if(!isFileEncryptEnable())
        {
            return null;
        }
        // Example with work directory name MOACLOUD: /sdcard/MOACLOUD/a/test.xls gives
        // encryptFilePath /sdcard/MOACLOUD/a/test.xls.enc and decryptFilePath
        // <cacheDir>/a/test.xls.
        String encryptFilePath = getEncryptFilePath(filePath);
        String decryptFilePath = getDecryptFilePath(encryptFilePath);
        File decryptFile = new File(decryptFilePath);
        // A decrypted copy left by an earlier call is reused without being compared to the current
        // .enc file.
        if (decryptFile.isFile())
        {
            LogUtil.d(TAG, "file decryptFile(" + decryptFile +") exist.");
            return decryptFilePath;
        }
        File encryptFile = new File(encryptFilePath);
        if (!encryptFile.isFile())
        {
            LogUtil.d(TAG, "file encryptFilePath(" + encryptFilePath +") not exist.");
            return null;
        }
        // Its result is only logged; decryption is attempted whatever it returns.
        boolean isDecryptFilePathOk = FileUtil.checkFolderError(decryptFilePath, false, false);
        LogUtil.d(TAG, "isDecryptFilePathOk=" + isDecryptFilePathOk + ", decryptFilePath=" + decryptFilePath);
        boolean isSuccess;
        // An SdkException from the MsgManager call prints its trace and returns null. A false
        // result from the call also returns null.
        try
        {
            //解密
            isSuccess = MsgManager.getInstance().moaEncryptFile(encryptFilePath, decryptFilePath, 1);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
            return null;
        }
        LogUtil.d(TAG, "decrypt file result isSuccess=" + isSuccess);
        return isSuccess ? decryptFilePath : null;
    }


    /**
     * Deletes the cached decrypted copy that getFilePath would produce for this plain path,
     * deriving it the same way through getEncryptFilePath and getDecryptFilePath. Returns true
     * when the path is empty or no such copy exists, and otherwise the result of File.delete. The
     * .enc file and the plain file are not touched.
     */
    public static boolean delDecryptTmpFile(String filePathInMsg)
    {
        LogUtil.d(TAG, "Enter into delDecryptTmpFile(filePathInMsg=" + filePathInMsg + ")... ");
        if (TextUtils.isEmpty(filePathInMsg))
        {
            return true;
        }
        String encryptFilePath = getEncryptFilePath(filePathInMsg);
        String decryptFilePath = getDecryptFilePath(encryptFilePath);
        LogUtil.d(TAG, "del tmp file decryptFilePath=" + decryptFilePath);
        File decryptFile = new File(decryptFilePath);
        if (!decryptFile.isFile())
        {
            return true;
        }
        boolean delResult = decryptFile.delete();
        LogUtil.d(TAG, "delResult=" + delResult);
        return delResult;
    }

    /**
     * 文件是否需要加/解密
     */
    public static boolean isFileEncryptEnable()
    {
        // The setting is read from PropertiesUtil only on the first call, so later changes to it
        // are not seen.
        if (isFileEncryptEnable == null)
        {
            isFileEncryptEnable = PropertiesUtil.isLocalTransFileEncrypt();
            LogUtil.i(TAG, "isFileEncryptEnable() isFileEncryptEnable=" + isFileEncryptEnable);
        }
        return isFileEncryptEnable;
    }

    /**
     * 获取工作目录名称
     * @return 工作目录名称，未配置时为"MOACLOUD"
     */
    private static String getWorkDirName()
    {
        // Computed on first use, with an empty configured value falling back to MOACLOUD. Callers
        // wrap the result in slashes to search paths for it.
        if (TextUtils.isEmpty(workDirName))
        {
            String workDirPath = PropertiesUtil.getWorkDir();
            workDirName = TextUtils.isEmpty(workDirPath) ? "MOACLOUD" : workDirPath;
            LogUtil.i(TAG, "getWorkDirName() workDirName=" + workDirName);
        }
        return workDirName;
    }

    /**
     * Builds the cache directory once: the app's external cache dir plus /dec_files, or a fixed
     * root plus /dec_files when the external cache dir is null or has an empty path. The directory
     * itself is not created here.
     */
    private static String getCacheDirPath()
    {
        if (TextUtils.isEmpty(cacheDirPath))
        {
            File externalDir = MoaGlobalVarManager.getAppContext().getExternalCacheDir();
            String externalDirPath = null != externalDir ? externalDir.getAbsolutePath() : null;
            // 防止外置存储未挂载
            String cacheRootDirPath = TextUtils.isEmpty(externalDirPath) ? "/sdcard/Android/data/com.talletia.softdacloud/cache" : externalDirPath;
            cacheDirPath = cacheRootDirPath + "/dec_files";
            LogUtil.i(TAG, "getCacheDirPath() cacheDirPath=" + cacheDirPath);
        }
        return cacheDirPath;
    }

    /**
     * 获取加密后的文件路径，在源文件路径后加".enc"
     * @param filePathInMsg 源文件路径
     * @return 加密后的文件路径，若源文件路径为空，则返回源文件路径
     */
    public static String getEncryptFilePath(String filePathInMsg)
    {
        if (TextUtils.isEmpty(filePathInMsg))
        {
            return filePathInMsg;
        }

        return filePathInMsg + ENCRYPT_SUFFIX;
    }

    /**
     * 获取解密后文件缓存文件路径: 去掉".enc"后缀，并取出工作目录如/MOACLOUD/之后的子路径,
     * 拼接到缓存目录下
     *
     * @param encFilePath the enc file path
     * @return 缓存目录下的文件路径/dec_files/xxx.xlsl
     */
    private static String getDecryptFilePath(String encFilePath)
    {
        if (TextUtils.isEmpty(encFilePath)){
            return encFilePath;
        }
        // A path without the suffix only logs a warning; the steps below still cut off its last
        // four characters.
        if (!encFilePath.endsWith(ENCRYPT_SUFFIX))
        {
            LogUtil.w(TAG, "getDecryptFilePath encFilePath(" + encFilePath + ") is not endsWidth ENCRYPT_SUFFIX(.enc)");
        }
        // Backslashes become slashes so that backslash-separated paths still match the /name/
        // search below.
        String encWithFilePath = encFilePath.replace("\\", "/");
        String encPath = encWithFilePath.substring(0, encWithFilePath.length() - ENCRYPT_SUFFIX.length());
        String tagWorkDirPath = "/"+ getWorkDirName() + "/";
        int index = encPath.indexOf(tagWorkDirPath);
        // Example: /sdcard/MOACLOUD/a/test.xls.enc becomes /sdcard/MOACLOUD/a/test.xls, the tag
        // /MOACLOUD/ is found at index 7, and a/test.xls is kept. If the tag is missing (-1) or at
        // index 0, the whole stripped path is appended, and it starts with a slash.
        String subEncPath = (index > 0) ? encPath.substring(index + tagWorkDirPath.length()) : encPath;

        // /dec_files/xxx.xlsl
        return getCacheDirPath() + "/" + subEncPath;

    }



    /**
     * 如果是安装工作目录下文件,则删除源文件
     *
     * @param srcFilePathInMsg 加密前文件路径
     * @param encFilePath 加密后的文件路径
     * @return 加/解密结果码,如果成功返回{@link #RESULTCODE_SUCCESS}
     */
    @Deprecated
    public static int encrypt(String srcFilePathInMsg, String encFilePath)
    {
    	// Performs no encryption itself. Once check passes, a source whose path contains /workDir/
    	// after its first character is deleted.
    	LogUtil.i(TAG, "Enter into encrypt" + "(srcFilePat=" + srcFilePathInMsg + ", encFilePath=" + encFilePath + ")... ");
    	
    	int resultCode = RESULTCODE_SUCCESS;
        // check must pass before anything is deleted; on failure its code is returned unchanged.
        if (RESULTCODE_SUCCESS != (resultCode = check(srcFilePathInMsg, encFilePath)))
        {
            return resultCode;
        }

        // indexOf > 0 requires that the work directory segment does not begin the path:
        // /sdcard/MOACLOUD/x matches, but /MOACLOUD/x does not.
        if (srcFilePathInMsg.indexOf("/"+getWorkDirName()+"/") > 0)
        {
            // 删除未加密的源文件
            File srcFile = new File(srcFilePathInMsg);
            boolean isDelSrcFileResult = srcFile.delete();
            if (!isDelSrcFileResult)
            {
                return RESULTCODE_DEL_ORIGIN_FAIL;
            }
        }
        
        return RESULTCODE_SUCCESS;
    }

    /**
     * 加密
     * @param srcFilePathInMsg 源文件路径
     * @param encFilePath 保存加密后文件的路径
     *
     * @param listener 加解密结果回调
     */
    @Deprecated
    public static void encrypt(final String srcFilePathInMsg, final String encFilePath, Listener listener)
    {
        LogUtil.i(TAG, "Enter into encrypt" + "(srcFilePath=" + srcFilePathInMsg + ", encFilePath=" + encFilePath + ", listener=" + listener + ")... ");
        int resultCode;
        if (RESULTCODE_SUCCESS != (resultCode = check(srcFilePathInMsg, encFilePath)))
        {
            if (null != listener)
            {
                listener.onResult(resultCode, "param check failed");
            }
            return;
        }

        String tag = "/" + getWorkDirName() + "/";
        if (srcFilePathInMsg.indexOf(tag) > 0)
        {
            // 删除未加密的源文件
            File srcFile = new File(srcFilePathInMsg);
            boolean isDelSrcFileResult = srcFile.delete();
            // A failed delete is reported only when a listener exists. With a null listener the
            // method returns without any signal.
            if (!isDelSrcFileResult && null != listener)
            {
                listener.onResult(RESULTCODE_DEL_ORIGIN_FAIL, "del srcFilePath file failed.");
                return;
            }
        }

        if (null != listener)
        {
            // resultCode still holds RESULTCODE_SUCCESS from check at this point.
            listener.onResult(resultCode, "encrypt file success");
        }
    }


    /**
     * 解密，仅做参数校验
     */
    @Deprecated
    private static int decrypt(String srcFilePathInMsg, String decFilePath)
    {
    	// Returns check's code; no file is read or written.
    	int resultCode;
        if (RESULTCODE_SUCCESS != (resultCode = check(srcFilePathInMsg, decFilePath)))
        {
            return resultCode;
        }

        return RESULTCODE_SUCCESS;
    }


    /**
     * 解密，仅做参数校验
     * @param srcPath 源文件路径
     * @param decFilePath 保存解密后的文件路径
     * @param listener 解密结果回调
     */
    @Deprecated
    public static void decrypt(String srcPath, String decFilePath, Listener listener)
    {
        // No file is read or written; the listener only receives the result of check.
        int resultCode;
        if (RESULTCODE_SUCCESS != (resultCode = check(srcPath, decFilePath)))
        {
            if (null != listener)
            {
                listener.onResult(resultCode, "param check failed");
            }
            return;
        }

        if (null != listener)
        {
            listener.onResult(resultCode, "decrypt file success");
        }
    }


    /**
     * 异步删除全部已解密缓存文件
     */
    public static void clearAllDecrpytTempFile()
    {
        // Runs clear on a ThreadUtil worker and returns at once. It does not test
        // isFileEncryptEnable, so the cache is emptied even with encryption off.
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                clear();
            }
        });
    }

    /*****
    * 异步删除列表中位于缓存目录下的已解密文件
    ****/
    public static void clearDecrpytTmepFile(final List<String> openFilePathList){
        // Unlike clearAllDecrpytTempFile, this does nothing when encryption is off or the list is
        // null or empty.
        if (!isFileEncryptEnable())
        {
            return;
        }

        if((openFilePathList == null) || (openFilePathList.size() <= 0)){
            return;
        }
        ThreadUtil.execute(new Runnable()
        {
            @Override 
            public void run()
            {
                String cacheDirPath = getCacheDirPath();
                boolean isClearOk = true;
                for (String openFilePath : openFilePathList)
                {
                    // Only entries whose text starts with the cache directory path are deleted, so
                    // plain files and .enc files in the list are skipped.
                    if (TextUtils.isEmpty(openFilePath) || !openFilePath.startsWith(cacheDirPath))
                    {
                        continue;
                    }
                    File file = new File(openFilePath);
                    if(file.isFile()) {
                        boolean isDelSuccess = file.delete();
                        LogUtil.d(TAG, "del file openFilePath="+openFilePath+", isDelSuccess="+isDelSuccess);
                    }

                    // A file still present after the delete attempt marks the whole run as failed,
                    // which leads to one toast naming the cache directory.
                    if(file.isFile()) {
                        LogUtil.d(TAG,"clearDecrpytTmepFile(...) del file failed openFilePath=" + openFilePath);
                        isClearOk = false;
                    }
                }
                if (!isClearOk)
                {
                    ToastUtil.showToast(String.format(MoaGlobalVarManager.getString(R.string.netdisk_clear_decrypt_file_fail), cacheDirPath));
                }
                LogUtil.i(TAG, "clearDecrpytTmepFile(...) isClearOk=" + isClearOk + ", openFilePathList="+String.valueOf(openFilePathList));

            }

        });
    }

    /*****
     * 删除缓存目录下的全部已解密文件
     ****/
    private synchronized static void clear()
    {
        // The method is synchronized, so clears started on separate worker threads never walk the
        // tree at the same time. The failure toast is shown only when encryption is enabled.
        String cacheDirPath = getCacheDirPath();
        File rootDir = new File(cacheDirPath);
        boolean isClearOk = delFile(rootDir);
        if (!isClearOk && isFileEncryptEnable())
        {
            ToastUtil.showToast(String.format(MoaGlobalVarManager.getString(R.string.netdisk_clear_decrypt_file_fail), cacheDirPath));
        }

        LogUtil.i(TAG, "clear() isClearOk=" + isClearOk);
    }

    /**
     * 1. 删除文件夹下所有文件，目录保留；
     * 2. 文件不存在时视为删除成功
     */
    private static boolean delFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            boolean isDelSuccess = file.delete();
            String filePath = file.getAbsolutePath();
            LogUtil.d(TAG, "delFile(path="+filePath+") isDelSuccess=" + isDelSuccess);
            if (!isDelSuccess)
            {
                LogUtil.e(TAG, "clearDecrpytTmepFile(...) del file failed filePath=" + filePath);
            }

            // 返回文件删除结果
            return isDelSuccess;
        } else {
            // listFiles returns null when the directory cannot be listed, and that counts as
            // success here.
            File[] files = file.listFiles();
            if (null == files)
            {
                return true;
            }
            // 某个文件删除失败时继续删除其余文件，最后返回是否全部删除成功
            boolean isClearOk = true;
            for (File f: files) {
                if (!delFile(f))
                {
                    isClearOk = false;
                }
            	
            }
            return isClearOk;
        }
    }

    /**
     * 校验源文件及目标文件路径，只做了基本的校验
     */
    private static int check(String srcPath, String desFilePath)
    {
        // Checks run in a fixed order and the first failure wins: empty source (1), empty
        // destination (2), source not a regular file (3), then destination folder (4).
        if (TextUtils.isEmpty(srcPath))
        {
            return RESULTCODE_SRC_PATH_EMPTY;
        }

        if (TextUtils.isEmpty(desFilePath))
        {
            return RESULTCODE_DES_PATH_EMPTY;
        }

        //源文件判断
        if (!new File(srcPath).isFile())
        {
            return RESULTCODE_SRC_FILE_NOT_EXIST;
        }

        //存放目标文件的目录判断
        desFilePath = desFilePath.replace("\\", "/");
        // Only the part before the first slash is checked. For out/x.enc the folder out/ is
        // checked, while /sdcard/x.enc has its first slash at index 0 and skips this check.
        int endIndex = desFilePath.indexOf("/");
        if (endIndex > 0)
        {
            String desFileParentPath = desFilePath.substring(0, endIndex) + "/";
            // A true result from FileUtil.checkFolderError is reported as the destination
            // directory not existing.
            if (FileUtil.checkFolderError(desFileParentPath, false, false))
            {
                return RESULTCODE_DES_DIR_NOT_EXIST;
            }
        }

        return RESULTCODE_SUCCESS;
    }

}
