/*
 * Builds and posts notifications below API 26 with the support-library NotificationCompat.Builder,
 * copying only the NotifyCompat.Builder fields that are set. Build also plays the sound and a
 * fixed vibration by hand. That playback is rate-limited through the static lastRingleTime, which
 * every instance shares. send adds posting and timed removal through a main-thread Handler,
 * created once and kept in a static field.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.core.LogTools;

public class NotifyCompatDefault {
    static String CHANNEL_NAME = "NotifyServer";
    /**
     * Minimum gap in ms between manual sound or vibration playbacks.
     */
    static final long RING_INTERVAL = 5 * 1000;
    /**
     * Time of the last build that asked for sound or vibration, whether or not it played. Starting
     * at 0 lets the first one through.
     */
    static long lastRingleTime = 0;
    static final int DEFAULT_NUMBER = -1;
    static final int STREAM_TYPE = 5;
    static Handler mHandler;

    public static void startForeground(Service service, NotificationManager nManager, int notifyId) {
        Notification notification = new NotificationCompat.Builder(service).build();
        service.startForeground(notifyId, notification);
    }

    public Notification send(NotificationManager nManager, final NotifyCompat.Builder compatBuilder) {
        Notification notification = Build(nManager, compatBuilder);
        nManager.notify(compatBuilder.notifyId, notification);
        // Below API 26 there is no built-in timeout, so removal is posted to the main looper and
        // goes through NotifyCompat.clear and its cached manager. A timeout of 0 or the default -1
        // leaves the notification up.
        if (compatBuilder.timeout > 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotifyCompat.clear(compatBuilder.notifyId);
                }
            }, compatBuilder.timeout);
        }
        return notification;
    }

    /**
     * Created lazily on the app context's main looper and shared by all instances, so delayed
     * clears run on the main thread.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(ContextProviderKt.context().getMainLooper());
        }
        return mHandler;
    }

    public Notification Build(NotificationManager nManager, NotifyCompat.Builder builder) {
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(builder.context);
        if (!TextUtils.isEmpty(builder.contentTitle)) {
            notificationCompat.setContentTitle(builder.contentTitle);
        }
        if (!TextUtils.isEmpty(builder.contentText)) {
            notificationCompat.setContentText(builder.contentText);
        }
        if (builder.autoCancel) {
            notificationCompat.setAutoCancel(true);
        }
        // Each setting is copied only when it differs from its unset marker; otherwise
        // NotificationCompat's own default stays.
        if (builder.defaults != -1) {
            notificationCompat.setDefaults(builder.defaults);
        }
        if (builder.smallIcon != -1) {
            notificationCompat.setSmallIcon(builder.smallIcon);
        }
        if (builder.largeIcon != null) {
            notificationCompat.setLargeIcon(builder.largeIcon);
        }
        if (builder.priority != -1) {
            notificationCompat.setPriority(builder.priority);
        }
        if (builder.when != -1) {
            notificationCompat.setWhen(builder.when);
        }
        if (builder.vibrate != null) {
            notificationCompat.setVibrate(builder.vibrate);
        }
        if (builder.soundUri != null) {
            notificationCompat.setSound(builder.soundUri);
        }
        if (builder.pendingIntent != null) {
            notificationCompat.setContentIntent(builder.pendingIntent);
        }
        if (builder.max != -1 && builder.progress != -1) {
            notificationCompat.setProgress(builder.max, builder.progress, builder.indeterminate);
        }
        if (builder.contentView != null) {
            notificationCompat.setCustomBigContentView(builder.contentView);
        }
        Notification notification = notificationCompat.build();
        long currentTime = System.currentTimeMillis();
        if (builder.soundUri != null || builder.vibrate != null) {
            LogTools.i(CHANNEL_NAME, "send interval: %d ms, %s",
                    Math.abs(lastRingleTime - currentTime), builder.soundUri);
            if (Math.abs(lastRingleTime - currentTime) > RING_INTERVAL) {
                if (builder.soundUri != null) {
                    playNotificationRing(ContextProviderKt.context(), builder.soundUri);
                }
                if (builder.vibrate != null) {
                    playNotificationVibrate(ContextProviderKt.context());
                }

            }
            // The timestamp moves even when playback is skipped, so a burst keeps silencing
            // itself. With builds at 0 s, 3 s and 6 s, the first plays. The 3 s one is 3000 ms
            // after it and is skipped. The 6 s one is 3000 ms after the 3 s one and is skipped
            // too.
            lastRingleTime = currentTime;
        }
        return notification;
    }

    /**
     * 新消息提示音
     */
    private static void playNotificationRing(Context context, Uri sound) {
        Ringtone rt = RingtoneManager.getRingtone(context, sound);
        // A null Ringtone ends the call without sound.
        if (rt == null) {
            return;
        }
        // Tags the playback as a notification sound on API 26+.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            rt.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setLegacyStreamType(STREAM_TYPE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
            );
        }
        rt.play();
    }

    /**
     * 新消息震动
     */
    private static void playNotificationVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations in ms, starting with off: 0 wait, 180
        // on, 80 off, 120 on, 380 ms in total. The -1 repeat index plays it once.
        long[] pattern = {0, 180, 80, 120}; // 震动节奏
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, -1);
        }
    }
}
