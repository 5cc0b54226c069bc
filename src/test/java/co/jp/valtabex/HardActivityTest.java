/*
 * Robolectric tests that the Hard game (24 buttons) stores its runs as stage 3. It also runs the
 * top-ten, back-key, destroyed-game and one-target checks shared through TestSupport.
 */
package co.jp.valtabex;

import static co.jp.valtabex.TestSupport.*;
import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HardActivityTest {

    @Test
    public void finishedRunIsKeptAsStage3() {
        // One tap on the target scores 1, which is stored and listed first.
        tapTarget(start(HardActivity.class), 24, 1);
        finishGame();

        assertEquals(Arrays.asList(1), scores(3));
        assertEquals("1  :  001", lines(dialog().findViewById(R.id.listView1)).get(0));
    }

    @Test
    public void topTenReplacesTheLowestOnlyWithAHigherScore() {
        assertTopTenKeepsTheBest(HardActivity.class, 3, 24);
    }

    @Test
    public void backKeyYesGoesToTheTitle() {
        assertBackKeyYesGoesToTheTitle(HardActivity.class, 3);
    }

    @Test
    public void destroyedMidGameWritesNoScore() {
        assertDestroyedGameWritesNoScore(HardActivity.class, 3);
    }

    @Test
    public void eachBoardHasOneTarget() {
        assertOneTargetPerBoard(HardActivity.class, 24);
    }
}
