/*
 * Chooses between two notification paths by SDK level. On API 26 and above each call goes to
 * NotifyCompatOreo, which files notifications under channels; below that it goes to
 * NotifyCompatDefault, which uses the support-library builder. Callers fill a Builder through
 * newBuilder and its setters, then pass it to build, which returns the Notification, or to send,
 * which also posts it under the builder's notifyId. One NotificationManager is cached in a static
 * field, fetched lazily from whichever context reaches it first, and clear relies on that field
 * already being set.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.BitmapUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

public class NotifyCompat {
    /**
     * Fetches the manager from the app-wide context if needed. On API 26+ it also lets
     * NotifyCompatOreo check whether notifications are enabled and log the result.
     */
    public static void init() {
        if (nManager == null) {
            nManager = (NotificationManager) ContextProviderKt.context().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotifyCompatOreo.init(nManager);
        }
    }

    public static Builder newBuilder(Context context, int notifyId) {
        return new Builder(context, notifyId);
    }

    static NotificationManager nManager;

    /**
     * Cancels through the cached manager, so one of init, build, send or startForeground must have
     * run first; otherwise nManager is still null and this throws NullPointerException.
     */
    public static void clear(int notifyId) {
        nManager.cancel(notifyId);
    }

    /**
     * 获取通知对象
     * @param builder
     * @return
     */
    public static Notification build(Builder builder) {
        // build has side effects. On API 26+ it registers the matching channel if it is new, and
        // below 26 NotifyCompatDefault.Build also plays the sound or vibration when the builder
        // has one.
        if (nManager == null) {
            nManager = (NotificationManager) builder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return android.os.Build.VERSION.SDK_INT >= 26 ?
                new NotifyCompatOreo().Build(nManager, builder)
                : new NotifyCompatDefault().Build(nManager, builder);
    }

    /**
     * 发送通知
     * @param builder
     * @return
     */
    public static Notification send(Builder builder) {
        // Same dispatch as build, but the chosen class also posts the notification under
        // builder.notifyId and makes a positive timeout remove it later.
        if (nManager == null) {
            nManager = (NotificationManager) builder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return android.os.Build.VERSION.SDK_INT >= 26 ?
                new NotifyCompatOreo().send(nManager, builder)
                : new NotifyCompatDefault().send(nManager, builder);
    }

    public static void startForeground(Service service, int notifyId) {
        if (nManager == null) {
            nManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Only API 26+ is handled: a low-importance channel named after the service is created and
        // an empty notification is used. Below 26 the service is left unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            NotifyCompatOreo.startForeground(service, nManager, notifyId);
        }
    }

    /**
     * Holds the settings as package-visible fields that NotifyCompatOreo and NotifyCompatDefault
     * read directly. Every setter except setProgress and setCustomBigContentView returns this for
     * chaining.
     */
    public static class Builder {
        Context context;
        String contentTitle;
        String contentText;
        PendingIntent pendingIntent;
        long when;
        boolean autoCancel;
        boolean isLight;
        int priority;
        int smallIcon;
        Bitmap largeIcon;
        String channelName;
        int notifyId;
        int defaults;
        Uri soundUri;
        long[] vibrate;
        int max;
        int progress;
        boolean indeterminate;
        RemoteViews remoteViews;
        long timeout;
        RemoteViews contentView;

        /**
         * -1 marks defaults, priority, smallIcon and when as unset, and the builders skip any of
         * these still at -1. A timeout of -1 means none, because only values above 0 are applied.
         */
        Builder(Context context, int notifyId) {
            this.context = context;
            this.defaults = -1;
            this.priority = -1;
            this.smallIcon = -1;
            this.when = -1;
            this.timeout = -1;
            this.notifyId = notifyId;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder setWhen(long when) {
            this.when = when;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setLight(boolean light) {
            isLight = light;
            return this;
        }

        /**
         * Besides the notification priority, NotifyCompatOreo maps this to the importance of a new
         * channel: -1 gives low, 1 gives high, and any other value gives default.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * Loads the drawable resource and converts it to a Bitmap at once, passing 2 dp converted
         * to pixels to the helper. The context given to newBuilder is used for both steps.
         */
        public Builder setLargeIcon(int resId) {
            this.largeIcon = BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(context, resId), ViewsUtil.dip2px(context, 2));
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /**
         * On API 26+ this names the channel and forms the prefix of its id. Null or empty falls
         * back to NotifyServer.
         */
        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setDefaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        /**
         * A non-null sound also triggers manual playback, limited to one per RING_INTERVAL of the
         * class in use. On API 26+ its path becomes part of the channel id.
         */
        public Builder setSound(Uri soundUri) {
            this.soundUri = soundUri;
            return this;
        }

        /**
         * Below API 26 the array is also set on the notification. In both paths the manual
         * vibration uses a fixed pattern, and on API 26+ only the array's length enters the
         * channel id.
         */
        public Builder setVibrate(long[] vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        /**
         * Not chainable. The builders apply these values only when neither max nor progress is -1.
         */
        public void setProgress(int max, int progress, boolean indeterminate) {
            this.max = max;
            this.progress = progress;
            this.indeterminate = indeterminate;
        }

        public void setCustomBigContentView(RemoteViews remoteViews) {
            this.remoteViews = remoteViews;
            // the notification builders read the custom big view from contentView
            this.contentView = remoteViews;
        }
    }

}
