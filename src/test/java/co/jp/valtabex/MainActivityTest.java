/*
 * Robolectric tests of the title screen. On a fresh database only Easy and Ranking are enabled,
 * and Easy sets mode 1 before opening the countdown. Locks written while the screen is away are
 * read on resume, and creating the screen schedules a daily broadcast to Notify.
 */
package co.jp.valtabex;

import static co.jp.valtabex.TestSupport.setLock;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallOpensEasyOnly() {
        MainActivity title = TestSupport.start(MainActivity.class);
        assertTrue(title.findViewById(R.id.button1).isEnabled());
        assertFalse(title.findViewById(R.id.button2).isEnabled());
        assertFalse(title.findViewById(R.id.button3).isEnabled());
        assertTrue(title.findViewById(R.id.button4).isEnabled());

        title.findViewById(R.id.button1).performClick();
        assertEquals(1, MainActivity.mode);
        assertEquals(CountActivity.class.getName(),
                shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlocksAreReadWhenTheTitleComesBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The rows are written after setup, so only the pause and resume that follow can enable
        // button2. Stage 3's lock 0 must still leave Hard disabled.
        setLock(2, 1);
        setLock(3, 0);
        controller.pause().resume();

        assertTrue(controller.get().findViewById(R.id.button2).isEnabled());
        assertFalse(controller.get().findViewById(R.id.button3).isEnabled());
    }

    @Test
    public void theReminderIsScheduledDaily() {
        MainActivity title = TestSupport.start(MainActivity.class);
        // The shadow AlarmManager records what setRepeating scheduled, so the interval and the
        // PendingIntent's target class can be checked without waiting a day.
        ScheduledAlarm alarm = shadowOf((AlarmManager) title.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();

        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(Notify.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
