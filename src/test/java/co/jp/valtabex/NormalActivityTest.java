/*
 * Robolectric tests of the Normal game (stage 2), including when Hard unlocks. With a best of 25
 * already kept, four plays leave one more needed and the fifth play unlocks Hard.
 */
package co.jp.valtabex;

import static co.jp.valtabex.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NormalActivityTest {

    @Test
    public void finishedRunIsKeptAndHardWaitsForFivePlays() {
        insertScores(2, 25, 4, 3);
        tapTarget(start(NormalActivity.class), 15, 1);
        finishGame();

        // This run's score of 1 joins the three seeded rows, so four plays are kept.
        assertEquals(Arrays.asList(25, 4, 3, 1), scores(2));
        assertEquals(0, lock(3));
        assertEquals("あと1回\nでHardモード解除！", text(dialog(), R.id.textView));
    }

    @Test
    public void bestOf20AndFivePlaysUnlockHard() {
        insertScores(2, 25, 4, 3, 2);
        start(NormalActivity.class);
        finishGame();

        assertEquals(1, lock(3));
        assertEquals("Hardモード解除!!", text(dialog(), R.id.textView));
        press(dialog(), R.id.button);
        // The unlock notice comes first, and its button leads on to the score dialog for this
        // run's 0.
        assertEquals("Score: 000 ！！", text(dialog(), R.id.timetxt));
    }

    @Test
    public void topTenReplacesTheLowestOnlyWithAHigherScore() {
        assertTopTenKeepsTheBest(NormalActivity.class, 2, 15);
    }

    @Test
    public void backKeyYesGoesToTheTitle() {
        assertBackKeyYesGoesToTheTitle(NormalActivity.class, 2);
    }

    @Test
    public void destroyedMidGameWritesNoScore() {
        assertDestroyedGameWritesNoScore(NormalActivity.class, 2);
    }
}
