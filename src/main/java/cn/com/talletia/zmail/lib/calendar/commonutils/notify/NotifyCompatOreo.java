/*
 * Builds and posts notifications on API 26 and above, where each notification needs a channel.
 * buildChannel derives a channel id from the channel name, sound path, vibrate array length and
 * light flag. It reuses a channel already registered under that id or creates one, and create
 * copies the set builder fields onto a platform Notification.Builder under that id. Channels are
 * created silent, so send plays the sound and a fixed vibration itself, limited by the static
 * lastRingleTime. Timeouts are handed to the platform through setTimeoutAfter.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotifyCompatOreo {
    static String CHANNEL_NAME = "NotifyServer";
    /**
     * Minimum gap in ms between manual playbacks, far shorter than the 5000 ms of
     * NotifyCompatDefault.
     */
    static final long RING_INTERVAL = 200;
    static long lastRingleTime = 0;
    static final int DEFAULT_NUMBER = -1;
    static final int STREAM_TYPE = 5;

    /**
     * Only checks and logs whether the app may post notifications; channels are created later, on
     * first use.
     */
    public static void init(NotificationManager nManager) {
        LogTools.d(CHANNEL_NAME, "init()");
        // 检测通知权限是否打开
        NotificationManagerCompat v4NotifyManger = NotificationManagerCompat.from(ContextProviderKt.context());
        boolean enabled = v4NotifyManger.areNotificationsEnabled();
        if (!enabled) {
            //引导用户打开通知权限
            LogTools.w(CHANNEL_NAME, "请打开zMail通知权限!");
        }
    }

    public static void startForeground(Service service, NotificationManager nManager, int notifyId) {
        // The channel id is the notify id as text, the name is the service's simple class name,
        // and importance is low. The notification carries none of the Builder's fields.
        NotificationChannel channel = new NotificationChannel(String.valueOf(notifyId),
                service.getClass().getSimpleName(), NotificationManager.IMPORTANCE_LOW);
        nManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(service, String.valueOf(notifyId)).build();
        service.startForeground(notifyId, notification);
    }

    /**
     * 获取新消息的通知渠道
     */
    NotificationChannel createChannel(String channelId, NotificationManager nManager, NotifyCompat.Builder builder) {
        String channelName = CHANNEL_NAME;
        if (!TextUtils.isEmpty(builder.channelName)) {
            channelName = builder.channelName;
        }
        // Because priority is not part of the channel id, an existing channel keeps the importance
        // of the builder that first created it.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (builder.priority == -1) {
            importance = NotificationManager.IMPORTANCE_LOW;
        } else if (builder.priority == 1) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        LogTools.w(channelName, "buildChannel: %s, %d", channelId, nManager.getNotificationChannels().size());
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setLightColor(Color.RED);//设置指示灯颜色
        notificationChannel.setShowBadge(true);//设置是否显示角标
        // The channel is kept silent, with its sound cleared below, because send plays the sound
        // and vibration itself.
        notificationChannel.setVibrationPattern(new long[]{0}); //震动
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//设置是否应在锁定屏幕上显示此频道的通知
        notificationChannel.enableLights(builder.isLight);

        notificationChannel.setSound(null, null);

        nManager.createNotificationChannel(notificationChannel);
        return notificationChannel;
    }

    NotificationChannel buildChannel(NotificationManager nManager, NotifyCompat.Builder builder) {
        // SoundUri+vibrate+blink生成不同的渠道
        String channelName = CHANNEL_NAME;
        if (!TextUtils.isEmpty(builder.channelName)) {
            channelName = builder.channelName;
        }
        // With name NotifyServer, no sound, no vibrate array and no light, the id is
        // NotifyServer1-0-false. Sound path /a, a 4-entry array and light give
        // NotifyServer/a-4-true. Two different vibrate arrays of the same length therefore share
        // one channel.
        String channelId = channelName + (builder.soundUri != null ? builder.soundUri.getPath() : "1")
                + "-" + (builder.vibrate != null ? builder.vibrate.length: 0)
                + "-" + builder.isLight;
        // A non-null result means the id is already registered, so createChannel is skipped.
        NotificationChannel channel = nManager.getNotificationChannel(channelId);

        LogTools.i(CHANNEL_NAME, "buildNotify: %s, %s", channelId, channel != null ? channel.getName() : "");
        return channel == null ? createChannel(channelId, nManager, builder) : channel;
    }

    /**
     * Posted to the main looper, so the caller returns before the ringtone is fetched and played.
     */
    private static void playNotificationRing(final Context context, final Uri sound, final AudioAttributes attributes) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Ringtone rt = RingtoneManager.getRingtone(context, sound);
                if (rt == null) {
                    return;
                }
                // The channel's own attributes are used when present; otherwise playback is tagged
                // as a notification sound.
                if (attributes != null) {
                    rt.setAudioAttributes(attributes);
                } else {
                    rt.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setLegacyStreamType(STREAM_TYPE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build()
                    );
                }
                LogTools.i(CHANNEL_NAME, "playNotificationRing: %s", sound);
                rt.play();
            }
        });
    }

    /**
     * 新消息震动
     */
    private static void playNotificationVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 0 ms wait, 180 on, 80 off, 120 on, played once.
        long[] pattern = {0, 180, 80, 120}; // 震动节奏
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, -1); //-1不重复震动
        }
    }


    public Notification send(NotificationManager nManager, NotifyCompat.Builder builder) {
        Notification notification = Build(nManager ,builder);
        // Build has already registered the channel, so this call finds it by id and returns it for
        // its audio attributes and vibration flag.
        NotificationChannel channel = buildChannel(nManager, builder);
        nManager.notify(builder.notifyId, notification);

        long currentTime = System.currentTimeMillis();

        if (builder.soundUri != null || builder.vibrate != null) {
            LogTools.i(CHANNEL_NAME, "send interval: %d ms, %s",
                    Math.abs(lastRingleTime - currentTime), builder.soundUri);
            if (Math.abs(lastRingleTime - currentTime) > RING_INTERVAL) {
                if (builder.soundUri != null) {
                    playNotificationRing(ContextProviderKt.context(), builder.soundUri, channel.getAudioAttributes());
                }
                // Vibration needs both a vibrate array and a channel that reports it should
                // vibrate.
                if (builder.vibrate != null && channel.shouldVibrate()) {
                    playNotificationVibrate(ContextProviderKt.context());
                }
            }
            // Updated even when playback is skipped. Sends at 0, 150 and 300 ms play only the
            // first, since each later one is 150 ms after the previous.
            lastRingleTime = currentTime;
        }
        return notification;
    }

    /**
     * Resolves or creates the channel and builds the notification without posting or playing
     * anything.
     */
    public Notification Build(NotificationManager nManager, NotifyCompat.Builder builder) {
        NotificationChannel channel = buildChannel(nManager, builder);

        return create(channel.getId(), builder);
    }

    /**
     * Same steps as Build; nothing is posted here.
     */
    public Notification sendProgress(NotificationManager nManager, NotifyCompat.Builder builder) {
        NotificationChannel channel = buildChannel(nManager, builder);
        return create(channel.getId(), builder);
    }

    /**
     * defaults, priority, sound and vibrate are not set on the notification. Priority decides the
     * importance of a new channel, sound and vibrate shape the channel id and the manual playback,
     * and defaults is not read on this path.
     */
    Notification create(String channelId, NotifyCompat.Builder builder) {
        Notification.Builder builder1 = new Notification.Builder(builder.context, channelId);

        if (!TextUtils.isEmpty(builder.contentTitle)) {
            builder1.setContentTitle(builder.contentTitle);
        }
        if (!TextUtils.isEmpty(builder.contentText)) {
            builder1.setContentText(builder.contentText);
        }
        if (builder.autoCancel) {
            builder1.setAutoCancel(true);
        }
        if (builder.smallIcon != -1) {
            builder1.setSmallIcon(builder.smallIcon);
        }
        if (builder.largeIcon != null) {
            builder1.setLargeIcon(builder.largeIcon);
        }
        if (builder.when != -1) {
            builder1.setWhen(builder.when);
        }
        if (builder.max != -1 && builder.progress != -1) {
            builder1.setProgress(builder.max, builder.progress, builder.indeterminate);
        }
        if (builder.contentView != null) {
            builder1.setCustomBigContentView(builder.contentView);
        }
        if (builder.pendingIntent != null) {
            builder1.setContentIntent(builder.pendingIntent);
        }
        // The platform removes the notification after timeout ms; 0 or the default -1 sets no
        // timeout.
        if (builder.timeout > 0) {
            builder1.setTimeoutAfter(builder.timeout);
        }

        return builder1.build();
    }
}
