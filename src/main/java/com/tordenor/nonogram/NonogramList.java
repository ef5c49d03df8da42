/*
 * Shows a scrolling list of the puzzles for one difficulty level, where each row pairs a thumbnail
 * grid with right-aligned figures: number, state, clear count, first time and best time. onCreate
 * sizes the thumbnail and the data panel from Size.viewWidth, fits a font to them and reads the
 * level from the launching intent. Each onResume restores the saved scroll position, sets the
 * clear-info file name and calls setList. setList reads that file and any save files into
 * ListRecord objects held in hitrecordlist. The inner adapter paints each row into fresh bitmaps,
 * and onPause stores the scroll position back under keys chosen per level.
 */
package com.tordenor.nonogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

/**
 * Tapping a row starts NonogramPuzzle, passing it the level and that row's puzzle number.
 */
public class NonogramList extends Activity {
	/**
	 * Level name from the intent, matched case-insensitively against the four level resource
	 * strings and also used inside the clear-info and save file names.
	 */
	private	String								selectLevel = "";
    private	ListView 							listView = null;
	/**
	 * Backing list the adapter reads directly; setList clears and refills it in puzzle order, so
	 * row position p holds puzzle p+1.
	 */
	private ArrayList<ListRecord>				hitrecordlist = null;
    private ListRecordAdapter					adapter = null;
	/**
	 * Scroll state kept per level in default SharedPreferences: listpos is the first visible row
	 * and listy is that row's top offset in pixels.
	 */
	private	int									listno = 0;
	private	int									listpos = 0;
	private	int									listy = 0;
	String										puzzledata = "";
	String										puzzleclearinfofilename = "";
	/**
	 * Stays 1000 when the level matches none of the four known names.
	 */
	private		int								puzzledata_num = 1000;
	/**
	 * Side in pixels of the square thumbnail bitmap in each row.
	 */
	private		int								puzzlesize = 0;
	private		int								datasizeH = 0;
	private		int								datasizeW = 0;
	private		int								datamojisize = 0;
	/**
	 * Height of one of the five text rows in the data panel.
	 */
	private		float							datamojiH = 0;
	/**
	 * Ascent stored as a positive distance, so adding it to a row's top y gives the baseline.
	 */
	private		float							datamojiascent = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonogramlist);
        
        //大きく表示するパズルのサイズ
        puzzlesize = Size.viewWidth / 100 * 33;

        //パズルデータ部のサイズ
        Paint p = new Paint();
        Paint.FontMetrics fm = p.getFontMetrics();
        // The data panel is as tall as the thumbnail, which is a third of the width with the
        // fraction cut off early: a viewWidth of 1080 gives 1080/100*33 = 330. Its width is what
        // remains after the thumbnail, two horizontal margins and two bottom margins.
        datasizeH = puzzlesize;
		datasizeW = Size.viewWidth - (puzzlesize + (int)(getResources().getDimension(R.dimen.activity_horizontal_margin) * 2)
				+ (int)(getResources().getDimension(R.dimen.activity_buttom_margin) * 2));
        p.setTypeface(Typeface.SERIF); 
        // datasizeH is an int, so this divides as integers before the result is stored, e.g. 330/5
        // = 66.
        datamojiH = datasizeH / 5;
		// Starting from size 1, the text size grows until the line height (descent minus ascent)
		// reaches the row height.
		do{
			datamojisize++;
			p.setTextSize(datamojisize);
			fm = p.getFontMetrics();
		} while (( fm.descent + (fm.ascent * -1)) < datamojiH);
		datamojiascent = fm.ascent * -1;
		// The loop ends on the first size that reaches or passes the row height, so if it passed,
		// stepping back one size makes five lines fit the panel; an exact match is kept as is.
		if (( fm.descent + (fm.ascent * -1)) > datamojiH) {
			datamojisize--;
			p.setTextSize(datamojisize);
			fm = p.getFontMetrics();
			datamojiascent = fm.ascent * -1;
		}

        //難易度の情報を読み取り
        Intent i1 = getIntent();
        Bundle extras = i1.getExtras();
        selectLevel = extras.getString("selectLevel");

        //タイトル表示
        TextView text = (TextView) findViewById(R.id.list_title_area);
        text.setText(selectLevel);

        //リストデータのカスタムアダプタを設定
        listView = (ListView) findViewById(R.id.list_view);
        // Starts empty; setList builds the rows and installs a fresh adapter.
        hitrecordlist = new ArrayList<ListRecord>();
    	adapter = new ListRecordAdapter(getApplicationContext());

        //アダプターを設定
        listView.setAdapter(adapter);

        //最大問題番号
        if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5))) {
        	// This count bounds the loops in setList, so the clear-info file must hold at least
        	// this many lines.
        	puzzledata_num = Size.puzzle_5x5_maxno;
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10))) {
        	puzzledata_num = Size.puzzle_10x10_maxno;
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15))) {
        	puzzledata_num = Size.puzzle_15x15_maxno;
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20))) {
        	puzzledata_num = Size.puzzle_20x20_maxno;
        }
    }

    /**
     * Each of the four known levels gives the name "puzzleclearinfo_" + level + ".dat"; any other
     * level leaves the field as it was, which is empty until set.
     */
    public void changeclearinfofilename() {
        //難易度により、クリア情報ファイル変更
        if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5))) {
        	puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10))) {
        	puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15))) {
        	puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20))) {
        	puzzleclearinfofilename = "puzzleclearinfo_" + selectLevel + ".dat";
        }
    }

	/**
	 * Needs changeclearinfofilename to have run first. Each line of the clear-info file is one
	 * puzzle, "clearCount,firstTime,bestTime" in order, and line i is puzzle i+1. Only the listpos
	 * and listy arguments are used, to restore the scroll position.
	 */
	public void setList(final int listno, final int listpos, final int listy) {
		//データファイルを読み取る
		File targetFile = getApplicationContext().getFileStreamPath(puzzleclearinfofilename);
        String targetFile_str = "";
        String [] targetFile_ary = null;
        ArrayList<String> targetPuzzleSaveFile_puzzledata_array = new ArrayList<String>();
        ArrayList<String> targetPuzzleSaveFile_puzzleno_array = new ArrayList<String>();
        
        // If the file is absent or unreadable, targetFile_ary stays null, yet the loop below
        // indexes it for every puzzle. The file therefore has to exist before this list is shown.
        if (targetFile.exists()){
	        try{
                byte[] data = FileEx.file2data(getApplicationContext(), puzzleclearinfofilename);
                // Trimming removes trailing newlines before the split, so no empty last line is
                // produced.
                targetFile_str = new String(data).trim();
                targetFile_ary = targetFile_str.split("\n");
	        } catch(Exception e){
	            e.printStackTrace();
	        }
        }
        //中断データファイルを読み取る
        for (int i = 0; i < puzzledata_num; i++) {
    		String targetPuzzleSaveFile = "";
    		// For puzzle 3 this is "savedata" + level + "3" + ".dat".
    		targetPuzzleSaveFile = "savedata" + selectLevel + ( String.valueOf(i+1) ) + ".dat";	//中断データファイル名
            targetFile = getApplicationContext().getFileStreamPath(targetPuzzleSaveFile);
            if ( targetFile.exists()){
            	//ファイルを取れた場合の処理
            	targetPuzzleSaveFile_puzzleno_array.add(String.valueOf(i+1));
    	        try{
                    byte[] data = FileEx.file2data(getApplicationContext(), targetPuzzleSaveFile);
                    String fileStr = (new String(data)).trim();
    	            // The -1 limit keeps trailing empty fields. Only the first "/"-separated
    	            // field, the saved grid, is kept.
    	            String [] fileItems = fileStr.split("/", -1);
    	            targetPuzzleSaveFile_puzzledata_array.add(fileItems[0]);
    	        } catch(Exception e){
    	            e.printStackTrace();
    	        }
            }
        }

        //データ部表示
        listView = (ListView) findViewById(R.id.list_view);
    	// A new adapter is created and attached on each call, so every resume rebuilds the whole
    	// list.
    	adapter = new ListRecordAdapter(getApplicationContext());
        listView.setAdapter(adapter);
		hitrecordlist.clear();
        for (int i = 0; i < puzzledata_num; i++) {
            // Line breaks are stripped so the grid becomes one row-major string, the form
            // drawPuzzle indexes.
            String puzzledata_one = FileEx.getpuzzledata(getApplicationContext(), selectLevel, String.valueOf(i+1)).replaceAll("\r", "").replaceAll("\n", "");
    		String [] targetFile_record = targetFile_ary[i].split(",", -1);
    		// A clear count other than "0" keeps the solution grid and both times. For "0", those
    		// three fields stay empty, so the thumbnail is blank and the times show as unset.
    		if (!(targetFile_record[0].equalsIgnoreCase("0"))) {
    			String savedata = "";
    			// indexOf finds the puzzle number in the parallel list, and the same index then
    			// fetches its saved grid; a puzzle with no save file gets an empty string.
    			if (targetPuzzleSaveFile_puzzleno_array.indexOf(String.valueOf(i+1)) >= 0) {
    				savedata = targetPuzzleSaveFile_puzzledata_array.get(targetPuzzleSaveFile_puzzleno_array.indexOf(String.valueOf(i+1))).split("/", -1)[0];
    			}
    			hitrecordlist.add(new ListRecord(String.valueOf(i+1), puzzledata_one, targetFile_record[0], targetFile_record[1], targetFile_record[2], savedata));
    		} else {
    			String savedata = "";
    			if (targetPuzzleSaveFile_puzzleno_array.indexOf(String.valueOf(i+1)) >= 0) {
    				savedata = targetPuzzleSaveFile_puzzledata_array.get(targetPuzzleSaveFile_puzzleno_array.indexOf(String.valueOf(i+1))).split("/", -1)[0];
    			}
    			hitrecordlist.add(new ListRecord(String.valueOf(i+1), "", targetFile_record[0], "", "", savedata));
    		}
        }
        // Puts row listpos at listy pixels from the top. listy is usually zero or negative, as
        // captured in onPause.
        listView.setSelectionFromTop(listpos, listy);
        
        //リストビューに表示用データを反映
        adapter.notifyDataSetChanged();

        //リストビューのリスナーを登録する
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //押されたリスト部のデータを取得
    			ListRecord hitelem = (ListRecord)adapter.getItem(position);
    			
    	        //遷移する画面を表す意図をインスタンス化
    	        Intent i1 = new Intent(NonogramList.this, NonogramPuzzle.class);
    			
    	        //その画面に難易度、問題NO(データ)を渡す
    	        i1.putExtra("selectLevel", selectLevel);
    	        i1.putExtra("selectNo", hitelem.No);
    	        startActivity(i1);
    		}
        });
	}
	
	/**
	 * The field values serve as defaults, so on first launch the list opens at row 0 with no
	 * offset. changeclearinfofilename has to run before setList, which opens that file.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//listviewの情報取得
        SharedPreferences mySetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5))) {
        	listno = mySetting.getInt(getApplicationContext().getString(R.string.listno_5x5), listno);
        	listpos = mySetting.getInt(getApplicationContext().getString(R.string.listpos_5x5), listpos);
        	listy = mySetting.getInt(getApplicationContext().getString(R.string.listy_5x5), listy);
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10))) {
        	listno = mySetting.getInt(getApplicationContext().getString(R.string.listno_10x10), listno);
        	listpos = mySetting.getInt(getApplicationContext().getString(R.string.listpos_10x10), listpos);
        	listy = mySetting.getInt(getApplicationContext().getString(R.string.listy_10x10), listy);
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15))) {
        	listno = mySetting.getInt(getApplicationContext().getString(R.string.listno_15x15), listno);
        	listpos = mySetting.getInt(getApplicationContext().getString(R.string.listpos_15x15), listpos);
        	listy = mySetting.getInt(getApplicationContext().getString(R.string.listy_15x15), listy);
        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20))) {
        	listno = mySetting.getInt(getApplicationContext().getString(R.string.listno_20x20), listno);
        	listpos = mySetting.getInt(getApplicationContext().getString(R.string.listpos_20x20), listpos);
        	listy = mySetting.getInt(getApplicationContext().getString(R.string.listy_20x20), listy);
        }
        //クリア情報ファイル名
        changeclearinfofilename();
        //listviewの設定
        setList(listno, listpos, listy);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Measures only while Size.metrics is null, passing the root layout size, the title height
		// and the display metrics to Size.setPartSize.
		if (Size.metrics == null) {
	    	LinearLayout rl = (LinearLayout) findViewById(R.id.nonogramlist_root);
	        final int viewwidth = rl.getWidth();
	        final int viewheight = rl.getHeight();
	        TextView texttitle = (TextView) findViewById(R.id.list_title_area);
	        final int titleH = texttitle.getHeight(); 
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);

	        Size.setPartSize(getApplicationContext(), viewwidth, viewheight, titleH, metrics);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Captures the scroll position as the first visible row plus the top of the first child
		// view, which is negative when that row is partly scrolled off; with no child the offset
		// is 0.
		if(listView != null){
	    	//listview情報取得
	    	int listpos = listView.getFirstVisiblePosition();
	    	int listy = 0;
			if (listView.getChildAt(0) != null) {
				listy = listView.getChildAt(0).getTop();
			}
			//listview情報保存
	        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	        SharedPreferences.Editor ed = shPref.edit();
	        if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5))) {
		        ed.putInt(getApplicationContext().getString(R.string.listno_5x5), listno);
		        ed.putInt(getApplicationContext().getString(R.string.listpos_5x5), listpos);
		        ed.putInt(getApplicationContext().getString(R.string.listy_5x5), listy);
	        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10))) {
	        	ed.putInt(getApplicationContext().getString(R.string.listno_10x10), listno);
	        	ed.putInt(getApplicationContext().getString(R.string.listpos_10x10), listpos);
	        	ed.putInt(getApplicationContext().getString(R.string.listy_10x10), listy);
	        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15))) {
	        	ed.putInt(getApplicationContext().getString(R.string.listno_15x15), listno);
	        	ed.putInt(getApplicationContext().getString(R.string.listpos_15x15), listpos);
	        	ed.putInt(getApplicationContext().getString(R.string.listy_15x15), listy);
	        } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20))) {
	        	ed.putInt(getApplicationContext().getString(R.string.listno_20x20), listno);
	        	ed.putInt(getApplicationContext().getString(R.string.listpos_20x20), listpos);
	        	ed.putInt(getApplicationContext().getString(R.string.listy_20x20), listy);
	        }
	        // commit writes synchronously, so the values are stored before the activity may stop.
	        ed.commit();
		}
	}
	
    @Override
    public void onDestroy(){
		super.onDestroy();

		// Detaches the adapter and clears references to the list, its data and the root's child
		// views.
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}

		selectLevel = null;
		hitrecordlist = null;
		adapter = null;
		puzzledata = null;
		puzzleclearinfofilename = null;

        LinearLayout layoutroot = (LinearLayout) findViewById(R.id.nonogramlist_root);
        if (layoutroot != null) {
        	layoutroot.removeAllViews();
        }
   }

	/**
	 * Sends an app-view hit for this screen, with advertising ID collection turned on, on each
	 * start.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Obtain the shared Tracker instance.
		AnalyticsApp application = (AnalyticsApp) getApplication();
		Tracker t = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		
		t.setScreenName("NonogramList");
		t.send(new HitBuilders.AppViewBuilder().build());
	}


	/**
	 * Sends the same screen hit again when the activity restarts from the stopped state.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		// Obtain the shared Tracker instance.
		AnalyticsApp application = (AnalyticsApp) getApplication();
		Tracker t = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		
		t.setScreenName("NonogramList");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

    /**
     * Serves rows straight from the outer hitrecordlist; the item id is just the position.
     */
    private class ListRecordAdapter extends BaseAdapter {
    	private LayoutInflater inflater;

        @Override
        public int getCount() {
            return hitrecordlist.size();
        }
        
        @Override
        public Object getItem(int position) {
            return hitrecordlist.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public ListRecordAdapter(Context context){
            super();           
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        /**
         * Uses the ViewHolder pattern: a recycled row reuses its cached child views, but both
         * bitmaps are created anew on each call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            //データ部描画
        	final ListRecord listRecord = (ListRecord) getItem(position);

            if (convertView == null) {
            	convertView = inflater.inflate(R.layout.list_row, null);

                //データ部分を格納
                holder = new ViewHolder();
                holder.layoutlist = (LinearLayout)convertView.findViewById(R.id.list_layout);
                holder.ivpuzzle = (ImageView)convertView.findViewById(R.id.list_image_puzzle);
                holder.ivdata = (ImageView)convertView.findViewById(R.id.list_image_data);

                //ホルダーをタグに保持
                convertView.setTag(holder);
        	} else {
        		holder = (ViewHolder) convertView.getTag();
        	}

        	// Background priority: an in-progress save first, then clear count "0" for unsolved,
        	// and otherwise solved.
        	if (!listRecord.saveData.equalsIgnoreCase("")) {
        		holder.layoutlist.setBackgroundResource(R.drawable.button_continue);
        	} else if (listRecord.clearCount.equalsIgnoreCase("0")) {
        		holder.layoutlist.setBackgroundResource(R.drawable.button);
        	} else {
        		holder.layoutlist.setBackgroundResource(R.drawable.button_solved);
        	}

			//Canvasの準備
            if (puzzlesize > 0) {
    			Bitmap bmpuzzle = Bitmap.createBitmap(puzzlesize, puzzlesize, Bitmap.Config.ARGB_4444);
    			Canvas cvspuzzle = new Canvas(bmpuzzle);
    			cvspuzzle.drawColor(Color.TRANSPARENT);
    			
    			//パズル部分のデータ描画処理
    			holder.ivpuzzle.setImageBitmap(bmpuzzle);
        		// Thumbnail priority matches the background: the saved grid first, then a blank
        		// grid for an empty count, then the solution. A count of "0" also ends up blank,
        		// since setList leaves its puzzleData empty.
        		if (!listRecord.saveData.equalsIgnoreCase("")) {
            		drawPuzzle(cvspuzzle, listRecord.saveData);
        		} else if (listRecord.clearCount.equalsIgnoreCase("")) {
            		drawPuzzle(cvspuzzle, "");
        		} else {
            		drawPuzzle(cvspuzzle, listRecord.puzzleData);
        		}
            }

            if (datasizeW > 0 && datasizeH > 0) {
    			Bitmap bmdata = Bitmap.createBitmap(datasizeW, datasizeH, Bitmap.Config.ARGB_4444);
    			Canvas cvsdata = new Canvas(bmdata);
    			cvsdata.drawColor(Color.TRANSPARENT);

    			//右側データ部分の描画処理
    			holder.ivdata.setImageBitmap(bmdata);
    			drawData(cvsdata, listRecord);
            }
            return convertView;
       }

        /**
         * Draws the five labels at the left margin in a font three sizes smaller, then the values
         * right-aligned by subtracting each measured width from datasizeW. Row r has its baseline
         * at datamojiH*r + datamojiascent, so the glyph tops sit on the row's top edge.
         */
        public void drawData(Canvas canvas, ListRecord listRecord) {
            Paint paint = new Paint();

            //アンチエイリアス
            paint.setAntiAlias(true);

            paint.setTypeface(Typeface.SERIF); 
            paint.setTextSize(datamojisize-3);

            //項目部分の出力
        	int row = 0;
			canvas.drawText(getResources().getString(R.string.list_puzzle_no), getResources().getDimension(R.dimen.activity_horizontal_margin), datamojiH * row + datamojiascent, paint);
			row++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_status), getResources().getDimension(R.dimen.activity_horizontal_margin), datamojiH * row + datamojiascent, paint);
			row++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_clearnum), getResources().getDimension(R.dimen.activity_horizontal_margin), datamojiH * row + datamojiascent, paint);
			row++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_firsttime), getResources().getDimension(R.dimen.activity_horizontal_margin), datamojiH * row + datamojiascent, paint);
			row++;
			canvas.drawText(getResources().getString(R.string.list_puzzle_besttime), getResources().getDimension(R.dimen.activity_horizontal_margin), datamojiH * row + datamojiascent, paint);

			//データ部分の出力
            paint.setTextSize(datamojisize);

			row = 0;
            //パズル番号
            String targetdata = listRecord.No;
            float datamojiW = paint.measureText(targetdata);
			canvas.drawText(targetdata, datasizeW - datamojiW, datamojiH * row + datamojiascent, paint);
			//状態
			row++;
			if (!listRecord.saveData.equalsIgnoreCase("")) {
				targetdata = getResources().getString(R.string.play_ing);
			} else if (listRecord.clearCount.equalsIgnoreCase("0")) {
				targetdata = getResources().getString(R.string.play_no);
			} else {
				targetdata = getResources().getString(R.string.play_ed);
			}
            datamojiW = paint.measureText(targetdata);
        	canvas.drawText(targetdata, datasizeW - datamojiW, datamojiH * row + datamojiascent, paint);
			//クリア回数
			row++;
            targetdata = listRecord.clearCount;
            datamojiW = paint.measureText(targetdata);
			canvas.drawText(targetdata, datasizeW - datamojiW, datamojiH * row + datamojiascent, paint);
            //初回時間
			row++;
            if (listRecord.firstTime.equals("")) {
            	targetdata = getResources().getString(R.string.play_no_time);
            } else {
                // The time is taken as seconds and its fraction is dropped: 3725.4 gives 3725,
                // which is 1 hour, 125 left, 2 minutes, 5 seconds, shown as "01:02:05". Over 99
                // hours the hour field simply grows wider.
                float ffirsttime = Float.parseFloat(listRecord.firstTime);
                int hours = ((int)ffirsttime) / 3600;
                int ama = ((int)ffirsttime) % 3600;
                int minutes = ama / 60;
                int seconds = ama % 60;
                targetdata = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            }
            datamojiW = paint.measureText(targetdata);
			canvas.drawText(targetdata, datasizeW - datamojiW, datamojiH * row + datamojiascent, paint);
			row++;
            //最高時間
            if (listRecord.bestTime.equals("")) {
            	targetdata = getResources().getString(R.string.play_no_time);
            } else {
                // Same hours:minutes:seconds breakdown as the first time, applied to the best
                // time.
                float fbesttime = Float.parseFloat(listRecord.bestTime);
                int hours = ((int)fbesttime) / 3600;
                int ama = ((int)fbesttime) % 3600;
                int minutes = ama / 60;
                int seconds = ama % 60;
                targetdata = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            }
            datamojiW = paint.measureText(targetdata);
			canvas.drawText(targetdata, datasizeW - datamojiW, datamojiH * row + datamojiascent, paint);
        }

        /**
         * Grid size defaults to 10 by 10 when the level matches none of the four names. A
         * non-empty string must hold at least rows*columns characters in row-major order, with "1"
         * marking a filled cell.
         */
        public void drawPuzzle(Canvas canvas, String puzzledata_one) {
            Paint paint = new Paint();
            
            int puzzletate = 10;
            int puzzleyoko = 10;
            
            if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_5x5))) {
                puzzletate = 5;
                puzzleyoko = 5;
            } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_10x10))) {
                puzzletate = 10;
                puzzleyoko = 10;
            } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_15x15))) {
                puzzletate = 15;
                puzzleyoko = 15;
            } else if ( selectLevel.equalsIgnoreCase(getResources().getString(R.string.level_20x20))) {
                puzzletate = 20;
                puzzleyoko = 20;
            }
            
            final int puzzlesize_mae = puzzlesize;
            // Cell size is rounded down, and the pixels this loses are split into a vertical
            // offset only. With puzzlesize 330 on 20x20, cells are 16, the grid is 320 and
            // puzzleXY is 5; on 15x15, cells are 22 and there is no offset.
            final int puzzleRectSize = puzzlesize / puzzletate;
            final int puzzlesize_ato = puzzleRectSize * puzzletate;
            
            final int puzzleXY = (puzzlesize_mae - puzzlesize_ato) / 2; 
            
            //白地
            paint.setColor(Color.WHITE);
            canvas.drawRect(new Rect(0, puzzleXY, puzzlesize_ato, puzzlesize_ato + puzzleXY), paint);

            if (!puzzledata_one.equalsIgnoreCase("")) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                
                //マスの描画処理
                for (int i = 0; i < puzzletate; i++) {
                    for (int j = 0; j < puzzleyoko; j++) {
                        if ( puzzledata_one.substring(i * puzzleyoko + j, i * puzzleyoko + j + 1).equals("1")) {
                            // Each filled cell is shifted one pixel right and down, which keeps
                            // its edge clear of the outline drawn at x 0 and y puzzleXY.
                            canvas.drawRect(new Rect((puzzleRectSize * j) + 1, (puzzleRectSize * i) + 1 + puzzleXY, ((j + 1) * puzzleRectSize) + 1, ((i + 1) * puzzleRectSize) + 1 + puzzleXY), paint);
                        }
                    }
                }
            }
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            // The stroke rectangle ends one pixel short on the right and bottom so the outline
            // stays inside the white area.
            canvas.drawRect(new Rect(0, puzzleXY, puzzlesize_ato - 1, puzzlesize_ato + puzzleXY - 1), paint);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder{
    	LinearLayout layoutlist = null;
        ImageView ivpuzzle = null;
        ImageView ivdata = null;
    }
    
    /**
     * Every field is a string: clearCount "0" means unsolved, an empty saveData means no saved
     * progress, and empty times are shown as unset.
     */
    class ListRecord{
    	String No;									//番号
    	String puzzleData;							//データ
    	String clearCount;							//クリア回数
    	String firstTime;							//初回
    	String bestTime;							//最高
    	String saveData;							//中断セーブ有無
   
   		public ListRecord(String setNo, String setpuzzleData, String setclearCount, String setfirstTime, String setbestTime, String setsaveData){
    		No = setNo;
    		puzzleData = setpuzzleData;
    		clearCount = setclearCount;
    		firstTime = setfirstTime;
    		bestTime = setbestTime;
    		saveData = setsaveData;
    	}
    }
}
