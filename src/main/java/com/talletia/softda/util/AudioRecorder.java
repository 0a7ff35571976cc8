/*
 * Records microphone audio to an AMR file and reports volume, elapsed time and a final countdown
 * while recording. startRecord prepares a MediaRecorder that writes to a timestamped file in the
 * temp directory, sets the shared recording state and starts a worker loop. The loop ticks every
 * 200 ms, samples the amplitude, vibrates once at LEFT_TIME seconds remaining and sends messages
 * to the inner handler, which posts EventBus events and forwards them to the caller's uiHandler.
 * Reaching MAX_TIME stops recording through the handler; stopRecord stops it from outside, and the
 * loop ends once the state is no longer RECORD_ING. The state and volume are static, so every
 * instance shares them.
 */
package com.talletia.softda.util;

import android.app.Service;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.talletia.softda.modules.message.event.RefreshVoiceVolumEvent;
import com.talletia.softda.modules.message.event.StopRecordOverMaxTimeEvent;
import com.talletia.softda.modules.message.event.VoiceRecordCountDownEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class AudioRecorder {
    private final static String TAG = "AudioRecorder";
    private final static File SDCARD_PATH = Environment.getExternalStorageDirectory();

    /**
     * In seconds, because recodeTime grows by 0.2 per 200 ms tick; a MAX_TIME of 0 turns off both
     * the automatic stop and the countdown messages.
     */
    public static int MAX_TIME = 60;
    public static int MIX_TIME = 1;
    public static int LEFT_TIME = 10;

    private File recordFile = null;
    private volatile MediaRecorder mediaRecorder = null;
    private String recipientUri;
    private Handler uiHandler;
    /**
     * Static: the worker thread writes it and the handler reads it.
     */
    private static double voiceValue = 0.0;
    private static int RECORD_NO = 0;
    private static int RECORD_ING = 1;
    private static int RECODE_END = 2;
    /**
     * Static and volatile because the caller's thread writes it in stopRecord while the worker
     * loop reads it; all instances share it.
     */
    private static volatile int RECODE_STATE = 0;
    private float recodeTime = 0.0f;// 录音的时间
    private Vibrator vib;

    private Handler audioRecordHandle;

    /**
     * Holds the recorder only weakly, so queued messages do not keep it alive; if it has been
     * collected, the message is dropped.
     */
    private static class AudioRecorderHandler extends Handler{
        private final WeakReference<AudioRecorder> mClass;
        public AudioRecorderHandler(AudioRecorder recorder)
        {
            // The no-argument Handler constructor binds to the Looper of the constructing thread,
            // so AudioRecorder must be created on a thread that has one, and messages are handled
            // there.
            super();
            mClass = new WeakReference<AudioRecorder>(recorder);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg == null){
                return;
            }
            super.handleMessage(msg);

            UcsLog.d(TAG,"[AudioRecorderHandler handleMessage] msg.what : " + msg.what);
            AudioRecorder audioRecorder = mClass.get();
            if(null == audioRecorder)
            {
                UcsLog.d(TAG,"[AudioRecorderHandler handleMessage] AudioRecorder is null");
                return ;
            }

            // 100 stops recording at the time limit, 101 refreshes the volume, and 106 sends the
            // countdown value carried in arg1.
            switch (msg.what)
            {
                case 100:
                    audioRecorder.autoStopRecordCauseOverMaxTime();
                    break;
                case 101:
                    audioRecorder.refreshVolumeImage();
                    break;
                case 106:
                    audioRecorder.recordCountDown(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    private Runnable imgThread = new Runnable() {
        @Override
        public void run() {
            // Reset on each run, so getRecordTime starts again at zero for every recording.
            recodeTime = 0.0f;
            int lastSecRemint = 0;
            while (RECODE_STATE == RECORD_ING) {
                if (recodeTime >= AudioRecorder.MAX_TIME && AudioRecorder.MAX_TIME != 0) {
                    EventBus.getDefault().post(new StopRecordOverMaxTimeEvent());
                    // The stop is sent to the handler so stopRecord runs on the handler's thread;
                    // the loop exits here.
                    audioRecordHandle.sendEmptyMessage(100);
                    break;
                } else {
                    // BigDecimal.intValue truncates: with MAX_TIME 60 and recodeTime 50.2, 9.8
                    // becomes 9.
                    int remaintime = new BigDecimal(AudioRecorder.MAX_TIME - recodeTime).intValue();
                    // Remaining time stays at 10 for five ticks (recodeTime 50.0 to 50.8);
                    // recording it in lastSecRemint makes the vibration happen only once.
                    if (lastSecRemint != remaintime && remaintime == AudioRecorder.LEFT_TIME) {
                        vib = (Vibrator) MoaGlobalVarManager.getAppContext()
                                .getSystemService(Service.VIBRATOR_SERVICE);
                        vib.vibrate(150);// 只震动一次
                        lastSecRemint = remaintime;
                    }

                    // Below LEFT_TIME, each new remaining second is sent once to the handler,
                    // which posts it on EventBus.
                    if (lastSecRemint != remaintime && remaintime < AudioRecorder.LEFT_TIME && AudioRecorder.LEFT_TIME != 0
                            && AudioRecorder.MAX_TIME != 0) {
                        // With MAX_TIME 60 and LEFT_TIME 10 this sends 9 down to 0, one message
                        // per second.
                        Message message = Message.obtain();
                        message.what = 106;
                        message.arg1 = remaintime;
                        audioRecordHandle.sendMessage(message);
                        lastSecRemint = remaintime;
                    }
                }
                try {
                    Thread.sleep(200);
                    // Time grows only after a full sleep; if the sleep is interrupted, that tick
                    // is not counted and the loop carries on.
                    recodeTime = (float) (recodeTime + 0.2);
                    // Checked again after the sleep, so a stop during the sleep sends no further
                    // volume refresh.
                    if (RECODE_STATE == RECORD_ING) {
                        voiceValue = getAmplitude();
                        audioRecordHandle.sendEmptyMessage(101);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Cancels the vibration if recording ends while it is still running.
            if (vib != null) {
                vib.cancel(); // in case remained timer whille stop recording;
            }
            UcsLog.d(TAG,"record thead is finished.");
        }
    };

    public AudioRecorder(String recipientUri, Handler handler) {
        this.recipientUri = recipientUri;
        this.uiHandler = handler;
        audioRecordHandle = new AudioRecorderHandler(this);
    }

    /**
     * Returns -1 if external storage is mounted read-only, -3 if SdcardChecker.getSDFreeSize() is
     * 10 or less, -2 if any setup step throws, and 0 once recording and the worker have started.
     */
    public int startRecord() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                return -1;
            }
            if (SdcardChecker.getSDFreeSize() <= 10) {
                return -3;
            }
            String voicePath = SystemUtil.getTempPath();
            File voiceDir = new File(voicePath);
            if (!voiceDir.exists()) {
                UcsLog.d(TAG,"[startRecord] " + voicePath + " not exist, now create it");
                // The result of mkdirs is ignored; if it fails, the recorder setup below throws
                // and the method returns -2.
                voiceDir.mkdirs();
            }
            // A timestamped name gives each recording its own file; the .amr extension matches the
            // AMR_NB format.
            recordFile = new File(voicePath + DateFormatUtil.getCompleteTimeStr1() + ".amr");
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());

            mediaRecorder.prepare();
            mediaRecorder.start();
            // recording before the worker starts: its loop runs while the state is RECORD_ING
            RECODE_STATE = RECORD_ING;
            startRecordThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the half-built recorder; recordFile still points at the planned path, and
            // the state is not set to RECORD_ING.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            return -2;
        }
    }

    public void stopRecord() {
        if (mediaRecorder != null) {
            try {
                // stop can throw, for example when stopped right after start with no data; release
                // and the state change below still run.
                mediaRecorder.stop();
            }catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            RECODE_STATE = RECODE_END;
        }
    }

    public File getRecordFile() {
        return recordFile;
    }

    public double getAmplitude() {
        // Reads the volatile field once so that a concurrent stopRecord setting it to null cannot
        // cause a null dereference; a failed read gives 0.
        MediaRecorder recorder = mediaRecorder;
        if (recorder != null) {
            synchronized (recorder) {
                try {
                    return (recorder.getMaxAmplitude());
                }catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Approximate elapsed seconds in steps of 0.2, counted by the worker loop and not read from
     * the recorder.
     */
    public double getRecordTime(){
        return this.recodeTime;
    }

    /*********************** Start a thread to perform the voice-related tasks*******************************/
    private void startRecordThread() {
        ThreadUtil.execute(imgThread);
    }

    /*********************** internal method*******************************/
    private void autoStopRecordCauseOverMaxTime(){
        // The state check makes this do nothing if stopRecord has already ended the recording.
        if (RECODE_STATE == RECORD_ING) {
            AudioRecorder.RECODE_STATE = AudioRecorder.RECODE_END;
            voiceValue = 0.0;
            stopRecord();
        }
    }

    private void refreshVolumeImage(){
        // Both values are truncated to int; a recodeTime of 3.8 is sent as 3.
        EventBus.getDefault().post(new RefreshVoiceVolumEvent((int) voiceValue, (int) recodeTime));
        if (this.uiHandler != null) {
            Message message = uiHandler.obtainMessage();
            message.what = 101;
            message.arg1 = (int) voiceValue;
            message.arg2 = (int) recodeTime;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Sends the seconds left to uiHandler as message 106 and posts the same value on EventBus.
     */
    private void recordCountDown(int remaintime){
        if (this.uiHandler != null) {
            Message message = uiHandler.obtainMessage();
            message.what = 106;
            message.arg1 = remaintime;
            uiHandler.sendMessage(message);
        }
        EventBus.getDefault().post(new VoiceRecordCountDownEvent(remaintime));
    }
}
