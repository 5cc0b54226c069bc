/*
 * Shared helpers for the game tests. They open the app's database through RankingActivity.DBHelper
 * to seed and read mytable scores and subtable locks. They find the target on a board by matching
 * text and colour, and advance the main looper past a game's 30 seconds. They press dialog buttons
 * and then idle the looper so the handlers run. The assert helpers combine these into checks that
 * several game tests share.
 */
package co.jp.valtabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads and seeds data.db, and finds and presses what a player sees. */
final class TestSupport {

    static SQLiteDatabase db() {
        // Each call opens a new writable handle, and every helper here closes it before returning,
        // so tests share only what is on disk.
        return new RankingActivity.DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void insertScores(int stage, int... scores) {
        SQLiteDatabase db = db();
        for (int score : scores) {
            ContentValues values = new ContentValues();
            values.put("stage", stage);
            values.put("score", score);
            db.insert("mytable", null, values);
        }
        db.close();
    }

    /** Kept scores of a stage, best first. */
    static List<Integer> scores(int stage) {
        SQLiteDatabase db = db();
        Cursor c = db.query("mytable", new String[] {"score"}, "stage=?",
                new String[] {Integer.toString(stage)}, null, null, "score DESC");
        List<Integer> scores = new ArrayList<>();
        while (c.moveToNext()) {
            scores.add(c.getInt(0));
        }
        c.close();
        db.close();
        return scores;
    }

    static void setLock(int stage, int lock) {
        ContentValues values = new ContentValues();
        values.put("stage", stage);
        values.put("lock", lock);
        SQLiteDatabase db = db();
        // A further row is inserted rather than an existing one changed, so a stage can hold
        // several lock rows.
        db.insert("subtable", null, values);
        db.close();
    }

    /** The stage's lock in subtable, or -1 without a row. */
    static int lock(int stage) {
        SQLiteDatabase db = db();
        Cursor c = db.query("subtable", new String[] {"lock"}, "stage=?",
                new String[] {Integer.toString(stage)}, null, null, null);
        // moveToFirst is false on an empty result, giving -1; otherwise the first row's lock is
        // returned.
        int lock = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        db.close();
        return lock;
    }

    /** The board's buttons that show the target's number in the target's colour. */
    static List<Button> matching(Activity game, int buttons) {
        TextView target = game.findViewById(R.id.odaibtn);
        List<Button> matching = new ArrayList<>();
        // Buttons are looked up by name, button1 to buttonN, so buttons must equal the board size,
        // 15 or 24 in the game tests.
        for (int i = 1; i <= buttons; i++) {
            Button button = game.findViewById(game.getResources().getIdentifier(
                    "button" + i, "id", game.getPackageName()));
            // Both text and colour must match; a button with the target's number in another colour
            // does not count.
            if (button.getText().toString().equals(target.getText().toString())
                    && button.getCurrentTextColor() == target.getCurrentTextColor()) {
                matching.add(button);
            }
        }
        return matching;
    }

    static void tapTarget(Activity game, int buttons, int times) {
        for (int i = 0; i < times; i++) {
            // The list is rebuilt before each tap because a tap deals a new board; with no match,
            // get(0) throws.
            matching(game, buttons).get(0).performClick();
        }
    }

    /** Lets the 30 s of a game pass. */
    static void finishGame() {
        // One second past a game's 30 s, so timers due at its end have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper, such as showing the next
        // dialog.
        shadowOf(getMainLooper()).idle();
    }

    /** Presses a button of the alert dialog that shows, such as AlertDialog.BUTTON_POSITIVE. */
    static void pressAlert(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Ten kept scores, two tied lowest at 5: a run of 0 leaves them, a run of 6 replaces one 5. */
    static void assertTopTenKeepsTheBest(Class<? extends Activity> game, int stage, int buttons) {
        insertScores(stage, 5, 5, 7, 8, 9, 10, 11, 12, 13, 14);
        start(game);
        finishGame();
        assertEquals(Arrays.asList(14, 13, 12, 11, 10, 9, 8, 7, 5, 5), scores(stage));

        // Six taps in a fresh game score 6. The first game's run of 0 must not have been kept as
        // an eleventh row.
        tapTarget(start(game), buttons, 6);
        finishGame();
        assertEquals(Arrays.asList(14, 13, 12, 11, 10, 9, 8, 7, 6, 5), scores(stage));
    }

    /** A game destroyed mid-run, as a rotation does, writes no score when its 30 s would end. */
    static void assertDestroyedGameWritesNoScore(Class<? extends Activity> game, int stage) {
        // The controller is not kept, so only work the game posted before being destroyed can
        // still reach the database.
        Robolectric.buildActivity(game).setup().pause().stop().destroy();
        finishGame();
        assertTrue(scores(stage).isEmpty());
    }

    /** Yes to the back key's question opens the title, and the game's end writes no score. */
    static void assertBackKeyYesGoesToTheTitle(Class<? extends Activity> game, int stage) {
        Activity screen = start(game);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        pressAlert(AlertDialog.BUTTON_POSITIVE);

        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The looper is advanced after leaving, so a game timer still pending would get the chance
        // to write its score.
        finishGame();
        assertTrue(scores(stage).isEmpty());
    }

    /** Deals many boards: each time exactly one button shows the target's number and colour. */
    static void assertOneTargetPerBoard(Class<? extends Activity> game, int buttons) {
        Activity screen = start(game);
        // 3000 deals give the random boards many chances to show a duplicate or a missing target.
        for (int deal = 0; deal < 3000; deal++) {
            assertEquals(1, matching(screen, buttons).size());
            tapTarget(screen, buttons, 1);
        }
    }

    static List<String> lines(ListView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items rather than the drawn rows, so lines off screen are
            // included too.
            lines.add(list.getAdapter().getItem(i).toString());
        }
        return lines;
    }
}
