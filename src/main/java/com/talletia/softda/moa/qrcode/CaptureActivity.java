package com.talletia.softda.moa.qrcode;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.TimeOutThread;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.moa.qrcode.bean.GroupQR;
import com.talletia.softda.moa.qrcode.bean.GroupQRInfo;
import com.talletia.softda.moa.qrcode.bean.JsonKeyResult;
import com.talletia.softda.moa.qrcode.bean.PubAccQR;
import com.talletia.softda.moa.qrcode.bean.UserQR;
import com.talletia.softda.moa.qrcode.camera.CameraManager;
import com.talletia.softda.moa.qrcode.view.ViewfinderView;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * This activity opens the camera and scans QR codes. It draws a viewfinder to help the user
 * place the code correctly and handles the decoded result.
 */
public class CaptureActivity extends UcsActivity implements SurfaceHolder.Callback
{
    public static final String TAG = "CaptureActivity";

    /**
     * Applied to both left and right channels of the beep player, as a fraction of full stream
     * volume.
     */
    private static final float BEEP_VOLUME = 0.60f;

    private static final long VIBRATE_DURATION = 200L;

    /**
     * Decode loop handler for the camera. It is null between onPause and the next initCamera, and
     * getHandler exposes it in that state too.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * Tracks whether the preview surface currently exists, so onResume can choose between opening
     * the camera now and waiting for surfaceCreated.
     */
    private boolean hasSurface;

    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;

    private boolean playBeep;

    private boolean vibrate;

    private Context context;

    private ProgressDialog progress;

    /**
     * Last decoded QR text, set in handleDecode and cleared in onDestroy.
     */
    private String jsonKey = "";

    /**
     * Receives messages through the ImUiCallbackInterfaceImpl registration. The activity is held
     * weakly, so messages that arrive after it has been collected are dropped.
     */
    private static class ScanQRCodeHandler extends Handler
    {
        private static WeakReference<CaptureActivity> mActivity;

        public ScanQRCodeHandler(CaptureActivity activity){
            mActivity =new WeakReference<CaptureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            CaptureActivity activity = mActivity.get();
            if (activity == null){
                return;
            }

            UcsLog.d(TAG, "[ScanQRCodeHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                // 解析二维码
                case ConstMsgType.MSG_GET_JSON_BY_KEY_RESULT:
                    // The screen closes after any lookup result, whether it succeeded or failed.
                    activity.getJsonKeyResult(msg.getData());
                    activity.finish();
                    break;
                // 解析二维码超时
                case ConstMsgType.MSG_QRCODE_TIMEOUT:
                    Bundle extras = msg.getData();
                    // scanType is only logged; a missing bundle or key logs 0.
                    UcsLog.i(TAG, "ScanQRCodeHandler MSG_QRCODE_TIMEOUT scanType:" + (extras != null ? extras.getInt("scanType", 0) : 0));
                    // On timeout the progress dialog closes and isLoading resets. The activity
                    // stays open so the user can scan again.
                    activity.scanFinished();
                    Toast.makeText(activity, R.string.str_request_timeout, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    }

    /** 扫描二维码时，消息响应处理 */
    private ScanQRCodeHandler mHandler;

    private TimeOutThread timer;

    private TextView tvTitleName;

    private boolean isLoading = false;

    /**
     * qr code type
     */
    private final int SCANTYPE_UAC = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------CaptureActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        context = CaptureActivity.this;
        setContentView(R.layout.main_capture);

        // CameraManager must be initialised before the first CameraManager.get() in onResume,
        // onPause or initCamera.
        CameraManager.init(getApplication());
        initWidget();
        tvTitleName.setText(R.string.str_qr_code);
        // Registration happens once per creation and is undone in onDestroy, so result messages
        // reach this screen only while it exists.
        registerHandler();
        MoaGlobalVarManager.createScanLoginSeq();
    }

    @Override
    protected void onResume()
    {
        UcsLog.d(TAG, "---------------CaptureActivity onResume---------------");
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause the surface often still exists and surfaceCreated will not fire again, so
        // the camera must be opened here.
        if (hasSurface)
        {
            // 表面已经存在，所以必须初始化相机
            initCamera(surfaceHolder);
        }
        else
        {
            // 安装回调，以便在表面可用时接收它。
            surfaceHolder.addCallback(this);
        }
        // Null formats and character set are handed to CaptureActivityHandler when it is created
        // in initCamera.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is suppressed in silent or vibrate ringer modes. Because this check runs on
        // every resume, a changed ringer mode takes effect the next time the screen returns.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
        initBeepSound();
        vibrate = false;

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (handler != null)
        {
            // Stops the decode loop before the camera driver closes. Nulling the field lets
            // initCamera build a fresh handler on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy()
    {
        // Cleanup order: stop the inactivity timer, free the beep player, unregister the message
        // handler, then cancel any pending lookup state.
        inactivityTimer.shutdown();
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unRegisterHandler();
        scanFinished();
        jsonKey = null;
        super.onDestroy();
    }

    private void initWidget()
    {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        // Starts false until surfaceCreated reports a surface.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.qr_decoding));
        progress.setCancelable(true);
        progress.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }
        });
    }

    /**
     * 显示正在解码进度条
     */
    private void showProgressDialog()
    {
        if (progress != null)
        {
            progress.show();
        }
    }

    /**
     * 取消正在解码进度条
     */
    private void closedProgressDialog()
    {
        if (progress != null)
        {
            if (progress.isShowing())
            {
                progress.dismiss();
            }
        }
    }

    /**
     * 取消超时任务
     */
    private void cancelTimeOutTask()
    {
        // Does nothing unless both the message handler and a timeout task exist.
        if (mHandler != null && timer != null)
        {
            mHandler.removeCallbacks(timer);
            UcsLog.d(TAG, "mHandler.removeCallbacks(timer)");
        }
    }

    private void registerHandler()
    {
        // Reuses an existing handler instead of creating a second one.
        mHandler = (mHandler == null ? new ScanQRCodeHandler(this) : mHandler);

        // 注册handler
        ImUiCallbackInterfaceImpl.registerHandler(TAG, mHandler);
    }

    private void unRegisterHandler()
    {
        UcsLog.d(TAG, "unRegisterHandler key=" + TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    public void onClick(View v)
    {
        int id = v.getId();
        // Only the back button is handled; clicks on other views are ignored.
        if (id == R.id.btn_back)
        {
            finish();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder)
    {
        // An IOException leaves the method before a decode handler is created, so no scanning
        // starts. A RuntimeException shows a tip that the camera may be disabled and finishes the
        // screen.
        try
        {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            return;
        }
        catch (RuntimeException e)
        {
            Toast.makeText(this, R.string.toast_whether_disable_camera, Toast.LENGTH_LONG).show();
            finish();
        }
        // Guards against creating a second decode loop when the camera is reopened while a handler
        // still exists.
        if (handler == null)
        {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Opening the camera only on the first creation avoids a second open call when the surface
        // is recreated while already flagged.
        if (!hasSurface)
        {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // The camera itself is closed in onPause, not here.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
    }

    /**
     * 解码完成后回调此方法
     *
     * @param qrCode
     *            解码成功后的二维码结果
     * @param barcode
     *            解码图片
     */
    public void handleDecode(Result qrCode, Bitmap barcode)
    {
        // Runs on each successful decode. Without a network connection the screen closes before
        // any feedback or lookup.
        try
        {
            if (!MoaGlobalVarManager.isNetworkConnected())
            {
                Toast.makeText(context, R.string.str_connected_bad, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Tells the inactivity timer a scan happened, then gives audible feedback, and
            // vibration when enabled, before acting on the text.
            inactivityTimer.onActivity();
            playBeepSoundAndVibrate();

            jsonKey = qrCode.getText();
            UcsLog.d(TAG, "handleDecode jsonKey[" + jsonKey + "] isLoading[" + isLoading + "]");
            if (jsonKey != null && !"".equals(jsonKey))
            {
                if (jsonKey.startsWith("moa://"))
                {
                    // Skips repeat decodes of a code while an earlier lookup is still pending.
                    // This branch does not finish the screen; it waits for a result or timeout
                    // message.
                    if (isLoading == false)
                    {
                        decodeJsonKey(jsonKey.trim().substring(6));
                    }
                }
                else if (jsonKey.toLowerCase().startsWith("twodimauth"))
                {
                    UcsLog.d(TAG, "jsonKey = " + jsonKey);
                    Toast.makeText(context, R.string.str_twodimauth_tip, Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {

                    try
                    {
                        Uri uri = Uri.parse(jsonKey);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Clearing the component and selector and adding CATEGORY_BROWSABLE limits
                        // the target to activities that accept browsable view intents for the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException et)
                    {
                        // 没有能打开该链接的应用时，把内容复制到剪贴板并提示用户
                        ClipboardManager clipboard =
                                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, jsonKey);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, R.string.scan_qrcode_open_fail, Toast.LENGTH_SHORT)
                                .show();

                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "open browser Exception[" + e.toString() + "]");
                        e.printStackTrace();
                    }
                    finish();
                }
            }
            else
            {
                // Empty or null decoded text counts as a failed scan.
                Toast.makeText(context, R.string.scan_qrcode_fail, Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "handleDecode Exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }

    private String getVersion()
    {
        try
        {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    private void initBeepSound()
    {
        // The player is built only once. It is skipped entirely when the ringer mode disabled the
        // beep.
        if (playBeep && mediaPlayer == null)
        {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            mediaPlayer.setLooping(false);

            Resources resources = getResources();
            if (resources != null)
            {
                AssetFileDescriptor file = resources.openRawResourceFd(R.raw.beep);
                try
                {
                    // The asset descriptor can be closed after setDataSource. The player is
                    // prepared here so playBeepSoundAndVibrate can start it without delay.
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                            file.getLength());
                    file.close();
                    mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                    mediaPlayer.prepare();
                }
                catch (IOException e)
                {
                    // On a load failure the player is dropped, and later scans play no beep.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener =
            new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                }
            };

    private void playBeepSoundAndVibrate()
    {
        if (playBeep && mediaPlayer != null)
        {
            // Rewinding before start lets the same prepared player beep on each scan.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        // vibrate is reset to false on every resume.
        if (vibrate)
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 获取二维码解析结果
     */
    private void getJsonKeyResult(Bundle data)
    {
        try
        {
            // Clears loading state and the dialog before the result is examined, so even a
            // malformed result ends the pending lookup.
            scanFinished();

            if (data != null)
            {
                String id = data.getString("uri");
                int iReturnCode = data.getInt("iReturnCode");
                // This local key is the one echoed back in the bundle, which shadows the field.
                // The result is used only when it equals the "uri" value, which screens out
                // mismatched replies.
                String jsonKey = data.getString("jsonKey");
                String pDataStr = data.getString("pDataStr");
                UcsLog.d(TAG, "getJsonKeyResult id[" + id + "] iReturnCode[" + iReturnCode + "] jsonKey[" + jsonKey + "] pDataStr[" + pDataStr + "]");
                if (jsonKey != null && jsonKey.equals(id))
                {
                    // Return code 200 means a payload to parse, 403 shows an expired-code message,
                    // and any other code shows a generic decode failure.
                    if (iReturnCode == 200)
                    {
                        try
                        {
                            Gson mGson = new Gson();
                            // The payload is parsed twice: first as JsonKeyResult to read the
                            // action name, then as the type that name selects. A null payload
                            // makes Gson return null, and the exception raised when reading the
                            // action name is caught below.
                            JsonKeyResult jsonKeyResult = mGson.fromJson(pDataStr, JsonKeyResult.class);
                            String actionName = jsonKeyResult.getActionName();
                            if ("QR_GROUP".equals(actionName))
                            {
                                GroupQR qr = mGson.fromJson(pDataStr, GroupQR.class);
                                if (qr != null)
                                {
                                    UcsLog.d(TAG, "GroupQR[" + qr + "]");
                                    GroupQRInfo qrInfo = qr.getActionInfo();
                                    if (qrInfo != null)
                                    {
                                        String groupUri = qrInfo.getGroupUri();
                                        String userUri = qrInfo.getUserUri();
                                        // A group already in the local cache is re-entered and its
                                        // chat opened. Otherwise a join request is sent with the
                                        // inviting user's uri and name.
                                        if (GroupModuleDataCache.get(groupUri) != null)
                                        {
                                            // 本地已有该群：重新进群并打开群聊
                                            GroupModuleController.getInstance().welcomeBackToGroup(groupUri);
                                            MessageHelper.startChatActivity(CaptureActivity.this, new ChatActivityIntent(groupUri, 1, ""));
                                        }
                                        else
                                        {
                                            GroupModuleController.getInstance().reqJoinGroup(groupUri, userUri, qrInfo.getUserName());
                                        }
                                    }
                                    else
                                    {
                                        UcsLog.d(TAG, "getJsonKeyResult GroupQR qrInfo is null.");
                                    }
                                }
                                else
                                {
                                    UcsLog.d(TAG, "getJsonKeyResult GroupQR qr is null.");
                                }
                            }
                            else if ("QR_USER".equals(actionName))
                            {
                                // User codes are parsed and logged only; no screen is opened.
                                UserQR userQR = mGson.fromJson(pDataStr, UserQR.class);
                                UcsLog.d(TAG, "UserQR[" + userQR + "]");
                            }
                            else if ("QR_PUBACC".equals(actionName))
                            {
                                PubAccQR pubaccQR = mGson.fromJson(pDataStr, PubAccQR.class);
                                UcsLog.d(TAG, "PubAccQR[" + pubaccQR + "]");
                                Intent intent = new Intent(context, PubAccDetailsActivity.class);
                                // A payload without actionInfo throws here and is caught below, so
                                // no page opens.
                                intent.putExtra("PUB_ACC_ID", pubaccQR.getActionInfo().getPubAccId());
                                startActivity(intent);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (iReturnCode == 403)
                    {
                        Toast.makeText(context, getString(R.string.join_failure_expired), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ToastUtil.showToast(context, getString(R.string.str_decode_qr_fail));
                    }
                }
                else
                {
                    ToastUtil.showToast(context, getString(R.string.str_decode_qr_fail));
                }
            }
            else
            {
                UcsLog.d(TAG, "getJsonKeyResult data is null");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void decodeJsonKey(String key)
    {
        UcsLog.d(TAG, "decodeJsonKey jsonKey[" + key + "]");
        // Starts the server lookup for the key. The result comes back as
        // MSG_GET_JSON_BY_KEY_RESULT, or MSG_QRCODE_TIMEOUT if it takes too long.
        PsModuleController.getInstance().parseGroupQRCode(key);

        // Setting isLoading after the request is sent blocks repeat decodes of the same code until
        // scanFinished runs.
        isLoading = true;
        showProgressDialog();

    }

    private void scanFinished()
    {
        // Shared by the result path, the timeout path and onDestroy, so each of them resets
        // loading state, hides the dialog and removes the timeout task.
        isLoading = false;

        closedProgressDialog();
        // 取消超时任务
        cancelTimeOutTask();
    }

}
