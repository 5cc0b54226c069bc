/*
 * Robolectric test of the ranking screen. It lists stage 1's top ten first, each stage button
 * swaps both the list and the panel background, and button1 closes the screen.
 */
package co.jp.valtabex;

import static co.jp.valtabex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    private static int panel(RankingActivity ranking) {
        // Reads which drawable resource the panel background was created from, to tell the stage
        // colours apart.
        return shadowOf(ranking.findViewById(R.id.linearLayout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void stageButtonsSwitchTheTopTen() {
        insertScores(1, 3, 9, 5);
        insertScores(2, 7);
        RankingActivity ranking = start(RankingActivity.class);
        ListView list = ranking.findViewById(R.id.listView1);

        // Scores come best first with their rank, and ranks without a score still appear, so ranks
        // 4 to 10 show empty.
        assertEquals(Arrays.asList("1  :    9", "2  :    5", "3  :    3", "4  :    ", "5  :    ", "6  :    ",
                "7  :    ", "8  :    ", "9  :    ", "10  :    "), lines(list));
        ranking.findViewById(R.id.button3).performClick();
        assertEquals("1  :    7", lines(list).get(0));
        assertEquals(R.drawable.ranking_reddialog_shape, panel(ranking));
        ranking.findViewById(R.id.button4).performClick();
        // Stage 3 has no scores, so its first line is empty.
        assertEquals("1  :    ", lines(list).get(0));
        assertEquals(R.drawable.ranking_bluedialog_shape, panel(ranking));
        ranking.findViewById(R.id.button2).performClick();
        assertEquals("1  :    9", lines(list).get(0));
        assertEquals(R.drawable.dialog_shape, panel(ranking));

        ranking.findViewById(R.id.button1).performClick();
        assertTrue(ranking.isFinishing());
    }
}
