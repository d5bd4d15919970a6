/*
 * Posts one reminder notification each time its broadcast arrives. On Android 8.0 and later it
 * first registers the channel, then builds an intent that opens MainActivity on tap, and posts the
 * reminder under a fixed id.
 */
package com.landarel.backgroundremover.naturephotoframe.offlineNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.MainActivity;

/**
 * Receives NotificationGenerator's daily alarm and posts a reminder whose tap opens MainActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "daily_reminder";
    /**
     * A fixed id means a later broadcast replaces the reminder still on screen instead of adding a
     * second one.
     */
    static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists keeps a
        // single channel, so repeating this on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.scr_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // A receiver has no activity task of its own, so NEW_TASK is needed to start one.
        // CLEAR_TOP drops any screens above an existing MainActivity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent slot. FLAG_IMMUTABLE keeps
        // the notification system from altering the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the reminder once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.scr_notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.scr_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
