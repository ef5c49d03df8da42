/*
 * Draws and runs a square nonogram board on a SurfaceView. setPuzzledata loads a 0/1 solution
 * string and derives the row and column hints. setSelectPuzzleInfo then sizes the cells and
 * precomputes every rectangle and coordinate from those hints, and a background thread redraws
 * through updateView about every 100 ms. Touches on the on-screen buttons reach
 * checkButtonPostion, either from onTouchEvent or from the long-press repeat thread; it moves a
 * cursor, writes 0, 1 or 2 into the answer string and can record before/after snapshots for undo
 * and redo. Each frame compares the answer, with 2 read as blank, to the solution and switches to
 * the cleared picture on a match; the render thread, touch handlers and repeat thread all read and
 * write the same fields.
 */
package com.tordenor.nonogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as its own SurfaceHolder callback, render-thread body and gesture listener, so all three
 * work on the fields below.
 */
public class NonogramPuzzleSurfaceView
            extends SurfaceView
            implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable{

    private GestureDetector gd;
    /**
     * Button images, copied from Size by setSelectPuzzleInfo; updateView draws them only while the
     * cursor is shown.
     */
    private Bitmap btn_up=null,btn_down=null,btn_left=null,btn_right=null,btn_siro=null,btn_kuro=null,btn_batu=null,btn_menu=null;
    /**
     * Top-left screen positions of the buttons; checkButtonPostion hit-tests each one as the
     * square from X to X+buttonWH and from Y to Y+buttonWH.
     */
    private int btn_up_X=0,btn_up_Y=0,btn_down_X=0,btn_down_Y=0,btn_left_X=0,btn_left_Y=0
        ,btn_right_X=0,btn_right_Y=0,btn_siro_X=0,btn_siro_Y=0,btn_kuro_X=0,btn_kuro_Y=0
        ,btn_batu_X=0,btn_batu_Y=0,btn_menu_X=0,btn_menu_Y=0;
    /**
     * Each rect1 takes the top-left buttonWH square of its bitmap as the drawBitmap source, and
     * each rect2 is that button's square on screen.
     */
    private Rect btn_up_rect1=null,btn_up_rect2=null,btn_down_rect1=null,btn_down_rect2=null,btn_left_rect1=null,btn_left_rect2=null
        ,btn_right_rect1=null,btn_right_rect2=null,btn_siro_rect1=null,btn_siro_rect2=null,btn_kuro_rect1=null,
            btn_kuro_rect2=null,btn_batu_rect1=null,btn_batu_rect2=null,btn_menu_rect1=null,btn_menu_rect2=null;
    /**
     * Each entry holds the whole answer string before and after one edit, joined by a comma;
     * answer strings hold only digits, so splitting on the comma gives exactly the two parts.
     */
    public ArrayList<String> undoredo_array =new ArrayList<String>();
    /**
     * Counts the entries currently applied: undo reads entry idx-1, redo reads entry idx, and a
     * new edit drops every entry from idx on.
     */
    public int undoredoIdx=0;//現在指しているundoredo_arrayのインデックス
    /**
     * Stays 0 until setSelectPuzzleInfo runs, and while it is 0 updateView posts only a blank
     * frame.
     */
    private int puzzleareaW=0;
    /**
     * Text size that fits one cell, plus the thin, thick and cursor stroke widths, all derived
     * from the cell size in setSelectPuzzleInfo.
     */
    private int puzzlemojisize=0,puzzleline_s=0,puzzleline_b=0,puzzleline_select=0;
    Paint paint =new Paint();
    /**
     * 0 after setPuzzledata, 1 once setStatusflg(1) is called, 2 after the run loop sees a clear;
     * touches are handled only at 1.
     */
    private int statusflg=0;
    /**
     * First and second pointer positions; a position of (0,0) is treated as no pointer, and
     * actionLoop then presses nothing.
     */
    private float downX=0,downY=0,downX2=0,downY2=0;
    /**
     * -1 means no cursor yet; updateView moves it to (0,0) on the first frame that shows the
     * cursor.
     */
    private int carsol_X=-1,carsol_Y=-1;
    /**
     * updownflg holds how many pointers are down (0, 1 or 2); longpressflg is 1 while the repeat
     * thread started by onLongPress runs.
     */
    private int updownflg=0,longpressflg=0;
    /**
     * Solution as a row-major string of 0 and 1, one character per cell.
     */
    private String puzzledata="";
    /**
     * Same length and layout as puzzledata: the cell at row r, column c sits at index
     * r*puzzleyoko+c.
     */
    private StringBuilder puzzleansdata=new StringBuilder();//0は無印、1は黒塗り、2はバツ
    /**
     * Row and column counts; setPuzzledata always sets them equal.
     */
    private int puzzletate=0,puzzleyoko=0;
    /**
     * Hints per row and per column of the solution, each a comma list such as "2,3,1", or "0" for
     * a line with no filled cell.
     */
    private String[] puzzleyokohint_array=null,puzzletatehint_array=null;//各ヒント
    private int maxyokohint=0,maxtatehint=0;//ヒントの数(可変の為最大数チェック)
    private int buttonWH =0;//ボタンの横幅
    private boolean boolSound=false;
    private float floatVolume=1;
    private boolean boolHint=true,boolUndoRedo=false;
    /**
     * 0 selects the on-screen button controls; touch handling and drawing the cursor and buttons
     * happen only for 0.
     */
    private int controltype=0;
    /**
     * 0 while unsolved, 1 in the frame that detects the solution, 3 once the run loop has ended
     * play.
     */
    private int completeflg=0;
    /**
     * Keeps the loop in run going; endLoop and surfaceDestroyed set it to false.
     */
    private boolean execFlg = true;
    private Thread m_Thread = null;
    private SurfaceHolder m_holder = null;
    /**
     * updateView draws only while this is true.
     */
    private boolean surfaceflg=false;

    private Rect puzzlearea_rect=null;
    /**
     * Board cell rectangles, indexed [row][column].
     */
    private Rect puzzle_rect[][]=null;
    /**
     * Row hint cells, indexed [row][hint], right-aligned against the board; checkHint and
     * updateView shade them.
     */
    private Rect puzzle_yokohint_rect[][]=null;
    /**
     * Column hint cells, indexed [column][hint], bottom-aligned against the board.
     */
    private Rect puzzle_tatehint_rect[][]=null;
    /**
     * A band per row across hint area and board, and a band per column from the top of the hint
     * area to the board's bottom, used to tint the cursor's row and column.
     */
    private Rect puzzle_yokohighlight_rect[]=null;
    private Rect puzzle_tatehighlight_rect[]=null;
    /**
     * Each line's hints written as blocks of letters with a single 0 between them, built in
     * setPuzzledata.
     */
    private String[] yokohint_str_array=null,tatehint_str_array=null;//ヒントの数字の文字列：黒く塗りつぶしヒント判定用
    /**
     * Per line: the hints in order and the same hints sorted largest first; the next field holds
     * each line's largest hint.
     */
    private ArrayList<String[]> hint_yoko_array=null,hint_yoko_order_array=null,hint_tate_array=null,hint_tate_order_array=null;
    private int[] hint_yoko_max_array=null,hint_tate_max_array=null;
    /**
     * Entry i holds i+1 ones and i+1 dashes, so checkHint can find a run of length i+1 and blank
     * it out with a string of equal length.
     */
    private String replace_mae_array[]=null,replace_ato_array[]=null;
    /**
     * Entry k holds k zeros, used to pad a hint pattern out to the line length.
     */
    private String num_str_0_array[]=null;//0,00,000,・・・
    /**
     * x of every vertical board line (puzzleyoko+1 values) and y of every horizontal one.
     */
    private int[] puzzle_masu_X=null;
    private int[] puzzle_masu_Y=null;
    /**
     * Like puzzle_masu_X/Y, but starting at the left or top edge of the hint area, so they also
     * cover the hint cells.
     */
    private int[] masu_X_array=null;
    private int[] masu_Y_array=null;
    /**
     * Anchors for hint numbers: x is the middle of a hint cell, since text is drawn centered, and
     * y is a baseline one ascent below the cell's top.
     */
    private int[] yoko_hint_text_X=null;
    private int[] yoko_hint_text_Y=null;
    private int[] tate_hint_text_X=null;
    private int[] tate_hint_text_Y=null;
    /**
     * Block j of a line is tagged with letter j, so a line can have at most 26 hint blocks.
     */
    private String alpha_array[]={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};//ヒントブロック識別用
    /**
     * Shared by surfaceChanged and updateView between lockCanvas and unlockCanvasAndPost.
     */
    Canvas canvas=null;

    public NonogramPuzzleSurfaceView(Context context){
        super(context);
    }

    public NonogramPuzzleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonogramPuzzleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registering this view as holder callback is what makes surfaceCreated start the render
     * thread; the null check keeps repeated calls from adding the callback twice or building
     * another GestureDetector.
     */
    public void setHolder(Context context){
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
        if(m_holder==null){
            m_holder = this.getHolder();
            m_holder.addCallback(this);

            //サーフェスの大きさを変える為の処理
            m_holder.setFixedSize(Size.puzzleareaW, Size.puzzleareaH);

            //ジェスチャー
            gd = new GestureDetector(context, this);
        }
    }

    /**
     * Has no effect before setHolder, since m_holder is still null then.
     */
    public void changeFixedSize(int pSizeX,int pSizeY){
        //サーフェスの大きさを変える為の処理
        if(m_holder!=null) {
            m_holder.setFixedSize(pSizeX, pSizeY);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the loop in run; the thread ends once execFlg is false.
        m_Thread = new Thread(this);
        m_Thread.start();
        surfaceflg=true;
    }

    //サーフェス変更
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Repaints once when the surface size changes: plain white, or the cleared picture if the
        // puzzle is solved, drawn the same way as updateView does when completeflg is above 0.
        canvas=m_holder.lockCanvas();
        canvas.drawColor(Color.WHITE);
        //クリア画面表示
        if(completeflg>0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            for (int i = 0; i < puzzletate; i++) {
                for (int j = 0; j < puzzleyoko; j++) {
                    //回答データがあるところだけ
                    int spos=puzzleyoko*i+j;
                    if(puzzleansdata.substring(spos,spos+1).equals("1")){
                        canvas.drawRect(puzzle_rect[i][j], paint);
                    }
                }
            }
            // Thick frame around the board only; the cleared picture has no inner grid and no
            // hints.
            paint.setStrokeWidth(puzzleline_b);
            canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], paint);
            canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[puzzletate], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate], paint);
            canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[0], puzzle_masu_Y[puzzletate], paint);
            canvas.drawLine(puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate], paint);
        }
        m_holder.unlockCanvasAndPost(canvas);
    }

    // サーフェスが破壊された
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop after its current pass; unlike endLoop, this does not wait for the thread
        // to end.
        execFlg = false;
        m_Thread = null;
        surfaceflg=false;
    }

    // スレッドでの処理
    @Override
    public void run() {
        // About ten frames a second: each pass draws once and then sleeps 100 ms.
        while (execFlg) {
            // surfaceDestroyed and endLoop set m_Thread to null, which skips drawing on the loop's
            // last pass.
            if(m_Thread!=null){
                updateView();
            }
            try {
                Thread.sleep(100);//ミリ秒
            } catch (InterruptedException e) {}
            //クリア後は操作状態を解除
            if(completeflg==1&&statusflg==1){
                completeflg=3;
                statusflg=2;
                downX=0;
                downY=0;
                downX2=0;
                downY2=0;
                carsol_X=-1;
                carsol_Y=-1;
                updownflg=0;
                longpressflg=0;
            }
        }
    }

    /**
     * Turning undo/redo off discards the history, so turning it back on starts with an empty list.
     */
    public void setSettingValue(boolean pb_sound,float pf_volume,boolean pb_hint,boolean pb_undoredo,int ps_controltype){
        boolSound=pb_sound;
        floatVolume=pf_volume;
        boolHint=pb_hint;
        boolUndoRedo=pb_undoredo;
        controltype=ps_controltype;
        if(!pb_undoredo){
            undoredo_array=new ArrayList<String>();
            undoredoIdx=0;//現在指しているundoredo_arrayのインデックス
        }
    }

    //サウンドの開放
    public void releaseSoundPool(){
        // Does nothing when Size.soundPool is null.
        if(Size.soundPool!=null) {
            Size.soundPool.release();
        }
    }
    /**
     * Lays out the board from the hint counts set by setPuzzledata, so it must run after each
     * setPuzzledata call. Every rectangle and coordinate that updateView and the hit tests use is
     * computed here, once per puzzle.
     */
    public void setSelectPuzzleInfo(){
        int viewHeight = Size.viewHeight;
        int puzzleareaH = Size.puzzleareaH;
        puzzleareaW = Size.puzzleareaW;
        int puzzleX = Size.puzzleX;
        int puzzleY = Size.puzzleY;
        buttonWH = Size.buttonWH;

        //盤面の縦横調整
        int wbasesize = (puzzleareaW - puzzleX * 2) / (maxyokohint + puzzleyoko);
        int hbasesize = (puzzleareaH - puzzleY * 2) / (maxtatehint + puzzletate);
        int puzzleRectSize =0;
        if (wbasesize <= hbasesize) {
            puzzleRectSize = wbasesize;
        } else {
            puzzleRectSize = hbasesize;
        }
        //マスの最大サイズ調整
        if(Size.senchipx<puzzleRectSize){
            puzzleRectSize= (int)Size.senchipx;
        }
        //ヒントを含む盤面
        int realpuzzleW = puzzleRectSize * (maxyokohint + puzzleyoko);
        int realpuzzleH = puzzleRectSize * (maxtatehint + puzzletate);
        //中央寄せ
        puzzleX=(puzzleareaW-realpuzzleW)/2;
        puzzleY=(puzzleareaH-realpuzzleH)/2;
        //細線
        puzzleline_s=(puzzleRectSize/40);
        if(puzzleline_s==0){
            puzzleline_s=1;
        }
        puzzleline_b=puzzleline_s*3;
        puzzleline_select=puzzleline_s*3;
        paint.setTypeface(Size.typeFace);
        //マスの高さに収まる文字サイズを探す
        puzzlemojisize=0;
        // Grows the text size by one until ascent plus descent reaches the cell size, then steps
        // back one if it went past, leaving the largest size that fits.
        while(true){
            puzzlemojisize++;
            paint.setTextSize(puzzlemojisize);
            Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
            float mojiH=-1*mFontMetrics.ascent+mFontMetrics.descent;
            if(mojiH>=puzzleRectSize){
                if(mojiH> puzzleRectSize){
                    puzzlemojisize--;
                }
                break;
            }

        }
        paint.setTextSize(puzzlemojisize);
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        // Used to put each hint's baseline one ascent below its cell's top, so the text's top sits
        // on the cell's top edge.
        int puzzlemojiAscent= (int) (-1*mFontMetrics.ascent);

        //btn
        btn_up=Size.btn_up;
        btn_down=Size.btn_down;
        btn_left=Size.btn_left;
        btn_right=Size.btn_right;
        btn_siro=Size.btn_siro;
        btn_kuro=Size.btn_kuro;
        btn_batu=Size.btn_batu;
        btn_menu=Size.btn_menu;
        btn_up_X=Size.btn_up_X;
        btn_up_Y=Size.btn_up_Y;
        btn_down_X=Size.btn_down_X;
        btn_down_Y=Size.btn_down_Y;
        btn_left_X=Size.btn_left_X;
        btn_left_Y=Size.btn_left_Y;
        btn_right_X=Size.btn_right_X;
        btn_right_Y=Size.btn_right_Y;
        btn_siro_X=Size.btn_siro_X;
        btn_siro_Y=Size.btn_siro_Y;
        btn_kuro_X=Size.btn_kuro_X;
        btn_kuro_Y=Size.btn_kuro_Y;
        btn_batu_X=Size.btn_batu_X;
        btn_batu_Y=Size.btn_batu_Y;
        btn_menu_X=Size.btn_menu_X;
        btn_menu_Y=Size.btn_menu_Y;

        //rect
        btn_up_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_up_rect2=new Rect(btn_up_X,btn_up_Y,btn_up_X+buttonWH,btn_up_Y+buttonWH);
        btn_down_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_down_rect2=new Rect(btn_down_X,btn_down_Y,btn_down_X+buttonWH,btn_down_Y+buttonWH);
        btn_left_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_left_rect2=new Rect(btn_left_X,btn_left_Y,btn_left_X+buttonWH,btn_left_Y+buttonWH);
        btn_right_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_right_rect2=new Rect(btn_right_X,btn_right_Y,btn_right_X+buttonWH,btn_right_Y+buttonWH);
        btn_siro_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_siro_rect2=new Rect(btn_siro_X,btn_siro_Y,btn_siro_X+buttonWH,btn_siro_Y+buttonWH);
        btn_kuro_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_kuro_rect2=new Rect(btn_kuro_X,btn_kuro_Y,btn_kuro_X+buttonWH,btn_kuro_Y+buttonWH);
        btn_batu_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_batu_rect2=new Rect(btn_batu_X,btn_batu_Y,btn_batu_X+buttonWH,btn_batu_Y+buttonWH);
        btn_menu_rect1=new Rect(0,0,buttonWH,buttonWH);
        btn_menu_rect2=new Rect(btn_menu_X,btn_menu_Y,btn_menu_X+buttonWH,btn_menu_Y+buttonWH);

        //盤面のサイズ（ｘ座標、ｙ座標）
        puzzlearea_rect=new Rect(0,0,puzzleareaW,viewHeight);
        // Board cells start after the hint area: column j's left edge is puzzleX +
        // (maxyokohint+j)*size, and row i's top edge is puzzleY + (maxtatehint+i)*size.
        puzzle_rect=new Rect[puzzletate][puzzleyoko];
        for(int i=0;i<(puzzletate);i++){
            for(int j=0;j<(puzzleyoko);j++){
                puzzle_rect[i][j]=new Rect(maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*j,maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*i,
                        maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*(j+1),maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*(i+1));
            }
        }
        // Hint j of a row with n hints goes into hint column maxyokohint-n+j. Example: 3 hint
        // columns and the hints "2,1" put 2 in column 1 and 1 in column 2, next to the board. The
        // loop bound puzzleyoko equals puzzletate.
        puzzle_yokohint_rect=new Rect[puzzletate][maxyokohint];//最大数で
        //ヒントの右詰の為
        for(int i=0;i<puzzleyoko;i++){
            String one_array[]=puzzleyokohint_array[i].split(",");
            for(int j=0;j<one_array.length;j++){
                puzzle_yokohint_rect[i][j]=new Rect((maxyokohint-one_array.length+j)*puzzleRectSize+puzzleX,
                        maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*i,
                        (maxyokohint-one_array.length+j+1)*puzzleRectSize+puzzleX,
                        maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*(i+1));
            }
        }
        // Hint j of a column with n hints goes into hint row maxtatehint-n+j, so the last hint
        // touches the board.
        puzzle_tatehint_rect=new Rect[puzzleyoko][maxtatehint];//最大数で
        //ヒントの下詰の為
        for(int i=0;i<puzzletate;i++){
            String one_array[]=puzzletatehint_array[i].split(",");
            for(int j=0;j<one_array.length;j++){
                puzzle_tatehint_rect[i][j]=new Rect(maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*i,
                        (maxtatehint-one_array.length+j)*puzzleRectSize+puzzleY,
                        maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*(i+1),
                        (maxtatehint-one_array.length+j+1)*puzzleRectSize+puzzleY);
            }
        }
        //カーソル行・列の強調表示
        puzzle_yokohighlight_rect=new Rect[puzzletate];
        for(int i=0;i<puzzletate;i++) {
            puzzle_yokohighlight_rect[i] = new Rect(puzzleX, maxtatehint * puzzleRectSize + puzzleY + puzzleRectSize * i,
                    maxyokohint * puzzleRectSize + puzzleX + puzzleyoko * puzzleRectSize, maxtatehint * puzzleRectSize + puzzleY + puzzleRectSize * (i + 1));
        }
        puzzle_tatehighlight_rect=new Rect[puzzleyoko];
        for(int i=0;i<puzzleyoko;i++) {
            puzzle_tatehighlight_rect[i] = new Rect(maxyokohint * puzzleRectSize + puzzleX + puzzleRectSize * i, puzzleY,
                    maxyokohint * puzzleRectSize + puzzleX + puzzleRectSize * (i + 1), maxtatehint * puzzleRectSize + puzzleY + puzzletate * puzzleRectSize);
        }
        //各座標
        puzzle_masu_X=new int[puzzleyoko+1];
        for(int i=0;i<puzzleyoko+1;i++){
            puzzle_masu_X[i]=maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*i;
        }
        puzzle_masu_Y=new int[puzzletate + 1];
        for(int i=0;i<puzzletate+1;i++){
            puzzle_masu_Y[i]=maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*i;
        }
        //罫線用（ヒント数+マス数+1）
        masu_X_array=new int[maxyokohint+puzzleyoko+1];
        for(int i=0;i<masu_X_array.length;i++){
            masu_X_array[i]=puzzleRectSize*i+puzzleX;
        }
        masu_Y_array=new int[maxtatehint+puzzletate+1];
        for(int i=0;i<masu_Y_array.length;i++){
            masu_Y_array[i]=puzzleRectSize*i+puzzleY;
        }
        //元データ数字の位置
        yoko_hint_text_X=new int[maxyokohint];
        for(int i=0;i<maxyokohint;i++){
            yoko_hint_text_X[i]=i*puzzleRectSize+puzzleX+puzzleRectSize/2;
        }
        yoko_hint_text_Y=new int[puzzletate];
        for(int i=0;i<puzzletate;i++){
            yoko_hint_text_Y[i]=maxtatehint*puzzleRectSize+puzzleY+puzzleRectSize*i+puzzlemojiAscent;
        }
        tate_hint_text_X=new int[puzzleyoko];
        for(int i=0;i<puzzleyoko;i++){
            tate_hint_text_X[i]=maxyokohint*puzzleRectSize+puzzleX+puzzleRectSize*i+puzzleRectSize/2;
        }
        tate_hint_text_Y=new int[maxtatehint];
        for(int i=0;i<maxtatehint;i++){
            tate_hint_text_Y[i]=i*puzzleRectSize+puzzleY+puzzlemojiAscent;
        }
    }

    //パズルヒントデータを横方向で作成
    public String[] getPuzzledataTypeHintYoko(String p_puzzledata,int p_puzzleT,int p_puzzleY){
        // Row hints are the run lengths of '1'; any other character, including the 2 of a crossed
        // cell, ends a run. Example: row 0110111001 gives "2,3,1"; row 1100 leaves "2," after the
        // loop, and the trailing comma is cut to give "2".
        String puzzledataTypeHint_array[]=new String[p_puzzleT];
        for(int i=0;i<p_puzzleT;i++){
            int iblo=0;//1のカウント用
            String onedata="";//各データ
            for(int j=0;j<p_puzzleY;j++){
                if(p_puzzledata.substring(i*p_puzzleY+j,i*p_puzzleY+j+1).equals("1")){
                    iblo++;
                }else{
                    //0の時は１以上をonedataに追加
                    if(iblo>0){
                        onedata+=String.valueOf(iblo)+",";
                    }
                    iblo=0;
                }
            }
            //最後
            //1以上の場合はそのまま
            if(iblo>0){
                onedata+=String.valueOf(iblo);
            }else{
                //0の場合は最後の","を削除
                if(onedata.length()>0) {
                    onedata = onedata.substring(0, onedata.length() - 1);
                }
            }
            // A line with no filled cell gets the hint "0".
            puzzledataTypeHint_array[i]=onedata.length()>0?onedata:"0";
        }
        return puzzledataTypeHint_array;
    }

    //パズルの回答データを横一列ごとの配列にして作成
    public String[] getPuzzledataYokoAnsStr(String p_puzzledata,int p_puzzleT,int p_puzzleY){
        // Cuts the row-major string into p_puzzleT rows of p_puzzleY characters.
        String puzzledataYoko_array[]=new String[p_puzzleT];
        for(int i=0;i<p_puzzleT;i++){
            puzzledataYoko_array[i]=p_puzzledata.substring(i*p_puzzleY,i*p_puzzleY+p_puzzleY);
        }
        return puzzledataYoko_array;
    }

    //パズルの回答データをタテ1列ごとの配列にして作成
    public String[] getPuzzledataTateAnsStr(String p_puzzledata,int p_puzzleT,int p_puzzleY){
        // Builds column i from top to bottom by taking character j*p_puzzleY+i from each row j.
        String puzzledataTate_array[]=new String[p_puzzleY];
        for(int i=0;i<p_puzzleY;i++){
            puzzledataTate_array[i]="";
            for(int j=0;j<p_puzzleT;j++){
                puzzledataTate_array[i]+=p_puzzledata.substring(j*p_puzzleY+i,j*p_puzzleY+i+1);
            }
        }
        return puzzledataTate_array;
    }

    //パズルヒントデータを縦方向で作成
    public String[] getPuzzledataTypeHintTate(String p_puzzledata,int p_puzzleT,int p_puzzleY){
        // Uses the same run-length rule as the row version, walking column i from row 0 down.
        String puzzledataTypeHint_array[]=new String[p_puzzleY];
        for(int i=0;i<p_puzzleY;i++){
            int iblo=0;//1のカウント用
            String onedata="";//各データ
            for(int j=0;j<p_puzzleT;j++){
                if(p_puzzledata.substring(j*p_puzzleY+i,j*p_puzzleY+i+1).equals("1")){
                    iblo++;
                }else{
                    //0の時は１以上をonedataに追加
                    if(iblo>0){
                        onedata+=String.valueOf(iblo)+",";
                    }
                    iblo=0;
                }
            }
            //最後
            //1以上の場合はそのまま
            if(iblo>0){
                onedata+=String.valueOf(iblo);
            }else{
                //0の場合は最後の","を削除
                if(onedata.length()>0) {
                    onedata = onedata.substring(0, onedata.length() - 1);
                }
            }
            // A line with no filled cell gets the hint "0".
            puzzledataTypeHint_array[i]=onedata.length()>0?onedata:"0";
        }
        return puzzledataTypeHint_array;
    }


    /**
     * Starts a new thread only when none exists and the loop has been stopped, so calling it while
     * the loop runs does nothing.
     */
    public void restartLoop(){

        if(m_Thread == null){
            if(!execFlg) {
                execFlg = true;
                //スレッド開始
                m_Thread = new Thread(this);
                m_Thread.start();
                surfaceflg=true;
            }
        }
    }
    /**
     * Waits until the render thread finishes its current pass. If the wait is interrupted, the
     * interrupt flag is set again and m_Thread stays set.
     */
    public void endLoop(){
        execFlg = false;
        if (m_Thread != null) {
            try {
                m_Thread.join();
                m_Thread=null;
                surfaceflg=false;
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Loads a 0/1 solution string, row by row, and resets all play state. The board is square with
     * side sqrt(length): a 100-character string gives 10x10. An empty row or column gets the hint
     * "0". setSelectPuzzleInfo must run afterwards, because it sizes the layout from the hint counts
     * set here.
     */
    public boolean setPuzzledata(String pstr){
        //initialize
        completeflg=0;
        statusflg=0;
        carsol_X=-1;
        carsol_Y=-1;
        //データをセット
        puzzledata=pstr;
        puzzletate=(int)Math.sqrt(puzzledata.length());
        puzzleyoko=puzzletate;

        //ヒントのずれを出す為の文字列の配列
        //1,11,111や0,00,000などのデータ作成
        int arraynum=puzzletate;
        // The longest run to search for is a full line, so puzzletate entries cover lengths 1 to
        // puzzletate.
        replace_mae_array=new String[arraynum];
        replace_ato_array=new String[arraynum];
        for(int i=0;i<arraynum;i++) {
            String str="";
            //例：0:1,1:11,・・・
            for(int j=0;j<i+1;j++) {
                str += "1";
            }
            replace_mae_array[i]=str;
            replace_ato_array[i]=str.replace("1","-");
        }
        // puzzletate+1 entries, so a pad exists for every length from 0 to puzzletate.
        num_str_0_array=new String[arraynum+1];
        for(int i=0;i<=arraynum;i++){
            String str="";
            for(int j=0;j<i;j++) {
                str+="0";
            }
            num_str_0_array[i]=str;
        }

        //元データ横方向ヒントの取得
        puzzleyokohint_array=getPuzzledataTypeHintYoko(puzzledata,puzzletate,puzzleyoko);
        //元データタテ方向ヒントの取得
        puzzletatehint_array=getPuzzledataTypeHintTate(puzzledata,puzzletate,puzzleyoko);

        //ヒント状態保存
        hint_yoko_array=new ArrayList<>();
        hint_yoko_order_array=new ArrayList<>();
        hint_yoko_max_array=new int[puzzleyoko];
        for(int i=0;i<puzzleyokohint_array.length;i++){
            // The copy is sorted by number, largest first, and its first entry is stored as the
            // line's largest hint.
            String one_array[]=puzzleyokohint_array[i].split(",",-1);
            hint_yoko_array.add(one_array);
            String one_array_re[]=one_array.clone();
            Arrays.sort(one_array_re, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            hint_yoko_order_array.add(one_array_re);
            hint_yoko_max_array[i]=Integer.parseInt(one_array_re[0]);
        }
        hint_tate_array=new ArrayList<>();
        hint_tate_order_array=new ArrayList<>();
        hint_tate_max_array=new int[puzzletate];
        // Same as for rows; the stored maximum is 0 only for a column with no filled cell, and
        // checkHint skips such a column.
        for(int i=0;i<puzzletatehint_array.length;i++){
            String one_array[]=puzzletatehint_array[i].split(",");
            hint_tate_array.add(one_array);
            String one_array_re[]=one_array.clone();
            Arrays.sort(one_array_re, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            hint_tate_order_array.add(one_array_re);
            hint_tate_max_array[i]=Integer.parseInt(one_array_re[0]);
        }

        //ヒント判定用の文字列作成（例：3,2→AAA0BB）
        yokohint_str_array=new String[puzzletate];
        tatehint_str_array=new String[puzzleyoko];
        // Letter j is repeated hint[j] times, with one 0 between blocks and none after: hints 3,2
        // give AAA0BB. A hint of "0" yields no letters; checkHint never uses that pattern, because
        // it returns early when the largest hint is 0.
        for(int i=0;i<yokohint_str_array.length;i++){
            StringBuilder str=new StringBuilder();
            String one_array[]=puzzleyokohint_array[i].split(",");
            for(int j=0;j<one_array.length;j++){
                for(int k=0;k<Integer.parseInt(one_array[j]);k++) {
                    str.append(alpha_array[j]);
                }
                if(j<one_array.length-1){
                    str.append("0");
                }
            }
            yokohint_str_array[i]=str.toString();
        }
        for(int i=0;i<tatehint_str_array.length;i++){
            StringBuilder str=new StringBuilder();
            String one_array[]=puzzletatehint_array[i].split(",");
            for(int j=0;j<one_array.length;j++){
                for(int k=0;k<Integer.parseInt(one_array[j]);k++) {
                    str.append(alpha_array[j]);
                }
                if(j<one_array.length-1){
                    str.append("0");
                }
            }
            tatehint_str_array[i]=str.toString();
        }


        //ヒントの最大数
        maxyokohint=0;
        maxtatehint=0;
        // Number of blocks in the longest hint list; "0" counts as one block, so the hint area is
        // at least one cell wide.
        for(int i=0;i<puzzleyokohint_array.length;i++){
            if(maxyokohint<puzzleyokohint_array[i].split(",").length){
                maxyokohint=puzzleyokohint_array[i].split(",").length;
            }
        }
        for(int i=0;i<puzzletatehint_array.length;i++){
            if(maxtatehint<puzzletatehint_array[i].split(",").length){
                maxtatehint=puzzletatehint_array[i].split(",").length;
            }
        }

        //回答データの初期化
        puzzleansdata.delete(0,puzzleansdata.length());
        for(int i=0;i<puzzledata.length();i++){
            puzzleansdata.append("0");
        }


        //undo,redo初期化
        undoredo_array=new ArrayList<>();
        undoredoIdx=0;//現在指しているundoredo_arrayのインデックス

        return true;
    }

    //undoが存在するか
    public void undoPuzzleData(){
        // Steps back over the last applied edit and restores its before-snapshot. Example: after
        // two edits idx is 2; undo restores entry 1's before-state and leaves idx at 1.
        if(undoredoIdx>0) {
            undoredoIdx--;
            String[] target_ary = undoredo_array.get(undoredoIdx).split(",",-1);
            puzzleansdata=new StringBuilder(target_ary[0]);
        }
    }

    //redoが存在するか
    public void redoPuzzleData(){
        // Reapplies the entry at idx through its after-snapshot; continuing the example, redo
        // restores entry 1's after-state and returns idx to 2.
        if(undoredoIdx<undoredo_array.size()) {
            String[] target_ary = undoredo_array.get(undoredoIdx).split(",",-1);
            puzzleansdata=new StringBuilder(target_ary[1]);
            undoredoIdx++;
        }
    }

    /**
     * Restores saved progress; the string must cover every cell for updateView to draw, and the
     * history is dropped.
     */
    public void setContiPuzzledata(String pstr){
        //回答データを上書き
        puzzleansdata=new StringBuilder(pstr);
        //undo,redoのarraylistの初期化
        if(undoredo_array.size()>0){
            undoredo_array.clear();
        }
    }

    /**
     * Draws one frame; lockCanvas returns null when the surface is not ready, and that frame is
     * then skipped.
     */
    protected synchronized void updateView() {
        if(surfaceflg==true) {
            canvas = m_holder.lockCanvas();
            if (canvas != null) {
                try {
                    canvas.drawColor(Color.WHITE);//背景白
                } catch (NullPointerException e) {
                    return;
                }
                // Posts a blank frame until setSelectPuzzleInfo has run and the answer covers
                // every cell, since the loops below index by board size.
                if(puzzleareaW==0){ m_holder.unlockCanvasAndPost(canvas); }
                else if(puzzleansdata.length()<(puzzletate*puzzleyoko)) { m_holder.unlockCanvasAndPost(canvas); }
                else{
                    paint.reset();//前回の設定をリセット
                    // Read once, so the cursor and buttons follow a single setting for the whole
                    // frame even if setSettingValue changes it meanwhile.
                    int nowcontroltype=controltype;
                    paint.setAntiAlias(true);
                    paint.setTypeface(Size.typeFace);
                    paint.setTextAlign(Paint.Align.CENTER);
                    //バツを無印とみなして正解と一致したらクリア
                    if(completeflg==0&&puzzledata.equals(puzzleansdata.toString().replace("2","0"))){
                        completeflg=1;
                    }
                    if(completeflg==0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextSize(puzzlemojisize);
                        paint.setColor(Color.BLACK);
                        paint.setStrokeWidth(puzzleline_s);
                        // Filled cells become solid squares and crossed cells two diagonals at the
                        // thin width.
                        for(int i=0;i<puzzletate;i++){
                            for(int j=0;j<puzzleyoko;j++){
                                //1:黒塗り
                                //2:バツ（斜め線）
                                int spos=puzzleyoko*i+j;
                                if(puzzleansdata.substring(spos,spos+1).equals("1")){
                                    canvas.drawRect(puzzle_rect[i][j], paint);
                                }else if(puzzleansdata.substring(spos,spos+1).equals("2")){
                                    canvas.drawLine(puzzle_masu_X[j], puzzle_masu_Y[i], puzzle_masu_X[j+1], puzzle_masu_Y[i+1], paint);
                                    canvas.drawLine(puzzle_masu_X[j+1], puzzle_masu_Y[i], puzzle_masu_X[j], puzzle_masu_Y[i+1], paint);
                                }
                            }
                        }

                        paint.setColor(Color.BLACK);

                        //回答データの横方向ヒント
                        String puzzleansyoko_array[]=getPuzzledataTypeHintYoko(puzzleansdata.toString(),puzzletate,puzzleyoko);
                        //回答データの横一列ごとの文字列
                        String puzzleansyoko_str_array[]=getPuzzledataYokoAnsStr(puzzleansdata.toString(),puzzletate,puzzleyoko);
                        for(int i=0;i<=puzzletate;i++){
                            int kline = (i) % 5;
                            if (kline == 0) {
                                paint.setStrokeWidth(puzzleline_b);
                            }else{
                                paint.setStrokeWidth(puzzleline_s);
                            }
                            paint.setColor(Color.BLACK);
                            canvas.drawLine(masu_X_array[0], puzzle_masu_Y[i], masu_X_array[maxyokohint], puzzle_masu_Y[i], paint);

                            //マスの端に数値（元データ、右詰）
                            if(i<puzzletate){
                                // Hint numbers are right-aligned: a row with n hints starts at
                                // hint column maxyokohint-n.
                                String ans[]=puzzleansyoko_array[i].split(",");
                                for(int j=0;j<hint_yoko_array.get(i).length;j++){
                                    paint.setColor(Color.BLACK);
                                    canvas.drawText(hint_yoko_array.get(i)[j], yoko_hint_text_X[maxyokohint-hint_yoko_array.get(i).length+j], yoko_hint_text_Y[i], paint);
                                }
                                if(boolHint){
                                    paint.setColor(Color.argb(50, 0, 0, 0));
                                    //ヨコヒントと回答データ完全一致
                                    if(Arrays.equals(hint_yoko_array.get(i),ans)){
                                        for(int j=0;j<hint_yoko_array.get(i).length;j++){
                                            canvas.drawRect(puzzle_yokohint_rect[i][j], paint);
                                        }
                                    }else{
                                        //ヨコ
                                        checkHint(canvas, puzzleyoko, puzzle_yokohint_rect[i], puzzleansyoko_str_array[i],hint_yoko_max_array[i],yokohint_str_array[i],hint_yoko_array.get(i),hint_yoko_order_array.get(i));
                                    }
                                }
                            }
                        }
                        paint.setStrokeWidth(puzzleline_s);
                        paint.setColor(Color.DKGRAY);

                        // Thin gray dividers between the hint columns of the row hint area.
                        for(int i=0;i<=maxyokohint;i++){
                            canvas.drawLine(masu_X_array[i], puzzle_masu_Y[0], masu_X_array[i], puzzle_masu_Y[puzzletate], paint);
                        }

                        //タテ
                        String puzzleanstate_array[]=getPuzzledataTypeHintTate(puzzleansdata.toString(),puzzletate,puzzleyoko);
                        String puzzleanstate_str_array[]=getPuzzledataTateAnsStr(puzzleansdata.toString(),puzzletate,puzzleyoko);
                        // Mirrors the row pass: lines run vertically through the column hint area,
                        // and hints are bottom-aligned.
                        for(int i=0;i<=puzzleyoko;i++){
                            int kline = (i) % 5;
                            if (kline == 0) {
                                paint.setStrokeWidth(puzzleline_b);
                            }else{
                                paint.setStrokeWidth(puzzleline_s);
                            }
                            paint.setColor(Color.BLACK);
                            canvas.drawLine(puzzle_masu_X[i], masu_Y_array[0], puzzle_masu_X[i], masu_Y_array[maxtatehint], paint);

                            //マスの端に数値（元データ、下詰）
                            if(i<puzzleyoko) {
                                String ans[]=puzzleanstate_array[i].split(",");
                                for (int j = 0; j < hint_tate_array.get(i).length; j++) {
                                    paint.setColor(Color.BLACK);
                                    canvas.drawText(hint_tate_array.get(i)[j], tate_hint_text_X[i], tate_hint_text_Y[maxtatehint-hint_tate_array.get(i).length+j], paint);
                                }

                                if(boolHint){
                                    paint.setColor(Color.argb(50, 0, 0, 0));
                                    //タテヒントと回答データ完全一致
                                    if(Arrays.equals(hint_tate_array.get(i),ans)){
                                        for(int j=0;j<hint_tate_array.get(i).length;j++){
                                            canvas.drawRect(puzzle_tatehint_rect[i][j], paint);
                                        }
                                    }else{
                                        checkHint(canvas, puzzletate, puzzle_tatehint_rect[i], puzzleanstate_str_array[i],hint_tate_max_array[i],tatehint_str_array[i],hint_tate_array.get(i),hint_tate_order_array.get(i));
                                    }
                                }
                            }

                        }
                        paint.setStrokeWidth(puzzleline_s);
                        paint.setColor(Color.DKGRAY);

                        // Thin gray dividers between the hint rows of the column hint area.
                        for(int i=0;i<=maxtatehint;i++){
                            canvas.drawLine(puzzle_masu_X[0], masu_Y_array[i], puzzle_masu_X[puzzleyoko], masu_Y_array[i], paint);
                        }

                        //盤面罫線
                        for(int i=0;i<=puzzletate;i++){
                            int kline = (i) % 5;
                            if (kline == 0) {
                                paint.setStrokeWidth(puzzleline_b);
                            }else{
                                paint.setStrokeWidth(puzzleline_s);
                            }
                            canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[i], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[i], paint);
                            canvas.drawLine(puzzle_masu_X[i], puzzle_masu_Y[0], puzzle_masu_X[i], puzzle_masu_Y[puzzletate], paint);
                        }

                        // The cursor and buttons appear only in the playing state with button
                        // control.
                        if(statusflg==1&&nowcontroltype==0){
                            //選択カーソル
                            if(carsol_X<0||carsol_Y<0){
                                carsol_X=0;
                                carsol_Y=0;
                            }
                            paint.setStyle(Paint.Style.FILL);
                            // Tints the cursor's row and column in translucent blue, then outlines
                            // its cell in red.
                            paint.setColor(Color.argb(25, 0, 0, 255));
                            canvas.drawRect(puzzle_yokohighlight_rect[carsol_Y], paint);
                            canvas.drawRect(puzzle_tatehighlight_rect[carsol_X], paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(Color.RED);
                            paint.setStrokeWidth(puzzleline_select);
                            canvas.drawRect(puzzle_rect[carsol_Y][carsol_X], paint);

                            //操作ボタン
                            canvas.drawBitmap(btn_up, btn_up_rect1, btn_up_rect2, null);
                            canvas.drawBitmap(btn_down, btn_down_rect1, btn_down_rect2, null);
                            canvas.drawBitmap(btn_left, btn_left_rect1, btn_left_rect2, null);
                            canvas.drawBitmap(btn_right, btn_right_rect1, btn_right_rect2, null);
                            canvas.drawBitmap(btn_siro, btn_siro_rect1, btn_siro_rect2, null);
                            canvas.drawBitmap(btn_kuro, btn_kuro_rect1, btn_kuro_rect2, null);
                            canvas.drawBitmap(btn_batu, btn_batu_rect1, btn_batu_rect2, null);
                            canvas.drawBitmap(btn_menu, btn_menu_rect1, btn_menu_rect2, null);
                        }
                    }
                    // Once solved, only the filled cells and the outer frame are drawn; crosses,
                    // hints and grid lines are left out.
                    if(completeflg>0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        for(int i=0;i<puzzletate;i++){
                            for(int j=0;j<puzzleyoko;j++){
                                //回答データがあるところだけ
                                int spos=puzzleyoko*i+j;
                                if(puzzleansdata.substring(spos,spos+1).equals("1")){
                                    canvas.drawRect(puzzle_rect[i][j], paint);
                                }
                            }
                        }
                        paint.setStrokeWidth(puzzleline_b);
                        canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], paint);
                        canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[puzzletate], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate], paint);
                        canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[0], puzzle_masu_Y[puzzletate], paint);
                        canvas.drawLine(puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate],paint);
                        //クリア音
                        if(completeflg==1&&boolSound){
                            Size.soundPool.play(Size.soundclearId, floatVolume, floatVolume,0,0,1);
                        }
                    }
                    m_holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }


    //回答中の塊が確定したヒントブロックを塗りつぶす
    public void checkHint(Canvas pr_canvas,int pr_rowcollen,Rect[] puzzle_hint_rect,String pr_puzzleans_str,int pr_hint_max,String pr_hint_str,String[] pr_hint_array,String[] pr_hint_order_array){
        // A line with no filled cell, or with the hint 0, has nothing to match, so none of its
        // hints is shaded.
        if(pr_puzzleans_str.contains("1")&&pr_hint_max>0){
            // Works on a copy of the line in which 2 becomes 0, so a cross separates runs just as
            // a blank does. pr_hint_str is the packed letter pattern, such as AAA0BB for hints
            // 3,2, and pr_hint_order_array holds the same hints largest first.
            StringBuilder targetansdata=new StringBuilder();//バツを0にした回答データ
            for(int h=0;h<pr_puzzleans_str.length();h++){
                if(pr_puzzleans_str.substring(h,h+1).equalsIgnoreCase("2")){
                    targetansdata.append("0");
                }else{
                    targetansdata.append(pr_puzzleans_str.substring(h,h+1));
                }
            }
            //ヒント最大より長い塊は"-"に置き換え
            for(int h=targetansdata.length();h>pr_hint_max;h--){
                int sidx=0;
                int idx;
                do {
                    idx=targetansdata.indexOf(replace_mae_array[h-1],sidx);
                    if(idx!=-1){
                        targetansdata.replace(idx,idx+h,replace_ato_array[h-1]);
                        sidx=idx+h;
                    }
                }while (idx!=-1);
            }

            // 100 means no length tried yet, which works only while every hint is below 100. Equal
            // hint lengths are handled in one pass, since each pass already tests every block.
            int beforetargetblocknum=100;//一つ手前のブロック長
            //長いブロックから順にチェック
            for(int h=0;h<pr_hint_order_array.length;h++){
                int targetblocknum=Integer.parseInt(pr_hint_order_array[h]);//ブロック長
                if(beforetargetblocknum==targetblocknum){
                    //同じ長さはチェック済み
                }else{
                    beforetargetblocknum=targetblocknum;
                    // indexOf also matches inside a longer run of ones; the head and end test
                    // below rejects such a match.
                    String searchdata=replace_mae_array[targetblocknum-1];
                    int sidx=0,hidx;
                    while (true){
                        hidx=targetansdata.indexOf(searchdata,sidx);
                        if(hidx==-1){
                            break;
                        }
                        //ヒント文字列を右に0詰めでずらしながら、塊に当てはまるヒントブロックが一つだけかを調べる
                        StringBuilder hint0dume_str=new StringBuilder(pr_hint_str+num_str_0_array[pr_rowcollen-pr_hint_str.length()]);
                        StringBuilder hint0dume_str_default=new StringBuilder(hint0dume_str);
                        String hitalpha_first="";//最初に当てはまったヒントブロック
                        String hitalpha="";
                        int j;
                        for(j=0;j<=pr_rowcollen-pr_hint_str.length();j++){
                            // For each block already confirmed, meaning its letter is in
                            // targetansdata, dashes are written into the pattern across the
                            // stretch covering both where this shift puts the block and where it
                            // was confirmed, so no run can match a block over that stretch.
                            for(int j2=0;j2<pr_hint_array.length;j2++){
                                int idx=targetansdata.indexOf(alpha_array[j2]);
                                if(idx!=-1) {
                                    int idx_last=targetansdata.lastIndexOf(alpha_array[j2]);
                                    //両端の差分を埋める
                                    int idx2=hint0dume_str.indexOf(alpha_array[j2]);
                                    int idx2_last=hint0dume_str.lastIndexOf(alpha_array[j2]);
                                    if(idx2!=-1&&idx2<=idx_last) {
                                        hint0dume_str.replace(idx2,idx_last+1,replace_ato_array[idx_last-idx2]);
                                    }
                                    if(idx!=-1&&idx<=idx2_last) {
                                        hint0dume_str.replace(idx,idx2_last+1,replace_ato_array[idx2_last-idx]);
                                    }
                                }
                            }
                            //範囲チェック
                            int noflg=0;//0:当てはまる、1:当てはまらない、2:"-"に重なる
                            // The run fits this shift only if each of its cells lies on a letter
                            // of the pattern; the letter kept is the one under the run's first
                            // cell.
                            for(int k=0;k<targetblocknum;k++){
                                if(!hint0dume_str.substring(hidx+k,hidx+k+1).equalsIgnoreCase("0")
                                   &&!hint0dume_str.substring(hidx+k,hidx+k+1).equalsIgnoreCase("-")
                                   &&!targetansdata.substring(hidx+k,hidx+k+1).equalsIgnoreCase("-")){
                                    hitalpha=hint0dume_str.substring(hidx,hidx+1);
                                }else{
                                    if(targetansdata.substring(hidx+k,hidx+k+1).equalsIgnoreCase("-")) {
                                        noflg = 2;
                                    }else{
                                        noflg = 1;
                                    }
                                    break;
                                }
                            }
                            if(noflg==2){
                                hitalpha_first="";
                                break;
                            }
                            if(noflg==0){
                                //head &end
                                if(hidx!=0&&!targetansdata.substring(hidx-1,hidx).equalsIgnoreCase("0")){
                                    noflg=1;
                                }
                                if(hidx+targetblocknum!=hint0dume_str.length()
                                   &&!targetansdata.substring(hidx+targetblocknum,hidx+targetblocknum+1).equalsIgnoreCase("0")){
                                    noflg=1;
                                }
                            }
                            //当てはまるヒントブロックが複数あれば確定しない
                            if(noflg==0){
                                if(hitalpha_first.equalsIgnoreCase("")){
                                    hitalpha_first=hitalpha;
                                }else{
                                    hitalpha_first="";
                                    break;
                                }
                            }
                            //一つ右にずらす
                            hint0dume_str_default.insert(0,"0");
                            hint0dume_str_default.delete(hint0dume_str_default.length()-1,hint0dume_str_default.length());
                            hint0dume_str.delete(0,hint0dume_str.length());
                            hint0dume_str.append(hint0dume_str_default);
                        }
                        if(!hitalpha_first.equalsIgnoreCase("")){
                            int hinthitidx=0;//当てはまったヒントブロックのインデックス
                            for(j=0;j<alpha_array.length;j++){
                                if(alpha_array[j].equalsIgnoreCase(hitalpha_first)){
                                    hinthitidx=j;
                                    break;
                                }
                            }
                            // Shaded only when the block's hint equals the run length. Writing the
                            // letter into the copy hides the run from later, shorter searches and
                            // lets them place other blocks around it.
                            if(Integer.valueOf(pr_hint_array[hinthitidx])==targetblocknum){
                                pr_canvas.drawRect(puzzle_hint_rect[hinthitidx], paint);
                                //塊をヒントブロックの文字に置き換え
                                StringBuilder temp=new StringBuilder();
                                for(j=0;j<targetblocknum;j++){
                                    temp.append(hitalpha_first);
                                }
                                targetansdata.replace(hidx,hidx+targetblocknum,temp.toString());
                            }
                        }

                        // Continues the search after this run.
                        sidx=hidx+targetblocknum;
                    }

                }

            }

        }
    }

    /**
     * Handles touches only while playing with button control; always returns true, so the view
     * keeps receiving the gesture's later events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(statusflg==1){
            int action=event.getAction();
            if(controltype==0){
                // updownflg follows how many pointers are down. ACTION_MOVE returns early, so
                // dragging a finger never presses a button again.
                switch(action&MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_POINTER_DOWN://2点目
                        updownflg=2;
                        break;
                    case MotionEvent.ACTION_POINTER_UP://2点目
                        updownflg=1;
                        break;
                    case MotionEvent.ACTION_DOWN://1点目
                        updownflg=1;
                        break;
                    case MotionEvent.ACTION_UP:
                        updownflg=0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                //座標移行
                if(updownflg==1){
                    downX=event.getX(0);
                    downY=event.getY(0);
                    downX2=0;
                    downY2=0;
                    if(longpressflg==0){
                        actionLoop();
                    }
                    // Only events handled while updownflg is 1 reach the GestureDetector, whose
                    // long-press callback starts the repeat thread.
                    gd.onTouchEvent(event);
                }else if(updownflg==2){
                    // A second finger only records both positions; if the repeat thread is
                    // running, it then presses under both.
                    downX=event.getX(0);
                    downY=event.getY(0);
                    downX2=event.getX(1);
                    downY2=event.getY(1);
                }else{
                    downX=0;
                    downY=0;
                    downX2=0;
                    downY2=0;
                }
            }
        }
        return true;
    }


    /**
     * Presses only while unsolved, with a pointer down and a recorded position; onTouchEvent calls
     * it once, and the repeat thread calls it every 200 ms.
     */
    public boolean actionLoop(){
        if(completeflg==0&&updownflg>0&&(downX!=0||downY!=0)){
            checkButtonPostion();
        }
        return true;
    }

    /**
     * Tests every button against both pointers, so two buttons can act in one call. Arrows are
     * checked before the cell buttons: with one finger on right and one on fill, the cursor moves
     * first and the new cell is filled. Returns true when the cursor or a cell changed.
     */
    public boolean checkButtonPostion(){
        boolean ret=false;
        // The hit area includes its left and top edges but not its right and bottom ones; moves
        // stop at the board's edges.
        if(((downX>=btn_up_X)&&(downX<(btn_up_X+buttonWH))&&(downY>=btn_up_Y)&&(downY<(btn_up_Y+buttonWH)))
           ||((downX2>=btn_up_X)&&(downX2<(btn_up_X+buttonWH))&&(downY2>=btn_up_Y)&&(downY2<(btn_up_Y+buttonWH)))){
            //１列上
            if(carsol_Y>0){
                carsol_Y--;
                ret=true;
            }
        }

        if(((downX>=btn_left_X)&&(downX<(btn_left_X+buttonWH))&&(downY>=btn_left_Y)&&(downY<(btn_left_Y+buttonWH)))
           ||((downX2>=btn_left_X)&&(downX2<(btn_left_X+buttonWH))&&(downY2>=btn_left_Y)&&(downY2<(btn_left_Y+buttonWH)))){
            //１列左
            if(carsol_X>0){
                carsol_X--;
                ret=true;
            }
        }

        if(((downX>=btn_right_X)&&(downX<(btn_right_X+buttonWH))&&(downY>=btn_right_Y)&&(downY<(btn_right_Y+buttonWH)))
           ||((downX2>=btn_right_X)&&(downX2<(btn_right_X+buttonWH))&&(downY2>=btn_right_Y)&&(downY2<(btn_right_Y+buttonWH)))){
            //１列右
            if(carsol_X<(puzzleyoko-1)){
                carsol_X++;
                ret=true;
            }
        }

        if(((downX>=btn_down_X)&&(downX<(btn_down_X+buttonWH))&&(downY>=btn_down_Y)&&(downY<(btn_down_Y+buttonWH)))
           ||((downX2>=btn_down_X)&&(downX2<(btn_down_X+buttonWH))&&(downY2>=btn_down_Y)&&(downY2<(btn_down_Y+buttonWH)))){
            //１列下
            if(carsol_Y<(puzzletate-1)){
                carsol_Y++;
                ret=true;
            }
        }

        //白・黒・バツボタン
        if(((downX>=btn_siro_X)&&(downX<(btn_siro_X+buttonWH))&&(downY>=btn_siro_Y)&&(downY<(btn_siro_Y+buttonWH)))
           ||((downX2>=btn_siro_X)&&(downX2<(btn_siro_X+buttonWH))&&(downY2>=btn_siro_Y)&&(downY2<(btn_siro_Y+buttonWH)))){
            // Only a real change is written and recorded, so pressing this on a blank cell adds no
            // undo entry and plays no sound.
            if(!puzzleansdata.substring(carsol_Y*puzzleyoko+carsol_X,carsol_Y*puzzleyoko+carsol_X+1).equals("0")) {
                String puzzleansdata_mae = puzzleansdata.toString();
                puzzleansdata.replace(carsol_Y * puzzleyoko + carsol_X, carsol_Y * puzzleyoko + carsol_X + 1, "0");
                if (boolUndoRedo) {
                    //もし途中undoしてからの処理の場合はここまでのリストの残りを削除
                    if(undoredoIdx<=undoredo_array.size()-1) {
                        undoredo_array.subList(undoredoIdx, undoredo_array.size()).clear();
                    }
                    //undo,redoに追加（変更前,変更後）
                    undoredo_array.add(puzzleansdata_mae + "," + puzzleansdata.toString());
                    undoredoIdx = undoredo_array.size();
                }
                ret=true;
            }
        }
        if(((downX>=btn_kuro_X)&&(downX<(btn_kuro_X+buttonWH))&&(downY>=btn_kuro_Y)&&(downY<(btn_kuro_Y+buttonWH)))
           ||((downX2>=btn_kuro_X)&&(downX2<(btn_kuro_X+buttonWH))&&(downY2>=btn_kuro_Y)&&(downY2<(btn_kuro_Y+buttonWH)))){
            // Same steps as the blank button, writing 1.
            if(!puzzleansdata.substring(carsol_Y*puzzleyoko+carsol_X,carsol_Y*puzzleyoko+carsol_X+1).equals("1")) {
                String puzzleansdata_mae = puzzleansdata.toString();
                puzzleansdata.replace(carsol_Y * puzzleyoko + carsol_X, carsol_Y * puzzleyoko + carsol_X + 1, "1");
                if (boolUndoRedo) {
                    //もし途中undoしてからの処理の場合はここまでのリストの残りを削除
                    if(undoredoIdx<=undoredo_array.size()-1) {
                        undoredo_array.subList(undoredoIdx, undoredo_array.size()).clear();
                    }
                    //undo,redoに追加（変更前,変更後）
                    undoredo_array.add(puzzleansdata_mae + "," + puzzleansdata.toString());
                    undoredoIdx = undoredo_array.size();
                }
                ret=true;
            }
        }
        if(((downX>=btn_batu_X)&&(downX<(btn_batu_X+buttonWH))&&(downY>=btn_batu_Y)&&(downY<(btn_batu_Y+buttonWH)))
           ||((downX2>=btn_batu_X)&&(downX2<(btn_batu_X+buttonWH))&&(downY2>=btn_batu_Y)&&(downY2<(btn_batu_Y+buttonWH)))){
            // Same steps as the blank button, writing 2.
            if(!puzzleansdata.substring(carsol_Y*puzzleyoko+carsol_X,carsol_Y*puzzleyoko+carsol_X+1).equals("2")) {
                String puzzleansdata_mae = puzzleansdata.toString();
                puzzleansdata.replace(carsol_Y * puzzleyoko + carsol_X, carsol_Y * puzzleyoko + carsol_X + 1, "2");
                if (boolUndoRedo) {
                    //もし途中undoしてからの処理の場合はここまでのリストの残りを削除
                    if(undoredoIdx<=undoredo_array.size()-1) {
                        undoredo_array.subList(undoredoIdx, undoredo_array.size()).clear();
                    }
                    //undo,redoに追加（変更前,変更後）
                    undoredo_array.add(puzzleansdata_mae + "," + puzzleansdata.toString());
                    undoredoIdx = undoredo_array.size();
                }
                ret=true;
            }
        }

        //メニューボタン
        if(((downX>=btn_menu_X)&&(downX<(btn_menu_X+buttonWH))&&(downY>=btn_menu_Y)&&(downY<(btn_menu_Y+buttonWH)))
           ||((downX2>=btn_menu_X)&&(downX2<(btn_menu_X+buttonWH))&&(downY2>=btn_menu_Y)&&(downY2<(btn_menu_Y+buttonWH)))){
            //メニューを開く
            NonogramPuzzle activity= (NonogramPuzzle)this.getContext();
            // The long-press repeat thread also gets here, so the menu is opened on the UI thread.
            activity.runOnUiThread(activity::openOptionsMenu);
        }
        // The select sound plays only when the cursor moved or a cell changed.
        if(ret&&boolSound){
            //選択音
            Size.soundPool.play(Size.soundselectId, floatVolume, floatVolume,0,0,1);
        }
        return ret;
    }


    //開始音
    public void soundStart(){
        if(boolSound){
            Size.soundPool.play(Size.soundstartId, floatVolume, floatVolume,0,0,1);
        }
    }

    /**
     * Accepts only a change to 1; other values and repeats are ignored, so this method never sets
     * 0 or 2.
     */
    public void setStatusflg(int num){
        if(statusflg!=num){
            if(num==1){
                statusflg=num;
            }
        }
    }

    public int getStatusflg(){
        // Reports any state above 2 as 2.
        return (statusflg<2?statusflg:2);
    }


    //保存用回答データ（クリア済みは空）
    public String getPuzzleSaveDataAns(){
        // A solved puzzle saves an empty answer.
        return (completeflg!=0?"":puzzleansdata.toString());
    }

    /**
     * The gestures other than long press are not handled, and returning false leaves them
     * unconsumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Starts at most one repeat thread. It presses every 200 ms while any pointer is down,
        // then clears longpressflg so that onTouchEvent presses again.
        if(longpressflg!=1){
            longpressflg=1;
            //押している間ボタン操作を繰り返す
            new Thread(new Runnable(){
                @Override
                public void run(){
                    while (updownflg > 0) {
                        actionLoop();
                        try {
                            Thread.sleep(200);//ミリ秒
                        } catch (Exception e) {
                        }
                    }

                    longpressflg=0;
                }
            }).start();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


}
