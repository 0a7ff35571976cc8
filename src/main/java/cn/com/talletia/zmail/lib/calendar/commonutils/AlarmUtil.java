/*
 * Plays the calendar reminder sound through one shared two-stream SoundPool and drives the device
 * vibrator. alert vibrates when the ringer allows it and hands sound to startAlarmSound, which
 * calls playAlarm only when voice reminders are enabled. On its first call playAlarm starts
 * loading the sound via initSound, whose load-complete listener calls playAlarm again to play it.
 * Later calls play at once, at most once every 3 seconds, and return a stream id that alertCancel
 * uses to stop the sound and vibration. All callers share the static pool, key map, last-play time
 * and volume; two helpers also quote string arrays and test for a leading digit.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.app.Notification;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.SparseArray;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.notify.NotifyCompat;

import java.util.regex.Pattern;

public class AlarmUtil {

    public static final String ACTION_ALARM_CHANGE = "cn.com.talletia.mobilemail.calender.alarm.AlarmService.change";
    static final String TAG = "AlarmUtil";
    public static final String EXTRA_REMIND_CHANGE = "extra_change_state";


    /** The stream type used for alarm playback. */
    static final int STREAM_TYPE = AudioManager.STREAM_RING;

    /** Keys in {@link #soundmap}: the loaded sound id and the last played stream id */
    private static final int SOUND_ID = 17301777;
    private static final int SOUND_STREAM_ID = 17301779;

    /**
     * Time of the last real playback in epoch milliseconds. Zero means nothing has played yet, so
     * the first play always passes the 3-second check.
     */
    static long lastPlayTimeMills = 0;

    /**
     * Each call matches a single character, so this behaves as "is one digit"; the * only lets the
     * empty string match, and that case never reaches it.
     */
    static final Pattern PATTERN = Pattern.compile("[0-9]*");

    /**
     * Ratio of current to maximum ring volume, recomputed on every play; the starting 1.0 only
     * shows up in the log before the first play.
     */
    private static float soundVolume = 1.0f;


    /**
     * Created once in the static block below and shared by every caller in the process.
     */
    private static SoundPool soundpool ;

    /**
     * Holds the loaded sample id under SOUND_ID and the latest stream id under SOUND_STREAM_ID.
     * SOUND_ID is put as soon as a load is requested, before the load completes.
     */
    private static SparseArray<Integer> soundmap;

    static {
        // Below Lollipop the legacy constructor binds the pool to the ring stream; newer versions
        // express the same stream through AudioAttributes. Both allow two streams at once.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundpool = new SoundPool(2, AudioManager.STREAM_RING, 10);
        }else{
            AudioAttributes aa = new AudioAttributes.Builder().setLegacyStreamType(STREAM_TYPE).build();
            soundpool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(aa).build();
        }
        soundmap = new SparseArray<Integer>();
    }

    /**
     * Builds a quoted, comma-separated list suitable for an SQL IN clause. Each single quote is
     * doubled and a null element becomes the quoted text 'null'. Example: {"a", "b'c", null} gives
     * 'a','b''c','null'. An empty array returns null, and a null array is not accepted.
     */
    public static String getStringArrayIn(String[] names) {
        if (names.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (String str : names) {
                if (str != null) {
                    str = str.replace("'", "''");
                } else {
                    str = "null";
                }
                sb.append("'" + str + "',");
            }
            String strin = null;
            if (sb.length() > 0) {
                // Drops the trailing comma left by the loop.
                strin = sb.substring(0, sb.length() - 1);
            } else {
                strin = sb.toString();
            }
            return strin;
        } else {
            return null;
        }
    }

    /**
     * Looks only at the first character: "1abc" gives true, "a1" gives false, and null or "" give
     * false.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.length() > 0 && PATTERN.matcher("" + str.charAt(0)).matches();
    }

    /**
     * Requests the raw sound and stores the returned sample id under both keys; the
     * SOUND_STREAM_ID entry is overwritten by the first real play. Returns 1 rather than a stream
     * id, because playback starts later from the listener.
     */
    public static int initSound(final Context ctx){
        int load = soundpool.load(ctx, R.raw.youyang, 1);
        soundmap.put(SOUND_ID, load);
        soundmap.put(SOUND_STREAM_ID, load);

        LogTools.d(TAG, "initSound(%s)", SOUND_ID);
        // The listener is set on the shared pool after load() is called. It re-enters playAlarm,
        // which now finds SOUND_ID and plays the sample.
        soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                LogTools.d(TAG, "onLoadComplete(" + SOUND_ID + ")" + soundmap.get(SOUND_ID));
                playAlarm(ctx);
            }
        });

        return  1;
    }

    public static int playAlarm(Context ctx) {
        // No sample key yet means the sound was never requested, so this call only starts loading.
        if(soundmap.indexOfKey(SOUND_ID)<0) {
            LogTools.d(TAG, "playAlarm-init(" + SOUND_ID + ")," + soundVolume);
            return initSound(ctx);
        }
        long now = System.currentTimeMillis();
        // Example: a play at 10,000 ms followed by a call at 12,500 ms returns -1 and leaves
        // lastPlayTimeMills unchanged; a call at 13,000 ms plays. -1 is also the value playCancel
        // treats as "nothing to stop".
        if (now - lastPlayTimeMills < (3 * 1000)) {
            return -1;//防止短时间内响起多次提醒
        }
        lastPlayTimeMills = now;
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Example: ring volume 5 of 7 gives about 0.714, applied below to both channels.
        soundVolume = (float) audioManager
                .getStreamVolume(STREAM_TYPE)
                / (float) audioManager.getStreamMaxVolume(STREAM_TYPE);

        // Priority 1, loop 0 (play once) and normal rate 1.0.
        int streamId =soundpool.play(soundmap.get(SOUND_ID),
                soundVolume, soundVolume, 1, 0, 1.0f);

        soundmap.put(SOUND_STREAM_ID, streamId);

        LogTools.d(TAG, "playAlarm(" + SOUND_ID + ")," + soundVolume + " == streamId: " + streamId + "==="
                + audioManager.isMusicActive());
        return streamId;
    }

    /**
     * Pauses and then stops the given stream, and returns true only when a stream id other than -1
     * was given.
     */
    public static boolean playCancel(Context context, int streamId) {
        boolean status = false;
        if (streamId != -1) {
            LogTools.d(TAG, "playCancel(%s), soundStreamId: %d",SOUND_ID, streamId);
            soundpool.pause(streamId);
            soundpool.stop(streamId);
            status = true;
        }

        return status;
    }

    /**
     * Vibrates in normal or vibrate ringer mode but not in silent mode. Sound is decided
     * separately by the voice setting, so the result is playAlarm's value or 0.
     */
    public static int alert(Context context) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            int ringerMode = am.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
                    || ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                startVibrate(context);
            }
        }

        return startAlarmSound(context);
    }

    /**
     * Plays the alarm sound if voice reminders are enabled in the user's settings.
     */
    static int startAlarmSound(Context context) {
        if (ConfigList.isOpenVoice(context)) {
            return playAlarm(context);
        }
        return 0;
    }


    static void startVibrate(Context context) {
        // Vibrator patterns start with an off time, so this waits 250 ms and buzzes 1700 ms four
        // times, about 7.8 s in total; -1 means the pattern does not repeat.
        long[] tw = new long[]{250, 1700, 250, 1700, 250, 1700, 250, 1700};//定义震动的模式
        Vibrator vr = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vr.vibrate(tw, -1);
    }


    /**
     * Vibration is cancelled only when playCancel actually stopped a stream.
     */
    public static void alertCancel(Context ctx, int sid) {
        if(playCancel(ctx, sid)){
            Vibrator vr = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            vr.cancel();
        }
    }

    /**
     * A true flag repeats the pattern from index 1 until cancelled; false runs it once. The sound
     * plays regardless of the voice-reminder setting.
     */
    public static void vibrateWithPlay(Context ctx, long[] paramVibrate, boolean dialWithVioce) {
        Vibrator vr = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vr.vibrate(paramVibrate, dialWithVioce? 1:-1);
        playAlarm(ctx);
    }
    /**
     * The value is passed straight to Vibrator.vibrate(long) as a duration in milliseconds.
     */
    public static void vibrate(Context ctx, long second) {
        ((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(second);
    }

    /**
     * Delegates to NotifyCompat.send and returns the Notification it produces.
     */
    public static Notification sendNotify(Context ctx, NotifyCompat.Builder msg) {
        return NotifyCompat.send(msg);
    }
}
