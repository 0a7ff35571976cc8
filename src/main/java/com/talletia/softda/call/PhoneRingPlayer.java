/*
 * Plays ring sounds through one MediaPlayer and drives the device vibrator, both behind a lazily
 * created shared instance. The public static methods fetch that instance and pass an operation
 * code to a synchronized control method, so vibrate and player calls from several threads are
 * serialized on the instance lock. The vibrator is looked up once at construction. The player is
 * created anew for each play and released on stop or when starting fails, and a new play first
 * releases the player held before.
 */
package com.talletia.softda.call;

import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Vibrator;

import com.talletia.softda.MainService;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

/**
 * 手机播放铃声和震动控制类<p>
 * 
 */
public class PhoneRingPlayer
{
    /**
     * TAG
     */
    public static final String TAG = "PhoneRingPlayer";

    /**
     * 控制震动对象
     */
    private Vibrator vibrator;

    /**
     * 播放器对象
     */
    private MediaPlayer mediaPlayer;
    
    /**
     * 单例对象
     */
    private static volatile PhoneRingPlayer instance;
    
    /**
     * 构造方法
     * 初始化Vibrator对象，以便震动时使用。
     */
    private PhoneRingPlayer()
    {
        // Fetched once from the application context; if this yields null, every later vibrate call
        // returns early instead of failing.
        vibrator = (Vibrator)MoaGlobalVarManager.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        UcsLog.d(TAG, "PhoneRingPlayer" + " vibrator=" + vibrator);
    }
    
    /**
     * 获取单例对象
     * @return PhoneRingPlayer
     */
    public static PhoneRingPlayer getInstance()
    {
        // Double-checked locking: the outer check skips the class lock once the instance exists,
        // the inner check stops two threads that both saw null from each building one, and
        // volatile keeps other threads from seeing a half-built object.
        if(instance == null)
        {
            synchronized (PhoneRingPlayer.class)
            {
                if(instance == null)
                {
                    instance = new PhoneRingPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 开始震动
     */
    public static void startVibrate()
    {
        // The int literal 0 selects the int overload, so this starts the looping pattern rather
        // than a 0 ms timed vibration.
        PhoneRingPlayer.getInstance().controlVibrate(0);
    }

    /**
     * 停止震动，使用单例对象的停止震动方法
     */
    public static void stopVibrate()
    {
        PhoneRingPlayer.getInstance().controlVibrate(1);
    }

    /**
     * 开始震动多长时间，使用单例对象的开始震动多长时间(单位毫秒)的方法
     */
    public static void startVibrate(long milliSecond)
    {
        // Because the argument is a long, this reaches the timed overload even for a value such as
        // 1, which the int overload would read as the stop code.
        PhoneRingPlayer.getInstance().controlVibrate(milliSecond);
    }
    
    /**
     * 控制震动<br>
     * 震动类型：<br>0. 开始震动<br>1. 停止震动<br>
     * @param operType 操作类型
     */
    private synchronized void controlVibrate(int operType)
    {
        //无震动器
        if(vibrator == null)
        {
            return;
        }

        /*
         * 控制振动开始还是停止。
         */
        switch (operType)
        {
            // 开始震动
            case 0:
                // Android reads the pattern as alternating off and on durations, starting with
                // off: wait 1000 ms, buzz 50 ms, wait 1000 ms, buzz 50 ms, wait 1000 ms.
                long[] patternSt = {
                        1000, 50, 1000, 50, 1000
                };
                // Repeat index 1 jumps back to the first on-slot after the last entry, giving a 50
                // ms pulse every 1050 ms until cancel() runs through stopVibrate.
                vibrator.vibrate(patternSt, 1);
                break;
            // 停止震动
            case 1:
                vibrator.cancel();
                break;
            // Any other code is ignored.
            default:
                ;
        }
    }

    /**
     * 控制震动开始震动多少时间,毫秒级别
     * @param milliseconds long
     */
    private synchronized void controlVibrate(long milliseconds)
    {
        //无震动器
        if(vibrator == null)
        {
            return;
        }

        vibrator.vibrate(milliseconds);
    }

    /**
     * 循环播放铃声
     * @param ring 铃声资源id
     */
    public static void play(int ring)
    {
        // Looping is the default here, so the ring keeps playing until stop() is called.
        play(ring, true);
    }
    
    /**
     * 开始播放铃声
     * @param ring 铃声资源id
     * @param isLoop boolean
     */
    public static void play(int ring, boolean isLoop)
    {
        PhoneRingPlayer.getInstance().controlPlayer(ring, 0, isLoop);
    }

    /**
     * 停止播放铃声并释放播放器
     * 
     */
    public static void stop()
    {
        // Code 3 releases the player; the null resource id and the loop flag are not used for this
        // code.
        PhoneRingPlayer.getInstance().controlPlayer(null, 3, true);
    }
    
    /**
     * 控制声音<P>
     * 开始播放<BR>
     * 暂停播放<BR>
     * 停止播放<BR>
     * 释放播放器<BR>
     * @param soundResid int
     * @param operType int
     * @param isLoop boolean
     */
    private synchronized void controlPlayer(Integer soundResid, int operType, boolean isLoop)
    {
        UcsLog.d(TAG, "Enter into controlPlayer(resid=" + soundResid + ", operType=" + operType
                + ", isLoop=" + isLoop + ")... ");

        // Codes: 0 start, 1 pause, 2 stop without release, 3 release; the null checks make codes 1
        // to 3 no-ops when no player is held.
        switch (operType)
        {
            // 开始播放
            case 0:
                startPlay(soundResid, isLoop);
                break;
            // 暂停
            case 1:
                if(mediaPlayer != null)
                {
                    mediaPlayer.pause();
                }
                break;
            // 停止
            case 2:
                if(mediaPlayer != null)
                {
                    mediaPlayer.stop();
                }
                break;
            // 释放
            case 3:
                if(mediaPlayer != null)
                {
                    mediaPlayer.release();
                    // Clearing the field lets startPlay and later stop calls see that no player is
                    // held.
                    mediaPlayer = null;
                }
                break;
            default:
        }
    }

    /**
     * 开始播放
     * @param soundResid 待播放的声音资源id
     * @param isLooping 是否循环播放
     */
    private void startPlay(Integer soundResid, boolean isLooping)
    {
        // Called only from the synchronized controlPlayer, so the player field is replaced under
        // the instance lock.
        UcsLog.d(TAG, "Enter into startPlay(resid=" + soundResid + ", isLoop=" + isLooping + ")... ");

        try
        {
            // The earlier player is released before a new one is made, so a second play cuts off
            // the first ring instead of overlapping it.
            if(mediaPlayer != null)
            {
                mediaPlayer.release();
            }

            // A null id thus acts as a stop: the old ring is already released and no new player is
            // created.
            if(soundResid == null)
            {
                UcsLog.e(TAG, "Becuase resid is null, so return.");
                return;
            }
            // MediaPlayer.create returns null when the resource cannot be opened; the
            // NullPointerException from the next line then lands in the catch below.
            mediaPlayer = MediaPlayer.create(MainService.context, soundResid);
            mediaPlayer.setLooping(isLooping);
            // STREAM_MUSIC makes the ring follow the media volume rather than the ringer volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // 设置异步准备好的监听器
            mediaPlayer.setOnPreparedListener(new OnPreparedListener()
            {
                public void onPrepared(MediaPlayer player)
                {
                    try
                    {
                        UcsLog.d(TAG, "Enter into onPrepared(player=" + player + ")... ");
                        mediaPlayer.start();
                    }
                    catch(Exception e)
                    {
                        UcsLog.e(TAG, "Method onPrepared(...) occurred Exception: " + e.getMessage());
                        e.printStackTrace();
                        if(player != null)
                        {
                            player.release();
                        }
                    }
                }
            });

            // 设置播放完毕监听器
            mediaPlayer.setOnCompletionListener(new OnCompletionListener()
            {
                public void onCompletion(MediaPlayer player)
                {
                    UcsLog.d(TAG, "Enter into onCompletion(mp=" + player + ")... ");
                }
            });

            // 错误监听器
            mediaPlayer.setOnErrorListener(new OnErrorListener()
            {
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    UcsLog.d(TAG, "Enter into onError(mp=" + mp + ", what=" + what + ", extra="
                            + extra + ")... ");
                    if(mp != null)
                    {
                        mp.release();
                    }
                    // Returning false reports the error as unhandled, so MediaPlayer calls the
                    // completion listener next.
                    return false;
                }
            });
        }
        catch(Exception e)
        {
            UcsLog.e(TAG, "Method startPlay(resid=" + soundResid + ") occurred Exception: " + e.getMessage());
            e.printStackTrace();
            // Releasing and nulling here leaves no player, so a later stop() finds nothing to
            // release.
            if(mediaPlayer != null)
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

}
