/*
 * Draws a square nonogram board with its row and column hints, and turns touch gestures into cell
 * edits. setPuzzledata derives the hints and lookup tables from a row-major '0'/'1' solution and
 * resets the player's answer. setSelectPuzzleInfo must run after it, because it sizes cells, fonts
 * and buttons from the hint counts and from the screen figures held in Size. Touches are handled
 * only after setStatusflg(1). A drag along one row or column is previewed in onDraw and written
 * into the answer as '0', '1' or '2' when the first finger lifts, and an optional list of
 * before/after states supports undo and redo. onDraw shades hints the answer already satisfies;
 * once the answer matches the solution, with crosses read as blanks, it draws only the finished
 * picture and marks the puzzle cleared.
 */
package com.tordenor.nonogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class NonogramPuzzleView extends View {
    //ボタン画像関連
    //アイコン画像(クリック前)
    private Bitmap btn_kbs = null;
    private Bitmap btn_siro = null;
    private Bitmap btn_kuro = null;
    private Bitmap btn_batu = null;
    private Bitmap btn_yubi = null;
    private Bitmap btn_arrow = null;

    //アイコン画像(クリック後)
    private Bitmap btn_kbs_s = null;
    private Bitmap btn_siro_s = null;
    private Bitmap btn_kuro_s = null;
    private Bitmap btn_batu_s = null;

    //取り消しやり直しメニュー画像
    private Bitmap btn_undo = null;
    private Bitmap btn_redo = null;
    private Bitmap btn_menu = null;

    /**
     * Cell-sized copies of the white, black and cross icons, made in setSelectPuzzleInfo. In drag
     * mode, one of them is drawn beside the coordinate text to show the color picked for the
     * current gesture.
     */
    private Bitmap guide_siro = null;
    private Bitmap guide_kuro = null;
    private Bitmap guide_batu = null;
    /**
     * Background bitmap for the bubble that shows how many cells the current drag covers. It is
     * drawn up and to the left of the finger.
     */
    private Bitmap selectinfo_area = null;

    //矢印形画像(選択用)
    private Bitmap select_arrow_wide = null;

    //ボタン座標(通常の座標)
    private int btn_kbs_X_1 = 0, btn_kbs_Y_1 = 0;
    /**
     * Top-left corners of the bottom-row buttons, set in setSelectPuzzleInfo.
     * checkButtonPostionTypeT uses them for hit tests, together with the square size it reads from
     * the menu button's screen rect.
     */
    private int btn_siro_X_1 = 0, btn_siro_Y_1 = 0;
    private int btn_kuro_X_1 = 0, btn_kuro_Y_1 = 0;
    private int btn_batu_X_1 = 0, btn_batu_Y_1 = 0;
    /**
     * The tap-mode and arrow-mode toggle buttons share one slot, and onDraw draws only the one
     * that arrowtype selects.
     */
    private int btn_yubi_X_1 = 0, btn_yubi_Y_1 = 0;
    private int btn_arrow_X_1 = 0, btn_arrow_Y_1 = 0;
    private int btn_undo_X_1 = 0, btn_undo_Y_1 = 0;
    private int btn_redo_X_1 = 0, btn_redo_Y_1 = 0;
    private int btn_menu_X_1 = 0, btn_menu_Y_1 = 0;

    //ボタン四角形情報(通常の座標)
    private Rect btn_yubi_rect1_1 = null;
    /**
     * Each button has a pair of rects: the rect1 rect is the source area of its bitmap, and the
     * rect2 rect is where the bitmap lands on screen.
     */
    private Rect btn_yubi_rect2_1 = null;
    private Rect btn_arrow_rect1_1 = null;
    private Rect btn_arrow_rect2_1 = null;
    private Rect btn_kbs_rect1_1 = null;
    private Rect btn_kbs_rect2_1 = null;
    private Rect btn_siro_rect1_1 = null;
    private Rect btn_siro_rect2_1 = null;
    private Rect btn_kuro_rect1_1 = null;
    private Rect btn_kuro_rect2_1 = null;
    private Rect btn_batu_rect1_1 = null;
    private Rect btn_batu_rect2_1 = null;

    //取り消しやり直しメニューボタン四角形情報(通常の座標)
    private Rect btn_undo_rect1_1 = null;
    private Rect btn_undo_rect2_1 = null;
    private Rect btn_redo_rect1_1 = null;
    private Rect btn_redo_rect2_1 = null;
    private Rect btn_menu_rect1_1 = null;
    private Rect btn_menu_rect2_1 = null;

    //デフォルトガイド領域座標
    private Rect btn_guide_rect1 = null;
    private Rect btn_guide_rect2 = null;

    /**
     * Baseline point of the "row-col" text shown during a selection. The paint is center-aligned
     * when the text is drawn, so X is the text's horizontal center.
     */
    private int nowXY_X = 0;
    private int nowXY_Y = 0;

    //取り消し・やり直しデータ保持用配列
    public ArrayList<String> undoredo_array = new ArrayList<>();
    //取り消し・やり直し用 配列Indexの保持（リセットするまで保持）
    public int undoredoIdx = 0;

    /**
     * Also serves as the layout-done check in onDraw, because it stays 0 until setSelectPuzzleInfo
     * runs.
     */
    private int puzzleareaW = 0;
    /**
     * Side of one cell in pixels. It is also the width of each hint column and the height of each
     * hint row, so the whole board is measured in this unit.
     */
    private int puzzleRectSize = 0;
    private int puzzleRectSizeHalf = 0;
    private int puzzlemojisize = 0;
    /**
     * Thin line width, one fortieth of the cell size but at least 1. The thick grid lines and the
     * red selection outline are three times this width.
     */
    private int puzzleline_s = 0;
    private int puzzleline_b = 0;
    private int puzzleline_select = 0;
    /**
     * Shared by layout and drawing. setSelectPuzzleInfo changes its text size while measuring
     * fonts, and onDraw resets it at the start of each frame.
     */
    Paint paint = new Paint();
    /**
     * 0 before play, 1 while playing (touches are handled and buttons are drawn), 2 once the clear
     * has been processed. Only setPuzzledata, setStatusflg(1) and onDraw change it.
     */
    private int statusflg = 0;
    /**
     * Pixel position of the first finger at touch-down, and its latest move position. These are
     * set back to -1 after each gesture. When the puzzle is cleared, downX and downY are set to 0,
     * which actionLoopTypeT treats as no tap.
     */
    private float downX = 0, downY = 0, downX2 = 0, downY2 = 0, moveX = -1, moveY = -1;

    //ドラッグ中のX,Y座標(決まった座標に移動させる用)
    private int startX = -1, startY = -1, startXM = -1, startYM = -1, endXM = -1, endYM = -1;
    /**
     * Gesture phase: 0 is idle, 1 means a cell selection has started, and 2 means the first finger
     * lifted, so the gesture is committed and reset.
     */
    private int lineactionflg = 0;
    /**
     * Column and row of the cell under the arrow's tip in arrow mode; onDraw highlights that cell.
     */
    private int nowXM = -1, nowYM = -1;

    /**
     * Offset of the touch-down point from the arrow's top-left corner. Keeping it lets the arrow
     * move with the finger without jumping under it.
     */
    private float moveX_sa = -1, moveY_sa = -1;

    /**
     * Solution as row-major '0'/'1' characters, tate*yoko long.
     */
    private String puzzledata = "";
    /**
     * Player's answer in the same layout as the solution: '0' is blank, '1' is filled and '2' is a
     * cross.
     */
    private StringBuilder puzzleansdata = new StringBuilder();
    /**
     * Row and column counts. setPuzzledata makes them equal, and several loops rely on that by
     * using one in place of the other.
     */
    private int puzzletate = 0;
    private int puzzleyoko = 0;

    /**
     * Comma-separated run lengths for each row and each column of the solution, such as "2,3", or
     * "0" for a line with no filled cell.
     */
    private String[] puzzleyokohint_array = null;
    private String[] puzzletatehint_array = null;

    /**
     * Largest number of hints in any row (and, for maxtatehint, in any column). These set how many
     * hint columns are reserved left of the grid and how many hint rows above it.
     */
    private int maxyokohint = 0;
    private int maxtatehint = 0;
    //端末のサイズによって変わるアイコンボタンサイズ
    private int buttonWH = 0;
    // true:音量ON, false:音量OFF
    private boolean boolSound = false;
    // 音量
    private float floatVolume = 1.0f;
    // true:ON, false:OFF
    private boolean boolHint = true;
    // true:ON, false:OFF
    private boolean boolUndoRedo = false;
    /**
     * Input mode. 1 paints with the color picked by a button. 2 is drag mode, where getselectkey
     * picks the color from the first cell touched. It comes from the settings and is changed by
     * the mode and color buttons.
     */
    private int controltype = 0;
    //選択した色(0-白、1-黒、2-✕)
    private int selectkey = -1;
    /**
     * Any non-zero value stops the answer check, the button handling in actionLoopTypeT, and the
     * saving of the answer.
     */
    private int completeflg = 0;

    ////////////////////////描画で使う座標類////////////////////////
    private Rect puzzlearea_rect = null;
    /**
     * Screen rectangle of each grid cell, indexed [row][column].
     */
    private Rect[][] puzzle_rect = null;
    /**
     * Screen rectangles of the hint cells, indexed [line][hint]. onDraw and checkHint shade them
     * when a hint is satisfied.
     */
    private Rect[][] puzzle_yokohint_rect = null;
    private Rect[][] puzzle_tatehint_rect = null;
    /**
     * Row bands and column bands that also cover the hint area. They tint the row and column of
     * the current cell.
     */
    private Rect[] puzzle_yokohighlight_rect = null;
    private Rect[] puzzle_tatehighlight_rect = null;

    /**
     * Hints in letter form: each hint's run is written with its own letter, and runs are joined by
     * '0'. For example, "2,3" becomes "AA0BBB". checkHint slides this pattern along the line.
     */
    private String[] yokohint_str_array = null;
    private String[] tatehint_str_array = null;

    /**
     * For each line: the hints as split strings, a copy sorted largest first, and the largest
     * value. All are built once in setPuzzledata for onDraw and checkHint.
     */
    private ArrayList<String[]> hint_yoko_array = null;
    private ArrayList<String[]> hint_yoko_order_array = null;
    private ArrayList<String[]> hint_tate_array = null;
    private ArrayList<String[]> hint_tate_order_array = null;
    private int[] hint_yoko_max_array = null;
    private int[] hint_tate_max_array = null;
    /**
     * replace_mae_array[i] holds i+1 '1' characters and replace_ato_array[i] holds i+1 '-'
     * characters. num_str_0_array[i] holds i '0' characters.
     */
    private String[] replace_mae_array = null;
    private String[] replace_ato_array = null;
    private String[] num_str_0_array = null;

    /**
     * Pixel x of each vertical grid line (yoko+1 values) and y of each horizontal grid line
     * (tate+1 values). Index 0 is the grid's left or top edge, after the hint area.
     */
    private int[] puzzle_masu_X = null, puzzle_masu_Y = null;
    /**
     * The same lines, but starting at the board's outer edge, so the hint columns or hint rows
     * come first.
     */
    private int[] masu_X_array = null, masu_Y_array = null;

    /**
     * Text anchors for hints. X is the center of a hint column or grid column. Y is the baseline
     * that puts the text's top at the top of its row.
     */
    private int[] yoko_hint_text_X = null, yoko_hint_text_Y = null;
    private int[] tate_hint_text_X = null, tate_hint_text_Y = null;
    ////////////////////////////////////////////////////////////////

    private int selectinfomojisize = 0;
    /**
     * Offsets from the finger to the selection bubble's top-left corner and to its text. onDraw
     * subtracts them from moveX and moveY.
     */
    private int puzzle_selectinfo_area_x = 0, puzzle_selectinfo_area_y = 0;
    private int puzzle_selectinfo_text_x = 0, puzzle_selectinfo_text_y = 0;

    //0:タップモード、1：スライドモード矢印型
    private int arrowtype = 0;
    //矢印形移動用 X,Y座標
    private float arrow_X = 0, arrow_Y = 0;
    //矢印型の操作種別(1:矢印の移動、2:マスの選択)
    private int arrowactiontype = 0;
    //矢印型　サイズ・座標計算用
    private int select_arrow_W = 0;
    /**
     * Fractions of the arrow bitmap used for its hit zones and its tip. The tip is three quarters
     * across the top edge. The lower two thirds split into a grab zone and three color zones.
     */
    private int select_arrow_W_Half = 0;
    private int select_arrow_W_3_4 = 0;
    private int select_arrow_H = 0;
    private int select_arrow_H_Half = 0;
    private int select_arrow_H_1_3 = 0;
    private int select_arrow_H_2_3 = 0;

    /**
     * Pointer id of the finger that started the current gesture, or -1 when there is none. Every
     * other finger is ignored.
     */
    private int firsttouchID = -1;
    //アルファベット配列
    private String[] alpha_array = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public NonogramPuzzleView(Context context) {
        super(context);
    }

    public NonogramPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonogramPuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the player's settings. Passing a selectkey other than -1 forces controltype 1 with
     * that color, overriding inputtypeflg. Turning undo/redo off throws away the history.
     */
    public void setSettingValue(boolean p_boolSound, float p_floatVolume, boolean p_boolHint, boolean p_boolUndoRedo, int inputtypeflg, int selectkey, int arrowtype) {
        boolSound = p_boolSound;
        floatVolume = p_floatVolume;
        boolHint = p_boolHint;
        boolUndoRedo = p_boolUndoRedo;
        controltype = inputtypeflg;
        if (selectkey != -1) {
            controltype = 1;
            this.selectkey = selectkey;
        }

        this.arrowtype = arrowtype;

        if (!p_boolUndoRedo) {
            undoredo_array = new ArrayList<>();
            undoredoIdx = 0;
        }
    }
    /**
     * Releases the SoundPool held in Size, if one exists.
     */
    public void releaseSoundPool() {
        if (Size.soundPool != null) {
            Size.soundPool.release();
        }
    }

    //各サイズ及び座標計算を実施
    public void setSelectPuzzleInfo() {
        // Reads the screen figures from Size, so Size must be filled first. setPuzzledata must
        // also have run, because its counts and hint arrays are used throughout.
        int viewHeight = Size.viewHeight;
        int puzzleareaH = Size.puzzleareaH;
        puzzleareaW = Size.puzzleareaW;
        int buttonareaH = Size.buttonareaH;
        int puzzleX = Size.puzzleX;
        int puzzleY = Size.puzzleY;
        buttonWH = Size.buttonWH;
        /////////////マス目のサイズ調整/////////////
        int wbasesize = (puzzleareaW - puzzleX * 2) / (maxyokohint + puzzleyoko);
        int hbasesize = (puzzleareaH - puzzleY * 2) / (maxtatehint + puzzletate);
        // The cell size is the smaller of the per-cell width and per-cell height, counting hint
        // columns and hint rows as cells. With puzzleareaW 1000, puzzleX 20, 3 hint columns and 10
        // grid columns, the width gives (1000-40)/13 = 73.
        if (wbasesize <= hbasesize) {
            puzzleRectSize = wbasesize;
        } else {
            puzzleRectSize = hbasesize;
        }
        // Cells are also capped at Size.senchipx pixels, whatever room the screen has.
        if(Size.senchipx < puzzleRectSize){
            puzzleRectSize = (int)Size.senchipx;
        }
        puzzleRectSizeHalf = puzzleRectSize / 2;

        //描画開始座標の設定
        int realpuzzleW = puzzleRectSize * (maxyokohint + puzzleyoko);
        int realpuzzleH = puzzleRectSize * (maxtatehint + puzzletate);

        // puzzleX and puzzleY are recomputed to center the board. With 73-pixel cells and 13 cells
        // across, the board is 949 pixels wide, so puzzleX becomes (1000-949)/2 = 25.
        puzzleX = (puzzleareaW - realpuzzleW) / 2;
        puzzleY = (puzzleareaH - realpuzzleH) / 2;

        /////////////線の太さの調整/////////////
        puzzleline_s = puzzleRectSize / 40;
        // Cells under 40 pixels would otherwise give a line width of 0.
        if (puzzleline_s == 0) {
            puzzleline_s = 1;
        }
        puzzleline_b = puzzleline_s * 3;
        puzzleline_select = puzzleline_s * 3;

        /////////////文字サイズの調整/////////////
        paint.setTypeface(Size.typeFace);
        // The font grows one step at a time until ascent plus descent reaches the cell size. It
        // then steps back once if it overshot, so the text height ends at or below one cell.
        puzzlemojisize = 0;
        float mojiH;
        do {
            puzzlemojisize++;
            paint.setTextSize(puzzlemojisize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // 文字の高さ
            mojiH = -1 * fontMetrics.ascent + fontMetrics.descent;
        } while (mojiH < puzzleRectSize);
        if (mojiH > puzzleRectSize) {
            puzzlemojisize--;
        }
        paint.setTextSize(puzzlemojisize);
        //ascentの値
        int puzzlemojiAscent = (int) (-1 * paint.getFontMetrics().ascent);

        /////////////選択中のマス位置を表示するテキスト座標/////////////
        nowXY_X = puzzleRectSize * maxyokohint + puzzleX - (puzzleRectSize + puzzleRectSize / 2);
        nowXY_Y = puzzleRectSize * maxtatehint + puzzleY - (puzzleRectSize * 2 - puzzlemojiAscent);

        /////////////画像をSizeから取得/////////////
        btn_kbs = Size.btn_kbs;
        btn_siro = Size.btn_siro;
        btn_kuro = Size.btn_kuro;
        btn_batu = Size.btn_batu;
        btn_yubi = Size.btn_yubi;
        btn_arrow = Size.btn_arrow;

        btn_kbs_s = Size.btn_kbs_s;
        btn_siro_s = Size.btn_siro_s;
        btn_kuro_s = Size.btn_kuro_s;
        btn_batu_s = Size.btn_batu_s;

        btn_undo = Size.btn_undo;
        btn_redo = Size.btn_redo;
        btn_menu = Size.btn_menu;
        selectinfo_area = Size.selectinfo_area;
        select_arrow_wide = Size.select_arrow_wide;

        /////////////下部に表示するボタンサイズ/////////////
        int buttonWH_1 = puzzleareaW / 8;

        //アイコンボタンの縮小
        if (buttonWH > buttonWH_1) {
            // buttonWH_1 is an eighth of puzzleareaW, rounded down: 1000 gives 125. Icons larger
            // than that are scaled down to it, and each source is read as a buttonWH square.
            Matrix matrix = new Matrix();
            float reSize = (float) buttonWH_1 / (float) buttonWH;
            matrix.postScale(reSize, reSize);

            btn_kbs = Bitmap.createBitmap(btn_kbs, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_kbs_s = Bitmap.createBitmap(btn_kbs_s, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_kuro = Bitmap.createBitmap(btn_kuro, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_kuro_s = Bitmap.createBitmap(btn_kuro_s, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_batu = Bitmap.createBitmap(btn_batu, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_batu_s = Bitmap.createBitmap(btn_batu_s, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_siro = Bitmap.createBitmap(btn_siro, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_siro_s = Bitmap.createBitmap(btn_siro_s, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_yubi = Bitmap.createBitmap(btn_yubi, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_arrow = Bitmap.createBitmap(btn_arrow, 0, 0, buttonWH, buttonWH, matrix, true);

            btn_undo = Bitmap.createBitmap(btn_undo, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_redo = Bitmap.createBitmap(btn_redo, 0, 0, buttonWH, buttonWH, matrix, true);
            btn_menu = Bitmap.createBitmap(btn_menu, 0, 0, buttonWH, buttonWH, matrix, true);
        }

        /////////////ボタン座標の算出/////////////
        int buttonX_1 = 0;

        // Buttons are laid out in slots of buttonWH_1 pixels from the left. The keyboard button is
        // in slot 0, followed by black, cross and white. The tap and arrow buttons share slot 4,
        // undo and redo take slots 5 and 6, and the menu sits flush right. All of them rest on the
        // bottom edge of the button area.
        btn_kbs_X_1 = buttonX_1 + buttonWH_1 * 0;
        btn_kbs_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_kuro_X_1 = buttonX_1 + buttonWH_1 * 1;
        btn_kuro_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_batu_X_1 = buttonX_1 + buttonWH_1 * 2;
        btn_batu_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_siro_X_1 = buttonX_1 + buttonWH_1 * 3;
        btn_siro_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_yubi_X_1 = buttonX_1 + buttonWH_1 * 4;
        btn_yubi_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        // Same slot as the tap-mode button. Only one of the two is drawn at a time.
        btn_arrow_X_1 = buttonX_1 + buttonWH_1 * 4;
        btn_arrow_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_undo_X_1 = buttonX_1 + buttonWH_1 * 5;
        btn_undo_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_redo_X_1 = buttonX_1 + buttonWH_1 * 6;
        btn_redo_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        btn_menu_X_1 = puzzleareaW - buttonWH_1;
        btn_menu_Y_1 = puzzleareaH + buttonareaH - buttonWH_1;

        // The guide icons are scaled so the black icon's width becomes the cell size.
        Matrix matrix = new Matrix();
        float reSize = (float) puzzleRectSize / btn_kuro.getWidth();
        matrix.postScale(reSize, reSize);
        guide_kuro = Bitmap.createBitmap(btn_kuro, 0, 0, btn_kuro.getWidth(), btn_kuro.getHeight(), matrix, true);
        guide_siro = Bitmap.createBitmap(btn_siro, 0, 0, btn_siro.getWidth(), btn_siro.getHeight(), matrix, true);
        guide_batu = Bitmap.createBitmap(btn_batu, 0, 0, btn_batu.getWidth(), btn_batu.getHeight(), matrix, true);

        // The guide square sits two cells left of the grid and one cell above its top edge, raised
        // by an eighth of a cell.
        int btn_guide_X = puzzleRectSize * maxyokohint + puzzleX - (puzzleRectSize * 2);
        int btn_guide_Y = puzzleRectSize * maxtatehint + puzzleY - puzzleRectSize;
        //Guideアイコン
        btn_guide_rect1 = new Rect(0, 0, guide_kuro.getWidth(), guide_kuro.getHeight());
        btn_guide_rect2 = new Rect(btn_guide_X, btn_guide_Y - puzzleRectSize / 8, btn_guide_X + puzzleRectSize, btn_guide_Y + puzzleRectSize - puzzleRectSize / 8);

        //キーボード
        btn_kbs_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_kbs_rect2_1 = new Rect(btn_kbs_X_1, btn_kbs_Y_1, btn_kbs_X_1 + buttonWH_1, btn_kbs_Y_1 + buttonWH_1);

        //キーボード白
        btn_siro_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_siro_rect2_1 = new Rect(btn_siro_X_1, btn_siro_Y_1, btn_siro_X_1 + buttonWH_1, btn_siro_Y_1 + buttonWH_1);

        //キーボード黒
        btn_kuro_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_kuro_rect2_1 = new Rect(btn_kuro_X_1, btn_kuro_Y_1, btn_kuro_X_1 + buttonWH_1, btn_kuro_Y_1 + buttonWH_1);

        //キーボードバツ
        btn_batu_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_batu_rect2_1 = new Rect(btn_batu_X_1, btn_batu_Y_1, btn_batu_X_1 + buttonWH_1, btn_batu_Y_1 + buttonWH_1);

        //タップモードボタン
        btn_yubi_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_yubi_rect2_1 = new Rect(btn_yubi_X_1, btn_yubi_Y_1, btn_yubi_X_1 + buttonWH_1, btn_yubi_Y_1 + buttonWH_1);

        //矢印型ボタン
        btn_arrow_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_arrow_rect2_1 = new Rect(btn_arrow_X_1, btn_arrow_Y_1, btn_arrow_X_1 + buttonWH_1, btn_arrow_Y_1 + buttonWH_1);

        //取り消し
        btn_undo_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_undo_rect2_1 = new Rect(btn_undo_X_1, btn_undo_Y_1, btn_undo_X_1 + buttonWH_1, btn_undo_Y_1 + buttonWH_1);

        //やり直し
        btn_redo_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_redo_rect2_1 = new Rect(btn_redo_X_1, btn_redo_Y_1, btn_redo_X_1 + buttonWH_1, btn_redo_Y_1 + buttonWH_1);

        //オプションメニュー
        btn_menu_rect1_1 = new Rect(0, 0, buttonWH_1, buttonWH_1);
        btn_menu_rect2_1 = new Rect(btn_menu_X_1, btn_menu_Y_1, btn_menu_X_1 + buttonWH_1, btn_menu_Y_1 + buttonWH_1);

        /////////////Rect型の四角形の座標値の算出/////////////
        //パズルエリア
        puzzlearea_rect = new Rect(0, 0, puzzleareaW, viewHeight);

        //パズルエリア　各マスごとの座標
        puzzle_rect = new Rect[puzzletate][puzzleyoko];
        for (int i = 0; i < puzzletate; i++) {
            for (int j = 0; j < puzzleyoko; j++) {
                puzzle_rect[i][j] = new Rect((puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * j), (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * i), (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * (j + 1)), (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * (i + 1)));
            }
        }

        /////////////選択中のマス数を表示するテキストサイズの調整/////////////
        selectinfomojisize = 0;
        float selectMojiH;
        do {
            selectinfomojisize++;
            paint.setTextSize(selectinfomojisize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // 文字の高さ
            selectMojiH = -1 * fontMetrics.ascent + fontMetrics.descent;

        } while (selectMojiH < buttonWH * 0.5);
        if (selectMojiH > buttonWH * 0.5) {
            selectinfomojisize--;
        }

        paint.setTextSize(selectinfomojisize);
        //ascentの値
        int selectinfomojiAscent = (int) (-1 * paint.getFontMetrics().ascent);

        /////////////SelectInfoのエリアと座標/////////////
        puzzle_selectinfo_area_x = (int) (buttonWH * 1.5);
        puzzle_selectinfo_area_y = buttonWH * 2;
        puzzle_selectinfo_text_x = (int) ((buttonWH * 1.5) - buttonWH / 2);
        puzzle_selectinfo_text_y = buttonWH * 2 - (int) (buttonWH * 0.25) - selectinfomojiAscent;

        //ヒント数字の座標設定
        //左側のヒント数字の座標
        puzzle_yokohint_rect = new Rect[puzzletate][maxyokohint];
        for (int i = 0; i < puzzleyoko; i++) {
            String[] hint = puzzleyokohint_array[i].split(",");
            for (int j = 0; j < hint.length; j++) {
                puzzle_yokohint_rect[i][j] = new Rect((maxyokohint - hint.length + j) * puzzleRectSize + puzzleX, (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * i), (maxyokohint - hint.length + (j + 1)) * puzzleRectSize + puzzleX, (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * (i + 1)));
            }
        }

        //上側のヒント数字の座標
        puzzle_tatehint_rect = new Rect[puzzleyoko][maxtatehint];
        for (int i = 0; i < puzzletate; i++) {
            String[] hint = puzzletatehint_array[i].split(",");
            for (int j = 0; j < hint.length; j++) {
                puzzle_tatehint_rect[i][j] = new Rect((puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * i), (maxtatehint - hint.length + j) * puzzleRectSize + puzzleY, (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * (i + 1)), (maxtatehint - hint.length + (j + 1)) * puzzleRectSize + puzzleY);
            }
        }

        //スライド方式のハイライト座標
        //横
        puzzle_yokohighlight_rect = new Rect[puzzletate];
        for (int i = 0; i < puzzletate; i++) {
            puzzle_yokohighlight_rect[i] = new Rect(puzzleX, (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * i), (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * puzzleyoko), (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * (i + 1)));
        }
        //縦
        puzzle_tatehighlight_rect = new Rect[puzzleyoko];
        for (int i = 0; i < puzzleyoko; i++) {
            puzzle_tatehighlight_rect[i] = new Rect((puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * i), puzzleY, (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * (i + 1)), (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * puzzletate));
        }

        //マスの座標
        puzzle_masu_X = new int[puzzleyoko + 1];
        for (int i = 0; i < puzzleyoko + 1; i++) {
            puzzle_masu_X[i] = (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * i);
        }
        puzzle_masu_Y = new int[puzzletate + 1];
        for (int i = 0; i < puzzletate + 1; i++) {
            puzzle_masu_Y[i] = (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * i);
        }

        //罫線の座標
        masu_X_array = new int[maxyokohint + puzzleyoko + 1];
        for (int i = 0; i < masu_X_array.length; i++) {
            masu_X_array[i] = puzzleRectSize * i + puzzleX;
        }
        masu_Y_array = new int[maxtatehint + puzzletate + 1];
        for (int i = 0; i < masu_Y_array.length; i++) {
            masu_Y_array[i] = puzzleRectSize * i + puzzleY;
        }

        //ヒント数字の座標
        yoko_hint_text_X = new int[maxyokohint];
        for (int i = 0; i < maxyokohint; i++) {
            yoko_hint_text_X[i] = (puzzleRectSize * i + puzzleX) + (puzzleRectSize / 2);
        }
        yoko_hint_text_Y = new int[puzzletate];
        for (int i = 0; i < puzzletate; i++) {
            yoko_hint_text_Y[i] = (puzzleRectSize * maxtatehint) + puzzleY + (puzzleRectSize * i) + puzzlemojiAscent;
        }

        tate_hint_text_X = new int[puzzleyoko];
        for (int i = 0; i < puzzleyoko; i++) {
            tate_hint_text_X[i] = (puzzleRectSize * maxyokohint) + puzzleX + (puzzleRectSize * i) + (puzzleRectSize / 2);
        }
        tate_hint_text_Y = new int[maxtatehint];
        for (int i = 0; i < maxtatehint; i++) {
            tate_hint_text_Y[i] = (puzzleRectSize * i) + puzzleY + puzzlemojiAscent;
        }

        /////////////矢印形移動用のX,Y座標と静的変数の設定/////////////
        arrow_X = ((puzzle_masu_X[0] + puzzle_masu_X[puzzleyoko]) / 2) - (select_arrow_wide.getWidth() / 2);
        arrow_Y = ((puzzle_masu_Y[0] + puzzle_masu_Y[puzzletate]) / 2) - (select_arrow_wide.getHeight() / 2);

        select_arrow_W = select_arrow_wide.getWidth();
        select_arrow_W_Half = select_arrow_wide.getWidth() / 2;
        select_arrow_W_3_4 = (select_arrow_wide.getWidth() / 4) * 3;
        select_arrow_H = select_arrow_wide.getHeight();
        select_arrow_H_Half = select_arrow_wide.getHeight() / 2;
        select_arrow_H_1_3 = (select_arrow_wide.getHeight() / 3) * 1;
        select_arrow_H_2_3 = (select_arrow_wide.getHeight() / 3) * 2;

        // The pointed cell is the cell under the tip, taken as the floor of the tip's distance
        // from the grid edge divided by the cell size. For example, a tip 130 pixels from the edge
        // with 40-pixel cells points at column 3.
        nowXM = (int) Math.floor((arrow_X + select_arrow_W_3_4 - puzzle_masu_X[0]) / puzzleRectSize);
        nowYM = (int) Math.floor((arrow_Y - puzzle_masu_Y[0]) / puzzleRectSize);

        invalidate();
    }

    //1と0のヒントデータを区切りヒントデータに変換(横列)
    public String[] getPuzzledataTypeHintYoko(String p_puzzledata, int p_puzzleT, int p_puzzleY) {
        // Turns each row of a row-major '0'/'1' string into its run lengths joined by commas. Any
        // character other than '1' breaks a run, so crosses ('2') act as blanks. "0110111" gives
        // "2,3", and a row with no '1' gives "0".
        int iblo = 0;
        String[] puzzledataTypeHint_array = new String[p_puzzleT];
        for (int i = 0; i < p_puzzleT; i++) {
            iblo = 0;
            String onedata = "";
            for (int j = 0; j < p_puzzleY; j++) {
                if (p_puzzledata.substring(i * p_puzzleY + j, (i * p_puzzleY + j) + 1).equals("1")) {
                    iblo++;
                } else {
                    // A run ends at the first character that is not '1', and it is written with a
                    // trailing comma.
                    if (iblo > 0) {
                        onedata = onedata + String.valueOf(iblo) + ",";
                    }
                    iblo = 0;
                }
            }
            // A run that reaches the line's end is appended without a comma. Otherwise the
            // trailing comma of the last run is cut off.
            if (iblo > 0) {
                onedata = onedata + String.valueOf(iblo);
            } else {
                if (onedata.length() > 0) {
                    onedata = onedata.substring(0, onedata.length() - 1);
                }
            }
            // A line with no filled cell gets the hint "0".
            puzzledataTypeHint_array[i] = onedata.length() > 0 ? onedata : "0";
        }
        return puzzledataTypeHint_array;
    }

    //1と0のデータを１行分ずつ取得しString配列に変換(横列)
    public String[] getPuzzledataYokoAnsStr(String p_puzzledata, int p_puzzleT, int p_puzzleY) {
        // Row i is the slice from i*yoko up to, but not including, i*yoko+yoko of the row-major
        // string.
        String[] puzzledataYoko_array = new String[p_puzzleT];
        for (int i = 0; i < p_puzzleT; i++) {
            puzzledataYoko_array[i] = p_puzzledata.substring(i * p_puzzleY, (i * p_puzzleY) + p_puzzleY);
        }
        return puzzledataYoko_array;
    }

    //1と0のデータを１行分ずつ取得しString配列に変換(縦列)
    public String[] getPuzzledataTateAnsStr(String p_puzzledata, int p_puzzleT, int p_puzzleY) {
        // Column i collects character j*yoko+i from every row j, top to bottom. With 2 columns,
        // "0110" gives "01" and "10".
        String[] puzzledataTate_array = new String[p_puzzleY];
        for (int i = 0; i < p_puzzleY; i++) {
            puzzledataTate_array[i] = "";
            for (int j = 0; j < p_puzzleT; j++) {
                puzzledataTate_array[i] += p_puzzledata.substring(j * p_puzzleY + i, (j * p_puzzleY + i) + 1);
            }
        }
        return puzzledataTate_array;
    }


    //1と0のヒントデータを区切りヒントデータに変換(縦列)
    public String[] getPuzzledataTypeHintTate(String p_puzzledata, int p_puzzleT, int p_puzzleY) {
        // Column counterpart of getPuzzledataTypeHintYoko. It walks down column i reading index
        // j*yoko+i and applies the same run and comma rules, including "0" for a column with no
        // filled cell.
        int iblo = 0;
        String[] puzzledataTypeHint_array = new String[p_puzzleY];
        for (int i = 0; i < p_puzzleY; i++) {
            iblo = 0;
            String onedata = "";
            for (int j = 0; j < p_puzzleT; j++) {
                if (p_puzzledata.substring(j * p_puzzleY + i, (j * p_puzzleY + i) + 1).equals("1")) {
                    iblo++;
                } else {
                    if (iblo > 0) {
                        onedata = onedata + String.valueOf(iblo) + ",";
                    }
                    iblo = 0;
                }
            }
            if (iblo > 0) {
                onedata = onedata + String.valueOf(iblo);
            } else {
                if (onedata.length() > 0) {
                    onedata = onedata.substring(0, onedata.length() - 1);
                }
            }
            // A line with no filled cell gets the hint "0".
            puzzledataTypeHint_array[i] = onedata.length() > 0 ? onedata : "0";
        }
        return puzzledataTypeHint_array;
    }

    //パズルデータの設定
    public boolean setPuzzledata(String puzzledata) {
        //問題の答え合わせ完了フラグ（0:未完了、1：正解、3：正解処理済み）
        this.completeflg = 0;
        //ステータスフラグを0：初期化状態にする
        this.statusflg = 0;

        this.puzzledata = puzzledata;

        // The side is the truncated square root of the length, so the data must hold a square
        // number of characters. For example, 100 characters make a 10x10 board.
        this.puzzletate = (int) Math.sqrt(puzzledata.length());
        this.puzzleyoko = puzzletate;

        /////////////昇順の「1」文字列のArrayの生成(checkHintに用いる)//////////////
        // 1, 11, 111, 1111, 11111 ...
        int arraynum = puzzletate;
        // Index i holds runs of length i+1, which checkHint passes to indexOf and replace. Lengths
        // up to the line length are covered.
        replace_mae_array = new String[arraynum];
        replace_ato_array = new String[arraynum];
        for (int i = 0; i < arraynum; i++) {
            String str = "";
            for (int j = 0; j < (i + 1); j++) {
                str += "1";
            }
            replace_mae_array[i] = str;
            replace_ato_array[i] = str.replace("1", "-");
        }
        //////////////////////////////////////////////////////////////////

        /////////////数字「ヒント数」分の0文字列のArrayの生成(checkHintに用いる)//////////////
        // "", 0, 00, 000, 0000, 00000 ...
        num_str_0_array = new String[arraynum + 1];
        // This array has one entry more than a line has cells, because checkHint pads a letter
        // string with anywhere from 0 up to the line length of zeros.
        for (int i = 0; i <= arraynum; i++) {
            String str = "";
            for (int j = 0; j < i; j++) {
                str += "0";
            }
            num_str_0_array[i] = str;
        }
        //////////////////////////////////////////////////////////////////

        //ヒントの一覧
        puzzleyokohint_array = getPuzzledataTypeHintYoko(puzzledata, this.puzzletate, this.puzzleyoko);
        puzzletatehint_array = getPuzzledataTypeHintTate(puzzledata, this.puzzletate, this.puzzleyoko);

        /////////////ヒントをArrayListに格納する(checkHintに用いる)//////////////
        // ヒント単サイズ列 "1,2,1,2,1" -> [ "1","2","1","2","1" ]
        hint_yoko_array = new ArrayList<>();
        // ヒント数列記 "1,2,1,2,1" -> [ "2","2","1","1","1" ]
        hint_yoko_order_array = new ArrayList<>();
        hint_yoko_max_array = new int[this.puzzleyoko];
        for (int i = 0; i < puzzleyokohint_array.length; i++) {
            String[] hint = puzzleyokohint_array[i].split(",");
            hint_yoko_array.add(hint);
            // The copy is sorted by number, largest first. Element 0 is the line's largest hint.
            String[] hint_re = hint.clone();
            Arrays.sort(hint_re, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            hint_yoko_order_array.add(hint_re);
            hint_yoko_max_array[i] = Integer.parseInt(hint_re[0]);
        }

        // ヒント単サイズ列 "1,2,1,2,1" -> [ "1","2","1","2","1" ]
        hint_tate_array = new ArrayList<>();
        // ヒント数列記 "1,2,1,2,1" -> [ "2","2","1","1","1" ]
        hint_tate_order_array = new ArrayList<>();
        hint_tate_max_array = new int[this.puzzletate];
        for (int i = 0; i < puzzletatehint_array.length; i++) {
            String[] hint = puzzletatehint_array[i].split(",");
            hint_tate_array.add(hint);
            String[] hint_re = hint.clone();
            Arrays.sort(hint_re, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            hint_tate_order_array.add(hint_re);
            hint_tate_max_array[i] = Integer.parseInt(hint_re[0]);
        }
        //////////////////////////////////////////////////////////////////

        //ヒントをアルファベット表記の文字列に変換 (例: "2,3" -> "AA0BBB")
        yokohint_str_array = new String[this.puzzletate];
        tatehint_str_array = new String[this.puzzleyoko];
        // Hint j is written with letter j of the alphabet array, so a line can have at most 26
        // hints. For example, "1,1,2" becomes "A0B0CC", and the hint "0" gives an empty string.
        for (int i = 0; i < yokohint_str_array.length; i++) {
            StringBuilder str = new StringBuilder();
            String[] hint_one = puzzleyokohint_array[i].split(",");
            for (int j = 0; j < hint_one.length; j++) {
                for (int k = 0; k < Integer.parseInt(hint_one[j]); k++) {
                    str.append(alpha_array[j]);
                }
                if (j < (hint_one.length - 1)) {
                    str.append("0");
                }
            }
            yokohint_str_array[i] = str.toString();
        }
        //////////////////////////////////////////////////////////////////
        for (int i = 0; i < tatehint_str_array.length; i++) {
            StringBuilder str = new StringBuilder();
            String[] hint_one = puzzletatehint_array[i].split(",");
            for (int j = 0; j < hint_one.length; j++) {
                for (int k = 0; k < Integer.parseInt(hint_one[j]); k++) {
                    str.append(alpha_array[j]);
                }
                if (j < (hint_one.length - 1)) {
                    str.append("0");
                }
            }
            tatehint_str_array[i] = str.toString();
        }
        //最大ヒントがいくつあるかを取得
        maxyokohint = 0;
        maxtatehint = 0;
        // Counts the hints in each line. A line with no filled cell still counts as one hint, its
        // "0".
        for (int i = 0; i < puzzleyokohint_array.length; i++) {
            if (maxyokohint < puzzleyokohint_array[i].split(",").length) {
                maxyokohint = puzzleyokohint_array[i].split(",").length;
            }
        }

        for (int i = 0; i < puzzletatehint_array.length; i++) {
            if (maxtatehint < puzzletatehint_array[i].split(",").length) {
                maxtatehint = puzzletatehint_array[i].split(",").length;
            }
        }

        //解答用データの初期化
        puzzleansdata.delete(0, puzzleansdata.length());
        // The answer starts all blank, with one '0' for each solution character.
        for (int i = 0; i < puzzledata.length(); i++) {
            puzzleansdata.append("0");
        }
        //取り消し・やりなおし用
        undoredo_array = new ArrayList<>();
        // 取り消し・やり直し用 配列Indexの保持（リセットするまで保持）
        undoredoIdx = 0;
        // Always returns true.
        return true;
    }

    //Undo時 テキストデータの読み込み
    public void undoPuzzleData() {
        // Steps back one entry and restores that entry's before-state. Entries are "before,after".
        // With two entries and the index at 2, undo restores entry 1's before-state and leaves the
        // index at 1.
        if (undoredoIdx > 0) {
            undoredoIdx--;
            String[] target_ary = (undoredo_array.get(undoredoIdx)).split(",", -1);
            puzzleansdata = new StringBuilder(target_ary[0]);
        }
    }

    //Redo時 テキストデータの読み込み
    public void redoPuzzleData() {
        // Reapplies the after-state of the entry at the index, then moves past it. It does nothing
        // once the index equals the list size.
        if (undoredoIdx < undoredo_array.size()) {
            String[] target_ary = (undoredo_array.get(undoredoIdx)).split(",", -1);
            puzzleansdata = new StringBuilder(target_ary[1]);
            undoredoIdx++;
        }
    }

    /**
     * テキストデータの読み込み
     */
    public void setContiPuzzledata(String puzzleansSavedata) {
        // Replaces the answer with saved data and empties the undo list, whose before/after states
        // belong to the answer being replaced.
        puzzleansdata = new StringBuilder(puzzleansSavedata);
        if (undoredo_array.size() > 0) {
            undoredo_array.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int nowcontroltype = controltype;
        try {
            //背景色を白にする
            canvas.drawColor(Color.WHITE);
        } catch (NullPointerException e) {
            return;
        }
        // Nothing is drawn until setSelectPuzzleInfo has set puzzleareaW and the answer holds a
        // character for every cell.
        if (puzzleareaW != 0 && puzzleansdata.length() >= puzzletate * puzzleyoko) {
            paint.reset();
            paint.setAntiAlias(true);
            //フォントの設定
            paint.setTypeface(Size.typeFace);
            //文字列の中央揃えの設定（基本中央揃え）
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);

            //フラグが0以外の時はクリアフラグをチェックさせない
            if (completeflg == 0) {
                // Crosses count as blanks here. The puzzle is therefore solved when every cell's
                // filled state matches the solution, whatever crosses have been placed.
                if (puzzledata.equals(puzzleansdata.toString().replace("2", "0"))) {
                    completeflg = 1;
                }
            }
            //ゲーム継続中の描画
            if (completeflg == 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(puzzlemojisize);
                ////////////////////////////回答で塗った黒マス表示////////////////////////////
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(puzzleline_s);
                for (int i = 0; i < puzzletate; i++) {
                    for (int j = 0; j < puzzleyoko; j++) {
                        // A '1' fills the whole cell. A '2' draws the cell's two diagonals as a
                        // cross.
                        if (puzzleansdata.substring((i * puzzleyoko) + j, (i * puzzleyoko) + j + 1).equals("1")) {
                            canvas.drawRect(puzzle_rect[i][j], paint);
                        } else if (puzzleansdata.substring((i * puzzleyoko) + j, (i * puzzleyoko) + j + 1).equals("2")) {
                            //バツ印の描画
                            canvas.drawLine(puzzle_masu_X[j], puzzle_masu_Y[i], puzzle_masu_X[j + 1], puzzle_masu_Y[i + 1], paint);
                            canvas.drawLine(puzzle_masu_X[j + 1], puzzle_masu_Y[i], puzzle_masu_X[j], puzzle_masu_Y[i + 1], paint);
                        }
                    }
                }

                ////////////////////////////////////////////////////////////////////////////////////
                /////////////////////////////////////

                ////////////////////////////ヒントを左側に表示////////////////////////////
                paint.setColor(Color.BLACK);
                //回答を区切り形式に変換
                String[] puzzleansyoko_array = getPuzzledataTypeHintYoko(puzzleansdata.toString(), puzzletate, puzzleyoko);
                String[] puzzleansyoko_str_array = getPuzzledataYokoAnsStr(puzzleansdata.toString(), puzzletate, puzzleyoko);
                // Walks the tate+1 horizontal lines, drawing each one only across the left hint
                // area, thick on every fifth line. For each row it also prints the hints
                // right-aligned, and shades them when hints are on.
                for (int i = 0; i <= this.puzzletate; i++) {
                    int kline = i % 5;
                    if (kline == 0) {
                        paint.setStrokeWidth(puzzleline_b);
                    } else {
                        paint.setStrokeWidth(puzzleline_s);
                    }
                    paint.setColor(Color.BLACK);
                    canvas.drawLine(masu_X_array[0], puzzle_masu_Y[i], masu_X_array[maxyokohint], puzzle_masu_Y[i], paint);
                    if (i < this.puzzletate) {
                        String[] ans = puzzleansyoko_array[i].split(",");
                        for (int j = 0; j < hint_yoko_array.get(i).length; j++) {
                            paint.setColor(Color.BLACK);
                            canvas.drawText(hint_yoko_array.get(i)[j], yoko_hint_text_X[maxyokohint - (hint_yoko_array.get(i).length) + j], yoko_hint_text_Y[i], paint);
                        }
                        if (boolHint) {
                            paint.setColor(Color.argb(50, 0, 0, 0));
                            // When the row's current runs equal its hints exactly, every hint in
                            // the row is shaded. Otherwise checkHint decides hint by hint. The
                            // faint black set just above is the shade color, and checkHint uses
                            // the same paint.
                            if (Arrays.equals(hint_yoko_array.get(i), ans)) {
                                for (int j = 0; j < hint_yoko_array.get(i).length; j++) {
                                    canvas.drawRect(puzzle_yokohint_rect[i][j], paint);
                                }
                            } else {
                                checkHint(canvas, puzzleyoko, puzzle_yokohint_rect[i], puzzleansyoko_str_array[i], hint_yoko_max_array[i], yokohint_str_array[i], hint_yoko_array.get(i), hint_yoko_order_array.get(i));
                            }
                        }
                    }
                }
                /////////////////////////////////////
                paint.setStrokeWidth(puzzleline_s);
                paint.setColor(Color.DKGRAY);
                // Vertical lines inside the left hint area, drawn thin and dark gray.
                for (int i = 0; i <= this.maxyokohint; i++) {
                    canvas.drawLine(masu_X_array[i], puzzle_masu_Y[0], masu_X_array[i], puzzle_masu_Y[puzzletate], paint);
                }

                ////////////////////////////ヒントを上側に表示////////////////////////////
                //回答を区切り形式に変換
                String[] puzzleanstate_array = getPuzzledataTypeHintTate(puzzleansdata.toString(), puzzletate, puzzleyoko);
                String[] puzzleanstate_str_array = getPuzzledataTateAnsStr(puzzleansdata.toString(), puzzletate, puzzleyoko);
                // Column counterpart of the row loop. Vertical lines are drawn only across the top
                // hint area, and each column's hints are printed bottom-aligned and shaded the
                // same way.
                for (int i = 0; i <= this.puzzleyoko; i++) {
                    int kline = i % 5;
                    if (kline == 0) {
                        paint.setStrokeWidth(puzzleline_b);
                    } else {
                        paint.setStrokeWidth(puzzleline_s);
                    }
                    paint.setColor(Color.BLACK);

                    canvas.drawLine(puzzle_masu_X[i], masu_Y_array[0], puzzle_masu_X[i], masu_Y_array[maxtatehint], paint);
                    if (i < this.puzzleyoko) {
                        String[] ans = puzzleanstate_array[i].split(",");
                        for (int j = 0; j < hint_tate_array.get(i).length; j++) {
                            paint.setColor(Color.BLACK);
                            canvas.drawText(hint_tate_array.get(i)[j], tate_hint_text_X[i], tate_hint_text_Y[maxtatehint - (hint_tate_array.get(i).length) + j], paint);
                        }
                        if (boolHint) {
                            paint.setColor(Color.argb(50, 0, 0, 0));
                            if (Arrays.equals(hint_tate_array.get(i), ans)) {
                                for (int j = 0; j < hint_tate_array.get(i).length; j++) {
                                    canvas.drawRect(puzzle_tatehint_rect[i][j], paint);
                                }
                            } else {
                                checkHint(canvas, puzzletate, puzzle_tatehint_rect[i], puzzleanstate_str_array[i], hint_tate_max_array[i], tatehint_str_array[i], hint_tate_array.get(i), hint_tate_order_array.get(i));
                            }
                        }
                    }
                }
                /////////////////////////////////////
                paint.setStrokeWidth(puzzleline_s);
                paint.setColor(Color.DKGRAY);
                // Horizontal lines inside the top hint area, drawn thin and dark gray.
                for (int i = 0; i <= this.maxtatehint; i++) {
                    canvas.drawLine(puzzle_masu_X[0], masu_Y_array[i], puzzle_masu_X[puzzleyoko], masu_Y_array[i], paint);
                }

                ////////////////////////////問題マップを記載////////////////////////////
                for (int i = 0; i <= this.puzzletate; i++) {
                    int kline = i % 5;
                    if (kline == 0) {
                        paint.setStrokeWidth(puzzleline_b);
                    } else {
                        paint.setStrokeWidth(puzzleline_s);
                    }
                    canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[i], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[i], paint);
                }
                for (int j = 0; j <= this.puzzleyoko; j++) {
                    int kline = j % 5;
                    if (kline == 0) {
                        paint.setStrokeWidth(puzzleline_b);
                    } else {
                        paint.setStrokeWidth(puzzleline_s);
                    }
                    canvas.drawLine(puzzle_masu_X[j], puzzle_masu_Y[0], puzzle_masu_X[j], puzzle_masu_Y[puzzletate], paint);
                }
                ////////////////////////////選択状態の表示////////////////////////////
                if (statusflg == 1) {
                    // A selection exists only after a touch-down in the grid, or on the arrow in
                    // arrow mode, with a color chosen.
                    if (selectkey >= 0 && startXM >= 0 && startYM >= 0 && endXM >= 0 && endYM >= 0) {
                        //テキスト表示用
                        if (puzzletate > 5) {
                            // The end cell is shown 1-based as row-column. The row is padded with
                            // a trailing space and the column with a leading one, so row 3, column
                            // 12 shows "3 -12".
                            String endXM_format = String.valueOf(endXM + 1);
                            if (endXM_format.length() == 1) {
                                endXM_format = " " + endXM_format;
                            }
                            String endYM_format = String.valueOf(endYM + 1);
                            if (endYM_format.length() == 1) {
                                endYM_format += " ";
                            }
                            String nowXY = endYM_format + "-" + endXM_format;

                            paint.setTextSize(puzzlemojisize);
                            paint.setColor(Color.BLACK);
                            canvas.drawText(nowXY, nowXY_X, nowXY_Y, paint);

                            if (nowcontroltype == 2) {
                                if (selectkey == 0) {
                                    canvas.drawBitmap(guide_siro, btn_guide_rect1, btn_guide_rect2, null);
                                } else if (selectkey == 1) {
                                    canvas.drawBitmap(guide_kuro, btn_guide_rect1, btn_guide_rect2, null);
                                } else if (selectkey == 2) {
                                    canvas.drawBitmap(guide_batu, btn_guide_rect1, btn_guide_rect2, null);
                                }
                            }
                        }
                        //行・列ハイライトの表示
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.argb(25, 0, 0, 255));
                        canvas.drawRect(puzzle_yokohighlight_rect[endYM], paint);
                        canvas.drawRect(puzzle_tatehighlight_rect[endXM], paint);

                        /////////////////////////選択範囲のマスを描画/////////////////////////
                        int sidx, eidx;
                        // The preview covers one column, when start and end share a column (which
                        // includes a single cell), or one row. Each covered cell is blanked, drawn
                        // as it would become, then outlined in red. With key 0, the blank cell is
                        // the whole preview.
                        if (startXM == endXM) {
                            if (startYM <= endYM) {
                                sidx = startYM;
                                eidx = endYM;
                            } else {
                                sidx = endYM;
                                eidx = startYM;
                            }
                            for (int i = sidx; i <= eidx; i++) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(Color.WHITE);
                                canvas.drawRect(puzzle_rect[i][startXM], paint);

                                if (selectkey == 1) {
                                    paint.setColor(Color.BLACK);
                                    canvas.drawRect(puzzle_rect[i][startXM], paint);
                                } else if (selectkey == 2) {
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(Color.BLACK);
                                    paint.setStrokeWidth(puzzleline_s);
                                    canvas.drawLine(puzzle_masu_X[(startXM)], puzzle_masu_Y[i], puzzle_masu_X[startXM + 1], puzzle_masu_Y[i + 1], paint);
                                    canvas.drawLine(puzzle_masu_X[(startXM + 1)], puzzle_masu_Y[i], puzzle_masu_X[startXM], puzzle_masu_Y[i + 1], paint);
                                }

                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(Color.RED);
                                paint.setStrokeWidth(puzzleline_select);
                                canvas.drawRect(puzzle_rect[i][startXM], paint);
                            }
                        } else if (startYM == endYM) {
                            if (startXM <= endXM) {
                                sidx = startXM;
                                eidx = endXM;
                            } else {
                                sidx = endXM;
                                eidx = startXM;
                            }
                            for (int i = sidx; i <= eidx; i++) {
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(Color.WHITE);
                                canvas.drawRect(puzzle_rect[startYM][i], paint);

                                if (selectkey == 1) {
                                    paint.setColor(Color.BLACK);
                                    canvas.drawRect(puzzle_rect[startYM][i], paint);
                                } else if (selectkey == 2) {
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(Color.BLACK);
                                    paint.setStrokeWidth(puzzleline_s);
                                    canvas.drawLine(puzzle_masu_X[i], puzzle_masu_Y[startYM], puzzle_masu_X[i + 1], puzzle_masu_Y[startYM + 1], paint);
                                    canvas.drawLine(puzzle_masu_X[i + 1], puzzle_masu_Y[startYM], puzzle_masu_X[i], puzzle_masu_Y[startYM + 1], paint);
                                }

                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(Color.RED);
                                paint.setStrokeWidth(puzzleline_select);
                                canvas.drawRect(puzzle_rect[startYM][i], paint);
                            }
                        }
                        /////////////////////////選択範囲のマスを描画/////////////////////////

                        //ターゲット色を塗りつぶす予定の数
                        String selnum = "";
                        //選択範囲の前後に続く同じ色の数
                        int pulsnum = 0;
                        // selnum is the selection length. If cells just beyond either end already
                        // hold the chosen key, the length of the run it would join follows a
                        // slash. With rows 3 to 5 selected, key 1, rows 1 and 2 already '1', and
                        // rows 0 and 6 not '1', it reads "3/5".
                        if (startXM == endXM) {
                            if (startYM <= endYM) {
                                sidx = startYM;
                                eidx = endYM;
                            } else {
                                sidx = endYM;
                                eidx = startYM;
                            }
                            for (int i = sidx - 1; i >= 0; i--) {
                                if (puzzleansdata.substring((i * puzzleyoko + startXM), (i * puzzleyoko + startXM) + 1).equalsIgnoreCase(String.valueOf(selectkey))) {
                                    pulsnum++;
                                } else {
                                    break;
                                }
                            }

                            for (int i = eidx + 1; i < this.puzzletate; i++) {
                                if (puzzleansdata.substring((i * puzzleyoko + startXM), (i * puzzleyoko + startXM) + 1).equalsIgnoreCase(String.valueOf(selectkey))) {
                                    pulsnum++;
                                } else {
                                    break;
                                }
                            }
                            if (pulsnum == 0) {
                                // abs(end - start) + 1 is the inclusive cell count; for example,
                                // start 5 and end 3 give 3.
                                selnum = String.valueOf(Math.abs(endYM - startYM) + 1);
                            } else {
                                selnum = String.valueOf(Math.abs(endYM - startYM) + 1) + "/" + String.valueOf(Math.abs(endYM - startYM) + 1 + pulsnum);
                            }
                        } else if (startYM == endYM) {
                            if (startXM <= endXM) {
                                sidx = startXM;
                                eidx = endXM;
                            } else {
                                sidx = endXM;
                                eidx = startXM;
                            }
                            for (int i = sidx - 1; i >= 0; i--) {
                                if (puzzleansdata.substring((startYM * puzzleyoko + i), (startYM * puzzleyoko + i) + 1).equalsIgnoreCase(String.valueOf(selectkey))) {
                                    pulsnum++;
                                } else {
                                    break;
                                }
                            }
                            for (int i = eidx + 1; i < this.puzzletate; i++) {
                                if (puzzleansdata.substring((startYM * puzzleyoko + i), (startYM * puzzleyoko + i) + 1).equalsIgnoreCase(String.valueOf(selectkey))) {
                                    pulsnum++;
                                } else {
                                    break;
                                }
                            }
                            if (pulsnum == 0) {
                                selnum = String.valueOf(Math.abs(endXM - startXM) + 1);
                            } else {
                                selnum = String.valueOf(Math.abs(endXM - startXM) + 1) + "/" + String.valueOf(Math.abs(endXM - startXM) + 1 + pulsnum);
                            }
                        }
                        //選択が１マスの場合は表示しない
                        if (!selnum.equalsIgnoreCase("1")) {
                            paint.setStyle(Paint.Style.FILL);
                            // The bubble follows moveX/moveY. That is the finger in tap mode, or
                            // the arrow tip during an arrow selection.
                            canvas.drawBitmap(selectinfo_area, moveX - puzzle_selectinfo_area_x, moveY - puzzle_selectinfo_area_y, null);
                            paint.setColor(Color.BLACK);
                            paint.setTextSize(selectinfomojisize);
                            canvas.drawText(selnum, moveX - puzzle_selectinfo_text_x, moveY - puzzle_selectinfo_text_y, paint);
                        }
                    }

                    //通常のタップモード時のみアイコン表示
                    if (arrowtype == 0) {
                        if (nowcontroltype == 2) {
                            canvas.drawBitmap(btn_kbs_s, btn_kbs_rect1_1, btn_kbs_rect2_1, null);
                            canvas.drawBitmap(btn_kuro, btn_kuro_rect1_1, btn_kuro_rect2_1, null);
                            canvas.drawBitmap(btn_batu, btn_batu_rect1_1, btn_batu_rect2_1, null);
                            canvas.drawBitmap(btn_siro, btn_siro_rect1_1, btn_siro_rect2_1, null);
                        } else {
                            canvas.drawBitmap(btn_kbs, btn_kbs_rect1_1, btn_kbs_rect2_1, null);
                            if (selectkey == 0) {
                                canvas.drawBitmap(btn_kuro, btn_kuro_rect1_1, btn_kuro_rect2_1, null);
                                canvas.drawBitmap(btn_batu, btn_batu_rect1_1, btn_batu_rect2_1, null);
                                canvas.drawBitmap(btn_siro_s, btn_siro_rect1_1, btn_siro_rect2_1, null);
                            } else if (selectkey == 1) {
                                canvas.drawBitmap(btn_kuro_s, btn_kuro_rect1_1, btn_kuro_rect2_1, null);
                                canvas.drawBitmap(btn_batu, btn_batu_rect1_1, btn_batu_rect2_1, null);
                                canvas.drawBitmap(btn_siro, btn_siro_rect1_1, btn_siro_rect2_1, null);
                            } else if (selectkey == 2) {
                                canvas.drawBitmap(btn_kuro, btn_kuro_rect1_1, btn_kuro_rect2_1, null);
                                canvas.drawBitmap(btn_batu_s, btn_batu_rect1_1, btn_batu_rect2_1, null);
                                canvas.drawBitmap(btn_siro, btn_siro_rect1_1, btn_siro_rect2_1, null);
                            }
                        }
                        canvas.drawBitmap(btn_arrow, btn_arrow_rect1_1, btn_arrow_rect2_1, null);
                    } else {
                        canvas.drawBitmap(btn_yubi, btn_yubi_rect1_1, btn_yubi_rect2_1, null);
                    }

                    // 取り消し・やり直しメニュー追加
                    if (boolUndoRedo) {
                        canvas.drawBitmap(btn_undo, btn_undo_rect1_1, btn_undo_rect2_1, null);
                        canvas.drawBitmap(btn_redo, btn_redo_rect1_1, btn_redo_rect2_1, null);
                    }
                    canvas.drawBitmap(btn_menu, btn_menu_rect1_1, btn_menu_rect2_1, null);

                    // Arrow mode tints the row and column of the cell under the tip, outlines that
                    // cell in red, and draws the arrow over everything else.
                    if (arrowtype == 1) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.argb(25, 0, 0, 255));

                        canvas.drawRect(puzzle_yokohighlight_rect[nowYM], paint);
                        canvas.drawRect(puzzle_tatehighlight_rect[nowXM], paint);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(Color.RED);
                        paint.setStrokeWidth(puzzleline_select);
                        canvas.drawRect(puzzle_rect[nowYM][nowXM], paint);

                        canvas.drawBitmap(select_arrow_wide, arrow_X, arrow_Y, null);
                    }
                }
            }
            // After a clear, only the filled cells and a thick outer border are drawn; hints, grid
            // lines and buttons no longer appear.
            if (completeflg > 0) {
                //正解後は答えのデータのみを表示する
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                for (int i = 0; i < puzzletate; i++) {
                    for (int j = 0; j < puzzleyoko; j++) {
                        if (puzzleansdata.substring((i * puzzleyoko) + j, (i * puzzleyoko) + j + 1).equals("1")) {
                            canvas.drawRect(puzzle_rect[i][j], paint);
                        }
                    }
                }
                //クリア後マップ記載枠調整
                paint.setStrokeWidth(puzzleline_b);
                //上
                canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], paint);
                //下
                canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[puzzletate], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate], paint);
                //左
                canvas.drawLine(puzzle_masu_X[0], puzzle_masu_Y[0], puzzle_masu_X[0], puzzle_masu_Y[puzzletate], paint);
                //右
                canvas.drawLine(puzzle_masu_X[puzzleyoko], puzzle_masu_Y[0], puzzle_masu_X[puzzleyoko], puzzle_masu_Y[puzzletate], paint);

                // On the first frame after the clear, the clear sound plays. While statusflg is 1,
                // the state moves to completeflg 3 and statusflg 2, and the touch-down points
                // become 0, a value actionLoopTypeT skips. If statusflg is not 1, completeflg
                // stays 1 and this block runs again on the next frame.
                if (completeflg == 1) {
                    if (boolSound) {
                        Size.soundPool.play(Size.soundclearId, floatVolume, floatVolume, 0, 0, 1.0f);
                    }
                    if (completeflg == 1 && statusflg == 1) {
                        completeflg = 3;
                        statusflg = 2;
                        downX = 0;
                        downY = 0;
                        downX2 = 0;
                        downY2 = 0;
                    }
                    invalidate();
                }
            }
        }
    }

    //ヒント合わせ
    public void checkHint(Canvas pr_canvas, int pr_rowcollen, Rect[] puzzle_hint_rect, String pr_puzzleans_str, int pr_hint_max, String pr_hint_str, String[] pr_hint_array, String[] pr_hint_order_array) {
        //1が含まれていない場合は処理しない
        if (pr_puzzleans_str.contains("1") == false || pr_hint_max == 0) {
            // A line with no filled cell, or with the hint 0, has no run to match, so no hint is
            // shaded.
            return;
        }
        // Shades those hints of one line that the current filled runs can be matched to without
        // doubt, using the paint color set by the caller. The line is copied first with crosses
        // turned into '0', so only '1' counts as filled.
        StringBuilder targetansdata = new StringBuilder();
        //塗り潰した個所が1、それ以外のブロックが0となる
        for (int h = 0; h < pr_puzzleans_str.length(); h++) {
            if (pr_puzzleans_str.substring(h, h + 1).equalsIgnoreCase("2")) {
                targetansdata.append("0");
            } else {
                targetansdata.append(pr_puzzleans_str.substring(h, h + 1));
            }
        }
        //ヒントの最大値より長く連続する1は-に置き換える
        for (int h = targetansdata.length(); h > pr_hint_max; h--) {
            // Runs longer than the largest hint cannot match any hint, so they become '-'. Lengths
            // are tried from the line length downward, so each over-long run is replaced whole.
            // With a largest hint of 3, "0111101" becomes "0----01".
            int idx;
            int sidx = 0;
            do {
                idx = targetansdata.indexOf(replace_mae_array[h - 1], sidx);
                if (idx != -1) {
                    targetansdata.replace(idx, idx + h, replace_ato_array[h - 1]);
                    sidx = idx + h;
                }
            } while (idx != -1);
        }
        //大きいヒントから順に塗り潰しの個所を特定
        int beforetargetblocknum = 100;
        for (int h = 0; h < pr_hint_order_array.length; h++) {
            int targetblocknum = Integer.parseInt(pr_hint_order_array[h]);
            if (beforetargetblocknum == targetblocknum) {
                //前と同じ数の場合は処理しない
                continue;
            } else {
                beforetargetblocknum = targetblocknum;
            }
            // Searches for that many '1's in a row. A longer run also contains the pattern, but
            // the neighbor checks below reject any match that touches another non-'0' cell.
            String searchdata = replace_mae_array[targetblocknum - 1];
            int hidx;
            int sidx = 0;
            while ((hidx = targetansdata.indexOf(searchdata, sidx)) != -1) {
                String hitalpha_first = "";
                //ヒント文字列の後ろを0で埋めて行の長さにそろえる
                StringBuilder hint0dume_str = new StringBuilder(pr_hint_str + num_str_0_array[pr_rowcollen - pr_hint_str.length()]);
                StringBuilder hint0dume_str_default = new StringBuilder(hint0dume_str);
                String hitalpha = "";

                //ヒント文字列を1マスずつ右にずらしながら一致するヒントを探す
                for (int j = 0; j <= (pr_rowcollen - pr_hint_str.length()); j++) {
                    // For each hint whose letter an earlier, larger match already placed in the
                    // line copy, the pattern is overwritten with '-' from whichever comes first,
                    // that placement or the letter's position in the shifted pattern. This keeps a
                    // placed hint from matching again and rules out cells lying between the two
                    // positions.
                    for (int h2 = 0; h2 < pr_hint_array.length; h2++) {
                        int idx = targetansdata.indexOf(alpha_array[h2]);
                        if (idx != -1) {
                            int idx_last = targetansdata.lastIndexOf(alpha_array[h2]);
                            //確定済みの文字と重なる範囲を-に置き換える
                            int idx2 = hint0dume_str.indexOf(alpha_array[h2]);
                            int idx2_last = hint0dume_str.lastIndexOf(alpha_array[h2]);
                            if (idx2 != -1) {
                                if (idx2 <= idx_last) {
                                    hint0dume_str.replace(idx2, idx_last + 1, replace_ato_array[idx_last - idx2]);
                                }
                            }
                            if (idx != -1) {
                                if (idx <= idx2_last) {
                                    hint0dume_str.replace(idx, idx2_last + 1, replace_ato_array[idx2_last - idx]);
                                }
                            }
                        }
                    }
                    // noflg stays 0 when the run lines up with pattern letters only. It becomes 1
                    // when a '0' or '-' of the pattern falls inside the run, or when a neighbor of
                    // the run in the line is not '0'.
                    int noflg = 0;
                    // 目標数までループ
                    for (int k = 0; k < targetblocknum; k++) {
                        // 0や-が含まれていたら対象外
                        if (hint0dume_str.substring(hidx + k, hidx + k + 1).equalsIgnoreCase("0") || hint0dume_str.substring(hidx + k, hidx + k + 1).equalsIgnoreCase("-") || targetansdata.substring(hidx + k, hidx + k + 1).equalsIgnoreCase("-")) {
                            noflg = 1;
                            if (targetansdata.substring(hidx + k, hidx + k + 1).equalsIgnoreCase("-")) {
                                noflg = 2;
                                break;
                            }
                            break;
                        } else {
                            // The matched hint is the pattern letter at the run's first cell.
                            hitalpha = hint0dume_str.substring(hidx, hidx + 1);
                        }
                    }
                    if (noflg == 2) {
                        hitalpha_first = "";
                        break;
                    }
                    // The cells just before and just after the run must be '0', or the line's
                    // edge, so the run is complete.
                    if (noflg == 0) {
                        if (hidx != 0 && targetansdata.substring(hidx - 1, hidx).equalsIgnoreCase("0") == false) {
                            noflg = 1;
                        }
                        if (hidx + targetblocknum != hint0dume_str.length() && targetansdata.substring(hidx + targetblocknum, hidx + targetblocknum + 1).equalsIgnoreCase("0") == false) {
                            noflg = 1;
                        }
                    }
                    // The first fitting shift is remembered. A second fitting shift makes the
                    // match ambiguous, so nothing is kept and the search stops.
                    if (noflg == 0) {
                        if (hitalpha_first.equalsIgnoreCase("") == false) {
                            hitalpha_first = "";
                            break;
                        } else {
                            hitalpha_first = hitalpha;
                        }
                    }
                    // Shifts the clean pattern right by one: a '0' is put in front and the last
                    // character is dropped. On every shift that is then tried, the dropped
                    // character is padding.
                    hint0dume_str_default.insert(0, "0");
                    hint0dume_str_default.delete(hint0dume_str_default.length() - 1, hint0dume_str_default.length());
                    // The working copy is rebuilt from the clean one, discarding the '-' marks,
                    // which the next pass computes again for the new shift.
                    hint0dume_str.delete(0, hint0dume_str.length());
                    hint0dume_str.append(hint0dume_str_default);
                }
                // A unique placement names one hint by its letter. That hint is shaded only if its
                // value equals the run length. The run is then written into the line copy as that
                // letter, so smaller hints treat it as placed.
                if (hitalpha_first.equalsIgnoreCase("") == false) {
                    int hinthitidx = 0;
                    for (int h2 = 0; h2 < alpha_array.length; h2++) {
                        if (alpha_array[h2].equalsIgnoreCase(hitalpha_first)) {
                            hinthitidx = h2;
                            break;
                        }
                    }
                    if (Integer.valueOf(pr_hint_array[hinthitidx]) == targetblocknum) {
                        pr_canvas.drawRect(puzzle_hint_rect[hinthitidx], paint);
                        StringBuilder temp = new StringBuilder();
                        for (int j = 0; j < targetblocknum; j++) {
                            temp.append(hitalpha_first);
                        }
                        targetansdata.replace(hidx, hidx + targetblocknum, temp.toString());
                    }
                }
                //次を探すために次の数分を指定
                sidx = hidx + targetblocknum;
            }
        }
    }

    //タッチイベントの取得
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed but ignored unless playing. The method always returns true, so the
        // view keeps receiving the rest of the gesture.
        if (statusflg == 1) {

            // What triggered the event
            int action = event.getAction();
            // Extract the pointer index from the event
            int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            int touchCount = event.getPointerCount();
            int eventID = event.getPointerId(index);

            int actionmoveflg = 0;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    //最初のタッチのみ座標を保持
                    if (firsttouchID == -1) {
                        firsttouchID = eventID;
                        downX = event.getX(index);
                        downY = event.getY(index);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting any other finger changes nothing; lifting the tracked finger ends
                    // the gesture.
                    if (firsttouchID == event.getPointerId(index)) {
                        lineactionflg = 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("MyApp", "touchCount=" + touchCount);
                    // A move with no tracked finger also ends the gesture, clearing any state left
                    // from before.
                    if (firsttouchID < 0) {
                        lineactionflg = 2;
                        break;
                    } else {
                        // The tracked finger is found by its id, because its index can change as
                        // other fingers come and go.
                        for (int i = 0; i < touchCount; ++i) {
                            if (firsttouchID == event.getPointerId(i)) {
                                moveX = event.getX(i);
                                moveY = event.getY(i);
                                actionmoveflg = 1;
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // At the end of a gesture, the selection is committed first, then the buttons may be
            // checked, and only then is all gesture state reset. The reset must come last, because
            // the button check reads downX and downY.
            if (lineactionflg == 2) {
                confirmAns();

                // Dropping the color here makes the next drag-mode gesture pick its color from its
                // own first cell.
                if (controltype == 2) {
                    //Draggモードの時は選択を解除
                    selectkey = -1;
                }
                // startXM stays -1 when the touch-down missed the grid (or the arrow in arrow
                // mode), so only such taps reach the buttons.
                if (startXM == -1 && startYM == -1) {
                    actionLoopTypeT();
                }

                firsttouchID = -1;

                downX = -1;
                downY = -1;
                moveX = -1;
                moveY = -1;
                moveX_sa = 0;
                moveY_sa = 0;

                arrowactiontype = 0;

                startXM = -1;
                startYM = -1;
                endXM = -1;
                endYM = -1;
                lineactionflg = 0;
                invalidate();
            } else if (actionmoveflg == 0 && checkActionDownXY()) {
                if (controltype == 2 && arrowtype == 0) {
                    //ドラッグモードの場合は押して最初に選択するマスによって選択する色を決める
                    getselectkey();
                }
                lineactionflg = 1;
                invalidate();
            } else {
                // Moves update the selection only after one has started.
                if (lineactionflg == 1 && actionmoveflg == 1) {
                    if (checkActionDownXYtoActionMoveXY()) {
                        invalidate();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Drag mode picks the key that advances the first cell's state: a blank cell selects black, a
     * black cell selects cross, and a cross selects blank (key 0). Dragging from a cell then
     * applies that next state along the line.
     */
    public void getselectkey() {
        if (puzzleansdata.substring(startYM * puzzleyoko + startXM, (startYM * puzzleyoko) + (startXM) + 1).equals("0")) {
            selectkey = 1;
        } else if (puzzleansdata.substring(startYM * puzzleyoko + startXM, (startYM * puzzleyoko) + (startXM) + 1).equals("1")) {
            selectkey = 2;
        } else if (puzzleansdata.substring(startYM * puzzleyoko + startXM, (startYM * puzzleyoko) + (startXM) + 1).equals("2")) {
            selectkey = 0;
        }
    }

    /**
     * Writes the chosen key's digit into every cell from start to end along the selected column or
     * row. A single cell has equal start and end, so it takes the column branch. Only a real
     * change is recorded for undo and plays the select sound.
     */
    public void confirmAns() {
        boolean ret = false;
        if (selectkey >= 0 && startXM >= 0 && startYM >= 0 && endXM >= 0 && endYM >= 0) {
            int sidx, eidx;
            if (startXM == endXM) {
                if (startYM <= endYM) {
                    sidx = startYM;
                    eidx = endYM;
                } else {
                    sidx = endYM;
                    eidx = startYM;
                }
                String puzzleansdata_mae = puzzleansdata.toString();
                for (int j = sidx; j <= eidx; j++) {
                    puzzleansdata.replace((j * puzzleyoko + startXM), ((j * puzzleyoko) + startXM) + 1, String.valueOf(selectkey));
                }
                if (puzzleansdata.toString().equalsIgnoreCase(puzzleansdata_mae) == false) {
                    // 取り消し・やり直しメニューが有効の場合
                    if (boolUndoRedo) {
                        // Entries from undoredoIdx on are dropped before appending, and the index
                        // then points past the new entry.
                        if (undoredoIdx <= undoredo_array.size() - 1) {
                            undoredo_array.subList(undoredoIdx, undoredo_array.size()).clear();
                        }
                        undoredo_array.add(puzzleansdata_mae + "," + puzzleansdata);
                        undoredoIdx = undoredo_array.size();
                    }
                    ret = true;
                }
            } else {
                // Row branch. The move handler always keeps either the end column or the end row
                // equal to the start's.
                if (startYM == endYM) {
                    if (startXM <= endXM) {
                        sidx = startXM;
                        eidx = endXM;
                    } else {
                        sidx = endXM;
                        eidx = startXM;
                    }
                    String puzzleansdata_mae = puzzleansdata.toString();
                    for (int j = sidx; j <= eidx; j++) {
                        puzzleansdata.replace((startYM * puzzleyoko + j), (startYM * puzzleyoko + j) + 1, String.valueOf(selectkey));
                    }
                    if (puzzleansdata.toString().equalsIgnoreCase(puzzleansdata_mae) == false) {
                        // 取り消し・やり直しメニューが有効の場合
                        if (boolUndoRedo) {
                            if (undoredoIdx <= undoredo_array.size() - 1) {
                                undoredo_array.subList(undoredoIdx, undoredo_array.size()).clear();
                            }
                            undoredo_array.add(puzzleansdata_mae + "," + puzzleansdata);
                            undoredoIdx = undoredo_array.size();
                        }
                        ret = true;
                    }
                }
            }
        }
        if (ret) {
            if (boolSound) {
                Size.soundPool.play(Size.soundselectId, floatVolume, floatVolume, 0, 0, 1.0f);
            }
        }
    }

    public boolean checkActionDownXY() {
        //通常のタップモードの場合
        if (arrowtype == 0) {
            // The bounds are half-open, so a touch on the grid's far edge line falls outside. The
            // start cell is the floor of the offset divided by the cell size. With the grid at x
            // 100, 40-pixel cells and downX 185, the column is 2 and startX, the cell's center, is
            // 200. The end starts equal to the start, giving a one-cell selection.
            if (downX >= puzzle_masu_X[0] && downX < puzzle_masu_X[puzzleyoko] && downY >= puzzle_masu_Y[0] && downY < puzzle_masu_Y[puzzletate]) {
                startXM = (int) Math.floor((downX - puzzle_masu_X[0]) / puzzleRectSize);
                startYM = (int) Math.floor((downY - puzzle_masu_Y[0]) / puzzleRectSize);

                startX = (startXM * puzzleRectSize) + puzzleRectSizeHalf + puzzle_masu_X[0];
                startY = (startYM * puzzleRectSize) + puzzleRectSizeHalf + puzzle_masu_Y[0];

                endXM = startXM;
                endYM = startYM;

                return true;
            } else {
                return false;
            }
        } else {
            // Only the lower two thirds of the arrow bitmap react. The right half of the middle
            // third grabs the arrow for moving. The left middle zone picks black, the left bottom
            // zone cross, and the right bottom zone blank, and each of these starts a selection at
            // the cell under the tip.
            if (downX >= arrow_X && downX < arrow_X + select_arrow_W && downY >= arrow_Y + select_arrow_H_1_3 && downY < arrow_Y + select_arrow_H) {
                //移動ブロックエリア（矢印のエッジの部分）
                if (downX >= arrow_X + select_arrow_W_Half && downX < arrow_X + select_arrow_W && downY >= arrow_Y + select_arrow_H_1_3 && downY < arrow_Y + select_arrow_H_2_3) {
                    arrowactiontype = 1;
                    // The grab offset keeps the arrow fixed relative to the finger while it moves.
                    moveX_sa = downX - arrow_X;
                    moveY_sa = downY - arrow_Y;

                    nowXM = (int) Math.floor((arrow_X + select_arrow_W_3_4 - puzzle_masu_X[0]) / puzzleRectSize);
                    nowYM = (int) Math.floor((arrow_Y - puzzle_masu_Y[0]) / puzzleRectSize);
                } else {
                    //選択色変更
                    if (downX >= arrow_X && downX < arrow_X + select_arrow_W_Half && downY >= arrow_Y + select_arrow_H_1_3 && downY < arrow_Y + select_arrow_H_2_3) {
                        selectkey = 1;
                    } else if (downX >= arrow_X && downX < arrow_X + select_arrow_W_Half && downY >= arrow_Y + select_arrow_H_2_3 && downY < arrow_Y + select_arrow_H) {
                        selectkey = 2;
                    } else if (downX >= arrow_X + select_arrow_W_Half && downX < arrow_X + select_arrow_W && downY >= arrow_Y + select_arrow_H_2_3 && downY < arrow_Y + select_arrow_H) {
                        selectkey = 0;
                    }

                    arrowactiontype = 2;
                    moveX_sa = downX - arrow_X;
                    moveY_sa = downY - arrow_Y;

                    startXM = (int) Math.floor((arrow_X + select_arrow_W_3_4 - puzzle_masu_X[0]) / puzzleRectSize);
                    startYM = (int) Math.floor((arrow_Y - puzzle_masu_Y[0]) / puzzleRectSize);

                    startX = (startXM * puzzleRectSize) + puzzleRectSizeHalf + puzzle_masu_X[0];
                    startY = (startYM * puzzleRectSize) + puzzleRectSizeHalf + puzzle_masu_Y[0];

                    endXM = startXM;
                    endYM = startYM;

                    nowXM = startXM;
                    nowYM = startYM;
                }
                // Any touch on the arrow's lower two thirds, including a grab for moving, returns
                // true, so lineactionflg becomes 1 and later moves are handled.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Updates the selection end, or the arrow position, from the latest move point, and always
     * returns true. In tap mode the move point is snapped to its cell's center, and the direction
     * from the start cell's center picks one axis. The selection therefore stays a straight row or
     * column segment, clamped to the grid.
     */
    public boolean checkActionDownXYtoActionMoveXY() {
        //通常のタップモード
        if (arrowtype == 0) {
            int kariX = (int) ((Math.floor((moveX - puzzle_masu_X[0]) / puzzleRectSize) * puzzleRectSize) + puzzleRectSizeHalf);
            int kariY = (int) ((Math.floor((moveY - puzzle_masu_Y[0]) / puzzleRectSize) * puzzleRectSize) + puzzleRectSizeHalf);
            int endX = kariX + puzzle_masu_X[0];
            int endY = kariY + puzzle_masu_Y[0];

            //開始マスから現在マスへの角度(ラジアン)
            double rad = Math.atan2(endX - startX, endY - startY);
            //ラジアンから度へ変換
            //45度ずつの判定として算出
            double kakudo = 180 * rad / Math.PI;

            // atan2 takes x first and y second, so the angle is measured from straight down: 0 is
            // down, 90 is right, 180 or -180 is up, and -90 is left. Each 90-degree sector around
            // those directions picks one axis, and the move is the whole-cell distance along it.
            // Example: start center (200,300), 40-pixel cells and move center (280,320) give about
            // 76 degrees, so the selection goes right by 2 cells.
            int ymoveblock;
            int xmoveblock;
            ymoveblock = (endY - startY) / puzzleRectSize;
            xmoveblock = (endX - startX) / puzzleRectSize;
            xmoveblock = Math.abs(xmoveblock);
            ymoveblock = Math.abs(ymoveblock);
            if ((kakudo >= 0 && kakudo < 45.0) || (kakudo >= -45.0 && kakudo < 0.0)) {
                endXM = startXM;
                endYM = startYM + ymoveblock;
                if (endYM > this.puzzletate - 1) {
                    endYM = this.puzzletate - 1;
                }
            } else if ((kakudo >= 135.0 && kakudo <= 180) || (kakudo >= -180 && kakudo < -135.0)) {
                endXM = startXM;
                endYM = startYM - ymoveblock;
                if (endYM < 0) {
                    endYM = 0;
                }
            } else if (kakudo >= 45.0 && kakudo < 135) {
                endXM = startXM + xmoveblock;
                if (endXM > this.puzzleyoko - 1) {
                    endXM = this.puzzleyoko - 1;
                }
                endYM = startYM;
            } else if (kakudo >= -135.0 && kakudo < -45) {
                endXM = startXM - xmoveblock;
                if (endXM < 0) {
                    endXM = 0;
                }
                endYM = startYM;
            }
        } else {
            // In arrow mode the arrow follows the finger. It is clamped so the tip stays within
            // the grid horizontally and the top edge stays within it vertically; the -1 keeps the
            // tip inside the last cell.
            arrow_X = moveX - moveX_sa;
            if (arrow_X + select_arrow_W_3_4 < puzzle_masu_X[0]) {
                arrow_X = puzzle_masu_X[0] - select_arrow_W_3_4;
            } else if (arrow_X + select_arrow_W_3_4 >= puzzle_masu_X[puzzleyoko] - 1) {
                arrow_X = puzzle_masu_X[puzzleyoko] - select_arrow_W_3_4 - 1;
            }
            arrow_Y = moveY - moveY_sa;
            if (arrow_Y < puzzle_masu_Y[0]) {
                arrow_Y = puzzle_masu_Y[0];
            } else if (arrow_Y >= puzzle_masu_Y[puzzletate] - 1) {
                arrow_Y = puzzle_masu_Y[puzzletate] - 1;
            }
            // A grab only moves the pointed cell. A selection drag uses the tip as the move point
            // and applies the same sector rule as tap mode, then keeps the pointed cell at the
            // selection's end.
            if (arrowactiontype == 1) {
                nowXM = (int) Math.floor((arrow_X + select_arrow_W_3_4 - puzzle_masu_X[0]) / puzzleRectSize);
                nowYM = (int) Math.floor((arrow_Y - puzzle_masu_Y[0]) / puzzleRectSize);
            } else if (arrowactiontype == 2) {
                moveX = arrow_X + select_arrow_W_3_4;
                moveY = arrow_Y;
                int kariX = (int) ((Math.floor((moveX - puzzle_masu_X[0]) / puzzleRectSize) * puzzleRectSize) + puzzleRectSizeHalf);
                int kariY = (int) ((Math.floor((moveY - puzzle_masu_Y[0]) / puzzleRectSize) * puzzleRectSize) + puzzleRectSizeHalf);
                int endX = kariX + puzzle_masu_X[0];
                int endY = kariY + puzzle_masu_Y[0];

                //開始マスから現在マスへの角度(ラジアン)
                double rad = Math.atan2(endX - startX, endY - startY);
                //ラジアンから度へ変換
                //45度ずつの判定として算出
                double kakudo = 180 * rad / Math.PI;

                int ymoveblock;
                int xmoveblock;
                ymoveblock = (endY - startY) / puzzleRectSize;
                xmoveblock = (endX - startX) / puzzleRectSize;
                xmoveblock = Math.abs(xmoveblock);
                ymoveblock = Math.abs(ymoveblock);
                if ((kakudo >= 0 && kakudo < 45.0) || (kakudo >= -45.0 && kakudo < 0.0)) {
                    endXM = startXM;
                    endYM = startYM + ymoveblock;
                    if (endYM > this.puzzletate - 1) {
                        endYM = this.puzzletate - 1;
                    }
                } else if ((kakudo >= 135.0 && kakudo <= 180) || (kakudo >= -180 && kakudo < -135.0)) {
                    endXM = startXM;
                    endYM = startYM - ymoveblock;
                    if (endYM < 0) {
                        endYM = 0;
                    }
                } else if (kakudo >= 45.0 && kakudo < 135) {
                    endXM = startXM + xmoveblock;
                    if (endXM > this.puzzleyoko - 1) {
                        endXM = this.puzzleyoko - 1;
                    }
                    endYM = startYM;
                } else if (kakudo >= -135.0 && kakudo < -45) {
                    endXM = startXM - xmoveblock;
                    if (endXM < 0) {
                        endXM = 0;
                    }
                    endYM = startYM;
                }
                nowXM = endXM;
                nowYM = endYM;
            }
        }
        return true;
    }

    /**
     * Checks the buttons only while the puzzle is unsolved and the touch-down point is not (0,0),
     * the value the clear sets. Always returns true.
     */
    public boolean actionLoopTypeT() {
        if (completeflg == 0 && (downX != 0 || downY != 0)) {
            checkButtonPostionTypeT();
        }

        return true;
    }

    /**
     * Tests the finished tap's touch-down point against each button square and applies the button
     * it hits. Returns true, and plays the select sound, when a mode, color, arrow toggle, undo or
     * redo took effect; opening the menu does not count.
     */
    public boolean checkButtonPostionTypeT() {
        boolean ret = false;
        // Each hit square is the square drawn for the button (buttonWH_1), not Size.buttonWH.
        int buttonWH = btn_menu_rect2_1.width();
        //キーボードアイコンタップ
        if (arrowtype == 0) {
            // The keyboard button switches to drag mode and drops the color, unless drag mode is
            // already on.
            if (controltype != 2 && ((downX >= btn_kbs_X_1 && downX < btn_kbs_X_1 + buttonWH && downY >= btn_kbs_Y_1 && downY < btn_kbs_Y_1 + buttonWH) || (downX2 >= btn_kbs_X_1 && downX2 < btn_kbs_X_1 + buttonWH && downY2 >= btn_kbs_Y_1 && downY2 < btn_kbs_Y_1 + buttonWH))) {
                selectkey = -1;
                controltype = 2;
                ret = true;
            }
            //キーボード　黒アイコンタップ
            if (selectkey != 1 && ((downX >= btn_kuro_X_1 && downX < btn_kuro_X_1 + buttonWH && downY >= btn_kuro_Y_1 && downY < btn_kuro_Y_1 + buttonWH) || (downX2 >= btn_kuro_X_1 && downX2 < btn_kuro_X_1 + buttonWH && downY2 >= btn_kuro_Y_1 && downY2 < btn_kuro_Y_1 + buttonWH))) {
                selectkey = 1;
                controltype = 1;
                ret = true;
            }
            //キーボード　バツアイコンタップ
            if (selectkey != 2 && ((downX >= btn_batu_X_1 && downX < btn_batu_X_1 + buttonWH && downY >= btn_batu_Y_1 && downY < btn_batu_Y_1 + buttonWH) || (downX2 >= btn_batu_X_1 && downX2 < btn_batu_X_1 + buttonWH && downY2 >= btn_batu_Y_1 && downY2 < btn_batu_Y_1 + buttonWH))) {
                selectkey = 2;
                controltype = 1;
                ret = true;
            }
            //キーボード　白アイコンタップ
            if (selectkey != 0 && ((downX >= btn_siro_X_1 && downX < btn_siro_X_1 + buttonWH && downY >= btn_siro_Y_1 && downY < btn_siro_Y_1 + buttonWH) || (downX2 >= btn_siro_X_1 && downX2 < btn_siro_X_1 + buttonWH && downY2 >= btn_siro_Y_1 && downY2 < btn_siro_Y_1 + buttonWH))) {
                selectkey = 0;
                controltype = 1;
                ret = true;
            }
        }

        //矢印型アイコンタップ
        if ((downX >= btn_arrow_X_1 && downX < btn_arrow_X_1 + buttonWH && downY >= btn_arrow_Y_1 && downY < btn_arrow_Y_1 + buttonWH) || (downX2 >= btn_arrow_X_1 && downX2 < btn_arrow_X_1 + buttonWH && downY2 >= btn_arrow_Y_1 && downY2 < btn_arrow_Y_1 + buttonWH)) {
            // The toggle slot is shared by the arrow and tap buttons, so a tap there flips the
            // mode whichever state it is in.
            if (arrowtype == 0) {
                arrowtype = 1;
            } else {
                arrowtype = 0;
            }
            ret = true;
        }

        // 取り消し・やり直しメニューが有効の場合
        if (boolUndoRedo) {// 取り消しボタンタップ
            // Undo and redo react only when there is a step to take, so a tap with nothing to undo
            // or redo makes no sound.
            if (downX >= btn_undo_X_1 && downX < btn_undo_X_1 + buttonWH && downY >= btn_undo_Y_1 && downY < btn_undo_Y_1 + buttonWH && undoredoIdx > 0) {
                undoPuzzleData();
                ret = true;
            }
            // やり直しボタンタップ
            if (downX >= btn_redo_X_1 && downX < btn_redo_X_1 + buttonWH && downY >= btn_redo_Y_1 && downY < btn_redo_Y_1 + buttonWH && undoredoIdx != undoredo_array.size()) {
                redoPuzzleData();
                ret = true;
            }
        }

        //オプションメニューを開く
        if (downX >= btn_menu_X_1 && downX < btn_menu_X_1 + buttonWH && downY >= btn_menu_Y_1 && downY < btn_menu_Y_1 + buttonWH) {
            // The context must be the NonogramPuzzle activity, or the cast fails.
            NonogramPuzzle activity = (NonogramPuzzle) getContext();
            activity.openOptionsMenu();
        }

        if (ret) {
            if (boolSound) {
                Size.soundPool.play(Size.soundselectId, floatVolume, floatVolume, 0, 0, 1.0f);
            }
        }

        return ret;
    }

    /* UI制御系メソッド */
    public void soundStart() {
        if (boolSound) {
            Size.soundPool.play(Size.soundstartId, floatVolume, floatVolume, 0, 0, 1.0f);
        }
    }

    /* ステータス変更系メソッド */
    //0:初期化状態、1：プレイ中、2：クリア
    public void setStatusflg(int num) {
        // Only a change to 1 is accepted here; setPuzzledata sets 0 and onDraw sets 2.
        if (statusflg != num) {
            if (num == 1) {
                statusflg = num;
            }
        }
    }


    public int getSelectkey() {
        return selectkey;
    }

    //通常0：通常タップモード、１：スライドモード
    public int getArrowType() {
        return arrowtype;
    }

    //0:初期化状態、1：プレイ中、2：クリア
    public int getStatusflg() {
        // Any value above 2 is reported as 2.
        if (statusflg < 2) {
            return statusflg;
        } else {
            return 2;
        }
    }

    //クリアフラグが立っている場合データを無視する
    public String getPuzzleSaveDataAns() {
        // Returns an empty string once the puzzle is solved, so a finished puzzle saves no answer.
        if (completeflg != 0) {
            return "";
        } else {
            return puzzleansdata.toString();
        }
    }
}
