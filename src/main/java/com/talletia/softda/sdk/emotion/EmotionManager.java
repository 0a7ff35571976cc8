package com.talletia.softda.sdk.emotion;

import android.content.Context;

import com.talletia.softda.sdk.emotion.bean.EmotionDataNotifyResult;
import com.talletia.softda.sdk.emotion.bean.UnzipRequestResult;
import com.talletia.softda.sdk.emotion.obsever.EmotionObserver;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.util.SdkLog;

import java.io.File;

/**
 * Emotion (sticker) packages of the SDK: where their pictures lie, and the lists that arrive
 * for them. notifyType 1 brings the list of packages, any other one package's emotions.
 */
public class EmotionManager
{
    private static final String TAG = "EmotionManager";

    private static final EmotionManager INSTANCE = new EmotionManager();

    private EmotionObserver observer;

    public static EmotionManager getInstance()
    {
        return INSTANCE;
    }

    public void setObserver(EmotionObserver observer)
    {
        this.observer = observer;
    }

    /** The folder of package packDir's pictures, under the app's emotion folder; null without the app's context. */
    public File folderOfPackage(String packDir)
    {
        Context context = SdkManager.getInstance().getAppContext();
        return context == null || packDir == null ? null : new File(context.getFilesDir(), "emotion/" + packDir);
    }

    /** The picture imgPath of package packDir under the app's emotion folder, or "" if absent. */
    public String resourcePathOfEmotion(String packDir, String imgPath)
    {
        File folder = folderOfPackage(packDir);
        if (folder == null || imgPath == null)
        {
            return "";
        }
        File f = new File(folder, imgPath);
        return f.isFile() ? f.getPath() : "";
    }

    public void onEmotionLoadCacheNotify(EmotionDataNotifyResult result)
    {
        if (observer != null)
        {
            observer.onEmotionLoadCacheNotify(result);
        }
    }

    public void onEmotionDataArrivedResult(EmotionDataNotifyResult result)
    {
        if (observer == null)
        {
            SdkLog.e(TAG, "emotion observer is null");
        }
        else if (result.notifyType == 1)
        {
            observer.onEmotionPackageListArrived(result);
        }
        else
        {
            observer.onOneEmotionListArrived(result);
        }
    }

    public void unZipRequest(UnzipRequestResult result)
    {
        SdkLog.i(TAG, "unZipRequest " + result);
    }
}
