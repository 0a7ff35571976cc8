/*
 * Extracts an archive with the zip4j library and reports the outcome as an int code instead of an
 * exception. The checks run in order: an empty argument or a missing archive gives 2, an invalid
 * archive 1, and an encrypted archive 4. Only after all of them pass is everything extracted. A
 * ZipException from zip4j becomes 3, and 0 means extraction finished.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ZipUtil
{
    /**
     * Only unzip uses these codes; they are private, so callers see only the numbers 0 to 4.
     */
    private final static int ZIP_RESULT_SUCCESS        = 0;
    private final static int ZIP_RESULT_FILE_NOT_VALID = 1;
    private final static int ZIP_RESULT_FILE_NOT_FOUND = 2;
    private final static int ZIP_RESULT_OTHER          = 3;
    private final static int ZIP_RESULT_FILE_ENCRYPT   = 4;

    /**
     * Description: 将压缩文件解压到指定目录，加密的压缩文件不解压
     * 
     * @param zipFile 压缩文件
     * @param descDir 解压到的目录
     * @return 结果码 <br>
     */
    public static int unzip(String zipFile, String descDir)
    {
        File descDirFile;
        ZipFile zf;

        // Only ZipException is caught; any other runtime exception from these calls reaches the
        // caller.
        try
        {
            if (TextUtils.isEmpty(zipFile))
            {
                return ZIP_RESULT_FILE_NOT_FOUND;
            }

            if (TextUtils.isEmpty(descDir))
            {
                return ZIP_RESULT_FILE_NOT_FOUND;
            }

            String cleanZipFile = CleanStringUtil.verifyNonNullString(zipFile);

            File zipFileFile = new File(cleanZipFile);

            if (!zipFileFile.exists())
            {
                return ZIP_RESULT_FILE_NOT_FOUND;
            }

            zf = new ZipFile(zipFile);

            if (!zf.isValidZipFile())
            {
                return ZIP_RESULT_FILE_NOT_VALID;
            }

            String cleanDescDir = CleanStringUtil.verifyNonNullString(descDir);

            descDirFile = new File(cleanDescDir);

            // 创建解压目标目录
            if (descDirFile.isDirectory() && !descDirFile.exists())
            {
                descDirFile.mkdir();
            }

            // The encryption check runs before extractAll, so an encrypted archive returns 4 with
            // nothing written to descDir.
            if (zf.isEncrypted())
            {
                return ZIP_RESULT_FILE_ENCRYPT;
            }

            zf.extractAll(descDir);

            List<FileHeader> headerList = zf.getFileHeaders();

            List<File> extractedFileList = new ArrayList<File>();

            for (Iterator<FileHeader> it = headerList.iterator(); it.hasNext();)
            {
                FileHeader fileHeader = it.next();

                if (!fileHeader.isDirectory())
                {
                    extractedFileList.add(new File(descDirFile, fileHeader.getFileName()));
                }
            }

            extractedFileList.toArray(new File[extractedFileList.size()]);
        }
        catch (ZipException e)
        {
            e.printStackTrace();
            return ZIP_RESULT_OTHER;
        }

        return ZIP_RESULT_SUCCESS;
    }

}
