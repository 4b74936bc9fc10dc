/*
 * Checks the whole push path. The default notification channel exists before any message arrives,
 * a data message delivered to MessagingService becomes one notification with its title and text on
 * that channel, and the notification's tap intent opens HandlePushActivity with the message's
 * type. HandlePushActivity then starts SplashActivity and finishes.
 */
package com.melsalia.ZainSam3hom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melsalia.ZainSam3hom.fcm.MessagingService;
import com.melsalia.ZainSam3hom.ui.HandlePushActivity;
import com.melsalia.ZainSam3hom.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void messageBecomesANotificationWhoseTapOpensTheSplash() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel must already exist when no message has been received, because the
        // notification is later checked to be posted on it.
        assertNotNull(manager.getNotificationChannel("notification_channel_default"));

        RemoteMessage message = new RemoteMessage.Builder("0555@fcm.googleapis.com")
                .addData("title", "New tone").addData("message", "Hear it now").addData("type", "3").build();
        // A new service instance receives the data message directly, with title, message and type
        // given as data entries.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tone", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hear it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("notification_channel_default", notification.getChannelId());

        // The content PendingIntent's saved intent shows where a tap leads, and the message's type
        // is passed on as an extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandlePushActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("type"));
        HandlePushActivity push = Robolectric.buildActivity(HandlePushActivity.class, tap).setup().get();
        // HandlePushActivity only forwards: it starts the splash screen and finishes itself.
        assertEquals(SplashActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertTrue(push.isFinishing());
    }
}
