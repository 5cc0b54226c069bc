/*
 * Title screen that stores three values in static fields the other screens read: the chosen mode,
 * the premium state as 0 or 1, and the screen's diagonal in inches. onCreate wires the four
 * buttons and schedules a daily broadcast to Notify. onResume rereads subtable every time the
 * screen returns, so Normal and Hard are enabled only while their stage has a lock=1 row. A mode
 * button writes mode before starting CountActivity, which reads it.
 */
package co.jp.valtabex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

/**
 * Title screen: Easy, Normal, Hard and Ranking. Normal and Hard open once subtable holds lock 1
 * for stage 2 and 3.
 */
public class MainActivity extends BillingActivity {

/*****************************************
* 変数（各画面が参照する）
*****************************************/
	public static int mode; // 1:Easy 2:Normal 3:Hard
	public static int purchase; // 0:未購入 1:購入済み（広告なし）
	public static double inch; // 画面の対角（インチ）

	private Button mbtnNormal; // Normalボタン
	private Button mbtnHard; // Hardボタン
	//=====================================================================================
/*****************************************
* Create時
*****************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		purchase = mIsPremium ? 1 : 0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Pixels divided by dots per inch give each side in inches. For example, 1080 and 1920 px
		// at 400 dpi give 2.7 and 4.8, so inch is about 5.5.
		double width = metrics.widthPixels / metrics.xdpi;
		double height = metrics.heightPixels / metrics.ydpi;
		inch = Math.sqrt(width * width + height * height);

		findViewById(R.id.button1).setOnClickListener(new ModeClick(1));
		mbtnNormal = findViewById(R.id.button2);
		mbtnNormal.setOnClickListener(new ModeClick(2));
		mbtnHard = findViewById(R.id.button3);
		mbtnHard.setOnClickListener(new ModeClick(3));
		findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, RankingActivity.class));
			}
		});

	// 毎日のリマインダー（Notify）を1日おきに設定する。同じPendingIntentなので開くたびに置き換わる
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, new Intent(this, Notify.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		// The first reminder fires a day after this call, then every INTERVAL_DAY, and it wakes
		// the device.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, sender);
	}
	//=====================================================================================
/*****************************************
* ゲームから戻るたびにロックを読み直す
*****************************************/
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the locks here rather than in onCreate lets a lock written by a game show as
		// soon as the player comes back.
		SQLiteDatabase mydb = new RankingActivity.DBHelper(this).getWritableDatabase();
		mbtnNormal.setEnabled(isUnlocked(mydb, 2));
		mbtnHard.setEnabled(isUnlocked(mydb, 3));
		mydb.close();
	}

	// subtableにそのステージのlock=1の行があれば解除済み。行がなければロック
	private boolean isUnlocked(SQLiteDatabase mydb, int stage) {
		Cursor c = mydb.query("subtable", new String[] {"_id"}, "stage=? and lock=?",
				new String[] {Integer.toString(stage), "1"}, null, null, null);
		// Rows are counted, so one lock=1 row unlocks the stage even next to rows that hold 0.
		boolean unlocked = c.getCount() != 0;
		c.close();
		return unlocked;
	}
	//=====================================================================================
/*****************************************
* モードを選んでカウントダウンへ
*****************************************/
	private class ModeClick implements View.OnClickListener {
		private final int mMode;

		ModeClick(int mode) {
			mMode = mode;
		}

		@Override
		public void onClick(View v) {
			// mode is static, so the choice outlives this screen for CountActivity to read.
			mode = mMode;
			startActivity(new Intent(MainActivity.this, CountActivity.class));
		}
	}
}
