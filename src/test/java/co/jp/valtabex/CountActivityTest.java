/*
 * Robolectric tests of the countdown screen. After it runs, the game matching MainActivity.mode
 * opens and the countdown finishes. The back key or destroying the screen stops anything from
 * opening later. The countdown runs on real elapsed time, so the helper polls instead of advancing
 * a fake clock.
 */
package co.jp.valtabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {

    /** The countdown's timer runs on real time: waits up to the given seconds for the next screen. */
    private static Intent nextScreen(CountActivity count, int seconds) throws InterruptedException {
        // Polls every 50 ms, idling the main looper each time so posted callbacks run, until a
        // started activity appears or the limit passes. It returns null when nothing opened in
        // time.
        for (int waited = 0; waited < seconds * 1000; waited += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(count).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void countdownOpensTheChosenGame() throws InterruptedException {
        MainActivity.mode = 2;
        CountActivity count = Robolectric.buildActivity(CountActivity.class).setup().get();

        assertEquals(NormalActivity.class.getName(), nextScreen(count, 10).getComponent().getClassName());
        assertTrue(count.isFinishing());
    }

    @Test
    public void backKeyGoesToTheTitleAndNothingOpensLater() throws InterruptedException {
        MainActivity.mode = 1;
        CountActivity count = Robolectric.buildActivity(CountActivity.class).setup().get();
        count.onKeyDown(KeyEvent.KEYCODE_BACK, null);

        assertEquals(MainActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        // The back key already started the title, so any start seen within 5 s would mean the
        // countdown's timer still fired.
        assertNull(nextScreen(count, 5));
    }

    @Test
    public void destroyedCountdownOpensNothingLater() throws InterruptedException {
        MainActivity.mode = 1;
        CountActivity count = Robolectric.buildActivity(CountActivity.class).setup().pause().stop().destroy().get();

        assertNull(nextScreen(count, 5));
    }
}
