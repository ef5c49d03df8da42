/*
 * Holds, in public static fields, the bitmaps, sound ids, font sizes and screen positions that
 * other code draws with, and computes them from the view size. setPartSize must run before these
 * fields are read. It takes the display metrics, loads the sounds and button images, splits the
 * view height into the title, prarea, puzzle and button areas, scales the button images to one
 * square side and places the buttons. It then grows each font size one step at a time until the
 * text fills its box. Calling it again replaces every value and the sound pool.
 */
package com.tordenor.nonogram;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Size {
	public static Bitmap select_arrow_wide=null;
	public static Bitmap selectinfo_area=null;//難易度選択
	/**
	 * These ids come from soundPool.load and are valid only for the pool that created them; they
	 * are 0 until setPartSize runs.
	 */
	public static int soundclearId=0;
	public static int soundselectId=0;
	public static int soundstartId=0;//音を番号で管理
	public static Typeface typeFace=null;
	public static int viewWidth = 0;//viewのサイズ
	public static int viewHeight = 0;
	/**
	 * prareaH is a fixed 75 px that is subtracted when the puzzle height is worked out.
	 */
	public static int prareaH = 75;
	public static int prareaW = 50;
	public static int prareabuttonH = 75;
	public static int titleareaH = 0;
	public static int titleareaW = 0;
	public static int puzzleareaW = 0;
	public static int puzzleareaH = 0;
	public static int buttonareaW = 0;
	public static int buttonareaH = 0;
	public static int datasizeW = 0;
	public static int datasizeH = 0;

	//共通データフォントサイズ
	public static int datamojisize = 0;
	public static float datamojiH = 0;
	public static float datamojiascent = 0;

	//全クリア画面の文字サイズ
	public static int congramojisize = 0;
	public static float congramojiW = 0;
	public static float congramojiH = 0;
	public static float congramojiascent = 0;

	public static int congratimemojisize = 0;
	public static float congratimemojiH = 0;
	public static float congratimemojiascent = 0;

	public static int puzzle_5x5_maxno=100;
	public static int puzzle_10x10_maxno=150;
	public static int puzzle_15x15_maxno=150;
	public static int puzzle_20x20_maxno=150;

	//〇　×ボタンなどの位置
	public static int buttonX=0;
	public static int button1lineY=0;
	public static int button2lineY=0;
	public static int button3lineY=0;
	/**
	 * buttonWH is the side in px of the square button bitmaps, and buttonWH_base is the target
	 * side they are scaled to.
	 */
	public static int buttonWH=0;
	public static int buttonWH_1=0;
	public static int buttonWH_base=0;
	public static int puzzleX=0;
	public static int puzzleY=0;

	public static int buttonmojisize=0;

	public static Bitmap myicon=null;

	public static Bitmap btn_up=null;
	public static Bitmap btn_down=null;
	public static Bitmap btn_left=null;
	public static Bitmap btn_right=null;
	public static Bitmap btn_kbs=null;
	public static Bitmap btn_siro=null;
	public static Bitmap btn_kuro=null;
	public static Bitmap btn_batu=null;
	public static Bitmap btn_yubi=null;
	public static Bitmap btn_arrow=null;
	public static Bitmap btn_kbs_s=null;//assist(hint)ON時の画像
	public static Bitmap btn_siro_s=null;
	public static Bitmap btn_kuro_s=null;
	public static Bitmap btn_batu_s=null;
	public static Bitmap btn_undo=null;
	public static Bitmap btn_redo=null;
	public static Bitmap btn_menu=null;

	public static int btn_up_X=0;
	public static int btn_up_Y=0;
	public static int btn_down_X=0;
	public static int btn_down_Y=0;
	public static int btn_left_X=0;
	public static int btn_left_Y=0;
	public static int btn_right_X=0;
	public static int btn_right_Y=0;
	public static int btn_siro_X=0;
	public static int btn_siro_Y=0;
	public static int btn_kuro_X=0;
	public static int btn_kuro_Y=0;
	public static int btn_batu_X=0;
	public static int btn_batu_Y=0;
	public static int btn_menu_X=0;
	public static int btn_menu_Y=0;

	public static SoundPool soundPool = null;//音再生のため

	public static double senchipx=0;//センチ分のpx
	public static DisplayMetrics metrics= null;

	/**
	 * Loads only btn_up and sets buttonWH from its width; setPartSize decodes btn_up and sets
	 * buttonWH again.
	 */
	public static void readImage(Context context){//各画像を呼込む btn_up でbuttonWHを得る

		btn_up = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_up);
		buttonWH = btn_up.getWidth();
	}

	public static void setPartSize(Context context,int p_viewwidth,int p_viewheight,int p_titleH,DisplayMetrics p_metrics){
		// With a null p_metrics the default display is queried into a new DisplayMetrics;
		// otherwise the caller's object is stored as it is.
		if(p_metrics== null){
			// ディスプレイ情報の取得
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);		
			Display display = wm.getDefaultDisplay();		
			metrics = new DisplayMetrics();		
			display.getMetrics(metrics);	
		}
		else{
			Size.metrics=p_metrics;
		}

		typeFace = Typeface.createFromAsset(context.getAssets(),"impact.ttf");//ttfファイルはassetsフォルダ直下に入れる

		// Up to 5 sounds play at once. load returns at once, so a sound played before loading
		// finishes may stay silent.
		// A pool from an earlier call is released before it is replaced.
		if(soundPool != null)soundPool.release();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundstartId = soundPool.load(context, R.raw.sound_start, 1);// 第４引数の priority はシステムによって現状無視されています
		soundclearId = soundPool.load(context, R.raw.sound_clear, 1);// 第４引数の priority はシステムによって現状無視されています
		soundselectId = soundPool.load(context, R.raw.sound_select, 1);// 第４引数の priority はシステムによって現状無視されています

		Resources r=context.getResources();
		myicon = BitmapFactory.decodeResource(r, R.drawable.ic_launcher);
		//各ボタンの画像

		btn_up = BitmapFactory.decodeResource(r, R.drawable.btn_up);
		btn_down = BitmapFactory.decodeResource(r, R.drawable.btn_down);
		btn_left = BitmapFactory.decodeResource(r, R.drawable.btn_left);
		btn_right = BitmapFactory.decodeResource(r, R.drawable.btn_right);
		btn_kbs = BitmapFactory.decodeResource(r, R.drawable.btn_kbs);
		btn_siro = BitmapFactory.decodeResource(r, R.drawable.btn_siro);
		btn_kuro = BitmapFactory.decodeResource(r, R.drawable.btn_kuro);
		btn_batu = BitmapFactory.decodeResource(r, R.drawable.btn_batu);
		btn_yubi = BitmapFactory.decodeResource(r, R.drawable.btn_yubi);
		btn_arrow = BitmapFactory.decodeResource(r, R.drawable.btn_arrow);
		btn_kbs_s = BitmapFactory.decodeResource(r, R.drawable.btn_kbs_s);
		btn_siro_s = BitmapFactory.decodeResource(r, R.drawable.btn_siro_s);
		btn_kuro_s = BitmapFactory.decodeResource(r, R.drawable.btn_kuro_s);
		btn_batu_s = BitmapFactory.decodeResource(r, R.drawable.btn_batu_s);
		btn_undo = BitmapFactory.decodeResource(r, R.drawable.btn_undo);
		btn_redo = BitmapFactory.decodeResource(r, R.drawable.btn_redo);
		btn_menu = BitmapFactory.decodeResource(r, R.drawable.btn_menu);
		selectinfo_area = BitmapFactory.decodeResource(r, R.drawable.selectinfo_area);
		select_arrow_wide = BitmapFactory.decodeResource(r, R.drawable.select_arrow_wide);

		//iconの大きさ取得
		buttonWH_base = myicon.getWidth();//アイコンサイズを保持

		// buttonWH starts as the unscaled btn_up width, while buttonWH_base, taken from the
		// launcher icon, is the target side unless the branch below recomputes it.
		buttonWH = btn_up.getWidth();

		Size.viewWidth=p_viewwidth;
		Size.viewHeight=p_viewheight;

		titleareaW=p_viewwidth;
		titleareaH=p_titleH;

		Paint paint = new Paint();
		paint.setTypeface(Typeface.MONOSPACE);

		prareaW=Size.viewWidth;//pronam area 幅

		// There are 0.3937 inches per centimetre, so at xdpi 320 one centimetre is 320*0.3937 =
		// 125.98 px.
		senchipx=Size.metrics.xdpi * 0.3937;//1センチ当たりのpx


		// Three button rows plus half a row of spacing: with a 72 px icon this is 72*3+36 = 252
		// px.
		buttonareaH=buttonWH_base*3+buttonWH_base/2;//高さの3倍足す数（田の用なスペースいれるため)
		buttonareaW=Size.viewWidth;

		puzzleareaW=Size.viewWidth;
		// Example with a 720x1280 view and a 100 px title: 1280-(252+100+75) = 853 px.
		puzzleareaH= Size.viewHeight-(buttonareaH+p_titleH+prareaH);//問題エリアの高さは　ボタン＋タイトル＋プロナム　を引いたもの

		// A puzzle area taller than it is wide is capped to a square, and the spare height goes to
		// the button area, which then sets the button side. In the example 853 > 720, so
		// puzzleareaH = 720 and buttonareaH = 1280-(720+100+75) = 385.
		if(puzzleareaH>Size.viewWidth){//Sizeを再計算
			puzzleareaH=Size.viewWidth;
			//縦エリアを元に判別
			buttonareaH= Size.viewHeight-(puzzleareaH+p_titleH+prareaH);//ボタンエリアの高さ
			//7行で計算 余り1でボタンが３個 余り0 上が2個あるので1分引く
			int kaributton1=(buttonareaH/7)*2;

			//13列で計算 余り1でボタンが５個 余り0下が4個あるので1分引く
			int kaributton2=(buttonareaW/13)*2;

			// With integer division, kaributton1 = (385/7)*2 = 110 and kaributton2 = (720/13)*2 =
			// 110; the smaller one is taken, so the buttons fit both the height and the width.
			int kaributton=0;
			if(kaributton1<=kaributton2){//小さいほうのサイズをbuttonWH_baseに入れる
				kaributton=kaributton1;
			}
			else{
				kaributton=kaributton2;
			}

			// Caps the side at one centimetre, 125 px in the example, so 110 is kept.
			if (kaributton>senchipx){
				kaributton=(int)senchipx;
			}
			buttonWH_base=kaributton;
		}

		// Scaling is skipped only when the target already equals the image width; if the branch
		// above did not run, buttonWH_base is still the icon width.
		if(buttonWH_base != buttonWH){
			//btn_upリサイズ
			Matrix matrix = new Matrix();
			// Float division; for example, a 96 px source scaled to 110 gives a factor of about
			// 1.146.
			float reSize = (float) buttonWH_base/buttonWH;
			matrix.postScale(reSize,reSize);

			//btnリサイズ（元画像の左上が0,0で幅、高さがbuttonWH）縮小するので元画像はbuttonWH以上の大きさが必要

			btn_up = Bitmap.createBitmap(btn_up, 0, 0, buttonWH, buttonWH, matrix, true);

			// Each image is cut to its top-left buttonWH square before scaling, and createBitmap
			// throws IllegalArgumentException for a source narrower or shorter than buttonWH.
			btn_down = Bitmap.createBitmap(btn_down, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_left = Bitmap.createBitmap(btn_left, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_right = Bitmap.createBitmap(btn_right, 0, 0, buttonWH, buttonWH, matrix, true);

			btn_yubi = Bitmap.createBitmap(btn_yubi, 0, 0, buttonWH, buttonWH, matrix, true);

			btn_kbs = Bitmap.createBitmap(btn_kbs, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_kbs_s = Bitmap.createBitmap(btn_kbs_s, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_kuro = Bitmap.createBitmap(btn_kuro, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_kuro_s = Bitmap.createBitmap(btn_kuro_s, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_batu = Bitmap.createBitmap(btn_batu, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_batu_s = Bitmap.createBitmap(btn_batu_s, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_siro = Bitmap.createBitmap(btn_siro, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_siro_s = Bitmap.createBitmap(btn_siro_s, 0, 0, buttonWH, buttonWH, matrix, true);

			btn_arrow = Bitmap.createBitmap(btn_arrow, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_undo = Bitmap.createBitmap(btn_undo, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_redo = Bitmap.createBitmap(btn_redo, 0, 0, buttonWH, buttonWH, matrix, true);
			btn_menu = Bitmap.createBitmap(btn_menu, 0, 0, buttonWH, buttonWH, matrix, true);

			selectinfo_area = Bitmap.createBitmap(selectinfo_area, 0, 0, buttonWH, buttonWH, matrix, true);
			// select_arrow_wide is scaled over its full size by the same factor, so it keeps its
			// own aspect ratio.
			select_arrow_wide = Bitmap.createBitmap(select_arrow_wide, 0, 0, select_arrow_wide.getWidth(), select_arrow_wide.getHeight(), matrix, true);
		}
		// buttonWH now holds the side of the scaled bitmap, which every position below uses.
		buttonWH = btn_up.getWidth();//サイズを保持

		// The cast applies to senchipx before the division: (int)125.98/20 = 125/20 = a 6 px
		// margin.
		puzzleX=(int) senchipx/20;
		puzzleY=(int) senchipx/20;

		// The data area takes two thirds of the button area, but the rest is capped at one
		// centimetre: (int)(385*0.67) = 257 leaves 128 > 125.98, so datasizeH = 385-125 = 260.
		datasizeH=(int)(buttonareaH*0.67);
		if(buttonareaH-datasizeH>senchipx){
			datasizeH=buttonareaH-(int)senchipx;
		}
		datasizeW=Size.viewWidth;

		// The rows start a quarter button below the puzzle: with buttonWH 110, buttonX = 27 and
		// the rows sit at 747, 857 and 967.
		buttonX=buttonWH/4;
		button1lineY=puzzleareaH+buttonWH/4;
		button2lineY=button1lineY+buttonWH;
		button3lineY=button2lineY+buttonWH;

		// The left cluster forms a cross: up and down at x 137, left at 27 and right at 247.
		btn_up_X=buttonX+buttonWH;//12のボタンを基準
		btn_up_Y=button1lineY;
		btn_down_X=buttonX+buttonWH;
		btn_down_Y=button3lineY;
		btn_left_X=buttonX;
		btn_left_Y=button2lineY;
		btn_right_X=buttonX+buttonWH*2;
		btn_right_Y=button2lineY;
		// The right cluster steps left by half a button on each row, measured from the right edge
		// with the same margin: at width 720, siro is at 583, kuro at 528 and batu at 473.
		btn_siro_X=puzzleareaW-(buttonX+buttonWH);//123のボタンを基準
		btn_siro_Y=button1lineY;
		btn_kuro_X=puzzleareaW-(buttonX+buttonWH+buttonWH/2);
		btn_kuro_Y=button2lineY;
		btn_batu_X=puzzleareaW-(buttonX+buttonWH+buttonWH);
		btn_batu_Y=button3lineY;

		// The menu button sits midway between the two clusters, at (247+473)/2 = 360 in the
		// example.
		btn_menu_X=(btn_right_X+btn_batu_X)/2;
		btn_menu_Y=button1lineY;

		// Every text measurement below uses this serif typeface on the local Paint, not typeFace.
		paint.setTypeface(Typeface.SERIF);


		// datasizeH/4 is an integer division before the result becomes a float: 260/4 = 65.
		datamojiH=datasizeH/4;//文字の高さ
		int datamojiW=datasizeW-puzzleX*2;//文字の幅 //土台と同じにする

		int datainmojisize=0;

		//枠に収まらなくなるまで文字サイズを大きくする
		Paint.FontMetrics fontMetrics;
		float mojiH;
		float mojiW;
		// Starts at size 1 and stops at the first size whose height or sample-string width reaches
		// its limit, so the body always runs at least once.
		do{
			datainmojisize++;
			paint.setTextSize(datainmojisize);
			fontMetrics = paint.getFontMetrics();
			mojiH = -1*fontMetrics.ascent + fontMetrics.descent;
			mojiW = (int)(paint.measureText("First Time  000:00:00"));

		}while(mojiH<datamojiH && mojiW<datamojiW);

		datamojisize=datainmojisize;
		// The ascent is stored as a positive distance from the top of the text to its baseline.
		datamojiascent=-1*fontMetrics.ascent;

		// The last size may overshoot, so the size steps back by one; a size that meets a limit
		// exactly is kept, and if even size 1 overshoots the result is 0.
		if(mojiH>datamojiH || mojiW >datamojiW){
			datamojisize=datainmojisize-1;
			paint.setTextSize(datamojisize);
			fontMetrics = paint.getFontMetrics();
			datamojiascent=-1*fontMetrics.ascent;
		}

		//クリア画面の文字サイズ

		String congra = context.getResources().getString(R.string.puzzle_congratulations);

		congramojiW=Size.viewWidth-2*puzzleX;//文字の幅 //土台と同じにする
		// The congratulation text gets two thirds of the data area, (int)(260*0.67) = 174 px, and
		// a width of the view minus both margins, 708 px.
		congramojiH=(int)(datasizeH*0.67);
		congramojisize=0;
		Paint.FontMetrics congrafontMetrics;
		float congraW;
		do{
			congramojisize++;
			paint.setTextSize(congramojisize);
			congrafontMetrics = paint.getFontMetrics();
			mojiH = -1*congrafontMetrics.ascent + congrafontMetrics.descent;
			congraW=paint.measureText(congra);

		}while(mojiH<congramojiH && (congraW<congramojiW));

		// This value is a baseline offset from the top of the box that leaves room for the descent
		// at its bottom, not the font's own ascent.
		congramojiascent=congramojiH-congrafontMetrics.descent;//congramojiH
		if(mojiH>congramojiH || congraW >congramojiW){
			congramojisize=congramojisize-1;
			paint.setTextSize(congramojisize);
			congrafontMetrics = paint.getFontMetrics();
			congramojiascent=congramojiH-congrafontMetrics.descent;//congramojiH
		}

		//クリア時間の文字サイズ
		congratimemojiH=datasizeH-congramojiH;
		// The time line gets the rest of the data area, 260-174 = 86 px, and only its height is
		// checked because no string is measured for it.
		congratimemojisize=0;
		Paint.FontMetrics congratimefontMetrics=null;
		do{
			congratimemojisize++;
			paint.setTextSize(congratimemojisize);
			congratimefontMetrics = paint.getFontMetrics();
			mojiH = -1*congratimefontMetrics.ascent + congratimefontMetrics.descent;

		}while(mojiH<congratimemojiH );

		congratimemojiascent=-1*congratimefontMetrics.ascent;
		// This is the same one-step back-off as above, applied when the last size is taller than
		// the box.
		if(mojiH>congratimemojiH ){
			congratimemojisize=congratimemojisize-1;
			paint.setTextSize(congratimemojisize);
			congratimefontMetrics = paint.getFontMetrics();
			congratimemojiascent=-1*congratimefontMetrics.ascent;
		}
	}
}
