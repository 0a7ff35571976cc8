/*
 * Builds the notification off the main thread in doInBackground and posts it in onPostExecute on
 * the UI thread. The built Notification passes between the two steps as the task result. The
 * context, session and detail flag are fixed in the constructor and read by both steps.
 */
package com.talletia.softda.modules.message.chat.timer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.modules.message.chat.ChatActivity;

/**
 * Posts the notification of a session's newest message: the session's name as its title, and the
 * message itself when the user shows details, else the count of unread messages. It is tagged with
 * the session uri and id 0, as MainService.cancelMsgNotify cancels it; a tap opens the chat.
 */
public class ShowNotificationAsyncTask extends AsyncTask<Void, Void, Notification> {

    private final Context context;
    private final SessionSnapShot session;
    private final boolean showDetail;

    public ShowNotificationAsyncTask(Context context, SessionSnapShot session, boolean showDetail) {
        this.context = context;
        this.session = session;
        this.showDetail = showDetail;
    }

    @Override
    protected Notification doInBackground(Void... voids) {
        // This title is also sent to ChatActivity as displayName.
        String title = session.getSessionName(context);
        String text = showDetail ? session.content
                : context.getString(R.string.im_notify_unread_count, session.getShowUnreadNum());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("DialogueURI", session.sessionUri);
        intent.putExtra("ChatType", ImMessage.getChatType(session.sessionUri));
        intent.putExtra("displayName", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the session uri, so each session keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT then refreshes that session's extras rather than
        // another session's.
        PendingIntent pending = PendingIntent.getActivity(context, session.sessionUri.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The package name serves as the channel id, so on Android 8 and later a channel with that
        // id must exist for the notification to show.
        return new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
    }

    @Override
    protected void onPostExecute(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; in that case nothing is posted.
        if (manager != null) {
            // Reusing the session uri as tag and 0 as id makes a newer message replace the
            // session's earlier notification rather than stack beside it.
            manager.notify(session.sessionUri, 0, notification);
        }
    }
}
