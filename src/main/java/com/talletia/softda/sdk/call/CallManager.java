/*
 * The call methods validate their request id and URI through check, throw SdkException on empty
 * values, and otherwise only write a log line. The audio methods look up AudioManager from the
 * SDK's application context on each call. They return false, without changing anything, when no
 * context is available. The three on...Notify methods forward engine notices to the one observer
 * currently set. scaleToRect works alone and converts an image file into an I420 file.
 */
package com.talletia.softda.sdk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;
import com.talletia.softda.sdk.call.observer.CallObserver;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * VoIP calls of the SDK. The call engine is native and can't be had, so calls are checked and
 * logged and go no further; the audio route (mute, speaker) is set on the device's AudioManager,
 * and scaleToRect converts a picture for the call screen itself.
 */
public class CallManager
{
    private static final String TAG = "CallManager";

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly
     * constructed instance to another thread.
     */
    private static volatile CallManager instance;

    /**
     * At most one observer is set at a time, and each setObserver replaces it. While it is null,
     * every notification is dropped.
     */
    private CallObserver observer;

    /**
     * Stored by setEnableVoip, which always reports true, and read only in createCall's log line.
     */
    private boolean enableVoip;

    public static CallManager getInstance()
    {
        if (instance == null)
        {
            synchronized (CallManager.class)
            {
                if (instance == null)
                {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public void setObserver(CallObserver observer)
    {
        this.observer = observer;
    }

    public boolean setEnableVoip(boolean enableVoip)
    {
        this.enableVoip = enableVoip;
        return true;
    }

    /**
     * reqId is checked first, so when both values are empty the exception names reqId.
     */
    private void check(String reqId, String callUri) throws SdkException
    {
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(callUri))
        {
            throw new SdkException("callUri is empty");
        }
    }

    public void createCall(String callUri, int mediaType, String reqId, int callerType) throws SdkException
    {
        check(reqId, callUri);
        SdkLog.i(TAG, "createCall callUri[" + callUri + "] reqId[" + reqId + "] mediaType[" + mediaType + "] callerType[" + callerType + "] enableVoip[" + enableVoip + "]");
    }

    public void acceptCall(String reqId, String callUri) throws SdkException
    {
        check(reqId, callUri);
        SdkLog.i(TAG, "acceptCall reqId[" + reqId + "]");
    }

    public void rejectCall(String reqId, String callUri, int rejectType) throws SdkException
    {
        check(reqId, callUri);
        SdkLog.i(TAG, "rejectCall reqId[" + reqId + "] type[" + rejectType + "]");
    }

    public void hungUpCall(String reqId, String callUri, int rspStatus) throws SdkException
    {
        check(reqId, callUri);
        SdkLog.i(TAG, "hungUpCall reqId[" + reqId + "] status[" + rspStatus + "]");
    }

    /**
     * There is no call URI here, so only the request id is checked.
     */
    public void setEndParamter(String reqId, int endParam) throws SdkException
    {
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        SdkLog.i(TAG, "setEndParamter reqId[" + reqId + "] endParam[" + endParam + "]");
    }

    private AudioManager audio()
    {
        Context ctx = SdkManager.getInstance().getAppContext();
        // Returns null when the SDK has no application context. Both audio setters then return
        // false and leave the audio route unchanged.
        return ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean setMicMute(boolean isMute)
    {
        AudioManager am = audio();
        if (am == null)
        {
            return false;
        }
        am.setMicrophoneMute(isMute);
        return true;
    }

    public boolean setSpeakerMode(boolean isSpeaker)
    {
        AudioManager am = audio();
        if (am == null)
        {
            return false;
        }
        am.setSpeakerphoneOn(isSpeaker);
        return true;
    }

    /** Whether another app's call (phone, video) is connected on mediaType; logged only. */
    public boolean setExternalRelateStatus(int mediaType, boolean isConnected)
    {
        SdkLog.i(TAG, "setExternalRelateStatus mediaType[" + mediaType + "] connected[" + isConnected + "]");
        return true;
    }

    /**
     * Scales the picture at srcPath to width x height and writes it as planar YUV 4:2:0 (I420)
     * to yuvPath. 0 on success, -1 otherwise.
     */
    public int scaleToRect(String srcPath, int width, int height, String yuvPath) throws SdkException
    {
        // decodeFile returns null for a missing or undecodable file. The size check runs only
        // after decoding, and any of these failures gives -1.
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null || width <= 0 || height <= 0)
        {
            return -1;
        }
        Bitmap bmp = Bitmap.createScaledBitmap(src, width, height, true);
        // getPixels fills one ARGB int per pixel, row by row, with a stride equal to the width.
        int[] argb = new int[width * height];
        bmp.getPixels(argb, 0, width, 0, 0, width, height);
        // The chroma planes are half size in each direction, rounded up. A 5x3 image gives 3x2
        // chroma, so the output is 15 + 2*6 = 27 bytes.
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        byte[] yuv = new byte[width * height + 2 * cw * ch];
        // The layout is the full Y plane first, then the U plane, then the V plane, each stored
        // contiguously.
        int uBase = width * height;
        int vBase = uBase + cw * ch;
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                int c = argb[j * width + i];
                // Alpha is discarded, and only the red, green and blue bytes feed the conversion.
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                // This is BT.601 limited-range luma in integer arithmetic. White (255,255,255)
                // gives (56100+128)>>8 = 219, then +16 = 235, while black gives 16.
                yuv[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block rather than averaged.
                // With an odd width the last column is even, so its i/2 lands on cw-1.
                if ((j & 1) == 0 && (i & 1) == 0)
                {
                    int k = (j / 2) * cw + i / 2;
                    // U is based on blue. Any grey such as white gives (0+128)>>8 = 0, then +128 =
                    // 128, the neutral value.
                    yuv[uBase + k] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    // V is based on red and is neutral at 128 for grey in the same way as U.
                    yuv[vBase + k] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        // try-with-resources closes the stream on both paths. A write failure returns -1 instead
        // of throwing.
        try (FileOutputStream out = new FileOutputStream(yuvPath))
        {
            out.write(yuv);
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    public void onCallBindResultNotify(CallBindNotify notify)
    {
        // Without an observer the notice is dropped. The same rule holds for the other two
        // notifications.
        if (observer != null)
        {
            observer.onCallBindResultNotify(notify);
        }
    }

    public void onVoipCallStatusNotify(VoipCallStatusNotify notify)
    {
        if (observer != null)
        {
            observer.onVoipCallStatusNotify(notify);
        }
    }

    public void onMeettingMsgNotify(MeettingMsgNotify notify)
    {
        if (observer != null)
        {
            observer.onMeettingMsgNotify(notify);
        }
    }
}
