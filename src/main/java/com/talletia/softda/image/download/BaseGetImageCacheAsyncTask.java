/*
 * An AsyncTask that takes an image URL and, on a background thread, has GlideUtils download it
 * into its cache. On the UI thread it hands the cached file's path to the subclass's
 * receiveResult. If the download fails, receiveResult is not called. transfFileEndenx copies a
 * cached file to a temp path, encrypts that copy, deletes it and decrypts the encrypted result
 * into a new path; two filename helpers build the temp name.
 */
package com.talletia.softda.image.download;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

public abstract class BaseGetImageCacheAsyncTask extends AsyncTask<String, Void, File>
{
    private final Context context;
    private static String TAG = BaseGetImageCacheAsyncTask.class.getSimpleName() ;
    /**
     * Taken from the first execute() argument; any further arguments are ignored.
     */
    private String imgUrl;

    public BaseGetImageCacheAsyncTask(Context context)
    {
        this.context = context;
    }
    /**
     * Defines work to perform on the background thread.
     *
     * @param params The input parameters for the task.
     * @return The result of the operation.
     */
    @Override
    protected File doInBackground(String... params)
    {

        imgUrl = params[0];

        UcsLog.d(TAG, "doInBackground imgUrl=>"+imgUrl);
        try
        {
            // Any exception is logged and turned into a null result, which onPostExecute treats as
            // "deliver nothing".
            File result = GlideUtils.INSTANCE.loadImageDownloadOnly(context, imgUrl);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, "doInBackground Exception=>"+e.getMessage());
            return null;
        }

    }

    /**
     * Runs on the UI thread after {@link #doInBackground}.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    @Override
    protected void onPostExecute(File result)
    {
        if(result != null) {
            UcsLog.d(TAG, "onPostExecute result.getPath()=>" + result.getPath());
            receiveResult(result.getPath());
        }

    }

    /**
     * Called on the UI thread with the absolute path of the downloaded cache file.
     */
    public abstract void receiveResult(String result);

    public String transfFileEndenx(String imgUrl, String targetpath)
    {
        String encode = null;

        String targetFilePath = null;
        String desTempPath = SystemUtil.getTempPath();

        // For targetpath "abc.tmp" and imgUrl "pic.jpg" the name is the current number followed by
        // "abc.jpg", so the URL supplies the extension and the cached file supplies the base name.
        String desFileName = MainService.getCurrentNumber() + getFileNameNoEx(targetpath) + "." +getExtensionName(imgUrl);
        desTempPath = desTempPath + desFileName;

        FileUtil.copyFile(targetpath, desTempPath);

        // Up to three encryption attempts, each only while encode is still null; the plain temp
        // copy is deleted right after the first attempt.
        for (int i = 0; i < 3; i++)
        {
            if (encode == null)
            {
                encode = MoaEnAndDecryptFileUtil.encryptFile(desTempPath);

                FileUtil.deleteFile(desTempPath);
                desTempPath = null;
            }
        }

        // Up to three decryption attempts while no path has come back; if all fail, null is
        // returned.
        for (int i = 0; i < 3; i++)
        {
            if (targetFilePath == null)
            {
                targetFilePath = MoaEnAndDecryptFileUtil.decryptFile(encode);
            }
        }
        UcsLog.d(TAG,"imgUrl--->"+imgUrl + "  targetpath--->"+targetpath + "   targetFilePath---->" + targetFilePath);
        return targetFilePath;
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.png" gives "png"; with no dot, a trailing dot
     * ("file.") or empty input, the input is returned unchanged.
     */
    public String getExtensionName(String filename)
    {
        if (filename != null && filename.length()>0)
        {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1)))
            {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Returns the text before the last dot, e.g. "a.b.png" gives "a.b" and "file." gives "file";
     * input without a dot is returned unchanged.
     */
    public String getFileNameNoEx(String filename)
    {
        if (filename != null && filename.length() > 0)
        {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length())))
            {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
}
