/*
 * Handles a broadcast by posting a notification asking whether the user trained today; tapping it
 * opens MainActivity and dismisses it.
 */
package co.jp.valtabex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class Notify extends BroadcastReceiver {
 @Override
 public void onReceive (Context content, Intent intent){
	 //1.タップした時に画面遷移するIntentの作成
	 Intent sendIntent = new Intent(content, MainActivity.class);
	 //2.Notificationのタップ時にアプリ内のActivityを起動するように設定
	 sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 //3.PendingIntent
	 PendingIntent sender = PendingIntent.getActivity(content, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
	 Notification noti = new NotificationCompat.Builder(content)
	 		.setTicker("今日はトレーニングしましたか？")
	 		.setContentTitle("Mite")
	 		.setContentText("今日はトレーニングしましたか？")
	 		.setSmallIcon(R.drawable.ic_launcher)
	 		.setVibrate( new long[] {0, 200,100, 200, 100, 200} )
	 		.setAutoCancel(true)
	 		.setContentIntent(sender)
	 		.build();
	 
	 NotificationManager manager = (NotificationManager)content.getSystemService(Context.NOTIFICATION_SERVICE);
	 // The fixed id 0 makes each new notification replace one still showing.
	 manager.notify(0, noti);
 }
}
