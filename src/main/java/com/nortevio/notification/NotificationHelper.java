package com.nortevio.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.splash.SplashActivity;
import com.soltetec.newstar.provider.navigations.NuggetNavigationMessage;
import com.soltetec.newstar.provider.notification.NuggetNotificationMessage;

/**
 * Shows push messages as system notifications. Tapping one opens the splash screen, which routes
 * the message's navigation ("is_notification_navigation").
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "push_message";
    private static final String CHANNEL_NAME = "推送消息";

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void show(NuggetNotificationMessage message) {
        Context context = NBApplication.getInstance();
        if (context == null || message == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = TextUtils.isEmpty(message.id) ? (int) (System.currentTimeMillis() & 0x7fffffff) : message.id.hashCode();

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_notification_navigation", true);
        intent.putExtra(NuggetNavigationMessage.class.getSimpleName(), message.navigationMessage);
        intent.putExtra("originNuggetNotificationMessage", message);
        intent.putExtra("source", "push");
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.content))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(id, builder.build());
    }
}
