/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a tappable system
 * notification that opens HandlePushActivity with the whole payload as string extras. Before
 * handling, onMessageReceived injects this service's fields and checks the user's push preference,
 * which defaults to on when it was never set. The channel id "notification_channel_default" is
 * written both where the channel is created and where the notification is built, so the two
 * strings must stay equal.
 */
package com.melsalia.ZainSam3hom.fcm;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.ui.HandlePushActivity;

import java.util.Map;

import injection.ComponentProvider;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Package-private so that MessagingServiceInjector can assign it during injection.
     */
    Application application;
    Gson gson;
    public MessagingService() {
    }

    /**
     * Notification channels exist only from API 26 (O), so older devices skip creation and rely on
     * the builder's own settings.
     */
    public static void createNotificationChannelIfNeeded(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
    }

    /**
     * Uses NotificationChannel, which is absent before API 26; call it through
     * createNotificationChannelIfNeeded rather than directly on older devices.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.general);
        String description = context.getString(R.string.general_notifications);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String channelId = "notification_channel_default";
        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.GREEN);
        mChannel.enableVibration(true);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
			// Injection runs on every message, before the preference check, so the injected fields
			// are set by the time the payload is handled.
			ComponentProvider.get(getApplication(), AppComponent.class)
				.inject(this);
			// Settings' push switch (on until turned off) decides whether the user is notified.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.push_notification_preference_key), true))
				handleMessageData(remoteMessage.getData());
    }

    private void handleMessageData(Map<String, String> data) {
        String title = data.get("title");
        String message = data.get("message");
        String type = data.get("type");
        try {
            Integer.parseInt(data.get("flag"));
        } catch (NullPointerException | NumberFormatException e) {
            // no-op
        }
        // Missing "title" or "message" keys give null values, which reach the notification builder
        // unchanged.
        showNotification(data, title, message, type);
    }

    private void showNotification (Map<String, String> data, String title, String message, String type) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The current time truncated to an int gives each message its own id, so a new
        // notification does not replace an earlier one; for example, two messages arriving in the
        // same millisecond share an id and the second replaces the first. The cast keeps only the
        // low 32 bits, so the id can be negative. The same value is the PendingIntent request
        // code, keeping each notification's intent separate.
        int notificationId = (int) System.currentTimeMillis();
        Intent notificationIntent;

        notificationIntent = new Intent(this, HandlePushActivity.class);
        Bundle mBundle = new Bundle();
        // Every payload entry, including title, message and type, becomes a string extra for
        // HandlePushActivity.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            mBundle.putString(entry.getKey(), entry.getValue());
        }
        notificationIntent.putExtras(mBundle);
        // NEW_TASK together with CLEAR_TASK starts the activity in a fresh task, removing whatever
        // task the app already had open.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; a mutability flag
        // such as FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher_small)
                .setContentIntent(pendingIntent)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setChannelId("notification_channel_default")
                .build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }
}
