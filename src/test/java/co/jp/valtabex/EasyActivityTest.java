/*
 * Robolectric tests of the Easy game (15 buttons, stage 1). They cover scoring only on the target,
 * storing and listing a finished run, the Normal unlock prompts shown after a run, and the back
 * key question. They also check how the paid state hides the ads and changes where the end button
 * leads. Scores and locks are seeded and read in data.db through TestSupport.
 */
package co.jp.valtabex;

import static co.jp.valtabex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EasyActivityTest {

    @After
    public void unpaid() {
        // purchase is static and outlives each test, so it is reset after every one to keep a paid
        // run from leaking into later tests.
        MainActivity.purchase = 0;
    }

    @Test
    public void onlyTheTargetScores() {
        EasyActivity game = start(EasyActivity.class);
        TextView score = game.findViewById(R.id.scoretxt);
        Button target = matching(game, 15).get(0);
        // Any button other than the target will do; button2 is taken when the target is button1
        // itself.
        Button other = game.findViewById(target.getId() == R.id.button1 ? R.id.button2 : R.id.button1);

        other.performClick();
        assertEquals("Score: 000", score.getText().toString());
        target.performClick();
        assertEquals("Score: 001", score.getText().toString());
    }

    @Test
    public void finishedRunIsKeptListedAndRetried() {
        EasyActivity game = start(EasyActivity.class);
        tapTarget(game, 15, 1);
        finishGame();

        assertEquals(Arrays.asList(1), scores(1));
        // Best below 15: the requirement, then the score dialog.
        assertTrue(text(dialog(), R.id.textView).contains("でNormalモード解除！"));
        // A best of 1 leaves Normal locked, and lock gives 0 rather than -1, so the run wrote a
        // stage 2 row holding 0.
        assertEquals(0, lock(2));
        press(dialog(), R.id.button);
        Dialog result = dialog();
        assertEquals("Score: 001 ！！", text(result, R.id.timetxt));
        assertEquals("1  :  001", lines(result.findViewById(R.id.listView1)).get(0));

        press(result, R.id.button2);
        assertEquals(CountActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Seeds a stage 1 best of 20 so that the run of 0 ends on the ad prompt. Pressing the prompt's
     * button opens the ad alert that the callers then answer.
     */
    private static void adAfterBestOf20() {
        insertScores(1, 20);
        start(EasyActivity.class);
        finishGame();
        assertTrue(text(dialog(), R.id.textView).contains("最後に広告を押したら解除です！"));
        press(dialog(), R.id.button);
    }

    @Test
    public void clickingTheAdUnlocksNormal() {
        adAfterBestOf20();
        // BUTTON_POSITIVE is the DOWNLOAD button of NendAdInterstitial.showAd, reported to the
        // game as a click on the ad.
        pressAlert(AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, lock(2));
        assertEquals("Normalモード解除!!", text(dialog(), R.id.textView));
    }

    @Test
    public void closingTheAdAsksAgain() {
        adAfterBestOf20();
        // BUTTON_NEGATIVE reports CLOSE, which leaves stage 2 locked and changes the prompt's
        // wording.
        pressAlert(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(0, lock(2));
        assertEquals("最後に広告を押したら解除！", text(dialog(), R.id.textView));
    }

    @Test
    public void backKeyNoStaysInTheGame() {
        EasyActivity game = start(EasyActivity.class);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        pressAlert(AlertDialog.BUTTON_NEGATIVE);

        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void backKeyYesGoesToTheTitle() {
        assertBackKeyYesGoesToTheTitle(EasyActivity.class, 1);
    }

    @Test
    public void unpaidEndLeavesThroughTheFinishAd() {
        // Stage 2 is unlocked beforehand so the run ends straight on the score dialog, not on an
        // unlock prompt.
        setLock(2, 1);
        EasyActivity game = start(EasyActivity.class);
        assertEquals(View.VISIBLE, game.findViewById(R.id.nend).getVisibility());
        finishGame();
        Dialog result = dialog();
        assertEquals(View.VISIBLE, result.findViewById(R.id.nend).getVisibility());

        press(result, R.id.button1);
        // Unpaid, the end button goes through showFinishAd, which in NendAdInterstitial finishes
        // the game without starting the title.
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void paidHidesTheAdsAndEndGoesToTheTitle() {
        MainActivity.purchase = 1;
        MainActivity.inch = 7;
        setLock(2, 1);
        EasyActivity game = start(EasyActivity.class);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.nend).getVisibility());
        finishGame();
        Dialog result = dialog();
        assertEquals(View.INVISIBLE, result.findViewById(R.id.nend).getVisibility());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.nend2).getVisibility());

        press(result, R.id.button1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topTenReplacesTheLowestOnlyWithAHigherScore() {
        assertTopTenKeepsTheBest(EasyActivity.class, 1, 15);
    }

    @Test
    public void eachBoardHasOneTarget() {
        assertOneTargetPerBoard(EasyActivity.class, 15);
    }
}
