/*
 * Shows a three-second countdown before a round, then replaces itself with the Easy, Normal or
 * Hard screen chosen by MainActivity.mode (1, 2 or 3). Countdown starts a Timer whose background
 * ticks are posted through mHandler, so timerProc runs on the main thread and may update the
 * TextView. timerProc compares elapsed time with mstartTimer, shows the digits until three seconds
 * have passed, then stops the timer and opens the game. The back key and onDestroy both cancel the
 * timer.
 */
package co.jp.valtabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountActivity extends Activity {
	
	
/*****************************************
* 定数
*****************************************/
	private static final int COUNT_TIME = 3;

/*****************************************
* 変数
*****************************************/
	private TextView mtxtCount; // テキストビュー
	/**
	 * Counts handled ticks: the first tick (i = 0) changes no text, i = 1 shows " 2 " and i = 2
	 * shows " 1 ".
	 */
	private Integer i = 0; // 変数i
	private Timer mTimer; // タイマー用
	private Handler mHandler; // ハンドラ 
	private long mstartTimer; // タイマースタート 
	
/*****************************************
* onCreate時
*****************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count);

		mtxtCount = findViewById(R.id.textView1);
		mHandler = new Handler();
		Countdown();
	}
	//=====================================================================================
/*****************************************
* 端末の戻るボタンでmain画面に戻る
*****************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The timer is cancelled before leaving so no pending tick opens a game screen; keys
			// other than back return false and are not handled here.
			mTimer.cancel();
			mTimer = null;
			Intent intent = new Intent(this,MainActivity.class);
			finish();
			startActivity(intent);
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}
	// Destroyed during the countdown, as by a rotation: no later tick may open a game screen.
	@Override
	protected void onDestroy() {
		timerStop();
		super.onDestroy();
	}
	//=====================================================================================
/*****************************************
* カウントダウンタイマー
*****************************************/
	public void Countdown() {

		if(null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mstartTimer = System.currentTimeMillis();
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						timerProc();
					}
				});
			}
		}, 0, 1000); // 1s間隔
	}
	//=====================================================================================
/*****************************************
* カウント後処理
*****************************************/
	private void timerProc() {
		long tCnt = System.currentTimeMillis() - mstartTimer;
		// Strictly greater than 3000 ms: a tick at exactly 3000 ms falls to the else branch, and
		// the game opens on the next tick a second later.
		if(tCnt > (COUNT_TIME * 1000)) {
			timerStop();
			if(MainActivity.mode == 1){
				Intent intenteasy = new Intent(this,EasyActivity.class);
				finish();
				startActivity(intenteasy);
			} else if(MainActivity.mode == 2){
				Intent intentnormal = new Intent(this,NormalActivity.class);
				finish();
				startActivity(intentnormal);
			} else if(MainActivity.mode == 3){
				Intent intenthard = new Intent(this,HardActivity.class);
				finish();
				startActivity(intenthard);
			}
			
		}
		else {
			if (i == 1) {
				mtxtCount.setText(" 2 ");
			} else if (i == 2) {
				mtxtCount.setText(" 1 ");
			}
			i++;
		}
	}
	//=====================================================================================
/*****************************************
* タイマー消す用
*****************************************/
	private void timerStop() {

		// The null check lets timerProc and onDestroy both call this; the second call does
		// nothing.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
