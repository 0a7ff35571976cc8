/*
 * Prepares the local file to display for one chat message inside a FutureTask, decrypting files
 * whose paths end in "_enc" and writing the decrypted paths back into the message. Image messages
 * go through prepareImgMsg and messages of type 5 through prepareVideoMsg; other types finish with
 * a null path. Whoever takes the task from getPrepareImageTask runs it, in practice
 * ImageViewModel's worker thread. getDisImagePath and getSamllPath block until it has run and then
 * return the fields it set, while getFileSize returns at once and stays 0 until preparation sets
 * it.
 */
package com.talletia.softda.moa.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ImgLoadFutureTask
{
    private static final String TAG = "ImgLoadFutureTask";
    private ImMessage imMessage;
    /**
     * Result of preparation: the decrypted original, big, or small path, or null if none applies.
     */
    private String displayImagePath;
    /**
     * Set only on the video path, so it stays null for image messages.
     */
    private String mSmallPath;
    /**
     * Stays 0 unless preparation decrypts an original, finds an already-decrypted original image,
     * or measures a decrypted big image.
     */
    private long fileSize = 0;
    /**
     * Field initializers run before the constructor body, but the callable reads imMessage only
     * when it runs, which is after construction has assigned it.
     */
    private FutureTask<String> prepareImageTask = new FutureTask<String>(new Callable<String>()
    {
        @Override
        public String call()
        {
            if (imMessage == null)
            {
                UcsLog.e(TAG, "prepareImageTask imMessage is null, so return.");
                return null;
            }

            if (imMessage.isImgMsg())
            {
                prepareImgMsg();
            }
            else if (imMessage.messageType == 5)
            {
                prepareVideoMsg();
            }
            // The same value is kept in the field so that the blocking getters can return it
            // later.
            return displayImagePath;
        }
    });

    public ImgLoadFutureTask(@NonNull ImMessage imMessage)
    {
        this.imMessage = imMessage;
    }

    public FutureTask<String> getPrepareImageTask()
    {
        return prepareImageTask;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    private void prepareVideoMsg()
    {
        // Decrypted URLs are preferred; the raw file paths are used only when the decrypted ones
        // are empty.
        String originalPath = this.imMessage.getImgOriginalDecryptUrl();
        String smallPath = this.imMessage.getImgSmallDecryptUrl();
        if (TextUtils.isEmpty(originalPath))
        {
            originalPath = this.imMessage.originalFilePath;
        }
        if (TextUtils.isEmpty(smallPath))
        {
            smallPath = this.imMessage.imgSmallPath;
        }
        UcsLog.d(TAG, "prepareVideoMsg message=" + imMessage.testVideoMsg());
        //当视频下载没有完成，原图没有收取时，显示小图
        //当收取原图完成后，收取缓存目录原始视频文件名，显示原始文件
        if (TextUtils.isEmpty(this.imMessage.originalFilePath) || this.imMessage.originalFilePercent != 100)
        {
            if (!TextUtils.isEmpty(smallPath) &&smallPath.endsWith("_enc"))
            {
                // The decrypted path is written back to the message, so a later preparation finds
                // it without the "_enc" suffix and does not decrypt again.
                smallPath = MoaEnAndDecryptFileUtil.decryptFile(smallPath, false);
                imMessage.setImgSmallDecryptUrl(smallPath);
            }
            displayImagePath = smallPath;
            mSmallPath = smallPath;
        }
        else
        {
            if (!TextUtils.isEmpty(originalPath) &&originalPath.endsWith("_enc"))
            {
                originalPath = MoaEnAndDecryptFileUtil.decryptFile(originalPath, false);
                imMessage.setImgOriginalDecryptUrl(originalPath);
                // The size is taken only when decryption happens here; an original that was
                // already decrypted leaves fileSize at 0.
                fileSize = imMessage.originalFileSize;
            }
            if (!TextUtils.isEmpty(smallPath) &&smallPath.endsWith("_enc"))
            {
                smallPath = MoaEnAndDecryptFileUtil.decryptFile(smallPath, false);
                imMessage.setImgSmallDecryptUrl(smallPath);
            }
            UcsLog.d(TAG, "prepareVideoMsg videoPath=" + originalPath + ",smallImg" + smallPath);
            // If the original path is empty after decryption, the thumbnail is shown instead.
            if (!TextUtils.isEmpty(originalPath))
            {
                displayImagePath = originalPath;
            }
            else
            {
                displayImagePath = smallPath;
            }
            mSmallPath = smallPath;
        }
        UcsLog.i(TAG, "prepareVideoMsg 1106>> displayImagePath=" + displayImagePath + " fileSize = " + fileSize);
    }

    private void prepareImgMsg()
    {
        String decryptPath;
        UcsLog.d(TAG, "prepareImgMsg getOriginalImgStatus = " + imMessage.getOriginalImgStatus()
                + " imMessage.messageId = " + imMessage.messageId);
        // Status 3 selects the original image; any other status selects the big image, and the
        // small image is the last resort for both.
        if (imMessage.getOriginalImgStatus() == 3)
        {
            decryptPath = imMessage.getImgOriginalDecryptUrl();
            UcsLog.d(TAG, "prepareImgMsg getImgOriginalDecryptUrl = " + decryptPath
                    + " imMessage.messageId = " + imMessage.messageId);
            if (!TextUtils.isEmpty(decryptPath) && decryptPath.endsWith("_enc"))
            {
                // decryptPath takes the returned value even when it is empty; in that case the
                // stored URL is left alone and the small-image fallback below applies.
                decryptPath = MoaEnAndDecryptFileUtil.decryptFile(decryptPath, false);
                if (!TextUtils.isEmpty(decryptPath))
                {
                    imMessage.setImgOriginalDecryptUrl(decryptPath);
                    fileSize = imMessage.originalFileSize;
                    UcsLog.i(TAG, "prepareImageTask 1106>> OriginalDecryptUrl=" + decryptPath
                            + " fileSize = " + fileSize);
                }
            }
            else if (!TextUtils.isEmpty(decryptPath))
            {
                fileSize = imMessage.originalFileSize;
            }
        }
        else
        {
            decryptPath = imMessage.getImgBigDecryptUrl();
            UcsLog.d(TAG, "prepareImgMsg getImgBigDecryptUrl = " + decryptPath
                    + " imMessage.messageId = " + imMessage.messageId);
            if (!TextUtils.isEmpty(decryptPath) && decryptPath.endsWith("_enc"))
            {
                decryptPath = MoaEnAndDecryptFileUtil.decryptFile(decryptPath, false);
                if (!TextUtils.isEmpty(decryptPath))
                {
                    imMessage.setImgBigDecryptUrl(decryptPath);
                    // Unlike the original, the big image's size is measured on disk, and only when
                    // the path is a regular file.
                    File decryFile = new File(decryptPath);
                    if (decryFile.isFile())
                    {
                        fileSize = decryFile.length();
                        UcsLog.i(TAG, "prepareImageTask 1106>> BigDecryptUrl=" + decryptPath
                                + " fileSize = " + fileSize);
                    }
                }
            }
        }

        // Reached when the chosen URL was empty or its decryption returned nothing; the small
        // image's result is then used as it is, even if empty.
        if (TextUtils.isEmpty(decryptPath))
        {
            decryptPath = imMessage.getImgSmallDecryptUrl();
            UcsLog.d(TAG, "prepareImgMsg getImgSmallDecryptUrl = " + decryptPath
                    + " imMessage.messageId = " + imMessage.messageId);
            if (!TextUtils.isEmpty(decryptPath) && decryptPath.endsWith("_enc"))
            {
                decryptPath = MoaEnAndDecryptFileUtil.decryptFile(decryptPath, false);
                if (!TextUtils.isEmpty(decryptPath))
                {
                    imMessage.setImgSmallDecryptUrl(decryptPath);
                }
                UcsLog.i(TAG, "prepareImageTask 1106>> SmallDecryptUrl=" + decryptPath);
            }
        }
        this.displayImagePath = decryptPath;
        UcsLog.i(TAG, "prepareImageTask 1106>> displayImagePath=" + displayImagePath + " fileSize = " + fileSize);
    }

    /**
     * Blocks until the FutureTask has run, so the task must already have been handed to a thread;
     * on an exception the trace is printed and the field, possibly null, is still returned.
     */
    public String getDisImagePath()
    {
        try
        {
            prepareImageTask.get();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return displayImagePath;
    }

    /**
     * Waits the same way as getDisImagePath but returns mSmallPath, which only video preparation
     * sets.
     */
    public String getSamllPath()
    {
        try
        {
            prepareImageTask.get();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return mSmallPath;
    }
}
