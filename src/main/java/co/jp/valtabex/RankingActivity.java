/*
 * Shows the best scores for one of three stages as a ten-row list, read from the mytable table of
 * the SQLite file data.db. onCreate opens a writable database through the nested helper, which
 * creates both tables the first time the file is made. The database stays in mydb until onDestroy
 * closes it. Three buttons each pick a stage, recolor the layout background and rebuild the list
 * through the matching ranking method, and a fourth closes the screen. Stage 1 is shown first, and
 * each ranking method reads only its own stage's rows, highest score first.
 */
package co.jp.valtabex;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class RankingActivity extends Activity{

	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	/**
	 * The helper owns the whole data.db schema, so subtable is created alongside mytable even
	 * though this screen only reads mytable.
	 */
	private static final String CREATE_TABLE2 = "create table subtable ( _id integer primary key autoincrement, stage integer not null, " +
	"lock integer, use integer);"; 	private static final String DROP_TABLE2 = "drop table subtable;";
	private static final String CREATE_TABLE = "create table mytable ( _id integer primary key autoincrement, stage integer not null, " +
	"score integer not null);";
	private static final String DROP_TABLE = "drop table mytable;";

	private ListView listView;
	
	private SQLiteDatabase mydb;
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;

	private LinearLayout linearLayout;
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_dialog);
	
		linearLayout = this.findViewById(R.id.linearLayout);
	
		listView = findViewById(R.id.listView1);
				
		button1 = this.findViewById(R.id.button1);		
		button2 = this.findViewById(R.id.button2);
		button3 = this.findViewById(R.id.button3);
		button4 = this.findViewById(R.id.button4);

		DBHelper helper = new DBHelper(RankingActivity.this);
		// One connection is opened here, shared by all three ranking methods, and kept until
		// onDestroy.
		mydb = helper.getWritableDatabase();
		
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				linearLayout.setBackgroundResource(R.drawable.dialog_shape);
				EasyRanking();
				}
		});
		
		button3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				linearLayout.setBackgroundResource(R.drawable.ranking_reddialog_shape);
				NormalRanking();
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				linearLayout.setBackgroundResource(R.drawable.ranking_bluedialog_shape);
				HardRanking();
			}
		});
		
		// hide the ad view once the purchase has been made
		if( MainActivity.purchase == 1 ){
			findViewById(R.id.nend).setVisibility(View.INVISIBLE);
		}
		
		// Building the stage 1 list on start means a ranking is visible before any button is
		// pressed.
		EasyRanking();

	}
	
	
  /**
   * Copies the stage 1 scores, highest first, into ten rank slots, then prefixes every slot with
   * its rank; a slot with no score keeps only the prefix. For example, scores 500 and 300 give "1
   * :    500", "2  :    300", then "3  :    " through "10  :    ". Each call sets a new adapter on
   * listView, replacing the one shown before.
   */
  public void EasyRanking(){
      Cursor c = mydb.query("mytable",				//param1 table
				 new String[] {"_id","score"},		//param2 columns
				 "stage=?",							//param3 where
				 new String[] {Integer.toString(1)},//param4 stage=1
				 null,								//param5
				 null,								//param6
				 "score DESC" );							//param7 order
      
      String[] lstscore = new String[10];
      
      if( c.getCount() != 0 ){//if data exists
    	c.moveToFirst();
     	for(int i = 0; i <= c.getCount() - 1; i++){
           lstscore[i] = c.getString(1);
           c.moveToNext();
     	}
	  }
      c.close();
     	for( int i = 0; i<10 ; i++){
     		// Slots never filled from the cursor are still null, which is how empty ranks are told
     		// apart. Concatenation runs left to right, so i + 1 is added as numbers first: i = 0
     		// yields "1  :    ", not "01  :    ".
     		if( lstscore[i] == null) lstscore[i] = i + 1 + "  :    ";
     		else lstscore[i] = i + 1 + "  :    " + lstscore[i];
      	}
      
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstscore);
      
	listView.setAdapter(adapter);
	}
  
  /**
   * Same steps as EasyRanking, but for stage 2 rows.
   */
  public void NormalRanking(){
      Cursor c2 = mydb.query("mytable",				//param1 table
				 new String[] {"_id","score"},		//param2 columns
				 "stage=?",							//param3 where
				 new String[] {Integer.toString(2)},//param4 stage=2
				 null,								//param5
				 null,								//param6
				 "score DESC" );							//param7 order
      
      String[] lstscore = new String[10];
      
      if( c2.getCount() != 0 ){//if data exists
    	c2.moveToFirst();
     	for(int i = 0; i <= c2.getCount() - 1; i++){
           lstscore[i] = c2.getString(1);
           c2.moveToNext();
     	}
	  }
      c2.close();
     	for( int i = 0; i<10 ; i++){
     		if( lstscore[i] == null) lstscore[i] = i + 1 + "  :    ";
     		else lstscore[i] = i + 1 + "  :    " + lstscore[i];
      	}
      
  
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstscore);
      
	listView.setAdapter(adapter);
	}
  
  /**
   * Same steps as EasyRanking, but for stage 3 rows.
   */
  public void HardRanking(){
      Cursor c3 = mydb.query("mytable",				//param1 table
				 new String[] {"_id","score"},		//param2 columns
				 "stage=?",							//param3 where
				 new String[] {Integer.toString(3)},//param4 stage=3
				 null,								//param5
				 null,								//param6
				 "score DESC" );							//param7 order
      
      String[] lstscore3 = new String[10];
      
      if( c3.getCount() != 0 ){//if data exists
    	c3.moveToFirst();
     	for(int i = 0; i <= c3.getCount() - 1; i++){
           lstscore3[i] = c3.getString(1);
           c3.moveToNext();
     	}
	  }
      c3.close();
     	for( int i = 0; i<10 ; i++){
     		if( lstscore3[i] == null) lstscore3[i] = i + 1 + "  :    ";
     		else lstscore3[i] = i + 1 + "  :    " + lstscore3[i];
      	}
      
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstscore3);
      
	listView.setAdapter(adapter);
	}
  
	@Override
	protected void onDestroy() {
		// Releases the connection opened in onCreate before the activity is torn down.
		mydb.close();
		super.onDestroy();
	}
 
	static class DBHelper extends SQLiteOpenHelper{

		/**
		 * Fixes the file name and schema version; raising DB_VERSION makes SQLiteOpenHelper call
		 * onUpgrade the next time the database is opened.
		 */
		public DBHelper(Context context){
			super(context,DB_NAME,null,DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_TABLE2);
		}

	    @Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	      // drop both tables and create them again
			db.execSQL(DROP_TABLE);
			db.execSQL(DROP_TABLE2);

			// Recreating the tables leaves them empty, so all stored scores and subtable rows are
			// lost on an upgrade.
			onCreate(db);
		}	
	}
}
