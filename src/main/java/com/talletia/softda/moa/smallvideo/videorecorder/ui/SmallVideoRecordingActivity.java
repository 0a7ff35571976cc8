/*
 * Records a short video as a series of press-and-hold segments and returns the finished file to
 * the calling activity. onCreate reads the maximum duration and save directory from the intent,
 * prepares a RecorderClient with a back-camera preview size and per-orientation camera direction
 * modes, and starts the preview once the TextureView surface exists. Each press of the record
 * control starts a new segment file in a temporary folder. Release, phone-state events, the next
 * system alarm or reaching the maximum stop it, and segments longer than 300 ms are appended to
 * mp4List and durationList while totalTime accumulates. Send joins the segments, makes a thumbnail
 * and sets an OK result; a trace opened at the first touch is finished with the chat details and
 * any error text.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.smallvideo.videorecorder.client.RecorderClient;
import com.talletia.softda.moa.smallvideo.videorecorder.core.listener.IVideoChange;
import com.talletia.softda.moa.smallvideo.videorecorder.filter.softaudiofilter.SetVolumeAudioFilter;
import com.talletia.softda.moa.smallvideo.videorecorder.listener.ErrorListener;
import com.talletia.softda.moa.smallvideo.videorecorder.model.RecordConfig;
import com.talletia.softda.moa.smallvideo.videorecorder.model.Size;
import com.talletia.softda.moa.smallvideo.videorecorder.tools.TimeHandler;
import com.talletia.softda.moa.smallvideo.videorecorder.tools.VideoSplicer;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.PhoneStatusChangeEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录制小视频
 */
public class SmallVideoRecordingActivity extends PermissionDialogActivity implements TextureView.SurfaceTextureListener,
        View.OnClickListener, IVideoChange, ErrorListener{
    private static String TAG = "SmallVideoRecordingActivity";

    protected Handler mainHander;
    /**
     * Final output path, built in onCreate as saveDir plus the current milliseconds plus ".mp4".
     * It is handed to RecordConfig and later used as the rename or merge target and as the
     * thumbnail source.
     */
    protected String mSaveVideoPath = null;

    /**
     * Target video size as "width*height", returned to the caller under VIDEO_RESOLUTION.
     */
    private String videoResolution = "";
    /**
     * Directory taken from the launch intent. Paths are built from it by plain string
     * concatenation, so without a trailing separator the file names are glued onto the directory
     * name itself.
     */
    private String saveDir = "";
    /**
     * VIDEO_PATH through RECORD_VIDEO_ID name the result extras set in finishRecording;
     * SAVE_VIDEO_DIR and CAN_RECORD_DURATION name the launch extras read in onCreate.
     */
    public static final String VIDEO_PATH = "small_video_path";
    public static final String VIDEO_DURATION = "small_video_duration";
    public static final String VIDEO_THUMBNAIL_PATH = "small_video_thumbnail_path";
    public static final String SAVE_VIDEO_DIR = "save_video_dir";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String RECORD_VIDEO_ID = "record_video_id";
    public static final String CAN_RECORD_DURATION = "can_record_duration";
    public static final String IS_SQUARE = "is_square";
    /**
     * Static and overwritten by every onCreate. The intent lookup uses the current value as its
     * default, so a launch without the extra keeps whatever an earlier launch stored.
     */
    public static int MAX_RECORD_DURATION = 15000;//默认15s;
    /**
     * Send refuses recordings shorter than this and shows tvRecordTips instead.
     */
    private static final int RECORD_VIDEO_MIN_TIME = 3000;//小视频时长要大于3s
    private static final int HIDE_TIP_DELAYMILLIS = 3000;
    /**
     * Error text reported when the trace finishes. It is filled by error() and by the thumbnail
     * and merge failure branches.
     */
    private String videoRecordError = "";
    private Context mContext;

    private TextView mTimeView;
    private TextView mRecordController;
    private CheckedTextView mRecordDelete;
    private RecordProgressView mRecordProgress;
    private TextView send;
    private ImageView quit;
    private TextView  tvRecordTips;
    /**
     * Main-looper handler that runs alarmRunnable, hideTipRunnable and showToastRunnbale;
     * onDestroy clears all of its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Divisor that turns millisecond totals into the whole seconds shown in mTimeView and returned
     * as VIDEO_DURATION.
     */
    private int localNumber1000 = 1000;
    private int localNumber500 = 500;
    /**
     * Spinner shown while Mp4MergeTask joins several segments.
     */
    private ProgressBar progress;

    /**
     * Parallel to mp4List: index i holds the kept duration of segment file i. Both lists are
     * appended together in pauseRecording, trimmed together in fallBack and cleared together after
     * a merge or reset.
     */
    private ArrayList<Long> durationList;
    private ArrayList<String> mp4List;

    /**
     * Set by mergeFile and cleared when the single-file path or the merge callback completes, so
     * repeated send taps cannot start a second merge.
     */
    private boolean isMergeVideo;
    private String originalRecipientUri;
    private int chatType;
    private String chatName = "";
    private String videoId;
    /**
     * An empty or null value means no trace is open; startTrace fills it and finishTrace empties
     * it.
     */
    private String traceReqId;

    /**
     * Posted by getAlarmManager to run at the next alarm clock; it stops the current segment and
     * switches the controls to the paused look.
     */
    private Runnable alarmRunnable = () -> {
        pauseRecording();
        mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
        mRecordProgress.changeRecordState(RecordProgressView.RecordState.PAUSE);
    };

    /**
     * 录制客户端。
     */
    protected RecorderClient mRecorderClient;
    protected AspectTextureView mTextureView;

    /**
     * True only between resumeRecording and pauseRecording; onClick and onDestroy use it to block
     * button actions and to stop the recorder.
     */
    private boolean isRecording = false;
    /**
     * Count of segments started and still kept. It is incremented before each segment to name the
     * file (1.mp4, 2.mp4, ...) and decremented when a segment is discarded or rolled back. A
     * nonzero value makes back and quit ask before leaving.
     */
    private int mFileIdx = 0;
    /**
     * Set by the first delete tap; a second delete tap removes the last segment, and any other
     * button or a new press clears it.
     */
    private boolean isRollBack;
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if(tvRecordTips!=null && tvRecordTips.getVisibility() == View.VISIBLE){
                tvRecordTips.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Configuration built in prepareStreamingClient and passed to RecorderClient.prepare.
     */
    RecordConfig recordConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mContext = this;
        //注册EventBus
        EventBus.getDefault().register(this);
        // One id per activity instance; it is returned as RECORD_VIDEO_ID and attached to the
        // trace.
        videoId = StringUtils.getUniqueStrId();
        MAX_RECORD_DURATION = getIntent().getIntExtra(CAN_RECORD_DURATION, MAX_RECORD_DURATION);
        saveDir = getIntent().getStringExtra(SAVE_VIDEO_DIR);
        // Computed before prepareStreamingClient because the path goes into RecordConfig.
        mSaveVideoPath = saveDir + System.currentTimeMillis() + ".mp4";
        setContentView(R.layout.activity_small_video_record);
        // initView must run first: it reads MAX_RECORD_DURATION for the progress bar, and
        // prepareStreamingClient calls mTextureView.setAspectRatio. If prepare fails, finish() is
        // called but onCreate still runs the remaining steps.
        initView();
        prepareStreamingClient();
        onSetFilters();
        // 初始化定时器相关
        mTimeHandle = new TimeHandler(Looper.getMainLooper(), mTimeTask);
        mp4List = new ArrayList<>();
        durationList = new ArrayList<>();
        originalRecipientUri = getIntent().getStringExtra("DialogueURI");
        chatType = getIntent().getIntExtra("ChatType", 0);
        chatName = MessageHelper.getChatName(chatType, originalRecipientUri);
        getAlarmManager();
        // Depends on tvRecordTips from initView and on the MAX_RECORD_DURATION read above.
        setTipLocaltion();
    }

    /**
     * Places the tip so that its centre sits at the 3100 ms mark of a progress bar spanning the
     * screen width. Example: 1080 px width and a 15000 ms maximum give 1080/15000*3100 = 223 px;
     * with a 200 px wide tip the left margin is 123 px. The bottom margin is 110 dp.
     */
    private void setTipLocaltion(){
        Resources resources = getResources();
        if (resources!=null){
            float xDpi = resources.getDisplayMetrics().widthPixels*1.0f;
            float yDpi = MAX_RECORD_DURATION*1.0f;
            int completTime = (int) (xDpi/yDpi*3100);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvRecordTips.getLayoutParams();
            int marginLeft = completTime - params.width/2;
            params.setMargins(marginLeft,0,0, DisplayUtil.dip2px(this, 110));
            tvRecordTips.setLayoutParams(params);
        }
    }

    /**
     * Reads the next system alarm clock and posts alarmRunnable to fire at that moment, so a
     * running segment stops when the alarm rings. The delay is trigger time minus now; an alarm
     * 60000 ms ahead gives a 60000 ms delay. Any exception is printed and ignored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void getAlarmManager(){
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if(alarmManager!=null){
                AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
                if(alarmClockInfo!=null){
                    long nextAlarmTimeMillis = alarmClockInfo.getTriggerTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    if(handler!=null){
                        handler.postDelayed(alarmRunnable, nextAlarmTimeMillis - currentTimeMillis);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates an id only when none is open, so every touch within one recording session reuses the
     * same trace.
     */
    private void startTrace(){
        if(TextUtils.isEmpty(traceReqId)){
            traceReqId = StringUtils.getUniqueStrId();
        }
    }

    /**
     * Sends the trace once and then clears the id, so later calls do nothing until startTrace
     * opens a new one.
     */
    private void finishTrace(){
        if(!TextUtils.isEmpty(traceReqId)){
            TraceUtil.update(traceReqId)
                    .setVideoId(videoId)
                    .setChatType(chatType)
                    .setChatName(chatName)
                    .setChatUri(originalRecipientUri)
                    .setVideoError(videoRecordError)
                    .finish();
            traceReqId = "";
        }
    }

    /**
     *
     * @param activity
     * @param requestCode
     * @param maxDuration 最大录制时长
     * @param saveDirPath 录制文件存储路径
     */
    public static void startVideoRecord(Activity activity, int requestCode, int maxDuration, String saveDirPath, String dialogueUri,int chattype) {
        Intent intent = new Intent(activity, SmallVideoRecordingActivity.class);
        if(maxDuration<= 0){
            //默认15秒
            maxDuration = 15000;
        }
        if(TextUtils.isEmpty(saveDirPath)){
            return;
        }
        intent.putExtra(CAN_RECORD_DURATION, maxDuration);
        intent.putExtra(SAVE_VIDEO_DIR, saveDirPath);
        intent.putExtra("DialogueURI", dialogueUri);
        intent.putExtra("ChatType", chattype);

        activity.startActivityForResult(intent, requestCode);
    }

    private void initView(){
        mTextureView =  findViewById(R.id.preview_textureview);
        mTextureView.setKeepScreenOn(true);//keep screen always bright
        mTextureView.setSurfaceTextureListener(this);//add listener to surface,need to surface operate

        //两个控制器
        mTimeView = findViewById(R.id.timeview);
        quit = findViewById(R.id.quit);
        quit.setOnClickListener(this);

        mTimeView.setText("0\"");
        findViewById(R.id.btn_swap).setOnClickListener(this);
        send = findViewById(R.id.btn_ok);
        tvRecordTips = findViewById(R.id.tv_record_tip);
        send.setText(getString(R.string.send_button));
        send.setOnClickListener(this);

        mRecordDelete = findViewById(R.id.btn_del);
        progress = findViewById(R.id.progress);
        mRecordDelete.setText(getString(R.string.small_video_record_delete));
        mRecordDelete.setOnClickListener(this);

        mRecordController = findViewById(R.id.record_controller);
        mRecordController.setText(getString(R.string.small_video_record_hold));

        mRecordProgress = findViewById(R.id.record_progress);
        mRecordProgress.setMaxRecordTime(MAX_RECORD_DURATION);//default is 15s
        // A touch listener rather than a click listener, because press and release start and stop
        // each segment.
        mRecordController.setOnTouchListener(mOnVideoControllerTouchListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneStatusChange(PhoneStatusChangeEvent event) {
        if (event == null) {
            return;
        }
        UcsLog.d(TAG, "phoneStatusChange state:" + event.getState());
        // Event states 1 and 2 stop the current segment and show the paused look; other states are
        // only logged.
        if (1 == event.getState() || 2 == event.getState()) {
            pauseRecording();

            if (null != mRecordController) {
                mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
            }
            if (null != mRecordProgress) {
                mRecordProgress.changeRecordState(RecordProgressView.RecordState.PAUSE);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed first so that the alarm, tip and toast runnables cannot
        // touch views after destruction. The timer is then stopped, an active segment is ended
        // before destroy(), and EventBus is unregistered to match onCreate.
        if (mainHander != null) {
            mainHander.removeCallbacksAndMessages(null);
        }
        handler.removeCallbacksAndMessages(null);
        if (mTimeHandle != null) {
            stopTimeTask();
        }
        if (isRecording && mRecorderClient != null) {
            //如果录制的时候去支持，停止录制.
            mRecorderClient.stopRecording();
        }

        if(mRecorderClient!=null) {
            mRecorderClient.destroy();//清理
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With kept segments, back opens the quit dialog and consumes the key; otherwise the
        // default handling finishes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && 0 != mFileIdx)
        {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void prepareStreamingClient(){
        mRecorderClient = new RecorderClient();
        mRecorderClient.setErrorLinenter(this);
        recordConfig = RecordConfig.obtain();
        // A null size (no preview size of at least 640 wide, or the camera failed to open) falls
        // back to 640x480.
        Camera.Size size = setSupportCameraSize();
        if (size!=null){
            UcsLog.d(TAG,"Camera.Size width : "+size.width+" height:"+size.height);
            recordConfig.setTargetVideoSize(new Size(size.width,size.height));
        }else{
            recordConfig.setTargetVideoSize(new Size(640,480));
        }
        Size targetVideoSize = recordConfig.getTargetVideoSize();
        videoResolution = targetVideoSize.getWidth()+"*"+targetVideoSize.getHeight();
        recordConfig.setSquare(true);
        int frontCameraDirection = 0;
        int backCameraDirection = 0;
        // The same CameraInfo object is filled twice: first for the front camera, then for the
        // back camera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        frontCameraDirection = cameraInfo.orientation;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        backCameraDirection = cameraInfo.orientation;
        Resources resources = getResources();
        // direction modes: 1 marks the front camera, 16/32/64/128 give the rotation flag
        if(resources!=null && resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            recordConfig.setFrontCameraDirectionMode(1|
                    (frontCameraDirection == 90?128:32));
            recordConfig.setBackCameraDirectionMode(backCameraDirection == 90?32:128);
        }else{
            recordConfig.setBackCameraDirectionMode(backCameraDirection == 90?16:64);
            recordConfig.setFrontCameraDirectionMode(1|
                    (frontCameraDirection == 90?64:16));
        }

        recordConfig.setSaveVideoPath(mSaveVideoPath);

        // On failure the client is set to null so the surface callbacks skip it, and the activity
        // finishes.
        if(!mRecorderClient.prepare(this, recordConfig)) {
            mRecorderClient = null;
            Log.e(TAG, "prepare,failed!!");
            finish();
            return;
        }
        //update surface texture view size
        Size rSize = mRecorderClient.getVideoSize();
        // Uses the size the client actually chose; for example 640x480 gives a ratio of 1.333.
        mTextureView.setAspectRatio(0, (double) rSize.getWidth() / rSize.getHeight());
        mRecorderClient.setVideoChangeListener(this);
        mRecorderClient.setSoftAudioFilter(new SetVolumeAudioFilter());
    }

    /**
     * 获取与屏幕比例最接近的摄像头预览分辨率
     * @return
     */
    private Camera.Size setSupportCameraSize(){
        Camera.Size bestSize = null;
        List<Camera.Size> previewSizeList;
        Camera camera = null;
        try {

            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);// 去调用摄像头
            Camera.Parameters parameters  = camera.getParameters();
            previewSizeList = parameters.getSupportedPreviewSizes();
            camera.release();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float deviceRatio = dm.heightPixels/(float)dm.widthPixels;
            float minDis = Float.MAX_VALUE;
            //选择宽度不小于640且比例与屏幕最接近的分辨率
            for(int i=previewSizeList.size()-1;i>=0;i--){
                Camera.Size size = previewSizeList.get(i);
                if(size.width>=640){
                    float distance = Math.abs(deviceRatio - size.width/(float)size.height);
                    if(distance < minDis){
                        minDis = distance;
                        bestSize = size;
                        UcsLog.d(TAG,"setSupportCameraSize size width :"+size.width+" height:"+size.height);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            UcsLog.i(TAG,"setSupportCameraSize Exception e:"+e.getMessage());
            ToastUtil.showToast(R.string.fail_to_connect_to_camera);
            finish();
        }
        return bestSize;
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        // Called by the client when its output size changes; the texture view is re-proportioned
        // to width/height.
        mTextureView.setAspectRatio(1, (double) width / height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mRecorderClient != null) {
            // Preview starts only after the surface exists and only if prepare succeeded.
            mRecorderClient.startPreview(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (mRecorderClient != null) {
            mRecorderClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mRecorderClient != null) {
            mRecorderClient.stopPreview(true);//支持在按home键后后才关闭预览.
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 定时器任务 相关
     */
    private long mCurrentDuration = 0;


    /**
     * totalTime is the sum of kept segment durations; mStartTime is the wall-clock start of the
     * running segment.
     */
    private long totalTime = 0, mStartTime= 0;
    private TimeHandler mTimeHandle;

    /**
     * Runs on the loop that resumeRecording starts with sendLoopMsg(0, 100). It shows whole
     * seconds of totalTime plus the current segment: 4200 + 1900 = 6100 shows 6". At the maximum
     * it stops the segment and marks the progress END; otherwise send is enabled only while the
     * sum is positive.
     */
    private TimeHandler.Task mTimeTask = new TimeHandler.Task() {
        @Override
        public void run() {
            long currentMillis = System.currentTimeMillis();
            mCurrentDuration = currentMillis - mStartTime;

            String desc = (totalTime + mCurrentDuration) / localNumber1000 + "\"";

            mTimeView.setText(desc);

            if(totalTime + mCurrentDuration >= MAX_RECORD_DURATION){//to max duration

                pauseRecording();

                mRecordController.setBackgroundResource(R.drawable.small_video_record_press);
                mRecordProgress.changeRecordState(RecordProgressView.RecordState.END);
            } else if ((totalTime + mCurrentDuration)>0){
                send.setEnabled(true);
            }else{
                send.setEnabled(false);
            }
        }
    };


    /**
     * Checks run in order: during a meeting a toast is shown at most once per 3 s (toastIsShow,
     * reset by showToastRunnbale); then the camera and microphone permissions, popping a dialog
     * when missing; then the maximum, which stops any running segment and refuses. Every event is
     * consumed so the view receives the full press sequence.
     */
    private View.OnTouchListener mOnVideoControllerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(UcspManager.getInstance().isMeeting()) {
                if(!toastIsShow) {
                    toastIsShow = true;
                    handler.postDelayed(showToastRunnbale, 3000);
                    ToastUtil.showToast(mContext, R.string.str_ucsp_ismeeting);
                }
                return true;
            }

            if (!checkCameraPermissionsAndPopDialog()) {
                return true;
            }

            if (!checkMicPermissionsAndPopDialog()) {
                return true;
            }

            if(totalTime >= MAX_RECORD_DURATION){
                if(isRecording) {
                    pauseRecording();
                }
                mRecordController.setBackgroundResource(R.drawable.small_video_record_press);
                return true;
            }
            startTrace();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    UcsLog.d(TAG, "mOnVideoControllerTouchListener MotionEvent.ACTION_DOWN");
                    // A pending delete mark is cancelled by starting a new segment.
                    if(isRollBack){
                        isRollBack =false;
                        mRecordDelete.setChecked(false);
                        mRecordProgress.changeRecordState(RecordProgressView.RecordState.RESETROLLBACK);
                    }
                    resumeRecording();
                    // resumeRecording must run first, because the progress view receives the
                    // mStartTime it has just set.
                    mRecordProgress.changeRecordState(RecordProgressView.RecordState.START,mStartTime);

                    mRecordController.setBackgroundResource(R.drawable.small_video_record_press);
                    break;
                case MotionEvent.ACTION_UP:
                    UcsLog.d(TAG, "mOnVideoControllerTouchListener MotionEvent.ACTION_UP");
                    pauseRecording();
                    mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
                    mRecordProgress.changeRecordState(RecordProgressView.RecordState.PAUSE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    UcsLog.d(TAG, "mOnVideoControllerTouchListener MotionEvent.ACTION_CANCEL");
                    pauseRecording();
                    mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
                    break;
            }

            return true;
        }
    };


    private String getTmpFolderPath(){
        // Segments live in a ".tmpVideoRecord" folder under saveDir, created on demand.
        File file = new File(saveDir+".tmpVideoRecord"+File.separator);
        if (!file.exists()){
            file.mkdirs();
        }
        return file.toString();
    }
    /**
     * 开始录制
     */
    private void resumeRecording(){
        UcsLog.d(TAG, "resumeRecording totalTime = "+totalTime);
        if (totalTime>=MAX_RECORD_DURATION){
            return;
        }

        ++mFileIdx;
        mRecorderClient.updatePath(getTmpFolderPath()+File.separator+mFileIdx+".mp4");
        mRecorderClient.startRecording();
        isRecording = true;

        mStartTime = System.currentTimeMillis();
        mTimeHandle.sendLoopMsg(0, 100);
    }

    /**
     * 停止录制
     */
    private void pauseRecording(){
        UcsLog.d(TAG, "pauseRecording isRecording="+isRecording+" mCurrentDuration = "+mCurrentDuration);
        if(!isRecording){
            return;
        }
        if(mRecorderClient == null) {
            return;
        }
        if(mRecordProgress == null) {
            return;
        }
        mRecorderClient.stopRecording();
        isRecording = false;
        stopTimeTask();

        String tempFilePath = mRecorderClient.getFilePath();
        if(mCurrentDuration > 300 && !TextUtils.isEmpty(tempFilePath)) {
            totalTime +=mCurrentDuration;
            durationList.add(mCurrentDuration);
            mp4List.add(tempFilePath);

            mRecordProgress.changeRecordState(RecordProgressView.RecordState.PAUSE);

            if (mRecordDelete != null) {
                mRecordDelete.setVisibility(View.VISIBLE);
            }
            if(send!=null){
                send.setVisibility(View.VISIBLE);
            }
            // Snaps to the end when the accumulated time falls in the last 300 ms before
            // MAX_RECORD_DURATION. For example, with a 15000 ms maximum, 14750 ms becomes
            // MAX_RECORD_DURATION; 14600 ms is kept as is.
            if (totalTime > MAX_RECORD_DURATION - 300 && totalTime < MAX_RECORD_DURATION){//如果超过14.7s，超终点动画
                totalTime = MAX_RECORD_DURATION;
                String desc = (int)totalTime/localNumber1000+ "\"";
                if(mTimeView!=null) {
                    mTimeView.setText(desc);
                }
                // Passes the remainder of the last second; with totalTime snapped to 15000 this is
                // 1000 - 0 = 1000.
                mRecordProgress.endRecordState(RecordProgressView.RecordState.END,localNumber1000-(int)totalTime%localNumber1000);
                if(mRecordController!=null) {
                    mRecordController.setBackgroundResource(R.drawable.small_video_record_press);
                }
            }
        }else{
            // A segment of 300 ms or less, or one without a file, is deleted. The index is stepped
            // back so its number is reused, and the time display is redrawn from totalTime alone.
            if(!TextUtils.isEmpty(tempFilePath)) {//录制时间太短，文件无效，直接删除
                File file = new File(tempFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            --mFileIdx;
            String desc = (int)totalTime/localNumber1000+ "\"";
            mTimeView.setText(desc);
            if(totalTime == 0){
                send.setEnabled(false);
            }
            mRecordProgress.changeRecordState(RecordProgressView.RecordState.DELETE);
        }
    }

    /**
     * 合成文件
     */
    private void mergeFile(){
        if(isMergeVideo){
            UcsLog.d(TAG, "mergeFile isMergeVideo");
            return;
        }

        isMergeVideo = true;
        finishRecording(mSaveVideoPath);
    }


    /**
     * Resets mFileIdx first, so back and quit no longer ask during or after the merge, and returns
     * early when there are no segments. Any existing destination file is deleted. A single segment
     * is renamed to mSaveVideoPath, which mergeFile also passes as the destination; several are
     * joined in the background. In both paths a missing thumbnail records an error, finishes the
     * trace and closes without setting a result, while success returns the path, whole seconds
     * (8700 ms gives 8), thumbnail, resolution and id.
     */
    public void finishRecording(String destinationFilePath) {
        UcsLog.d(TAG, "finishRecording filePath:" + destinationFilePath +"mp4List.size = "+mp4List.size());
        mFileIdx = 0;
        if (0 == mp4List.size())
        {
            return;
        }
        File file = new File(destinationFilePath);
        if (file.exists()) {
            file.delete();
        }
        if(1 == mp4List.size()) {
            new File(mp4List.get(0)).renameTo(new File(mSaveVideoPath));

            mp4List.clear();
            durationList.clear();
            String videoThumbnailPath = SmallVideoUtils.getVideoThumbnail(mSaveVideoPath, saveDir);
            if(TextUtils.isEmpty(videoThumbnailPath)){
                videoRecordError = "get video thumbnail file error";
                finishTrace();
                ToastUtil.showToast(getString(R.string.small_video_merge_error_tip));
                finish();
            }else{
                if(!TextUtils.isEmpty(videoThumbnailPath)) {
                    File videoFile = new File(videoThumbnailPath);
                    if (!videoFile.exists()) {
                        videoRecordError = "video thumbnail file is no exists";
                        finishTrace();
                        ToastUtil.showToast(getString(R.string.small_video_merge_error_tip));
                        finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(SmallVideoRecordingActivity.VIDEO_PATH, mSaveVideoPath);
                    intent.putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, (int)totalTime/localNumber1000);
                    intent.putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, videoThumbnailPath);
                    intent.putExtra(SmallVideoRecordingActivity.VIDEO_RESOLUTION, videoResolution);
                    intent.putExtra(SmallVideoRecordingActivity.RECORD_VIDEO_ID, videoId);
                    SmallVideoRecordingActivity.this.setResult(Activity.RESULT_OK, intent);
                    finishTrace();
                    finish();
                }
            }

            isMergeVideo = false;
        } else {
            // The task receives mp4List itself, and onMergeEnd clears it only after the background
            // join has returned, so the list must not change while the merge runs. Begin and end
            // callbacks arrive on the main thread.
            new Mp4MergeTask(mp4List, mSaveVideoPath, new IMergeListener() {
                @Override
                public void onMergeBegin(boolean isStart) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMergeEnd(boolean isSuccess) {
                    progress.setVisibility(View.GONE);
                    mp4List.clear();
                    durationList.clear();
                    isMergeVideo = false;
                    if (isSuccess) {
                        String videoThumbnailPath = SmallVideoUtils.getVideoThumbnail(mSaveVideoPath, saveDir);
                        if(TextUtils.isEmpty(videoThumbnailPath)){
                            videoRecordError = "get video thumbnail file error";
                            finishTrace();
                            ToastUtil.showToast(getString(R.string.small_video_merge_error_tip));
                            finish();
                        }else{
                            if(!TextUtils.isEmpty(videoThumbnailPath)) {
                                File file = new File(videoThumbnailPath);
                                if (!file.exists()) {
                                    videoRecordError = "video thumbnail file is no exists";
                                    finishTrace();
                                    ToastUtil.showToast(getString(R.string.small_video_merge_error_tip));
                                    finish();
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra(SmallVideoRecordingActivity.VIDEO_PATH, mSaveVideoPath);
                                intent.putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, (int) totalTime / localNumber1000);
                                intent.putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, videoThumbnailPath);
                                intent.putExtra(SmallVideoRecordingActivity.VIDEO_RESOLUTION, videoResolution);
                                intent.putExtra(SmallVideoRecordingActivity.RECORD_VIDEO_ID, videoId);
                                SmallVideoRecordingActivity.this.setResult(Activity.RESULT_OK, intent);
                                finishTrace();
                                finish();
                            }
                        }
                    } else {
                        videoRecordError = "merge video save error";
                        finishTrace();
                        ToastUtil.showToast(getString(R.string.small_video_merge_error_tip));
                        UcsLog.d(TAG, "Mp4MergeTask onMergeEnd record small video save error");
                        finish();
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 回退一个分段录制
     */
    private void fallBack(){
        if (mFileIdx > 0){
            --mFileIdx;
        }
        if(mp4List.size() > 0){
            String lastPath = mp4List.remove(mp4List.size()-1);
            File file = new File(lastPath);
            if(file.exists()){
                file.delete();
            }
            Long durLast = durationList.remove(durationList.size()-1);
            totalTime -= durLast;
            String desc = (int)totalTime/localNumber1000+ "\"";
            mTimeView.setText(desc);
            if(totalTime == 0){
                send.setEnabled(false);
            }
            if(mFileIdx == 0){
                mRecordDelete.setVisibility(View.GONE);
                send.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 停止录制定时器任务
     */
    private void stopTimeTask() { mTimeHandle.clearMsg();}

    @Override
    public void onClick(View v) {
        if(v.getId()!= R.id.btn_del) {
            if (isRecording) {
                return;
            }
            if(isRollBack){
                isRollBack = false;
                mRecordDelete.setChecked(false);
                mRecordProgress.changeRecordState(RecordProgressView.RecordState.RESETROLLBACK);
            }
        }
        if (v.getId() == R.id.btn_del){
            if (isRecording) return;
            if ( isRollBack){// if true, cancel
                isRollBack = false;
                fallBack();
                mRecordDelete.setChecked(false);
                mRecordProgress.changeRecordState(RecordProgressView.RecordState.DELETE);
                mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
            } else {
                isRollBack = true;
                mRecordDelete.setChecked(true);
                mRecordProgress.changeRecordState(RecordProgressView.RecordState.ROLLBACK);
            }
        } else if(v.getId() == R.id.btn_ok){
            if (isRecording){
                return;
            }
            if (totalTime == 0){
                return;
            }
            if (totalTime<RECORD_VIDEO_MIN_TIME){//小视频时长要大于3s;
                tvRecordTips.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideTipRunnable);
                handler.postDelayed(hideTipRunnable,HIDE_TIP_DELAYMILLIS);
                return;
            }
            mergeFile();
        } else if(v.getId()==R.id.btn_swap) {
            if (isRecording)//avoid async operation.
                return;
            if (mRecorderClient!=null)
                mRecorderClient.swapCamera();
        } else if(v.getId()==R.id.btn_flash){
            mRecorderClient.toggleFlashLight();
        }else if(v.getId() == R.id.quit){
            showQuitDialog();
        }
    }

    /**
     * With no kept segments the activity simply finishes. Otherwise one dialog instance is reused
     * and reconfigured on each call: retake clears the data and stays, quit clears it and
     * finishes, cancel only closes, and the dialog cannot be dismissed by back or outside taps.
     */
    private void showQuitDialog(){
        if(mFileIdx == 0){
            finish();
            return;
        }
        if(tipDialog==null) {
            tipDialog = new SmallVideoQuitDialog(this);
        }
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setTitleText(getString(R.string.conf_smallvideo_dialog_title));
        tipDialog.setContentText(getString(R.string.conf_smallvideo_dialog_tips));
        tipDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        tipDialog.setContentPaddingDIP(20,10,20,10);
        tipDialog.setCancelBtnText(getString(R.string.cancel));
        tipDialog.setSureBtnText(getString(R.string.conf_smallvideo_dialog_quit_record));
        tipDialog.setRetakeBtnText(getString(R.string.conf_smallvideo_dialog_retake_record));
        tipDialog.setRecordBtnClicklistener(v -> {
            resetVideoData();
            tipDialog.dismiss();
        });

        tipDialog.setCancelBtnClicklistener(v -> {
            tipDialog.dismiss();
        });

        tipDialog.setSureBtnClicklistener(v -> {
            resetVideoData();
            tipDialog.dismiss();
            finish();
        });

        tipDialog.show();
    }

    /**
     * Returns counters, lists, progress, time display and buttons to the initial state, so the
     * next press starts again at 1.mp4.
     */
    private void resetVideoData(){
        mp4List.clear();
        mFileIdx = 0;
        durationList.clear();
        totalTime = 0;
        mRecordProgress.resetProgress();
        mRecordController.setBackgroundResource(R.drawable.small_video_record_normal);
        mTimeView.setText("0\"");
        mRecordDelete.setVisibility(View.GONE);
        send.setVisibility(View.GONE);
    }

    private  SmallVideoQuitDialog tipDialog;

    /**
     * True for 3 s after the meeting toast so repeated touches do not stack toasts;
     * showToastRunnbale clears it.
     */
    private boolean toastIsShow;

    @Override
    public void error(String s) {
        if(TextUtils.isEmpty(s)){
            return;
        }
        if(s.contains("|")){
            s = s.replace("|", " ");
        }
        if(s.contains(";")){
            s = s.replace(";", " ");
        }
        if(s.contains("=")){
            s = s.replace("=", " ");
        }
        videoRecordError = s;
        finishTrace();
    }


    /**
     * onMergeBegin is called from onPreExecute and onMergeEnd from onPostExecute, so both run on
     * the main thread.
     */
    private interface IMergeListener {
        void onMergeBegin(boolean isStart);

        void onMergeEnd(boolean isSuccess);
    }

    /**
     * Holds the list reference it was given; VideoSplicer reads it on the worker thread, and the
     * joinVideo result is passed to onMergeEnd.
     */
    private static class Mp4MergeTask extends AsyncTask<Object, Object, Boolean> {
        private ArrayList<String> list;
        private String path;
        private IMergeListener listener;

        public Mp4MergeTask(ArrayList<String> list, String path, IMergeListener listener) {
            this.list = list;
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (null != listener) {
                listener.onMergeBegin(true);
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            VideoSplicer velocidy = new VideoSplicer(list, path);
            return velocidy.joinVideo();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (null != listener) {
                listener.onMergeEnd(result);
            }
        }
    }

    /**
     * Empty here. onCreate calls it right after prepareStreamingClient, so an override sees
     * mRecorderClient already prepared, or null if prepare failed.
     */
    protected void onSetFilters() {
    }

    private Runnable showToastRunnbale = new Runnable() {
        @Override
        public void run() {
            toastIsShow = false;
        }
    };
}
