/*
 * Robolectric test that Notify's broadcast posts notification 0 with the reminder title and text,
 * and that its content intent opens the title screen.
 */
package co.jp.valtabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    @Test
    public void reminderOpensTheTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, and the empty intent shows it needs no extras.
        new Notify().onReceive(app, new Intent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(0);
        assertEquals("Mite", shadowOf(reminder).getContentTitle());
        assertEquals("今日はトレーニングしましたか？", shadowOf(reminder).getContentText());

        // Sending the PendingIntent records the started activity on the application's shadow,
        // which the next line reads.
        reminder.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
