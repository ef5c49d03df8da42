/*
 * Runs one nonogram puzzle, picked by the level and number in the launching intent, on one of two
 * boards: a surface-view board for controller type 0, or a plain view board for types 1 and 2. The
 * unused board is hidden by giving it zero height. getTargetData loads the puzzle definition, the
 * level's clear-record text and any in-progress save into string fields, and setTargetData pushes
 * those fields to the title, timer label, start button and active board. A Timer posts 0.2 s ticks
 * to the main thread, where the clock advances and the board is polled for the cleared state that
 * triggers clearAction. setSavedata, run from onPause and on clearing, writes the in-progress
 * answer and time or updates the clear record, so getTargetData must be re-run after it to see
 * current data.
 */
package com.tordenor.nonogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordenor.nonogram.AnalyticsApp.TrackerName;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both boards report a status through getStatusflg, which this class reads as 0 (not started), 1
 * (playing) or 2 (cleared). Nearly every branch picks the board by intControllerType: 0 means the
 * surface view, and 1 or 2 mean the plain view.
 */
public class NonogramPuzzle extends Activity {
	private Context context;
	/**
	 * Set to 1 by clearAction and reset to 0 the first time an interstitial is offered, by the
	 * previous or next button or by onDestroy. An interstitial is therefore offered at most once
	 * per clear.
	 */
	private int clearflg = 0;
	private TextView texttitle = null, texttime = null;
	private LinearLayout layoutpr = null;
	private NonogramPuzzleSurfaceView puzzlesurfaceview = null;
	private NonogramPuzzleView puzzleview = null;
	private LinearLayout layoutnoplay = null, layoutplay = null;
	private Button bStart = null;
	private ImageButton bBefore = null, bNext = null;
	
	/**
	 * Puzzle definition for the selected puzzle, with line breaks removed by getTargetData before
	 * it is handed to the active board.
	 */
	private String puzzledata = "";
	/**
	 * The clear-record text holds one line per puzzle number, in the form
	 * "times,firsttime,besttime", where "0" means never cleared. It is kept in memory and
	 * refreshed after each clear is written.
	 */
	private String puzzleclearinfofilename = "", puzzleclearinfodata = "";
	/**
	 * Fields parsed from the clear record and save file. puzzlestatus is "" when never played, "1"
	 * when a save exists and "2" when cleared at least once.
	 */
	private String puzzlestatus = "", puzzletimes = "", puzzlefirsttime = "", puzzlebesttime = "";
	/**
	 * Split from the save file "answer/seconds". An empty string in either field means no save
	 * exists.
	 */
	private String puzzletimeSavedata = "", puzzleansSavedata = "";
	private String selectLevel, selectNo;
	private int puzzle_maxno = 0;
	
	private MyTimerTask timerTask = null;
	private Timer mTimer = null;
	private Handler mHandler = new Handler();
	/**
	 * mLaptime accumulates raw 0.2 s steps. mytime_sec is that value rounded to one decimal, and
	 * it is the value shown, saved and compared against the best time.
	 */
	private float mLaptime = 0.0f, mytime_sec = 0.0f;
	
	private boolean boolSound = false;
	private float floatVolume = 0.5f;
	private boolean boolHint = true;
	private boolean boolUndoRedo = true;
	/**
	 * -1 means no controller has been chosen yet, which makes onResume ask for one. A stored 1 is
	 * turned into 2 in onResume.
	 */
	private int intControllerType = -1;
	private int selectkey = -1;// 1=十字キー、2=スワイプ
	private int arrowtype = 0;// 0=十字キーを左固定  1=十字キーを右固定
	
	private int viewwidth = 0, viewheight = 0, titleH = 0;
	
	private DisplayMetrics metrics = null;
	
	private AdView adView;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		setContentView(R.layout.activity_nonogrampuzzle);
		
		viewwidth = Size.viewWidth;
		viewheight = Size.viewHeight;
		titleH = Size.titleareaH;
		metrics = Size.metrics;
		
		Bundle extras = getIntent().getExtras();
		selectLevel = extras.getString("selectLevel");
		selectNo = extras.getString("selectNo");
		
		texttitle = (TextView)findViewById(R.id.puzzle_title_area);
		texttime = (TextView)findViewById(R.id.puzzle_time_area);
		
		puzzlesurfaceview = (NonogramPuzzleSurfaceView)findViewById(R.id.puzzle_surfaceview);
		LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
		puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
		
		puzzleview = (NonogramPuzzleView)findViewById(R.id.puzzle_view);
		LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, 0);
		puzzleview.setLayoutParams(puzzleviewparams);
		
		layoutpr = (LinearLayout)findViewById(R.id.prarea);
		LinearLayout.LayoutParams layoutprparams = new LinearLayout.LayoutParams(Size.prareaW, Size.prareaH);
		layoutpr.setLayoutParams(layoutprparams);
		
		layoutnoplay = (LinearLayout)findViewById(R.id.puzzle_layout_noplay);
		LinearLayout.LayoutParams layoutstartparams = new LinearLayout.LayoutParams(Size.viewWidth, Size.buttonareaH);
		layoutnoplay.setLayoutParams(layoutstartparams);
		
		layoutplay = (LinearLayout)findViewById(R.id.puzzle_layout_play);
		LinearLayout.LayoutParams layoutplayparams = new LinearLayout.LayoutParams(Size.viewWidth, 0);
		layoutplay.setLayoutParams(layoutplayparams);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The puzzle count of the level drives wrap-around in the previous and next buttons. If
		// selectLevel matches none of the four level strings, puzzle_maxno stays 0 and the
		// clear-record file name stays empty.
		if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5)))puzzle_maxno = Size.puzzle_5x5_maxno;
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10)))puzzle_maxno = Size.puzzle_10x10_maxno;
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15)))puzzle_maxno = Size.puzzle_15x15_maxno;
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20)))puzzle_maxno = Size.puzzle_20x20_maxno;


		if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5)))puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10)))puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15)))puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
		else if(selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20)))puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
		
		
		// The clear record is read from storage only here. getTargetData later parses this
		// in-memory copy, and setSavedata updates it after writing a clear. On a read error the
		// stack trace is printed and the field keeps "".
		try {
			puzzleclearinfodata = new String(FileEx.file2data(getApplicationContext(), puzzleclearinfofilename));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bStart = (Button)findViewById(R.id.puzzle_button_start);
		bStart.setOnClickListener(bStart_listener);
		
		bBefore = (ImageButton)findViewById(R.id.puzzle_button_before);
		bBefore.setOnClickListener(bBefore_listener);
		
		bNext = (ImageButton)findViewById(R.id.puzzle_button_next);
		bNext.setOnClickListener(bNext_listener);
		
		// A banner is added inside the pr area. The same AdRequest is reused below to preload the
		// interstitial that displayInterstitial may show later.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		layoutpr.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		// A NoClassDefFoundError while loading the interstitial is swallowed, so the activity
		// still opens without it.
		try {
			interstitial.loadAd(adRequest);
		}catch (NoClassDefFoundError e){
		}
	}
	
	/**
	 * Shows the interstitial only if it has already finished loading; otherwise the call does
	 * nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * One button with two roles, depending on the active board's status. At status 0 it starts
	 * play; at status 2 it shares the result. At status 1 the button area has zero height and a
	 * click does nothing.
	 */
	OnClickListener bStart_listener = new OnClickListener() {
        @Override
		public void onClick(View v) {
        	// 未プレイ時
			if(((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 0) || 
					((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 0))){
				// Collapsing the button area to zero height and growing the board by buttonareaH
				// gives the board the space the button area had while playing.
				LinearLayout.LayoutParams layoutstartparams = new LinearLayout.LayoutParams(Size.viewWidth, 0);
				layoutnoplay.setLayoutParams(layoutstartparams);
				
				if(intControllerType == 0){
					LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
					puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
					// The surface board also needs its surface buffer resized to the new height,
					// not just its layout params.
					puzzlesurfaceview.changeFixedSize(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
					puzzlesurfaceview.soundStart();
					puzzlesurfaceview.setStatusflg(1);
				}else if(intControllerType == 1 || intControllerType == 2){
					LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
					puzzleview.setLayoutParams(puzzleviewparams);
					puzzleview.soundStart();
					puzzleview.setStatusflg(1);
				}
				
				// startTimer resumes from puzzletimeSavedata when getTargetData found a save file,
				// and otherwise starts at 0.
				startTimer();
			// クリア時
			}else if(((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 2) || 
					((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 2))){
				
				// The shared text is the app name, a store link, the level and number, and the
				// time currently shown in the timer label.
				Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_TEXT, 
		        		getResources().getString(R.string.app_name) + "\n" +
		        		"https://play.google.com/store/apps/details?id=com.tordenor.nonogram" + "\n" +
		        		selectLevel + " No." + selectNo + "\n" +
		        		"Time " + texttime.getText());
		        
		        // If no app can take the share intent, the exception is ignored and nothing
		        // happens.
		        try {
		            startActivity(Intent.createChooser(intent, getResources().getString(R.string.puzzle_button_share)));
		        } catch (ActivityNotFoundException ex) {

		        }
				
			}
	    }
	};
	
	/**
	 * Steps to the previous puzzle, wrapping below 1 to the last one. Before reloading data, the
	 * active board is reset from cleared to not started.
	 */
	OnClickListener bBefore_listener = new OnClickListener() {
        @Override
		public void onClick(View v) {
        	// クリア時
        		if(clearflg == 1){
        			// An interstitial is offered after a cleared puzzle, except on the 5x5 level.
        			if(!selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5)))displayInterstitial();
        			clearflg = 0;
        		}
        	
        		int no = Integer.parseInt(selectNo);
        		no --;
        		// With puzzle_maxno of 50, for example, going back from No.1 gives 0, which
        		// becomes 50.
        		if(no <= 0)no = puzzle_maxno;
        		selectNo = String.valueOf(no);
        		
        		
        		if(intControllerType == 0){
        			if(puzzlesurfaceview.getStatusflg() == 2){
                		puzzlesurfaceview.setStatusflg(0);
                		bStart.setText(R.string.puzzle_button_start);
        			}
            		// The surface board's loop is ended before its data is replaced and restarted
            		// only after setSelectPuzzleInfo. The plain board has no such loop.
            		puzzlesurfaceview.endLoop();
            		
        		}else if(intControllerType == 1 || intControllerType == 2){
        			if(puzzleview.getStatusflg() == 2){
        				puzzleview.setStatusflg(0);
        				bStart.setText(R.string.puzzle_button_start);
        			}
        			
            		
        		}
        		
        		// This order is required, because setTargetData only displays the fields that
        		// getTargetData has just filled for the new selectNo.
        		getTargetData();
        		setTargetData();
        		
        		if(intControllerType == 0){
        			puzzlesurfaceview.setSelectPuzzleInfo();
        			puzzlesurfaceview.restartLoop();
        		}else if(intControllerType == 1 || intControllerType == 2){
        			puzzleview.setSelectPuzzleInfo();
        			
        		}

        }
	};
	
	/**
	 * Steps to the next puzzle, wrapping past puzzle_maxno back to 1, and otherwise mirrors
	 * bBefore_listener.
	 */
	OnClickListener bNext_listener = new OnClickListener() {
        @Override
		public void onClick(View v) {
        	// クリア時
        		if(clearflg == 1){
        			if(!selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5)))displayInterstitial();
        			clearflg = 0;
        		}
        		int no = Integer.parseInt(selectNo);
        		no ++;
        		// With puzzle_maxno of 50, for example, going forward from No.50 gives 51, which
        		// becomes 1.
        		if(no > puzzle_maxno)no = 1;
        		selectNo = String.valueOf(no);
        		if(intControllerType == 0){
        			if(puzzlesurfaceview.getStatusflg() == 2){
                		puzzlesurfaceview.setStatusflg(0);
                		bStart.setText(R.string.puzzle_button_start);
        			}
            		puzzlesurfaceview.endLoop();
        		}else if(intControllerType == 1 || intControllerType == 2){
        			if(puzzleview.getStatusflg() == 2){
        				puzzleview.setStatusflg(0);
        				bStart.setText(R.string.puzzle_button_start);
        			}
            		
        		}

        		getTargetData();
        		setTargetData();
        		
        		if(intControllerType == 0){
        			puzzlesurfaceview.setSelectPuzzleInfo();
        			puzzlesurfaceview.restartLoop();
        		}else if(intControllerType == 1 || intControllerType == 2){
        			puzzleview.setSelectPuzzleInfo();
        		}

        }
	};
	
	@Override
	protected void onResume()
	{
		super.onResume();
		adView.resume();
		
		SharedPreferences mySetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	boolSound = mySetting.getBoolean(getApplicationContext().getString(R.string.checkbox_sound), false);
		
    	int intVolume = mySetting.getInt(getApplicationContext().getString(R.string.seekbar_volume),50);
    	// The stored volume runs from 0 to 100. For example, 50 becomes 0.5f.
    	floatVolume =intVolume / 100.0f;
    	
    	boolHint = mySetting.getBoolean(getApplicationContext().getString(R.string.checkbox_hint),true);
    	
    	boolUndoRedo = mySetting.getBoolean(getApplicationContext().getString(R.string.checkbox_undoredo),true);
    	
    	String strControllerType = mySetting.getString(getApplicationContext().getString(R.string.list_controller),"-1");
    	intControllerType = Integer.parseInt(strControllerType);
    	
		selectkey = mySetting.getInt(getApplicationContext().getString(R.string.last_selectkey),-1);
		// Controller type 1 is treated as type 2 with selectkey forced to 1 (the cross key). The
		// stored preference is not rewritten here.
		if(intControllerType == 1){
			intControllerType = 2;
			selectkey = 1;
		}
		
		arrowtype = mySetting.getInt(getApplicationContext().getString(R.string.last_arrowtype),0);
		
    	// 初回起動時は操作タイプを選択させる
    	if(intControllerType == -1){
    		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    		View dialogView = inflater.inflate(R.layout.controllertypedialog, (ViewGroup)findViewById(R.id.dialog_root));
    		
    		final RadioButton radiobutton1 = (RadioButton)dialogView.findViewById(R.id.radioButton_controltype_1);
    		final RadioButton radiobutton3 = (RadioButton)dialogView.findViewById(R.id.radioButton_controltype_3);
    		
	    	radiobutton1.setChecked(true);
			radiobutton3.setChecked(false);
    		
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(getApplicationContext().getString(R.string.controller_preferences));
			dialog.setView(dialogView);
			dialog.setCancelable(false);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
					// The first radio button maps to the surface board (0) and the third to the
					// plain board (2). The first starts checked.
					if(radiobutton1.isChecked()){
						intControllerType = 0;
					}else if(radiobutton3.isChecked()){
						intControllerType = 2;
					}
					
					SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(context);
            		Editor ed = shPref.edit();
            		// The choice is stored as a string, because onResume reads it with getString
            		// and parses it.
            		ed.putString(context.getString(R.string.list_controller), String.valueOf(intControllerType));
            		ed.commit();
					
            		changeController();
				}
			});
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
    	}else{
    		changeController();
    	}
		
    	
	}
	
	/**
	 * Switches to the board for intControllerType while keeping the play status. The status is
	 * read from whichever board field is still non-null, and the surface board is checked first.
	 * The board not in use is hidden with zero height and its field set to null, so later calls
	 * read the status from the remaining board.
	 */
	public void changeController(){
		// The surface loop is stopped before any layout or data change and is restarted at the end
		// of the type 0 branch.
		if(puzzlesurfaceview != null)puzzlesurfaceview.endLoop();
		
		int status = 0;
		if(puzzlesurfaceview != null)status = puzzlesurfaceview.getStatusflg();
		else if(puzzleview != null)status = puzzleview.getStatusflg();
		
		if(intControllerType == 0){
			if(puzzlesurfaceview == null)puzzlesurfaceview = (NonogramPuzzleSurfaceView)findViewById(R.id.puzzle_surfaceview);
			
			// 未プレイかクリア済みなら
			if(status == 0 || status == 2){
				LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
				puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
			// プレイ中なら
			}else if(status == 1){
				LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
				puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
			}
			
			if(puzzleview != null){
				LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, 0);
				puzzleview.setLayoutParams(puzzleviewparams);
				puzzleview = null;
			}
			
    		
			puzzlesurfaceview.setSettingValue(boolSound, floatVolume, boolHint, boolUndoRedo, intControllerType);
    		// Status is forced to 0 while data is loaded, so drawData inside setTargetData paints
    		// the not-started info panel. The real status is restored afterwards.
    		puzzlesurfaceview.setStatusflg(0);
    		
    		getTargetData();
    		setTargetData();
    		
    		puzzlesurfaceview.setSelectPuzzleInfo();
    		// The surface board's setHolder is called with the application context after its
    		// puzzle info is set.
    		puzzlesurfaceview.setHolder(getApplicationContext());
    		
    		// プレイ中なら
			if(status == 1){
				// While playing, the surface buffer covers the button area too, matching the
				// taller layout set above.
				puzzlesurfaceview.changeFixedSize(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
			}

			puzzlesurfaceview.setStatusflg(status);
			// When play was in progress, the timer restarts from puzzletimeSavedata, which
			// getTargetData has just read back from the save file written in onPause. For example,
			// a saved "83.4" resumes at 83.4 s.
			if(status == 1)startTimer();
			
			puzzlesurfaceview.restartLoop();
			
		}else if(intControllerType == 1 || intControllerType == 2){
			if(puzzleview == null){
				puzzleview = (NonogramPuzzleView)findViewById(R.id.puzzle_view);
				
			}
			
			if(puzzlesurfaceview != null){
				LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, 0);
				puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
				puzzlesurfaceview = null;
			}
			
			// 未プレイかクリア済みなら
			if(status == 0 || status == 2){
				LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
				puzzleview.setLayoutParams(puzzleviewparams);
			// プレイ中なら
			}else if(status == 1){
				LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH);
				puzzleview.setLayoutParams(puzzleviewparams);
			}
			
			
			// The plain board also receives selectkey and arrowtype, which setSavedata stores and
			// onResume reads back.
			puzzleview.setSettingValue(boolSound, floatVolume, boolHint, boolUndoRedo, intControllerType, selectkey, arrowtype);
			puzzleview.setStatusflg(0);
    		
    		getTargetData();
    		setTargetData();
    		
    		puzzleview.setSelectPuzzleInfo();
    		
			puzzleview.setStatusflg(status);
			if(status == 1)startTimer();
			
		}

	}
	
	@Override
	protected void onPause()
	{
		adView.pause();
    	// Saving runs on every pause. While playing, this stops the timer and writes the answer
    	// and elapsed time.
    	super.onPause();
    	
		setSavedata();// データ保存
    }
	
	@Override
    public void onDestroy() {
        // A clear that was not followed by the previous or next button still gets its one
        // interstitial here.
        if(clearflg == 1){
			displayInterstitial();
			clearflg = 0;
		}
		
        // Destroy the AdView.
        if (adView != null) {
        	adView.destroy();
        	adView = null;
        }
        
        if(interstitial != null)interstitial = null;
		
    	if(puzzlesurfaceview != null)
    	{
    		// Each board that is still referenced releases its sound pool. After changeController
    		// only one field is non-null.
    		puzzlesurfaceview.releaseSoundPool();
    	}
    	
    	if(puzzleview != null)
    	{
    		puzzleview.releaseSoundPool();
    	}

    	
		super.onDestroy();
		
		// A throwaway WebView is created only to clear the WebView cache, disk files included.
		WebView webview = new WebView(getApplicationContext());
		webview.clearCache(true);
		
		texttitle = null;
		texttime = null;
		layoutpr = null;
		puzzleview = null;
		puzzlesurfaceview = null;
		layoutnoplay = null;
		layoutplay = null;
		bStart = null;
		bBefore = null;
		bNext = null;
		context = null;
		
		puzzledata = null;
		puzzleclearinfofilename = null;
		puzzleclearinfodata = null;
		puzzlestatus = null;
		puzzletimes = null;
		puzzlefirsttime = null;
		puzzlebesttime = null;
		puzzletimeSavedata = null;
		puzzleansSavedata = null;
		selectLevel = null;
		selectNo = null;
		
		timerTask = null;
		mTimer = null;
		mHandler = null;
		
		metrics = null;
		
		LinearLayout layoutroot = (LinearLayout)findViewById(R.id.nonogrampuzzle_root);
		if(layoutroot != null){
			layoutroot.removeAllViews();
		}
    }
	
	// 各種データを保存
    private void setSavedata(){
		int status = 0;
		String puzzleSaveDataAns;
		
		if(intControllerType == 0){
			status = puzzlesurfaceview.getStatusflg();
		}else if(intControllerType == 1 || intControllerType == 2){
			status = puzzleview.getStatusflg();
			
			SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(context);
    		Editor ed = shPref.edit();
    		ed.putInt(context.getString(R.string.last_selectkey), puzzleview.getSelectkey());
    		ed.putInt(context.getString(R.string.last_arrowtype), puzzleview.getArrowType());
    		ed.commit();
		}
		
		if(status != 0){
			String savedata_new,savefilename;
			// プレイ中の場合の処理
			if(status == 1){
				
				// The timer is stopped first, so mytime_sec no longer changes while it is being
				// written.
				stopTimer();
				
				puzzleSaveDataAns = "";
				if(intControllerType == 0){
					puzzleSaveDataAns = puzzlesurfaceview.getPuzzleSaveDataAns();
				}else if(intControllerType == 1 || intControllerType == 2){
					puzzleSaveDataAns = puzzleview.getPuzzleSaveDataAns();
				}
				// puzzletimeSavedata is updated too, so a later startTimer call continues from
				// this time.
				String timeSaveData = String.valueOf(mytime_sec);
				puzzletimeSavedata = timeSaveData;

				// Saved as "answer/seconds" in savedata<level><no>.dat. getTargetData splits it
				// back on the "/".
				savedata_new = puzzleSaveDataAns + "/" + timeSaveData;
				
				// savedata_new得たものをファイルに上書き書き込みする
				savefilename = "savedata" + selectLevel + selectNo + ".dat";
				
				try {
					FileEx.data2file(getApplicationContext(), savedata_new.getBytes(), savefilename);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// lastpuzzleinfo.dat records "level,number" of the puzzle last left in progress.
				String lastpuzzleData = selectLevel + "," + selectNo;
				try {
					FileEx.data2file(getApplicationContext(), lastpuzzleData.getBytes(), "lastpuzzleinfo.dat");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		    // クリア時の場合の処理
			}else if(status == 2){
				
				// puzzletimes must be a decimal count, because a non-numeric value throws
				// NumberFormatException here.
				String puzzletimes_new = String.valueOf(Integer.valueOf(puzzletimes).intValue() + 1);
				String puzzlefirsttime_new = "";
				// Example: the record "2,95.4,80.2" and a clear in 75.0 s give "3,95.4,75.0". The
				// first time is kept because it is not "0", and the best time drops because 80.2 >
				// 75.0.
				if(puzzlefirsttime.equalsIgnoreCase("0"))puzzlefirsttime_new = String.valueOf(mytime_sec);
				else puzzlefirsttime_new = puzzlefirsttime;
				String puzzlebesttime_new = "";
				if(puzzlebesttime.equalsIgnoreCase("0"))puzzlebesttime_new = String.valueOf(mytime_sec);
				else if(Float.parseFloat(puzzlebesttime) > mytime_sec)puzzlebesttime_new = String.valueOf(mytime_sec);
				else puzzlebesttime_new = puzzlebesttime;
				savedata_new = puzzletimes_new + "," + puzzlefirsttime_new + "," + puzzlebesttime_new;
				
				// savedata_new得たものをファイルに上書き書き込みする
				// ここは上書き保存を行う
				try {
					// The clear-record file is re-read from storage rather than from the in-memory
					// copy. Carriage returns are stripped and the text is trimmed before splitting
					// into lines.
					String str = new String(FileEx.file2data(getApplicationContext(), puzzleclearinfofilename));
					str = str.replaceAll("\r","").trim();
					String[] puzzleclearinfo_ary = str.split("\n");

					StringBuffer sb = new StringBuffer();
					
					for(int i = 0; i < puzzleclearinfo_ary.length; i++){
						// Only line selectNo-1 is replaced. Every other line is copied unchanged
						// and re-terminated with "\n".
						if(i == Integer.parseInt(selectNo) - 1){
							sb.append(savedata_new + "\n");
						}else{
							sb.append(puzzleclearinfo_ary[i] + "\n");
						}
					}
					FileEx.data2file(getApplicationContext(), sb.toString().getBytes(), puzzleclearinfofilename);
					// The in-memory copy is refreshed so that the next getTargetData sees the new
					// counts without re-reading the file.
					puzzleclearinfodata = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// savedataﾌｧｲﾙを削除する処理
				savefilename = "savedata" + selectLevel + selectNo + ".dat";
				// A cleared puzzle no longer has an in-progress save, so its save file is deleted
				// if present.
				if(getApplicationContext().getFileStreamPath(savefilename).exists()){
					FileEx.deletefile(getApplicationContext(), savefilename);
				}
				
				if(getApplicationContext().getFileStreamPath("lastpuzzleinfo.dat").exists()){
					try{
						String lastpuzzleinfo_str = new String(FileEx.file2data(getApplicationContext(), "lastpuzzleinfo.dat"));
						lastpuzzleinfo_str = lastpuzzleinfo_str.replaceAll("\r","");
						lastpuzzleinfo_str = lastpuzzleinfo_str.replaceAll("\n","").trim();
						
						String[] lastpuzzleinfo_ary = lastpuzzleinfo_str.split(",", -1);
						// lastpuzzleinfo.dat is removed only when it names this same level and
						// number, so a pointer to another unfinished puzzle survives.
						if(selectLevel.equals(lastpuzzleinfo_ary[0]) && selectNo.equals(lastpuzzleinfo_ary[1])){
							FileEx.deletefile(getApplicationContext(), "lastpuzzleinfo.dat");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		
			
		}
		
    }
    
    // savedataを削除する
    private void setSaveResetdataWrite(){
		String savefilename = "savedata" + selectLevel + selectNo + ".dat";
		File targetPuzzleSaveFile = getApplicationContext().getFileStreamPath(savefilename);
		if(targetPuzzleSaveFile.exists()){
			FileEx.deletefile(getApplicationContext(), savefilename);
		}
    }
    
    /**
     * Each call creates a new daemon Timer with a 100 ms delay and a 200 ms period, and replaces
     * mTimer. The clock starts from the saved seconds when puzzletimeSavedata is non-empty, and
     * from 0 otherwise.
     */
    public void startTimer(){
    	timerTask = new MyTimerTask();
    	if(puzzletimeSavedata.equalsIgnoreCase("")){
    		mLaptime = 0.0f;
    	}else{
    		mLaptime = Float.parseFloat(puzzletimeSavedata);
    	}
    	mTimer = new Timer(true);
    	mTimer.schedule(timerTask, 100, 200);// 0.2秒
    }
    
    public void stopTimer(){
    	// The null check and the reset to null make repeated calls do nothing after the first one.
    	if(mTimer != null)
    	{
    		mTimer.cancel();
    		mTimer = null;
    	}
    }
    
    /*タイマータスク派生クラス run()に定周期処理を記述*/
    class MyTimerTask extends TimerTask{
    	@Override
		public void run(){
    		mHandler.post(new Runnable(){
    			@Override
        		public void run(){
    				// Repeated float additions of 0.2 drift. Rounding half-up to one decimal keeps
    				// mytime_sec exact to a tenth; for example, 0.60000002 becomes 0.6.
    				mLaptime += 0.2;
    				BigDecimal bi = new BigDecimal(mLaptime);
    				mytime_sec = bi.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
    		    	
    		    	// The label shows whole seconds only, because the cast drops the tenths.
    		    	String keikatime = formatTime((int)mytime_sec);
    		    	texttime.setText(keikatime);

    		    	if(intControllerType == 0){
    		    		// Clearing is detected here on each tick. Once a view reports 2,
    		    		// clearAction runs; it stops the timer, so no later tick runs it again.
    		    		if(puzzlesurfaceview.getStatusflg() == 2){
			    			clearAction();
			    			// setStatusflg ignores 3, so the views keep reporting 2. A later
			    			// setSavedata from onPause writes the same clear record again,
			    			// from the fields getTargetData read before the clear.
			    			puzzlesurfaceview.setStatusflg(3);
			    		}
    		    	}else if(intControllerType == 1 || intControllerType == 2){
			    		if(puzzleview.getStatusflg() == 2){
			    			clearAction();
			    			puzzleview.setStatusflg(3);
			    		}
			    	}
    		    	
        		}
        	});
        }
    }
    
    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1
     * h with 125 left over, then 2 min and 5 s, so "01:02:05". Hours past 99 are printed with more
     * digits.
     */
    private String formatTime(int time){
    	int hours, amari, minutes, seconds;
    	
    	hours = time / 3600;
    	amari = time % 3600;
    	minutes = amari / 60;
    	seconds = amari % 60;

		String hoursstr = String.valueOf(hours);
		String minutesstr = String.valueOf(minutes);
		String secondsstr = String.valueOf(seconds);
		
		if(hoursstr.length() < 2)hoursstr = "0" + hoursstr;
		if(minutesstr.length() < 2)minutesstr = "0" + minutesstr;
		if(secondsstr.length() < 2)secondsstr = "0" + secondsstr;

		return hoursstr + ":" + minutesstr + ":" + secondsstr;
    }
    
    /**
     * Shows what getTargetData loaded, so it must run after it. For example, a saved time of
     * "83.4" is shown as "00:01:23", and an in-progress answer turns the start button into a
     * restart button.
     */
    public void setTargetData(){
    	// タイトル
		texttitle.setText(selectLevel + " No." + selectNo);
		
		// タイマー
    	if(puzzletimeSavedata.equalsIgnoreCase("")){
    		texttime.setText(R.string.play_start_time);
    	}else{
    		int time = (int)Float.parseFloat(puzzletimeSavedata);
        	
        	int hours = time/3600;
        	int amari = time%3600;
        	int minutes = amari/60;
        	int seconds = amari%60;

        	texttime.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
    	}
    	
    	bStart.setText(R.string.puzzle_button_start);
    	
	    // ﾊﾟｽﾞﾙﾃﾞｰﾀ設定
    	if(intControllerType == 0){
    		// The puzzle definition is given to the board before any saved answer is laid over it.
    		puzzlesurfaceview.setPuzzledata(puzzledata);
    	}else if(intControllerType == 1 || intControllerType == 2){
    		puzzleview.setPuzzledata(puzzledata);
    	}
    	
    	// 途中回答がある場合
    	if(!puzzleansSavedata.equalsIgnoreCase("")){//puzzleansSavedataがあれば既にプレイしたことがある
    		if(intControllerType == 0){
    			puzzlesurfaceview.setContiPuzzledata(puzzleansSavedata);
    		}else if(intControllerType == 1 || intControllerType == 2){
    			puzzleview.setContiPuzzledata(puzzleansSavedata);
    		}

    		bStart.setText(R.string.puzzle_button_restart);
    	}else{
    		bStart.setText(R.string.puzzle_button_start);
    	}
    	
    	drawData();
    }

    /**
     * Loads everything for the current selectNo into the string fields and clears leftovers from
     * the previous puzzle first. puzzlestatus becomes "2" if the clear count is not "0". A save
     * file then overrides it to "1".
     */
    public void getTargetData(){
		puzzlestatus = "";
		puzzletimes = "";
		puzzlefirsttime = "";
		puzzlebesttime = "";
		
		puzzletimeSavedata = "";
		puzzleansSavedata = "";
		
		//puzzleデータを改行をはずして取得
		puzzledata = FileEx.getpuzzledata(getApplicationContext(),selectLevel, selectNo).replaceAll("\r","").replaceAll("\n","");
		puzzleclearinfodata = puzzleclearinfodata.trim();
		puzzleclearinfodata = puzzleclearinfodata.replaceAll("\r","");
		String[] puzzleclearinfodata_array = puzzleclearinfodata.split("\n");
		
		// This parses the in-memory copy loaded in onCreate and updated on each clear. Row No-1
		// must exist and hold three comma fields. The -1 limit keeps empty trailing fields.
		String[] puzzleclearinfodata_record = puzzleclearinfodata_array[Integer.parseInt(selectNo)-1].split(",", -1);
		
		// For example, the record "0,0,0" leaves puzzlestatus "" (never played), while
		// "3,95.4,75.0" gives "2".
		puzzletimes = puzzleclearinfodata_record[0];
		puzzlefirsttime = puzzleclearinfodata_record[1];
		puzzlebesttime = puzzleclearinfodata_record[2];
		
		if(!puzzletimes.equalsIgnoreCase("0")){
			puzzlestatus = "2";
		}
		
		// savedataがあるかないかを確認してあれば、上書き再開ができるようにする。
		String savefilename = "savedata" + selectLevel + selectNo + ".dat";
		File targetPuzzleSaveFile = getApplicationContext().getFileStreamPath(savefilename);
		if(targetPuzzleSaveFile.exists()){
			puzzlestatus = "1";

			try {
				String targetPuzzleSaveFile_str = new String(FileEx.file2data(getApplicationContext(), savefilename));
				
				// The save content is split on "/" with limit -1. If it has no "/", reading index
				// 1 throws, and the catch leaves puzzletimeSavedata empty while puzzleansSavedata
				// already holds the text.
				String[] targetPuzzleSaveFile_ary = targetPuzzleSaveFile_str.trim().split("/",-1);
				puzzleansSavedata = targetPuzzleSaveFile_ary[0];
				puzzletimeSavedata = targetPuzzleSaveFile_ary[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

    }
    
    // ﾊﾟｽﾞﾙのﾃﾞｰﾀを描画
    public void drawData(){
		
		if(Size.viewWidth == 0 ||
				Size.buttonareaH == 0)return;
		
		ImageView ivdata = (ImageView)findViewById(R.id.puzzle_image_noplay);
		
		Bitmap bmdata;
		bmdata = Bitmap.createBitmap(Size.datasizeW, Size.datasizeH, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmdata);
		ivdata.setImageBitmap(bmdata);
		
		canvas.drawColor(Color.WHITE);
		
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setTypeface(Typeface.SERIF);
	    paint.setColor(Color.BLACK);
	    
	    float dataW;
		int row;
	    
		// 未プレイ
	    if(((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 0) || 
	    		((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 0))){
			// The labels are drawn 3 units smaller than the values. Row n sits at datamojiH*n plus
			// the text ascent.
			paint.setTextSize(Size.datamojisize - 3);

			row = 0;
			canvas.drawText(getResources().getString(R.string.list_puzzle_status),
		    		Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_clearnum),
		    		Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_firsttime),
		    		Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_besttime),
		    		Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);
			
			paint.setTextSize(Size.datamojisize);
			
		    String targetdata = "";
		    row = 0;
		    // The puzzlestatus value from getTargetData selects the status text: "" means not
		    // played, "1" in progress and "2" cleared.
		    if(puzzlestatus.equalsIgnoreCase("")){
		    	targetdata = getResources().getString(R.string.play_no);
		    }else if(puzzlestatus.equalsIgnoreCase("1")){
		    	targetdata = getResources().getString(R.string.play_ing);
			}else if(puzzlestatus.equalsIgnoreCase("2")){
		    	targetdata = getResources().getString(R.string.play_ed);
			}
		    dataW = paint.measureText(targetdata);
		    // Values are right-aligned by subtracting their measured width from the panel width
		    // minus the left margin.
		    canvas.drawText(targetdata,
		    		Size.datasizeW - dataW - Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
		    
			
			dataW = paint.measureText(puzzletimes);
		    canvas.drawText(puzzletimes,
		    		Size.datasizeW - dataW - Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
		    
		    // Only an empty field gets the no-time text. A stored "0" is not empty, so it is drawn
		    // as 00:00:00.
		    if(puzzlefirsttime.equals("")){
		    	targetdata = getResources().getString(R.string.play_no_time);
		    }else{
				int time = (int)Float.parseFloat(puzzlefirsttime);
		    	
				int hours = time/3600;
		    	int amari = time%3600;
		    	int minutes = amari/60;
		    	int seconds = amari%60;
		    	
		    	targetdata = 
		    			String.format("%02d", hours) + ":" +
		    			String.format("%02d", minutes) + ":" +
		    			String.format("%02d", seconds);
		    }
		    dataW = paint.measureText(targetdata);
		    canvas.drawText(targetdata,
		    		Size.datasizeW - dataW - Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);row ++;
	
		    if(puzzlebesttime.equals("")){
		    	targetdata = getResources().getString(R.string.play_no_time);
		    }else{
				int time = (int)Float.parseFloat(puzzlebesttime);
		    	
				int hours = time/3600;
		    	int amari = time%3600;
		    	int minutes = amari/60;
		    	int seconds = amari%60;
		    	
		    	targetdata = 
		    			String.format("%02d", hours) + ":" +
		    			String.format("%02d", minutes) + ":" +
		    			String.format("%02d", seconds);
		    }
		    dataW = paint.measureText(targetdata);
		    canvas.drawText(targetdata,
		    		Size.datasizeW - dataW - Size.puzzleX, Size.datamojiH * row + Size.datamojiascent, paint);
		    
	    // クリアしていたら
	    }else if( ((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 2) || 
	    		((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 2))){
	    	paint.setTextSize(Size.congramojisize);
	    	String congra = getResources().getString(R.string.puzzle_congratulations);
	    	float congraW = paint.measureText(congra);
	    	// The text is centred by taking half the view width minus half the measured text
	    	// width.
	    	float congraX = Size.viewWidth / 2 - congraW / 2;
	    	canvas.drawText(congra,
		    		congraX, Size.congramojiascent, paint);
		    
	    	paint.setTextSize(Size.datamojisize);
	    	// The time is taken from mytime_sec, which clearAction has just frozen by stopping the
	    	// timer.
	    	int time = (int) mytime_sec;
	    	
	    	int hours = time/3600;
	    	int amari = time%3600;
	    	int minutes = amari/60;
	    	int seconds = amari%60;
	    	
	    	String targetdata = 
	    			String.format("%02d", hours) + ":" +
	    			String.format("%02d", minutes) + ":" +
	    			String.format("%02d", seconds);
	    	String timedata = getResources().getString(R.string.puzzle_time) + " " + targetdata;
	    	float timedataW = paint.measureText(timedata);
	    	float timedataX = Size.viewWidth / 2 - timedataW / 2;
	    	canvas.drawText(timedata,
	    			timedataX, Size.congramojiH + Size.congratimemojiascent, paint);
	    }
    }

    /**
     * Runs from the timer tick once a board reports cleared. The order matters: the timer stops so
     * the time is final, drawData paints the congratulation for status 2, the button area returns,
     * the board shrinks, and setSavedata then writes the clear record with that final time.
     */
    public void clearAction(){
    	stopTimer();
    	clearflg = 1;
    	bStart.setText(R.string.puzzle_button_share);
    	drawData();
    	LinearLayout.LayoutParams layoutstartparams = new LinearLayout.LayoutParams(Size.viewWidth, Size.buttonareaH);
		layoutnoplay.setLayoutParams(layoutstartparams);
    	if(intControllerType == 0){
    		// The surface loop is ended and its buffer shrunk back to the puzzle area, matching
    		// its new layout height.
    		puzzlesurfaceview.endLoop();
    		LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
    		puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
    		puzzlesurfaceview.changeFixedSize(Size.puzzleareaW, Size.puzzleareaH);
    		
    	}else if(intControllerType == 1 || intControllerType == 2){
    		LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
    		puzzleview.setLayoutParams(puzzleviewparams);
    	}
    	setSavedata();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.nonogrampuzzle, menu);
        return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // Undo and redo only pass the request to the active board, which keeps the history.
        case R.id.menu_puzzle_undo:
        	if(intControllerType == 0){
        		puzzlesurfaceview.undoPuzzleData();
        	}else if(intControllerType == 1 || intControllerType == 2){
        		puzzleview.undoPuzzleData();
        	}
            return true;
        case R.id.menu_puzzle_redo:
        	if(intControllerType == 0){
        		puzzlesurfaceview.redoPuzzleData();
        	}else if(intControllerType == 1 || intControllerType == 2){
        		puzzleview.redoPuzzleData();
        	}
            return true;
        // Asks for confirmation before discarding progress. The dialog is not cancelable, so only
        // the yes or no buttons close it.
        case R.id.menu_puzzle_reset:
        	
        	TextView tV = new TextView(context);
			tV.setTextColor(Color.WHITE);
			tV.setPadding(5, 5, 5, 5);
			tV.setGravity(Gravity.CENTER);
			tV.setTextSize(17);
			tV.setText(R.string.puzzle_button_restartcomment);
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setCancelable(true);
			dialog.setView(tV);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.review_yes, new DialogInterface.OnClickListener() {
				
	            @Override
				public void onClick(DialogInterface dialog, int which){
	            	// On yes, the timer stops and the clock shows zero. The board goes back to not
	            	// started and the button area returns.
	            	stopTimer();
	            	mytime_sec = 0;
	            	String keikatime = formatTime((int)mytime_sec);
			    	texttime.setText(keikatime);
			    	
			    	if(intControllerType == 0){
						puzzlesurfaceview.setStatusflg(0);
					}else if(intControllerType == 1 || intControllerType == 2){
						puzzleview.setStatusflg(0);
					}
			    	
			    	bStart.setText(R.string.puzzle_button_start);
	            	
	            	drawData();
	            	
	            	LinearLayout.LayoutParams layoutstartparams = new LinearLayout.LayoutParams(Size.viewWidth, Size.buttonareaH);
            		layoutnoplay.setLayoutParams(layoutstartparams);
	            	
	            	if(intControllerType == 0){
	            		puzzlesurfaceview.endLoop();
	            		LinearLayout.LayoutParams puzzlesurfaceviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
		            	puzzlesurfaceview.setLayoutParams(puzzlesurfaceviewparams);
		            	puzzlesurfaceview.changeFixedSize(Size.puzzleareaW, Size.puzzleareaH);
			    	}else if(intControllerType == 1 || intControllerType == 2){
			    		LinearLayout.LayoutParams puzzleviewparams = new LinearLayout.LayoutParams(Size.puzzleareaW, Size.puzzleareaH);
		            	puzzleview.setLayoutParams(puzzleviewparams);
			    	}
			    	
            		// The save file is deleted before getTargetData runs, so only the clear record
            		// is reloaded. With the saved fields empty, setTargetData then shows the start
            		// state and the start time text.
            		setSaveResetdataWrite();
            		getTargetData();
            		puzzletimeSavedata = "";
    		    	puzzleansSavedata = "";
            		setTargetData();
            		if(intControllerType == 0){
            			// Only the surface board has a loop to restart, because the one at 1031
            			// was ended.
            			puzzlesurfaceview.restartLoop();
            		}
                }
            });
			// "No" only dismisses the dialog and leaves play untouched.
			dialog.setNeutralButton(R.string.review_no, new DialogInterface.OnClickListener() {
				@Override
	            public void onClick(DialogInterface dialog, int which){
					
				}
			});
			
			dialog.create();
            dialog.show();
            
            return true;
        case R.id.menu_puzzle_setting:
	        // Returning from Setting goes through onResume, which re-reads the preferences and
	        // rebuilds the board.
	        Intent intent = new Intent(this, Setting.class);
			startActivity(intent);
			return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// プレイ中以外は、すべての項目を押せないようにする 
		if ((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 1) ||
				((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 1)) {
			menu.setGroupVisible(0, true);
			
			SharedPreferences mySetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	boolean boolUndoRedo = mySetting.getBoolean(getApplicationContext().getString(R.string.checkbox_undoredo),true);
			
			if ((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 1) ||
					((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 1)) {
				menu.findItem(R.id.menu_puzzle_reset).setEnabled(true);
			} else {
				menu.findItem(R.id.menu_puzzle_reset).setEnabled(false);
			}
			
			if(intControllerType == 1 || intControllerType == 2){
				menu.findItem(R.id.menu_puzzle_undo).setVisible(false);
				menu.findItem(R.id.menu_puzzle_redo).setVisible(false);
				
			}else{
				// undoredoの設定と履歴の位置で押せるかを決める
				if (boolUndoRedo &&
						((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 1 && puzzlesurfaceview.undoredoIdx != 0) || 
							((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 1 && puzzleview.undoredoIdx != 0))) {
					menu.findItem(R.id.menu_puzzle_undo).setEnabled(true);
				}else{
					menu.findItem(R.id.menu_puzzle_undo).setEnabled(false);
				}
				if (boolUndoRedo &&
						((intControllerType == 0 && puzzlesurfaceview.getStatusflg() == 1 && puzzlesurfaceview.undoredoIdx != puzzlesurfaceview.undoredo_array.size()) ||
								((intControllerType == 1 || intControllerType == 2) && puzzleview.getStatusflg() == 1 && puzzleview.undoredoIdx != puzzleview.undoredo_array.size()))) {
					menu.findItem(R.id.menu_puzzle_redo).setEnabled(true);
				}else{
					menu.findItem(R.id.menu_puzzle_redo).setEnabled(false);
				}
				
			}
			
			
		} else {
			menu.setGroupVisible(0, false);
		}
		return true;
	}
	
	@Override
	protected void onStart() {
	super.onStart();
	    // Get tracker.
	    Tracker t = ((AnalyticsApp)getApplication()).getTracker(TrackerName.APP_TRACKER);
	    // trueにすると取得する広告識別子はGoogle Advertising Id
	    // falseにするとAndroid Id（Settings.Secure.ANDROID_ID）となる
	    t.enableAdvertisingIdCollection(true);
	    // Set screen name.
	    t.setScreenName("NonogramPuzzle");
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	protected void onRestart() {
	super.onRestart();
	    // Get tracker.
	    Tracker t = ((AnalyticsApp)getApplication()).getTracker(TrackerName.APP_TRACKER);
	    // trueにすると取得する広告識別子はGoogle Advertising Id
	    // falseにするとAndroid Id（Settings.Secure.ANDROID_ID）となる
	    t.enableAdvertisingIdCollection(true);
	    // Set screen name.
	    t.setScreenName("NonogramPuzzle");
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	
}
