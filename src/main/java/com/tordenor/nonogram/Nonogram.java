/*
 * Main menu screen of a nonogram game, where level buttons open the puzzle list, a continue button
 * reopens the last puzzle, and other buttons share the app or open another screen. Each onResume
 * makes sure every level has a clear-info file holding one "0,0,0" line per puzzle asset, then
 * reads lastpuzzleinfo.dat to decide whether the continue button is active. A GoogleApiClient for
 * Google Play Games drives the sign-in bar through its connection callbacks, and the achievement
 * button counts cleared puzzles from the same clear-info files and unlocks thresholds before
 * opening the achievements screen. The first window focus measures the layout for Size and runs
 * the review prompt counter, and onStart and onRestart report a screen view to the analytics
 * tracker.
 */
package com.tordenor.nonogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

//------------------------------------------------------------
// メイン画面クラス
//------------------------------------------------------------
public class Nonogram extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

	/**
	 * Holds this activity, assigned in onCreate, and is used as the owner of the review dialog in
	 * mirokuPreference.
	 */
	private Context context = null;

	/**
	 * b0 to b3 are the four level buttons, b4 is continue, b5 is share and b6 opens Recommend; all
	 * are assigned in init and set to null in onDestroy.
	 */
	private Button b0 = null;
	private Button b1 = null;
	private Button b2 = null;
	private Button b3 = null;
	private Button b4 = null;
	private Button b5 = null;
	private Button b6 = null;
	// 画面サイズ取得済みフラグ
	// 初回のみ移行
	private int reviewflg = 0;
	/**
	 * Filled from lastpuzzleinfo.dat in onResume and passed as extras by b4_listener; an empty
	 * string in either field leaves the continue button inactive.
	 */
	private String last_selectLevel = "";
	private String last_selectNo = "";
	/**
	 * Each entry names both the clear-info file puzzleclearinfo_<level>.dat and the asset folder
	 * puzzle/<level>; the achievement code keys on the index, so 0 must stay 5x5 through 3 for
	 * 20x20.
	 */
	private String[] level_array = {"5x5", "10x10", "15x15", "20x20"};

	/**
	 * ******************
	 * GooglePlay
	 */
	private GoogleApiClient mGoogleApiClient;

	// Request code to use when launching the resolution activity
	private static final int RC_SIGN_IN = 9001;

	// Are we currently resolving a connection failure?
	private boolean mResolvingConnectionFailure = false;

	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;

	// Set to true to automatically start the sign in flow when the Activity starts.
	// Set to false to require the user to click the button in order to sign in.
	private boolean mAutoStartSignInFlow = true;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		// The client is only built here, not connected; connect is called from the sign-in button,
		// after a successful RC_SIGN_IN result, or on suspension.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();


		// The layout must be set before the findViewById calls below and in init.
		setContentView(R.layout.activity_nonogram);

		context = this;

		// set up the button click handlers
		findViewById(R.id.button_sign_in).setOnClickListener(this);
		findViewById(R.id.button_sign_out).setOnClickListener(this);
		findViewById(R.id.button_achievement).setOnClickListener(this);

		// init wires every menu button except continue, whose listener is set in onResume, which
		// runs after onCreate.
		init();


	}

	/**
	 * While this bar shows, the achievement button is hidden, so it can only be pressed after
	 * onConnected has switched to the sign-out bar.
	 */
	private void showSignInBar(){
		// show only sign in button
		findViewById(R.id.button_sign_in).setVisibility(View.VISIBLE);
		findViewById(R.id.button_achievement).setVisibility(View.GONE);
		findViewById(R.id.button_sign_out).setVisibility(View.GONE);
	}
	private void showSignOutBar(){
		// show sign-out button, hide the sign-in button
		findViewById(R.id.button_sign_in).setVisibility(View.GONE);
		findViewById(R.id.button_achievement).setVisibility(View.VISIBLE);
		findViewById(R.id.button_sign_out).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Handles only the sign-in bar buttons; the menu buttons have their own listener fields.
		switch (v.getId()) {
			case R.id.button_sign_in:
				// start the asynchronous sign in flow
				mSignInClicked = true;
				// Connection is asynchronous and ends in onConnected or onConnectionFailed; the
				// flag set just above lets onConnectionFailed start a resolution.
				mGoogleApiClient.connect();
				break;
			case R.id.button_sign_out:
				// sign out.
				mSignInClicked = false;
				// Games.signOut uses the client, so it runs before disconnect.
				Games.signOut(mGoogleApiClient);// Play Games
				mGoogleApiClient.disconnect();// Google+

				// show sign-in button, hide the sign-out button
				showSignInBar();
				break;
			case R.id.button_achievement:
				// 達成状況を更新して再表示する
				for (int h = 0; h < level_array.length; h++) {
					File puzzleclearinfo = getApplicationContext().getFileStreamPath("puzzleclearinfo_" + level_array[h] + ".dat");

					if (!puzzleclearinfo.exists()) {
						continue;
					}

					// Only the first comma field of each line is read as a score, and a line
					// counts as cleared when it is above zero. For example, "3,0,0\r\n0,0,0\r\n"
					// loses its CRs, is trimmed and split into two lines, giving clearcnt 1. An
					// empty file splits into one empty string, parseInt throws, and the catch
					// skips that level's unlocks.
					try {
						// レベルごとの達成状況
						String[] str_ary = new String(FileEx.file2data(getApplicationContext(), "puzzleclearinfo_" + level_array[h] + ".dat"))
								.replaceAll("\r", "")
								.trim()
								.split("\n");
						// クリアした問題数
						int clearcnt = 0;
						for (int i = 0; i < str_ary.length; i++) {
							// スコアを判定
							if (Integer.parseInt(str_ary[i].split(",")[0]) > 0) {
								clearcnt++;
							}
						}


						// 5x5 has thresholds 50 and 100, while the other levels also have 150; all
						// met thresholds are unlocked again on every press. For example, 120
						// clears on 10x10 unlocks the 50 and 100 achievements but not 150.
						if (h == 0) {
							// 5x5
							if (clearcnt >= 50) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_5x5_50));
							}
							if (clearcnt >= 100) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_5x5_100));
							}
						} else if (h == 1) {
							// 10x10
							if (clearcnt >= 50) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_10x10_50));
							}
							if (clearcnt >= 100) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_10x10_100));
							}
							if (clearcnt >= 150) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_10x10_150));
							}
						} else if (h == 2) {
							// 15x15
							if (clearcnt >= 50) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_15x15_50));
							}
							if (clearcnt >= 100) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_15x15_100));
							}
							if (clearcnt >= 150) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_15x15_150));
							}
						} else if (h == 3) {
							// 20x20
							if (clearcnt >= 50) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_20x20_50));
							}
							if (clearcnt >= 100) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_20x20_100));
							}
							if (clearcnt >= 150) {
								Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_20x20_150));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


				}


				// Request code 5002 is not handled in onActivityResult, which only acts on
				// RC_SIGN_IN.
				startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 5002);
				break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the options menu has no items.
		return true;
	}



	@Override
	public void onConnected(Bundle bundle) {
		// show sign-out button, hide the sign-in button
		showSignOutBar();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// Attempt to reconnect
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		// Prevents a second resolution from starting while one is pending; onActivityResult clears
		// the flag.
		if (mResolvingConnectionFailure) {
			// Already resolving
			return;
		}

		// user wants to sign in.
		if (mSignInClicked || mAutoStartSignInFlow) {
			// Clearing both triggers means one automatic or clicked attempt can start a
			// resolution; later failures only show the sign-in bar until the button is pressed
			// again.
			mAutoStartSignInFlow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			// A false result means no resolution was started, so the flag is reset to allow a
			// later attempt.
			if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
					connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error))) {
				mResolvingConnectionFailure = false;
			}
		}
		// Put code here to display the sign-in button
		showSignInBar();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both sign-in flags are reset whatever the result, so the next failure is handled afresh.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			// On RESULT_OK the client connects again with the resolved account; any other result
			// shows the sign-in error message.
			if (resultCode == RESULT_OK) {
				mGoogleApiClient.connect();
			} else {
				BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_other_error);
			}
		}
	}

	//------------------------------------------------------------
	// 終了処理
	//------------------------------------------------------------
	@Override
	public void onDestroy(){
		super.onDestroy();

		// Button references and the last-puzzle fields are dropped, and the layout root is emptied
		// of its child views.
		b0 = null;
		b1 = null;
		b2 = null;
		b3 = null;
		b4 = null;
		b5 = null;
		b6 = null;
		last_selectLevel = null;
		last_selectNo = null;

		LinearLayout l = (LinearLayout) findViewById(R.id.nonogram_root);
		if ( l != null ) {
			l.removeAllViews();
		}
	}

	//------------------------------------------------------------
	// 復帰処理
	//------------------------------------------------------------
	@Override
	public void onResume(){
		super.onResume();

		// ファイルチェック
		for (int h = 0; h < level_array.length; h++) {

			// A missing file is first created empty, so the read below always has a file to open.
			File puzzleclearinfo = getApplicationContext().getFileStreamPath("puzzleclearinfo_" + level_array[h] + ".dat");

			if (!puzzleclearinfo.exists()) {

				// 存在しない場合は作成する
				String writedata = "";
				try {
					FileEx.data2file(getApplicationContext(), writedata.getBytes(), "puzzleclearinfo_" + level_array[h] + ".dat");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			// puzzlenum is the count of entries in the level's asset folder and linenum the count
			// of stored lines; the file is rewritten only when there are more puzzles than lines,
			// and it is never shortened.
			try {
				// クリア情報ファイル書き込み

				int puzzlenum = getApplicationContext().getAssets().list("puzzle/" + level_array[h]).length;                         // resource number for the level_array[h]
				String str = new String(FileEx.file2data(getApplicationContext(), "puzzleclearinfo_" + level_array[h] + ".dat"));

				str = str.replaceAll("\r", "").trim();
				int linenum = 0;
				// Splitting an empty string gives one element, so this guard makes an empty file
				// count as zero lines.
				if (!str.equals("")) {
					linenum = str.split("\n").length;                                // current data number for this level_array[h] in file
				}

				// パズル数が既存ファイルデータ件数より多い場合は、ファイルデータに追記する
				// パズルを追加するときにこの処理に引っかかる
				if (puzzlenum <= linenum) continue;

				// 既存のファイルデータを取得する
				str = new String(FileEx.file2data(getApplicationContext(), "puzzleclearinfo_" + level_array[h] + ".dat"));
				// The file is read again and cleaned the same way to get the text that is padded
				// below.
				str = str.replaceAll("\r", "").trim();

				// ファイルへ書き込む
				// puzzlenumsに合わせて空文字列を拡張する
				String[] newstr_ary = new String[puzzlenum];

				// 元ファイルの内容を配列に格納
				StringBuffer sb = new StringBuffer();

				// Existing lines are kept in order and new slots get "0,0,0", and every line is
				// written with CRLF. For example, 3 stored lines and 5 assets produce the 3 old
				// lines plus two "0,0,0" lines.
				if (str.length() > 0) {
					String[] str_ary = str.split("\n");

					for (int i = 0; i < str_ary.length; i++) {
						newstr_ary[i] = str_ary[i];
					}

					for (int i = str_ary.length; i < newstr_ary.length; i++) {
						newstr_ary[i] = "0,0,0";
					}

					// StringBufferで文字列を連結
					for (int i = 0; i < newstr_ary.length; i++) {
						sb.append(newstr_ary[i]);
						sb.append("\r\n");// 改行もこの時連結する
					}

				} else {
					// 空文字ファイルに見える場合
					for (int i = 0; i < newstr_ary.length; i++) {
						newstr_ary[i] = "0,0,0";
						sb.append("0,0,0\r\n");// 改行もこの時連結する
					}

				}
				// ファイルに書き込む
				FileEx.data2file(getApplicationContext(), sb.toString().getBytes(), "puzzleclearinfo_" + level_array[h] + ".dat");


			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 前回の処理の状態をファイルから取得して定義

		File lastpuzzleinfo = getApplicationContext().getFileStreamPath("lastpuzzleinfo.dat");
		// ファイルがない場合はスキップ
		if (lastpuzzleinfo.exists()) {
			try {
				// The file is expected to hold "level,no" with line breaks removed. The -1 limit
				// keeps trailing empty fields, so "5x5," gives an empty number and an inactive
				// button; text with no comma throws on index 1, and the catch leaves both fields
				// as they were.
				String lastpuzzleinfo_str = new String(FileEx.file2data(getApplicationContext(), "lastpuzzleinfo.dat"));
				lastpuzzleinfo_str = lastpuzzleinfo_str.replaceAll("\r", "");
				lastpuzzleinfo_str = lastpuzzleinfo_str.replaceAll("\n", "").trim();

				String[] lastpuzzleinfo_ary = lastpuzzleinfo_str.split(",", -1);
				last_selectLevel = lastpuzzleinfo_ary[0];
				last_selectNo = lastpuzzleinfo_ary[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			last_selectLevel = "";
			last_selectNo = "";
		}

		// 継続ボタン判定
		if (b4 != null) {
			// Both fields must be non-empty to show the continue drawable and attach b4_listener;
			// otherwise the listener is removed so a tap does nothing.
			if (last_selectLevel.equalsIgnoreCase("")
					|| last_selectNo.equalsIgnoreCase("")) {
				b4.setBackgroundResource(R.drawable.button_enabled);
				b4.setOnClickListener(null);
			} else {
				b4.setBackgroundResource(R.drawable.button_continue);
				b4.setOnClickListener(b4_listener);
			}
		}
	}

	//------------------------------------------------------------
	// 一時停止処理
	//------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
	}

	//------------------------------------------------------------
	// ウィンドウ切替時処理
	//------------------------------------------------------------
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged(hasFocus);
		// サイズ取得
		// 全サイズを取得する
		Display d = getWindowManager().getDefaultDisplay();
		Point pt = new Point();
		// overrideGetSize fills pt with the full display size.
		overrideGetSize(d,pt);
		int x = pt.x;
		int y = pt.y;

		// The root and title sizes are only valid once layout has run, which it has when focus
		// arrives; this method runs on every focus change, so Size is recomputed each time.
		LinearLayout l = (LinearLayout) findViewById(R.id.nonogram_root);
		int viewwidth  = l.getWidth();
		int viewheight = l.getHeight();

		TextView v = (TextView) findViewById( R.id.main_title_area );
		int titleH = v.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 割合持っておく
		Size.setPartSize( getApplicationContext(), viewwidth , viewheight,  titleH, dm);


		//Rating
		//onCreate 画面更新がされていない場合は true
		if(reviewflg == 0){
			//二重起動回避
			reviewflg = 1;
			// reviewflg is set to 1 just above, so the review counter advances only on the first
			// focus of each activity instance.
			mirokuPreference();
		}
	}

	//------------------------------------------------------------
	// この画面の初期化
	//------------------------------------------------------------
	public void init() {
		// The continue button b4 is looked up here but gets no listener; onResume decides that.
		TextView v = ( TextView ) findViewById( R.id.main_title_area );
		v.setText( R.string.main_button_title );

		b0 = (Button)findViewById( R.id.main_button_5x5 );
		b0.setOnClickListener( b0_listener );
		b1 = (Button)findViewById( R.id.main_button_10x10 );
		b1.setOnClickListener( b1_listener );
		b2 = (Button)findViewById( R.id.main_button_15x15 );
		b2.setOnClickListener( b2_listener );
		b4 = (Button)findViewById( R.id.main_button_continue );
		b3 = (Button)findViewById( R.id.main_button_20x20 );
		b3.setOnClickListener( b3_listener );
		b5 = (Button)findViewById( R.id.main_button_share );
		b5.setOnClickListener( b5_listener );
		b6 = (Button)findViewById( R.id.main_button_other );
		b6.setOnClickListener( b6_listener );
	}

	//------------------------------------------------------------
	// クラス内で使用するメソッド
	//------------------------------------------------------------
	@SuppressWarnings("deprecation")
	private void overrideGetSize(final Display display, final Point outSize) {
		// Display.getSize(Point) is looked up and called by reflection; if the lookup or the call
		// throws, the size falls back to the deprecated getWidth and getHeight.
		try {
			Class<Display> c = Display.class;
			Class<?> params[] = new Class[1];
			params[0] = Class.forName("android.graphics.Point");
			Method method = c.getMethod("getSize", params);
			method.invoke(display, outSize);
		} catch (Exception ex) {
			outSize.x = display.getWidth();
			outSize.y = display.getHeight();
		}
	}


	//------------------------------------------------------------
	// レベル1選択ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b0_listener = new View.OnClickListener() {
		// Each level listener passes the level's string resource as the "selectLevel" extra to
		// NonogramList; b1 to b3 differ only in the resource.
		public void onClick( View v ) {
			Intent intent = new Intent( Nonogram.this , NonogramList.class );
			intent.putExtra( "selectLevel" , getResources().getString(R.string.level_5x5) );
			startActivity( intent );
		}
	};

	//------------------------------------------------------------
	// レベル2選択ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b1_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			Intent intent = new Intent( Nonogram.this , NonogramList.class );
			intent.putExtra( "selectLevel" , getResources().getString(R.string.level_10x10) );
			startActivity( intent );
		}
	};


	//------------------------------------------------------------
	// レベル3選択ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b2_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			Intent intent = new Intent( Nonogram.this , NonogramList.class );
			intent.putExtra( "selectLevel" , getResources().getString(R.string.level_15x15) );
			startActivity( intent );
		}
	};
	//------------------------------------------------------------
	// レベル4選択ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b3_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			Intent intent = new Intent( Nonogram.this , NonogramList.class );
			intent.putExtra( "selectLevel" , getResources().getString(R.string.level_20x20) );
			startActivity( intent );
		}
	};

	//------------------------------------------------------------
	// 継続ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b4_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			// Passes the saved level and number as strings; it is reached only when onResume found
			// both non-empty.
			Intent intent = new Intent( Nonogram.this , NonogramPuzzle.class );
			intent.putExtra( "selectLevel" , last_selectLevel );
			intent.putExtra( "selectNo" , last_selectNo );
			startActivity( intent );
		}
	};

	//------------------------------------------------------------
	// シェアボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b5_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			// Shares the app name and store page address as plain text through a chooser; if no
			// activity can take it, the exception is caught and nothing happens.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.tordenor.nonogram" + "\n");
			try{
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.main_button_share)));
			}catch( ActivityNotFoundException e ){
			}
		}
	};

	//------------------------------------------------------------
	// 他ボタン押下処理
	//------------------------------------------------------------
	View.OnClickListener b6_listener = new View.OnClickListener() {
		public void onClick( View v ) {
			Intent intent = new Intent( Nonogram.this , Recommend.class );
			startActivity( intent );
		}
	};
	//-------------------------------------------------------------
	// アプリレビュー促進関数(みろくレビュー)
	//-------------------------------------------------------------
	public void mirokuPreference() {
		//現在の起動回数を取得
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// START counts calls to this method and is committed before being read back. The prompt
		// appears when the count is a multiple of 10 and below 100. For example, a stored 9
		// becomes 10 and shows the dialog, while 99 becomes 100 and does not.
		int s = sp.getInt("START" , 0);
		//レビュー済みだと100以上の値を格納してるようにする
		//起動回数をカウントアップ
		sp.edit().putInt("START", ++s).commit();
		//加算した結果の値を再度取得
		s = sp.getInt("START" , 0);
		//10回起動ごとにレビューダイアログを出す
		if ( (s % 10) == 0 && s < 100) {
			TextView tV = new TextView(this);
			tV.setTextColor(Color.WHITE);
			tV.setPadding(5, 5, 5, 5);
			tV.setTextSize(17);
			tV.setText(R.string.review_comment);

			// The dialog is cancelable and holds a white-text TextView with the review message.
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setCancelable(true);
			dialog.setView(tV);
			//Yesボタン
			dialog.setPositiveButton(R.string.review_yes,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialogInterface, int i) {
					// Setting START to 100 keeps the s < 100 check false on later launches, and
					// the store page then opens through ACTION_VIEW.
					sp.edit().putInt("START", 100).commit();
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.tordenor.nonogram");
					Intent i2 = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i2);
				}
			});
			//Noボタン
			dialog.setNeutralButton(R.string.review_no,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialogInterface, int i) {
					// Stops future prompts without opening the store.
					sp.edit().putInt("START", 100).commit();
				}
			});
			//後でボタン
			dialog.setNegativeButton(R.string.review_cancel,new DialogInterface.OnClickListener(){
				// Leaves START unchanged, so the prompt returns at the next multiple of 10 below
				// 100.
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			// The dialog returned by create() is not kept; show() builds and shows its own.
			dialog.create();
			dialog.show();
		}
	}

	/**
	 * Gets the app tracker from AnalyticsApp, turns on advertising ID collection and sends a
	 * screen view named "Nonogram".
	 */
	protected void onStart() {
		super.onStart();
		// Get tracker.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(
				AnalyticsApp.TrackerName.APP_TRACKER);
		// Enable advertising ID collection.
		t.enableAdvertisingIdCollection(true);

		// Set screen name.
		t.setScreenName("Nonogram");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	/**
	 * Repeats the same tracker steps as onStart whenever the activity is restarted.
	 */
	protected void onRestart() {
		super.onRestart();
		// Get tracker.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(
				AnalyticsApp.TrackerName.APP_TRACKER);
		// Enable advertising ID collection.
		t.enableAdvertisingIdCollection(true);

		// Set screen name.
		t.setScreenName("Nonogram");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
