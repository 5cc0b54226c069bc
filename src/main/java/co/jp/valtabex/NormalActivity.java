/*
 * Runs a 30-second round in which fifteen buttons show random numbers in five colors, and the
 * player taps the one whose number and color match the prompt. Each hit adds a point and redraws
 * the board. onCreate wires the buttons, opens data.db and calls StartEvent, which resets the
 * score, draws the first board and starts MyCountDownTimer. When time runs out, the timer keeps
 * the ten best stage-2 scores in mytable, builds the ranking text and reads a stage-3 lock flag
 * from subtable. While that flag is 0, a progress dialog toward unlocking Hard mode comes before
 * the score dialog, which leads to the title screen or to CountActivity for a replay.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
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

public class NormalActivity extends Activity implements View.OnClickListener{
	/**
	 * score counts correct taps in the current round, minScore holds the lowest stored stage-2
	 * score, and lock mirrors the stage-3 flag in subtable.
	 */
	private int score, minScore, lock, muse,mRankDownScore;
	private String dispscore;
	private SQLiteDatabase mydb;
	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	/**
	 * mytable keeps one row per saved score, tagged by stage; this screen reads and writes stage 2
	 * only.
	 */
	private static final String CREATE_TABLE=
			"create table mytable ( _id integer primary key autoincrement, stage integer not null, score integer not null);";
	/**
	 * subtable holds a per-stage lock flag; this screen uses only the stage-3 row, where 1 means
	 * Hard mode is unlocked.
	 */
	private static final String CREATE_TABLE2=
			"create table subtable ( _id integer primary key autoincrement, stage integer not null, lock integer, use integer);";
	private static final String DROP_TABLE="drop table mytable;";
	private static final String DROP_TABLE2="drop table subtable;";
	private TextView mtxtTime, mtxtScore, mtxtColor, mbtnOdai;
	/**
	 * Built here so StartEvent can cancel it before the first start. StartEvent then replaces it
	 * with a 30 s timer that ticks every 10 ms.
	 */
	private MyCountDownTimer countTime = new MyCountDownTimer(30000,100);
	private AlertDialog.Builder dlg ;
	private Handler mHandler;
	private Button[] mbutton;
	/**
	 * Index into mbutton of the button matching the prompt; it is null until the first
	 * buttonClick, which StartEvent runs before any tap can arrive.
	 */
	private Integer buttonId;
	private Dialog newsdialog,dialog;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.normal);
	//インタースティシャルの読み込み
	if(MainActivity.purchase == 0) NendAdInterstitial.loadAd(getApplicationContext(),
			"YOUR_NEND_API_KEY", 0);
	
	mtxtTime = findViewById(R.id.timetxt);
	mtxtScore = findViewById(R.id.scoretxt);
	mbtnOdai = findViewById(R.id.odaibtn);
	 
	//ボタン設定
	Resources res = getResources();
	mbutton = new Button[15];
	//ボタンのID設定
	int viewId;
	// Views are looked up by the names button1 to button15. The layout must define all fifteen, or
	// findViewById returns null and the listener call throws.
	for(int i=0; i<15; i++) {
		String resViewName = "button"+(i+1);
		viewId=res.getIdentifier( resViewName , "id", getPackageName() );
		mbutton[i] = findViewById(viewId) ;
		findViewById(viewId).setOnClickListener(this);
	
	}
		
	//データベースを開く
	DBHelper dbhelper = new DBHelper(this);
	mydb = dbhelper.getWritableDatabase();
	
	//広告の非表示
	if(MainActivity.purchase == 1) findViewById(R.id.nend).setVisibility(View.INVISIBLE);
	
	//スタートイベント
	StartEvent();
}

//ボタン設定
@Override
public void onClick(View v){
	// Taps on any other button are ignored, with no penalty.
	if(v.getId() == mbutton[buttonId].getId()){
		buttonClick();
		score ++;
		// The score is padded to three digits, so 7 shows as "Score: 007".
		dispscore = String.format("Score: %03d", score);
		mtxtScore.setText(dispscore);
	
	}
	
}
		/**
		 * Redraws all fifteen buttons with a random color (1 to 5) and number (1 to 30). It picks
		 * one of them as the prompt, copies its number and color to mbtnOdai and records its index
		 * in buttonId.
		 */
		public void buttonClick(){
				int checkransu = 0;
				int checknumber = 0;
				int ransu,number;
				
				// Prompt position from 1 to 15, compared against i+1 inside the loop.
				int numberbt = (int) (Math.random() * 15) +1 ;
				
				int[] saveransu = new int[15];
				int[] savenumber = new int[15];
				
				for(int i=0; i<15; i++) {
					//ボタンのチェック
					ransu = (int) (Math.random() * 5) +1;
					number = (int) (Math.random() * 30) +1;
					
					saveransu[i] = ransu;
					savenumber[i] = number;
					
					// checkransu and checknumber stay 0 until the prompt is drawn, and no draw can
					// match 0. Only buttons after the prompt that repeat its pair are shifted, by
					// one (30 becomes 29), so no later button also shows the answer.
					if(checkransu == ransu && checknumber == number) {
						if(number < 30) number +=1;
						else number -=1;
					}			
					mbutton[i].setText(Integer.toString(number));
					if(ransu == 1) mbutton[i].setTextColor(getResources().getColor(R.color.green));
						else if(ransu == 2)	mbutton[i].setTextColor(getResources().getColor(R.color.red));
							else if(ransu == 3)	mbutton[i].setTextColor(getResources().getColor(R.color.blue));
								else if(ransu == 4)	mbutton[i].setTextColor(getResources().getColor(R.color.orange));
									else if(ransu == 5)	mbutton[i].setTextColor(getResources().getColor(R.color.yellow));
					
					// Checks the prompt against every earlier button. On a match its number moves
					// one step up (30 goes round to 1) and the scan starts again. When i is 0 there is
					// nothing to check.
					if(numberbt == i+1) {
						int flg = 0;
						// Example: earlier buttons are (red,5) and (red,6), and the prompt draws
						// (red,5). At j=0 it becomes 6 and j resets. The next pass sees index 1
						// (red,6) and moves to 7. The final pass finds no match, so the prompt
						// shows red 7.
						for(int j=0; j<i; j++){
							//やり直し後は j が 1 から始まるため、先頭のボタンをここで確認する
							if(flg == 1 && j == 1 && ransu == saveransu[j-1] && number == savenumber[j-1]){
									if(number < 30) number +=1;
										else number = 1;
								mbutton[i].setText(Integer.toString(number));
									savenumber[i] = number;
								j = 0;
								flg = 1;
							}
							if(ransu == saveransu[j] && number == savenumber[j]){
									if(number < 30) number +=1;
										else number = 1;
								mbutton[i].setText(Integer.toString(number));
									savenumber[i] = number;
								j = 0;
								flg = 1;
							}		
						}
						checkransu = ransu;
						checknumber = number;
						mbtnOdai.setText(Integer.toString(number));
						// onClick compares the tapped view against this index.
						buttonId = i;
						if(ransu == 1)	mbtnOdai.setTextColor(getResources().getColor(R.color.green));
							else if(ransu == 2)	mbtnOdai.setTextColor(getResources().getColor(R.color.red));
								else if(ransu == 3)	mbtnOdai.setTextColor(getResources().getColor(R.color.blue));
									else if(ransu == 4)	mbtnOdai.setTextColor(getResources().getColor(R.color.orange));
										else if(ransu == 5)	mbtnOdai.setTextColor(getResources().getColor(R.color.yellow));
						}
				}
		}
				
				//バックキーを押したとき
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		
		// Returning true consumes the back key so the activity is not closed by default. The round
		// timer keeps running while this dialog is open.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//確認ダイアログの生成
			dlg = new AlertDialog.Builder(this);
			dlg.setTitle("タイトル画面に戻りますか？");
			dlg.setPositiveButton("はい",
					new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The timer is cancelled before leaving so onFinish cannot save a score or
						// open dialogs after this screen finishes.
						countTime.cancel();
						Intent intent = new Intent(NormalActivity.this,MainActivity.class);
						finish();
						startActivity(intent);
						}
					});
			dlg.setNegativeButton("いいえ",
					new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						
						//なにもしない
						}
					});
			dlg.show();
			ret=true;
		}
		else{
			ret =false;
		}
		return ret;
	}

	//countTimer
	public class MyCountDownTimer extends CountDownTimer{
		/**
		 * Ten ranking lines for the score dialog, filled in descending score order and padded with
		 * empty ranks.
		 */
		String[] listscore = new String[10];
		//コンストラクタ
		public MyCountDownTimer(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);
		}
		
		//カウントが終わったとき
		@Override
		public void onFinish() {
			//scoreデーターベースの作成処理
				Cursor cursor = mydb.query("mytable",new String[]{"_id", "score"},"stage=?",new
									  String[]{Integer.toString(2)},null,null,"score ASC");
				int count = cursor.getCount();
				if(count != 0){
					cursor.moveToFirst();
					minScore = cursor.getInt(1);
					//最低スコアの変更処理
					if(count == 10 && score > minScore){
						//更新処理
						ContentValues values = new ContentValues();
						values.put("score", score);
						// Matches the lowest row by _id, so of rows tied at the minimum only one is
						// overwritten.
						mydb.update("mytable", values, "_id=?", new String[]{Integer.toString(cursor.getInt(0))});
					}
					
					// With fewer than ten rows, every score is inserted, whatever its value.
					if(count < 10){
						//挿入処理
						ContentValues values = new ContentValues();
						values.put("stage", 2);
						values.put("score", score);
						mydb.insert("mytable", null, values);
					}
				}
				//最初のレコード挿入
				if(count == 0){
					//挿入処理
					ContentValues values = new ContentValues();
					values.put("stage", 2);
					values.put("score", score);
					mydb.insert("mytable", null, values);
				}
				cursor.close();
				//レコードの読み込み
				Cursor cursor2 = mydb.query("mytable",new String[]{"_id", "score"},"stage=?",new String[]{Integer.toString(2)},null,null,"score DESC");
				int count2 = cursor2.getCount();
				if(count2 != 0){
					cursor2.moveToFirst();
						for(int i=1;i <= count2;i++){
							listscore[i-1] = i+"  :  "+String.format("%03d", cursor2.getInt(1));
							cursor2.moveToNext();
						}
						if(count2 < 10){
							for(int i=count2+1 ; i <= 10; i++){
								listscore[i-1] = i +"  :  ";
							}
						}
				}
				if(count2 == 0){
					listscore[0] = "1  :  "+ String.format("%03d", score);
					for(int i=2 ; i <= 10; i++){
						listscore[i-1] = i +"  :  ";
					}
				}
				cursor2.close();
				
				//難度変化ダイアログを出すかどうかのUPDATE処理
				
				//UPDATE処理
			
				Cursor cursor3 = mydb.query("subtable",new String[]{"stage", "lock"},"stage=?",new String[]{Integer.toString(3)},null,null,"_id ASC");
				// The first finish creates the stage-3 row with lock 0. Later finishes read the
				// stored value.
				if(cursor3.getCount() == 0){
					lock = 0;
					ContentValues values = new ContentValues();
				    values.put("stage", 3);
				    values.put("lock", 0);
				    mydb.insert("subtable", null, values);
			    }
				if(cursor3.getCount() != 0){
					cursor3.moveToFirst();
					lock = cursor3.getInt(1);
					}
				cursor3.close();
			
				//難度変化の処理
				if(lock == 0 ){
					Cursor cursor4 = mydb.query("mytable",new String[]{"_id", "score"},"stage=?",new String[]{Integer.toString(2)},null,null,"score DESC");
					if((cursor4.getCount() != 0)){
							cursor4.moveToFirst();
							int mFirstScore = cursor4.getInt(1);
							
							// Hard mode unlocks only once the best stage-2 score is at least 20
							// and at least five scores are stored. Example: three scores with a
							// best of 15 shows the 20-point target plus "あと2回", that is, two more
							// rounds.
							if((mFirstScore < 20) && (cursor4.getCount() < 5)){
								newsDialog("<font color='#90d788'>Score:20pt</font><br>＆<br><font color='#90d788'>あと"+(5-cursor4.getCount())+"回</font><br>でHardモード解除！");
								}
							if((mFirstScore < 20) && (cursor4.getCount() >= 5)){
								newsDialog("<font color='#90d788'>Score:20pt</font><br>でHardモード解除！");
								}
												
							if((mFirstScore >= 20) && (cursor4.getCount() < 5)){
								newsDialog("<font color='#90d788'>あと"+(5-cursor4.getCount())+"回</font><br>でHardモード解除！");
								}
							
							if((mFirstScore >= 20) && (cursor4.getCount() >= 5)){
								//ロック解除を保存してからダイアログを出す
								ContentValues values = new ContentValues();
								// The unlock is saved before the dialog appears. The lock field
								// stays 0 for this round, so the score dialog opens once, through
								// the news dialog's button, and later rounds go straight to
								// scoreDialog.
								values.put("lock", 1);
								mydb.update("subtable", values, "stage=?", new String[]{Integer.toString(3)});
								newsDialog("Hardモード解除!!");
								}
							
						}
					if(cursor4.getCount() == 0){
						if(score < 20){
							newsDialog("<font color='#90d788'>Score:20pt</font><br>＆<br><font color='#90d788'>あと4回</font><br>でHardモード解除！");
							}
						if(score >=20){
							newsDialog("<font color='#90d788'>あと4回</font><br>でHardモード解除！");
							}
						}
					cursor4.close();
					}

				//スコアダイアログの表示
				if(lock == 1 ){
					scoreDialog();
					}
				
				}
		/**
		 * Shows mdialogtxt, parsed as HTML, in a full-screen, transparent, non-cancelable dialog.
		 * Its only button closes it and then opens scoreDialog.
		 */
		public void newsDialog(String mdialogtxt){
			//ダイアログ画面の生成　xml →　view
			View view = LayoutInflater.from(NormalActivity.this).inflate(R.layout.news_dialog,null);
						
			//テキストの設定
			TextView mNewsTxt = view.findViewById(R.id.textView);
			mNewsTxt.setText(Html.fromHtml(mdialogtxt));
			
			//ボタンの仕様
			Button mNewsButton = view.findViewById(R.id.button);
			
			//ダイアログの生成
			newsdialog = new Dialog(NormalActivity.this);
			// Window features must be requested before setContentView, or the dialog throws.
			newsdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		    newsdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    newsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			newsdialog.setContentView(view);
			newsdialog.setCancelable(false);
			
			//リスナーの設定
			mNewsButton.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View view) {
					newsdialog.dismiss();
					newsdialog = null;
					scoreDialog();
							}
				});
						
			newsdialog.show();
		}
		
		/**
		 * Builds the result dialog from listscore and dispscore. The dialog can only be left
		 * through its two buttons, because it cannot be cancelled.
		 */
		public void scoreDialog(){
			//ダイアログ画面の生成　xml →　view
			View view = LayoutInflater.from(NormalActivity.this).inflate(R.layout.dialog,null);
					
			//スコアListViewの設定
			ListView list2 = view.findViewById(R.id.listView1);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>
						(NormalActivity.this,android.R.layout.simple_list_item_1,listscore);
			list2.setAdapter(adapter);
			list2.setPadding(30, 0, 0, 0);
			
			//textViewの設定
			TextView text2 = view.findViewById(R.id.timetxt);
			text2.setText(dispscore +" ！！");
			// dispscore is still null when no correct tap was made this round, so a zero score is
			// shown in its place.
			if(dispscore == null) text2.setText("Score: 000"+" ！！");
			text2.setTextSize(30f);
			text2.setGravity(Gravity.CENTER_HORIZONTAL);
			text2.setPadding(0, 5, 0, 5);
					
			//ボタンの仕様
			Button mResult = view.findViewById(R.id.button1);
			Button mReplay = view.findViewById(R.id.button2);
			
			//広告の非表示
			if(MainActivity.purchase == 1) view.findViewById(R.id.nend).setVisibility(View.INVISIBLE);
			if(MainActivity.purchase == 1) {
				// The second ad view is hidden only when the inch value is at least 6.5.
				if(MainActivity.inch >= 6.5) view.findViewById(R.id.nend2).setVisibility(View.INVISIBLE);
			}
			
			//ダイアログの生成
			dialog = new Dialog(NormalActivity.this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(view);
			dialog.setCancelable(false);
			
			//リスナーの設定
			mResult.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View view) {
					dialog.dismiss();
					dialog = null;
					//InterStitial(NendAdInterface)の表示
					if(MainActivity.purchase == 1){
						Intent intent = new Intent(NormalActivity.this,MainActivity.class);
						finish();
						startActivity(intent);
					}
					// With purchase 0, this shows the finish interstitial and does not start
					// MainActivity here.
					if(MainActivity.purchase == 0)NendAdInterstitial.showFinishAd(NormalActivity.this);
					
					}
				});
			
			mReplay.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
					// Replay finishes this screen and opens CountActivity.
					Intent intent = new Intent(NormalActivity.this,CountActivity.class);
					finish();
					startActivity(intent);
					}
				});
			dialog.show();
			}
					
	/**
	 * Shows whole seconds left. Example: 29,990 ms shows 29, and the final second shows 00.
	 */
	@Override
		public void onTick(long millisUntilFinished) {
			//秒表示
			mtxtTime.setText("Time: "+ String.format("%02d", (millisUntilFinished/1000 % 60)));
		}
	}
		
	//各種処理メソッド
	private void StartEvent(){
		//タイマーキャンセル
		  countTime.cancel();
		
		//変数等初期化
		  score = 0;
		  //答えのボタン,数字,色セット
		  buttonClick();
		  
		//タイマースタート
		  countTime = new MyCountDownTimer(30000,10);
		  countTime.start();
	}
	
	// A screen destroyed mid-game, as by a rotation, stops its timer, so no score is written,
	// and closes data.db.
	@Override
	protected void onDestroy() {
		countTime.cancel();
		mydb.close();
		super.onDestroy();
	}
	
	//interStitial終了後のイベント処理
	private void aidAdDialogClosed() {
		Intent intent = new Intent(NormalActivity.this, MainActivity.class);
		finish();
		startActivity(intent);
	}
	
	//DBヘルパークラス
	//テーブルスキーマの作成とバージョンによるアップデート処理
	private static class DBHelper extends SQLiteOpenHelper{
		
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db){
			
			//テーブルの作成
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_TABLE2);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			db.execSQL(DROP_TABLE);
			db.execSQL(DROP_TABLE2);
			onCreate(db);
		}
	}	
	
}
