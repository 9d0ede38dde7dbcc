/*
 * Posts and removes this app's ongoing notification. createChannel fills the shared
 * notificationManager and, on Android 8.0 and later, registers a high-importance channel.
 * showNotification uses that manager without a null check, so createChannel must run first.
 * showNotification posts under id 1 with a tap intent from buildContentIntent, and
 * cancelNotification clears everything; isShowing records which of the two ran last.
 */
package com.almerel.messenage.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.almerel.messenage.R;

/**
 * Manages the persistent notification.
 */

public class NotificationHelper {

    /**
     * Shared by all calls; createChannel leaves it null below Ice Cream Sandwich, and
     * cancelNotification fetches it itself if it is unset.
     */
    private static NotificationManager notificationManager;
    public static Boolean isShowing = false;

    public static void createChannel(Context context) {

        // create android Channel in NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Messenger Master Notification";
            String description = "Notification from Messenger Master";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id Messenger Master must match the one passed to Notification.Builder in
            // showNotification for the notification to be posted into this channel.
            NotificationChannel mChannel = new NotificationChannel("Messenger Master", name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setDescription(description);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }


    /**
     * Shows the ongoing notification.
     */
    public static void showNotification(Context context) {
        isShowing = true;

        String ticker = context.getResources().getString(R.string.notification_ticker);
        String contentTitle = context.getResources().getString(R.string.notification_title);
        String contentText = context.getResources().getString(R.string.notification_content);

        // Below Ice Cream Sandwich neither branch runs and nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            // On Android 8.0 and later the channel importance set in createChannel, not
            // setPriority, decides how prominently this shows; setOngoing keeps the user from
            // swiping it away.
            Notification notification = new Notification.Builder(context, "Messenger Master").setSmallIcon(R.drawable.icon_mess).setLargeIcon(largeIcon).setPriority(Notification.PRIORITY_MAX).setAutoCancel(false).setOngoing(true).setTicker(ticker).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(PendingIntent.getActivity(context, 0, buildContentIntent(context), PendingIntent.FLAG_UPDATE_CURRENT)).build();
            // Reusing id 1 makes a repeat call replace the existing notification instead of adding
            // a second one.
            notificationManager.notify(1, notification);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request before making a
            // new one, whereas the branch above updates the existing one's extras.
            Notification notification = new Notification.Builder(context).setTicker(ticker).setContentTitle(contentTitle).setOngoing(true).setAutoCancel(false).setContentText(contentText).setSmallIcon(R.drawable.icon_mess).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(PendingIntent.getActivity(context, 0, buildContentIntent(context), PendingIntent.FLAG_CANCEL_CURRENT)).build();
            notificationManager.notify(1, notification);
        }
    }

    private static Intent buildContentIntent(Context context) {
        // Targets the runtime class of the passed context, so a tap starts that same class, marked
        // by the from extra.
        Intent notificationIntent = new Intent(context, context.getClass());
        notificationIntent.putExtra("from", "notification");
        return notificationIntent;
    }

    public static void cancelNotification(Context context) {
        isShowing = false;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // cancelAll removes every notification this app has posted, not only id 1.
        notificationManager.cancelAll();
    }

}
