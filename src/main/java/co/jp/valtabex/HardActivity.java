/*
 * Runs a 30-second tap game on a 4-by-6 grid of 24 buttons, each showing a random number from 1 to
 * 30 in one of five colours. A prompt button shows the target, and the player must tap the grid
 * button with the same number and colour. onCreate binds the grid and opens data.db, then
 * StartEvent resets the score, places the first target and starts the timer. Each correct tap in
 * onClick scores a point and redraws the grid through buttonClick. When the timer finishes,
 * onFinish stores the score under stage 3, keeping at most ten rows, and builds the ranking that
 * scoreDialog shows.
 */
package co.jp.valtabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.nend.android.NendAdInterstitial;

public class HardActivity extends Activity implements View.OnClickListener {
	private TextView mtxtTime;
	private TextView mtxtScore;
	private TextView mtxtColor;
	private TextView mbtnOdai;
	private Button[] mbutton;
	/**
	 * Index into mbutton of the button whose number and colour match the prompt; only buttonClick
	 * writes it.
	 */
	private Integer buttonId;

	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1; // バージョン
	/**
	 * mytable holds one row per stored score, tagged with a stage number; onFinish reads and
	 * writes only stage 3 here.
	 */
	private static final String CREATE_TABLE = "create table mytable (" + " _id integer primary key autoincrement,"
			+ " stage integer not null, score integer not null" + ");";

	/**
	 * subtable is created alongside mytable but is never read or written in this class.
	 */
	private static final String CREATE_TABLE2 = "create table subtable (" + " _id integer primary key autoincrement,"
			+ " stage integer not null, lock integer, use integer" + ");";

	private static final String DROP_TABLE = "drop table mytable;";
	private static final String DROP_TABLE2 = "drop table subtable;";

	private int score;

	/**
	 * This instance is never started. It exists so that StartEvent can call cancel() without a
	 * null check, and StartEvent then replaces it.
	 */
	private MyCountDownTimer countTime = new MyCountDownTimer(30000, 100);
	private String dispscore;

	private Dialog dialog;

	private AlertDialog.Builder dlg;

	private Handler mHandler;

	// 最低点
	private int minScore;
	// データベース
	private SQLiteDatabase mydb;
	/**
	 * Ten ranking lines, best first, filled by onFinish and handed straight to the adapter in
	 * scoreDialog.
	 */
	private String[] listscore = new String[10];
	private Dialog newsdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hard);
		// 広告をロード
		if (MainActivity.purchase == 0) {
			NendAdInterstitial.loadAd(getApplicationContext(), "YOUR_NEND_API_KEY", 0);

		}

		// ID設定
		mtxtTime = findViewById(R.id.timetxt);
		mtxtScore = findViewById(R.id.scoretxt);
		mbtnOdai = findViewById(R.id.odaibtn);

		Resources res = getResources();
		// The layout must define ids button1 through button24, because each is looked up by name
		// and given a listener without a null check.
		mbutton = new Button[24];
		// 24個ボタン追加
		for (int i = 0; i < 24; i++) {
			String resViewName = "button" + String.valueOf(i + 1);
			int viewId = res.getIdentifier(resViewName,
					"id", getPackageName());
			mbutton[i] = findViewById(viewId);
			findViewById(viewId).setOnClickListener(this);
		}

		DBHelper dbhelper = new DBHelper(this);
		// The writable handle stays open for the whole screen and is closed in onDestroy.
		mydb = dbhelper.getWritableDatabase();

		// 購入済み判定　return1
		if (MainActivity.purchase == 1) {
			findViewById(R.id.nend).setVisibility(View.INVISIBLE);
		}

		StartEvent();
	}

	@Override
	public void onClick(View v) {

		// buttonId is set by buttonClick, which onCreate runs through StartEvent before any tap
		// can arrive.
		// Only the target button counts. A wrong tap changes nothing and costs nothing.
		if (v.getId() == mbutton[buttonId].getId()) {
			buttonClick();
			score++;
			dispscore = String.format("Score: %03d", score);
			mtxtScore.setText(dispscore);
		}

	}

	public void buttonClick() {

		// Start at 0 so nothing matches until the target has been placed, since colours and
		// numbers are never below 1.
		int checkransu = 0;
		int checknumber = 0;
		// Slot of the target, 1 to 24, compared with i + 1 in the loop below.
		int numberbt = (int) (Math.random() * 24) + 1;
		int saveransu[] = new int[24];
		int savenumber[] = new int[24];
		int ransu;
		int number;
		int flg;

		for (int i = 0; i < 24; i++) {
			ransu = (int) (Math.random() * 5) + 1;
			number = (int) (Math.random() * 30) + 1;
			saveransu[i] = ransu;
			savenumber[i] = number;

			// 前の数値判定
			if (checkransu == ransu && checknumber == number) {
				if (number < 30) {
					number++;
				} else {
					number--;
				}
			}
			mbutton[i].setText(Integer.toString(number));
			if (ransu == 1) {
				mbutton[i].setTextColor(getResources().getColor(R.color.green));

			} else if (ransu == 2) {
				mbutton[i].setTextColor(getResources().getColor(R.color.red));

			} else if (ransu == 3) {
				mbutton[i].setTextColor(getResources().getColor(R.color.blue));

			} else if (ransu == 4) {
				mbutton[i].setTextColor(getResources().getColor(R.color.orange));

			} else if (ransu == 5) {
				mbutton[i].setTextColor(getResources().getColor(R.color.yellow));
			}

			// This slot is the target. Scanning restarts after each change, because the new number
			// can clash with a button already checked. 30 goes round to 1, so the moves end.
			if (numberbt == i + 1) {
				flg = 0;
				for (int j = 0; j < i; j++) {

					// Setting j to 0 lets the loop's j++ resume at 1, which would skip slot 0, so
					// slot 0 is checked here on the pass that follows a change.
					if (flg == 1 && j == 1) {
						if (ransu == saveransu[j - 1]) {
							if (number == savenumber[j - 1]) {
								if (number < 30) {
									number++;
								} else {
									number = 1;
								}
								mbutton[i].setText(Integer.toString(number));
								savenumber[i] = number;
								flg = 1;
								j = 0;
							}
						}
					}

					if (ransu == saveransu[j]) {
						if (number == savenumber[j]) {
							if (number < 30) {
								number++;
							} else {
								number = 1;
							}
							mbutton[i].setText(Integer.toString(number));
							savenumber[i] = number;

							flg = 1;
							j = 0;
						}
					}

				}

				checkransu = ransu;
				checknumber = number;
				// The prompt takes the final number after all moves, so it matches the target
				// button's text.
				mbtnOdai.setText(Integer.toString(number));
				buttonId = i;

				if (ransu == 1) {
					mbtnOdai.setTextColor(getResources().getColor(R.color.green));

				} else if (ransu == 2) {
					mbtnOdai.setTextColor(getResources().getColor(R.color.red));

				} else if (ransu == 3) {
					mbtnOdai.setTextColor(getResources().getColor(R.color.blue));

				} else if (ransu == 4) {
					mbtnOdai.setTextColor(getResources().getColor(R.color.orange));

				} else if (ransu == 5) {
					mbtnOdai.setTextColor(getResources().getColor(R.color.yellow));
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false and keep their default handling.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dlg = new AlertDialog.Builder(this);
			dlg.setTitle("タイトル画面に戻りますか？");
			// Choosing yes stops the timer first, so onFinish never saves a score for an abandoned
			// round.
			dlg.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					countTime.cancel();
					Intent intent = new Intent(HardActivity.this, MainActivity.class);
					finish();
					startActivity(intent);
				}
			});
			dlg.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dlg.show();
			ret = true;
		}
		return ret;
	}

	private void StartEvent() {
		countTime.cancel();
		score = 0;
		buttonClick();

		// A 10 ms interval, unlike the 100 ms placeholder, makes onTick refresh the seconds
		// display often.
		countTime = new MyCountDownTimer(30000, 10);
		countTime.start();
	}

	private static class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_TABLE2);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops both tables, so every stored score is lost.
			db.execSQL(DROP_TABLE);
			db.execSQL(DROP_TABLE2);
			onCreate(db);
		}

	}

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		// カウントダウン処理
		public void onTick(long millisUntilFinished) {
			// Whole seconds left: for example, 29,950 ms gives 29 and the first tick near 30,000
			// ms gives 30.
			mtxtTime.setText("Time: " + String.format("%02d", millisUntilFinished / 1000 % 60));
		}

		// タイマーが０になった時の処理
		public void onFinish() {

			// Ascending order puts the lowest stored stage-3 score first, so the first row is the
			// one to replace.
			Cursor c1 = mydb.query("mytable", new String[] { BaseColumns._ID, "score" }, "stage=?",
					new String[] { Integer.toString(3) }, null, null, "score ASC");
			int record = c1.getCount();
			if (record != 0) {
				// カーソルを移動 一番スコアが低い人を取り出す
				c1.moveToFirst();
				minScore = c1.getInt(1);

				// テーブルスコア上書き
				if (record == 10 && score > minScore) {
					ContentValues values = new ContentValues();
					values.put("score", score);
					mydb.update("mytable", values, "_id=?", new String[] { Integer.toString(c1.getInt(0)) });
				}

				if (record < 10) {
					ContentValues values = new ContentValues();
					values.put("stage", 3);
					values.put("score", score);
					mydb.insert("mytable", null, values);
				}

			}
			if (record == 0) {
				ContentValues values = new ContentValues();
				values.put("stage", 3);
				values.put("score", score);
				mydb.insert("mytable", null, values);
			}
			c1.close();

			int i;

			// Read again after the write, best first, so the new score shows up in the ranking.
			Cursor c2 = mydb.query("mytable", new String[] { BaseColumns._ID, "score" }, "stage=?",
					new String[] { Integer.toString(3) }, null, null, "score DESC");
			int record2 = c2.getCount();
			if (record2 != 0) {
				// カーソルを移動
				c2.moveToFirst();
				for (i = 1; i <= record2; i++) {

					listscore[i - 1] = i + "  :  " + String.format("%03d", c2.getInt(1));

					c2.moveToNext();
				}

				// Empty places keep only their rank. For example, rows 20, 15 and 8 give "1  :
				// 020" to "3  :  008", then "4  :  " to "10  :  ".
				if (record2 < 10) {
					for (i = record2 + 1; i <= 10; i++) {
						listscore[i - 1] = i + "  :  ";
					}
				}

			}
			if (record2 == 0) {
				listscore[0] = 1 + "  :  " + String.format("%03d", score);
				for (i = 2; i <= 10; i++) {
					listscore[i - 1] = i + "  :  ";
				}
			}

			c2.close();

			scoreDialog();

		}
	}

	public void scoreDialog() {

		LayoutInflater inflater = LayoutInflater.from(HardActivity.this);
		View dialog_view = inflater.inflate(R.layout.dialog, null);

		ListView list2 = dialog_view.findViewById(R.id.listView1);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listscore);

		list2.setAdapter(adapter);
		list2.setPadding(30, 0, 0, 0);

		final TextView scoredialog = dialog_view.findViewById(R.id.timetxt);
		scoredialog.setText(dispscore + " ！！");
		// dispscore is set only in onClick, so it is null when the round ends without one correct
		// tap.
		if (dispscore == null) {
			scoredialog.setText("Score: 000" + " ！！");
		}
		scoredialog.setTextSize(30);
		scoredialog.setGravity(Gravity.CENTER_HORIZONTAL);
		scoredialog.setPadding(0, 5, 0, 5);
		Button end_button = dialog_view.findViewById(R.id.button1);
		Button replay_button = dialog_view.findViewById(R.id.button2);
		// Dialogにする

		// 購入済み判定　return1
		if (MainActivity.purchase == 1) {
			dialog_view.findViewById(R.id.nend).setVisibility(View.INVISIBLE);
			// The second ad view is hidden only on screens of at least 6.5 inches.
			if (MainActivity.inch >= 6.5) {
				dialog_view.findViewById(R.id.nend2).setVisibility(View.INVISIBLE);
			}

		}

		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialog_view);
		// The dialog cannot be cancelled, so the player has to leave through end or replay.
		dialog.setCancelable(false);

		end_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;

				// 購入済み判定　return1
				if (MainActivity.purchase == 1) {
					Intent intent = new Intent(HardActivity.this, MainActivity.class);
					finish();
					startActivity(intent);

				}
				// Without a purchase, end shows the closing ad and does not leave this screen
				// here.
				if (MainActivity.purchase == 0) {
					NendAdInterstitial.showFinishAd(HardActivity.this);
				}

			}

		});
		replay_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
				// Replay starts a fresh CountActivity rather than restarting the timer in this
				// screen.
				Intent intent = new Intent(HardActivity.this, CountActivity.class);
				finish();
				startActivity(intent);

			}

		});

		dialog.show();
	}

	// A screen destroyed mid-game, as by a rotation, stops its timer, so no score is written,
	// and closes data.db.
	@Override
	protected void onDestroy() {
		countTime.cancel();
		mydb.close();
		super.onDestroy();
	}

	private void aidAdDialogClosed() {

		// Returns to MainActivity and closes this screen, the same way the end button does after a
		// purchase.
		Intent intent = new Intent(HardActivity.this, MainActivity.class);
		finish();
		startActivity(intent);

	}

}
