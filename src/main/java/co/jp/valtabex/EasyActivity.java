/*
 * Runs one 30-second Easy round: fifteen buttons get random numbers and colours, the centre button
 * copies the pair carried by exactly one of them, and each tap on that one adds a point and
 * reshuffles. StartEvent resets the score, calls buttonClick and starts MyCountDownTimer. When it
 * ends, onFinish stores the score in the stage 1 top ten of data.db, fills listscore and reads the
 * Normal-mode lock from subtable. A locked mode goes through newsDialog or the ad-driven
 * newsDialogAd, whose DOWNLOAD click writes the unlock; closing the news dialog, or an unlocked
 * mode, leads to scoreDialog.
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
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.nend.android.NendAdInterstitial;

public class EasyActivity extends Activity implements View.OnClickListener{

/*****************************************
* 定数
*****************************************/
	private static final String DB_NAME = "data.db"; // デーッタベースファイル名
	/**
	 * Raising this makes DBHelper.onUpgrade drop and recreate both tables on the next open, losing
	 * stored scores and the unlock flag.
	 */
	private static final int DB_VERSION = 1; // デーッタベースバージョン
//テーブルmytable
	private static final String CREATE_TABLE = "create table mytable ( "
	+ "_id integer primary key autoincrement, "
	+ "stage integer not null, " 
	+ "score integer not null" 
	+ ");";
//テーブルsubtable
	private static final String CREATE_TABLE2 = "create table subtable ( "
	+ "_id integer primary key autoincrement, "
	+ "stage integer not null, " 
	+ "lock integer, "
	+ "use integer"
	+ ");";
//データーベーステーブル削除
	private static final String DROP_TABLE = "drop table mytable;";
	private static final String DROP_TABLE2 = "drop table subtable;";
	//=====================================================================================
/*****************************************
* 変数
*****************************************/
	private TextView mtxtTime; // タイマー
	private TextView mtxtScore; // スコア
	private TextView mtxtColor; // 色変更テキスト
	private TextView mbtnOdai; // お題ボタン
	/**
	 * Index i holds the view with id button(i + 1); buttonId indexes into this array.
	 */
	private Button[] mbutton; // 数字ボタン
	private SQLiteDatabase mydb; // データーベース
	private int score; //　スコア変数
	private String dispscore; // 表示用のスコア変数
	private int minScore; // スコア一時保存変数
	/**
	 * Read from subtable in onFinish: 0 keeps Normal mode locked, 1 means unlocked.
	 */
	private int lock; // ロック
	/**
	 * Index in mbutton of the button matching the centre one; null until the first buttonClick,
	 * which StartEvent calls from onCreate.
	 */
	private Integer buttonId; // ボタン配列
	/**
	 * Replaced in StartEvent by a timer with a 10 ms interval before the game starts.
	 */
	private MyCountDownTimer countTime = new MyCountDownTimer(30000, 100); // タイマー
	private Dialog dialog; // スコア結果ダイアログ
	private Dialog newsdialog; // ニュースダイアログ
	/**
	 * Rank x is written at index x - 1 by onFinish and shown by scoreDialog; ranks past the stored
	 * rows read "x  :  " with no score.
	 */
	private String[] listscore = new String[10]; //ベスト10のランキング文字列変数
	private AlertDialog.Builder dlg;
	private int mRankDownScore;
	/**
	 * Set to 1 by the ad's DOWNLOAD click; afterwards closing the ad no longer reopens
	 * newsDialogAd.
	 */
	private int downloadFlg = 0; // ダウンロードフラグ
	private Handler mHandler;
	//=====================================================================================
/*****************************************
* Create時
*****************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easy);
	//----広告-----
		if(MainActivity.purchase == 0){
			// The interstitial is loaded only when purchase is 0; newsDialogAd and scoreDialog
			// show ads only in that case too.
			NendAdInterstitial.loadAd(getApplicationContext(), "NEND_API_KEY_PLACEHOLDER", 0);
		}
	//------------
	//変数との紐付け
		mtxtTime = findViewById(R.id.timetxt);
		mtxtScore = findViewById(R.id.scoretxt);
		mbtnOdai = findViewById(R.id.odaibtn);
		Resources res = getResources();
		mbutton = new Button[15];
	//番号ボタン設定　button1〜button15を取得してリスナーを設定する
		for(int i = 0; i < 15; i++){
			// Ids are looked up by name, so the layout must define button1 through button15; each
			// gets this activity as its click listener.
			String resViewName = "button" + (i + 1);
			int viewId = res.getIdentifier(resViewName, "id", getPackageName());
			mbutton[i] = findViewById(viewId);
			findViewById(viewId).setOnClickListener(this);
		}
	//-----SQL----- データーベースの作成開始 data.dbが作成される
		DBHelper dbhelper = new DBHelper(this);
		// The first call creates data.db and runs DBHelper.onCreate to build both tables; the
		// handle stays open until onDestroy.
		mydb = dbhelper.getWritableDatabase();
	//-----
	//広告の場合広告を消す処理
		if(MainActivity.purchase == 1){
			this.findViewById(R.id.nend).setVisibility(View.INVISIBLE);
		}
		// Runs last because buttonClick writes to mbutton and mbtnOdai, found above.
		StartEvent();
	}
	//=====================================================================================
/*****************************************
* ボタンクリック
*****************************************/
	@Override
	public void onClick(View v) {
//押したボタンとお題と同じボタンとの比較
		// Only a tap on the target button counts. Other taps neither score nor penalise. Each hit
		// reshuffles the board.
		if(v.getId() == mbutton[buttonId].getId()){
			buttonClick();
			score++; // スコア変数に＋1
			// dispscore is also the text scoreDialog shows later; example: the seventh hit gives
			// score 7 and "Score: 007".
			dispscore = String.format("Score: %03d", score); // スコア文字列
			mtxtScore.setText(dispscore);
		}
	}
	//=====================================================================================
/*****************************************
* 15のボタン＋中央のボタン設定
*****************************************/
	public void buttonClick(){
		int checkransu = 0;
		int checknumber = 0;
		// numberbt is the 1-based position whose pair the centre button copies; each ransu is a
		// colour code 1 to 5 and each number a value 1 to 15.
		final int numberbt = (int)(Math.random() * 15) + 1; // お題と同じにするボタンの位置
		int[] saveransu = new int[15];
		int[] savenumber = new int[15];
		for(int i = 0; i < 15; i++){
			int ransu = (int)(Math.random() * 5) + 1; // ランダムで色を生成
			int number = (int)(Math.random() * 15) + 1; // ランダムで数字を生成
			// Saved before any change; buttons before the target are never changed, so the
			// target's check below compares against what they show.
			saveransu[i]=ransu;
			savenumber[i]=number;
			// 色と数字が同値時に数字に＋１　15の場合は-1
			if((checkransu == ransu) && (checknumber == number)){
				if(number < 15){
					number = number + 1;
				}
				else{
					number = number - 1;
				}
			}
			// 数値からstringに変換
			mbutton[i].setText(Integer.toString(number));
			 // ボタンカラー設定　緑　赤　青　オレンジ　黄色
			if(ransu == 1){
				mbutton[i].setTextColor(getResources().getColor(R.color.green));
			} 
			else if(ransu == 2){
				mbutton[i].setTextColor(getResources().getColor(R.color.red));
			} 
			else if(ransu == 3){
				mbutton[i].setTextColor(getResources().getColor(R.color.blue));
			} 
			else if(ransu == 4){
				mbutton[i].setTextColor(getResources().getColor(R.color.orange));
			} 
			else if(ransu == 5){
				mbutton[i].setTextColor(getResources().getColor(R.color.yellow));
			} 
//中央のお題ボタンに同じ数字と色を設定する処理
			if(numberbt == i+1){ // 中央ボタンの位置が同じ場合
				// The target button must not repeat the colour and number of any earlier button.
				// Its number is moved up by one, 15 going round to 1, until no earlier button
				// matches. Going round ends the moves, since at most 14 numbers are taken.
				int flg=0;//ループフラグ
				for(int m=0;m<i;m++){
					// After a match m is set to 0 and the loop's increment makes it 1, so index 0
					// would be skipped; once flg is set, this block rechecks index 0 at m == 1.
					// Example: index 0 red 5, index 2 red 4, target red 4: index 2 moves the
					// target to 5, this recheck finds index 0 and moves it to 6.
					if(flg == 1 && m==1){
					if((ransu == saveransu[m-1]) && (number == savenumber[m-1])){
						if(number < 15){
							number = number + 1; // 数値に+1 15の場合1
						}
						else{
							number = 1;
						}						
						mbutton[i].setText(Integer.toString(number)); // 変更後の数値
						savenumber[i]=number;
						m=0;
						flg=1;
					}
					
					}
					if((ransu == saveransu[m]) && (number == savenumber[m])){
						if(number < 15){
							number = number + 1; // 数値に+1 15の場合1
						}
						else{
							number = 1;
						}						
						mbutton[i].setText(Integer.toString(number)); // 変更後の数値
						savenumber[i]=number;
						m=0;
						flg=1;
					}
				}
				// Recorded so buttons after the target are tested against its final pair.
				checkransu=ransu;
				checknumber=number;
				mbtnOdai.setText(Integer.toString(number));// 中央ボタンの数値に変更
				// 0-based, so position numberbt maps to mbutton[numberbt - 1].
				buttonId=i;
				if(ransu == 1){
					mbtnOdai.setTextColor(getResources().getColor(R.color.green));
				} 
				else if(ransu == 2){
					mbtnOdai.setTextColor(getResources().getColor(R.color.red));
				} 
				else if(ransu == 3){
					mbtnOdai.setTextColor(getResources().getColor(R.color.blue));
				}
				else if(ransu == 4){
					mbtnOdai.setTextColor(getResources().getColor(R.color.orange));
				} 
				else if(ransu == 5){
					mbtnOdai.setTextColor(getResources().getColor(R.color.yellow));
				}
			}
		}
	}
	//=====================================================================================
/*****************************************
* 端末の戻るボタンでタイトル画面に戻る
*****************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks before leaving, and the timer keeps running meanwhile. "Yes" cancels it,
			// so onFinish stores no score and opens no dialog, then returns to MainActivity; "No"
			// only closes the question. Other keys return false.
			dlg = new AlertDialog.Builder(this);
			dlg.setTitle("タイトル画面に戻りますか？");
			dlg.setPositiveButton("はい",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					countTime.cancel();
					Intent intent = new Intent(EasyActivity.this,MainActivity.class);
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
			break;
		default:
			break;
		}
		return ret;
	}
	//=====================================================================================
/*****************************************
* 起動イベント
*****************************************/
	private void StartEvent(){
//ゲーム開始スコア０にする
		countTime.cancel(); // タイマー停止
		score = 0;   //スコア0
		buttonClick(); // ランダムにボタンの値を変更
		// The cancel above stops any running timer first; the new one ticks every 10 ms over 30 s.
		countTime = new MyCountDownTimer(30000, 10); // タイマー初期化（10ms間隔）
		countTime.start(); // タイマースタート
	}
	//=====================================================================================
/*****************************************
* お知らせダイアログ（閉じると結果ダイアログを表示）
*****************************************/
	// ----ダイアログ-----
	public void newsDialog(String mdialogtxt) {
		// レイアウトファイルからレイアウトを取得する
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.news_dialog, null);
		TextView mNewsTxt = view.findViewById(R.id.textView);
		// Html.fromHtml renders the font tags in the messages onFinish passes in.
		mNewsTxt.setText(Html.fromHtml(mdialogtxt));
		Button mNewsButton = view.findViewById(R.id.button);
		
		// Full screen, transparent and not cancelable, so only its button closes it; that button
		// then opens scoreDialog.
		newsdialog = new Dialog(EasyActivity.this);
		newsdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		newsdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		newsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		newsdialog.setContentView(view);
		newsdialog.setCancelable(false);
		mNewsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsdialog != null) {
					newsdialog.dismiss();
					newsdialog = null;
				}
				scoreDialog();
			}
		});
		newsdialog.show();
	}
	//=====================================================================================
/*****************************************
* 広告ボタンの広告処理＋ダウンロード推移時の広告後実行処理
*****************************************/
	// ----ダイアログ-----
	public void newsDialogAd(String mdialogtxt) {
		// レイアウトファイルからレイアウトを取得する
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.news_dialog, null);
		TextView mNewsTxt = view.findViewById(R.id.textView);
		mNewsTxt.setText(Html.fromHtml(mdialogtxt));
		Button mNewsButton = view.findViewById(R.id.button);
		
		newsdialog = new Dialog(EasyActivity.this);
		newsdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		newsdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		newsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		newsdialog.setContentView(view);
		newsdialog.setCancelable(false);
		mNewsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsdialog != null) {
					newsdialog.dismiss();
					newsdialog = null;
				}
//-----広告処理ここから-----
				NendAdInterstitial.showAd(EasyActivity.this, new NendAdInterstitial.OnClickListener() {
					@Override
					public void onClick(NendAdInterstitial.NendAdInterstitialClickType type) {
						switch (type) {
							case CLOSE:
								if(downloadFlg == 0){
									Log.e("","最後に広告を押したら解除！");
									newsDialogAd("最後に広告を押したら解除！");
								}
								break;
							case DOWNLOAD:
								downloadFlg = 1;
								ContentValues val2 = new ContentValues(); // 任意のカラム指定用のContentValues
								val2.put("lock", 1); // 1:解除
								// Sets lock to 1 on the stage 2 row that onFinish created or read;
								// later rounds then go straight to scoreDialog.
								mydb.update("subtable",val2,"stage=?",new String[] { Integer.toString(2) });
								newsDialog("Normalモード解除!!");
								break;
							default:
								break;
						}
					}
				});
//-----広告処理ここまで
			
			}
		});
		newsdialog.show();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	// A screen destroyed mid-game, as by a rotation, stops its timer, so no score is written,
	// and closes data.db.
	@Override
	protected void onDestroy() {
		countTime.cancel();
		mydb.close();
		super.onDestroy();
	}
	//=====================================================================================
/*****************************************
* 結果ダイアログ
*****************************************/
	public void scoreDialog() {
		// レイアウトファイルからレイアウトを取得する
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog, null);
		ListView list2 = view.findViewById(R.id.listView1);
        // listscore is filled by onFinish before this runs; each of its 10 strings is one row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listscore);
        list2.setAdapter(adapter);
        list2.setPadding(30, 0, 0, 0);
        TextView  text2 = view.findViewById(R.id.timetxt);
        text2.setText(dispscore+" ！！");
        // dispscore stays null when no hit was made this round, so the text falls back to "Score:
        // 000".
        if(dispscore == null){
        	text2.setText("Score: 000"+" ！！");
        }

		text2.setTextSize(30f);
		text2.setGravity(Gravity.CENTER_HORIZONTAL);
		text2.setPadding(0, 5, 0, 5);

		Button button = view.findViewById(R.id.button1);
		Button button2 = view.findViewById(R.id.button2);
		if(MainActivity.purchase == 1){
			view.findViewById(R.id.nend).setVisibility(View.INVISIBLE);
			// For purchasers nend2 is hidden only when inch is at least 6.5.
			if(MainActivity.inch >= 6.5 ){
				view.findViewById(R.id.nend2).setVisibility(View.INVISIBLE);
			}
		}
		
		dialog = new Dialog(EasyActivity.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
				// button1 returns purchasers to MainActivity; for others it shows the finish
				// interstitial without finishing this activity here.
				if(MainActivity.purchase == 1){
					Intent intent = new Intent(EasyActivity.this,MainActivity.class);
					finish();
					startActivity(intent);
				}
				if(MainActivity.purchase == 0){
					NendAdInterstitial.showFinishAd(EasyActivity.this);
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
				// button2 replays through CountActivity, which opens the screen for
				// MainActivity.mode again.
				Intent intent = new Intent(EasyActivity.this,CountActivity.class);
				finish();
				startActivity(intent);
			}
		});
		
		
		dialog.show();
	}
	//=====================================================================================
/*****************************************
* メイン画面へ戻る
*****************************************/
	private void aidAdDialogClosed() {
		Intent intent = new Intent(EasyActivity.this,MainActivity.class);
		finish();
		startActivity(intent);
	}
	//=====================================================================================
/*****************************************
* データーベース
*****************************************/
	private static class DBHelper extends SQLiteOpenHelper { // data.dbを作成するSQLiteOpenHelper

	//----データーベース生成時----
		public DBHelper(Context context) {
	//コンストラクタ
		super(context, DB_NAME, null, DB_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
	// テーブルの作成mytable subtable
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_TABLE2);
		}
	//----データーベースアップデート時----
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	//テーブルの削除
		db.execSQL(DROP_TABLE);
		db.execSQL(DROP_TABLE2);
	// 再作成
		onCreate(db);
		}
	}
	//=====================================================================================
/*****************************************
* タイマー
*****************************************/
public class MyCountDownTimer extends CountDownTimer {
		/**
		 * An inner class, not static, so onFinish and onTick reach mydb, score, listscore and the
		 * activity's views.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
//		コンストラクタ millisInFuture…カウントの最大値,countDownInterval カウントダウン間隔
		super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
		// ランキングデーターベースにデーターを登録
		//----SQL-----
			Cursor c = mydb.query("mytable",new String[] {"_id", "score"},"stage=?",
			new String[] {Integer.toString(1) }, null, null, "score ASC");
			// Stage 1 scores come sorted ascending, so the first row is the lowest. Rows are added
			// only while fewer than 10 exist, so the count stays at most 10. Example: ten stored
			// with lowest 12: a score of 20 overwrites that row, a score of 12 changes nothing
			// since the test is strict.
			int i = c.getCount(); //件数を取得
			if(i != 0){
				c.moveToFirst(); // 先頭へ移動
				minScore = c.getInt(1); // 最低スコアを取得
//メインの処理
			if(i == 10 && score > minScore){ // 10件登録済みなら最低スコアを今回のスコアで置き換え
				ContentValues val2 = new ContentValues(); // 任意のカラム指定用のContentValues
				val2.put("score", score); // 今回のスコア
				mydb.update("mytable",val2,"_id=?",new String[] { 
				Integer.toString(c.getInt(0)) }); // 最低スコアの行を更新
			}
			if(i < 10){ // 10件未満なら今回のスコアを追加
				ContentValues val = new ContentValues(); // 任意のカラム指定用のContentValues
				val.put("stage", 1); // ステージ1:イージー
				val.put("score", score); // 今回のスコア
				mydb.insert("mytable", null, val);
			}
	
		}
		// With no stored rows, this round's score becomes the first entry.
		if(i == 0){ // スコアが一つも登録されない場合のみ
			ContentValues val = new ContentValues(); // 任意のカラム指定用のContentValues
			val.put("stage", 1); // ステージ1:イージー
			val.put("score", score); // 今回のスコア
			mydb.insert("mytable", null, val);
		}
		c.close();
//		データーベースを表示するリストを作成
			c = mydb.query
			("mytable",new String[] {"_id", "score"},"stage=?",
			new String[] {Integer.toString(1) }, null, null, "score DESC");
			// Sorted descending for display. Example: stored 25, 18 and 9 give "1  :  025", "2  :
			// 018", "3  :  009", then "4  :  " to "10  :  ".
			i = c.getCount(); //件数を取得
		if(i != 0){
			c.moveToFirst(); // 先頭へ移動
			for(int x = 1; x <= i; x++){ // iの数だけループ
				listscore[x-1] = (x)+"  :  "+String.format("%03d", c.getInt(1));
				c.moveToNext(); // データー移動
			}
			if(i < 10){
				for(int x = i+1; x <= 10; x++){ // 残りは空欄
					listscore[x-1] = x+"  :  ";
				}
			}
		}
		// When the ranking query returns no rows, the current score fills rank 1.
		if(i == 0){
			listscore[0] = "1"+"  :  "+String.format("%03d", score);
			for(int x = 2; x <= 10; x++){
				listscore[x-1] = x+"  :  ";
			}
		}
			c.close();
		//ノーマルの解除チェック
				Cursor c3 = mydb.query
				("subtable",new String[] {"stage","lock"},"stage=?",
						new String[] {Integer.toString(2) }, null, null, "_id ASC");
				//データーベースが０件の場合
				if(c3.getCount() == 0){
					// With no stage 2 row yet, one is inserted with lock 0, so Normal mode starts
					// locked.
					lock = 0; // ０だとロック　１だと解除
					ContentValues val = new ContentValues(); // 任意のカラム指定用のContentValues
					val.put("stage", 2); // ステージ2:ノーマル
					val.put("lock", 0); // ロック
					mydb.insert("subtable", null, val);
				}
				//データーベースが０件じゃない場合
				if(c3.getCount() != 0){
					c3.moveToFirst(); // 先頭へ移動
					lock = c3.getInt(1); // データーベースのロックデーター
				}
				c3.close();
/*****************************************
* Normalモード解除チェック
*****************************************/
					if(lock == 0){
					// Uses the best stored stage 1 score, which already includes this round.
					// Example: a stored best of 16 with 5 points now still opens the ad dialog; a
					// best of 14 shows the 15-point goal through newsDialog.
					Cursor c4 = mydb.query(
					"mytable",new String[] {"_id", "score"},"stage=?",
					new String[] {Integer.toString(1) }, null, null, "score DESC");
					if(c4.getCount() != 0){
						c4.moveToFirst(); // 先頭へ移動
						int mFirstScore = c4.getInt(1); // 最高スコアを取得
						if(mFirstScore < 15){
							newsDialog("<font color='#90d788'>Score:15pt</font><br>でNormalモード解除！");
						}
						if(mFirstScore >= 15){
							newsDialogAd("<font color='#90d788'>Score:15pt</font>クリア！<br>最後に広告を押したら解除です！");
						}
					}
					if(c4.getCount() == 0){
						if(score < 15){
							newsDialog("<font color='#90d788'>Score:15pt</font><br>でNormalモード解除！");
						}
						if(score >= 15){
							newsDialogAd("<font color='#90d788'>Score:15pt</font>クリア！<br>最後に広告を押したら解除です！");
						}
					}
					c4.close();
					}
				// When unlocked, the ranking appears directly without a news dialog.
				if(lock == 1){
				scoreDialog();
				}
			}
/*****************************************
* タイムカウント処理
*****************************************/
		public void onTick(long millisUntilFinished) {
//		残り時間を秒に変換して表示
		mtxtTime.setText("Time: "+String.format("%02d",((millisUntilFinished/1000)%60)));
		}
	}
}
