package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;

/**
 * Play by touch (control types 1 and 2) on NonogramPuzzleView, hint assist, and undo/redo
 * after a new stroke. Each test opens the puzzle screen as the level list does, after the main screen
 * has measured the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NonogramPuzzleViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<NonogramPuzzle> puzzle;
	private NonogramPuzzleView view;

	@After
	public void tearDown() {
		// Pausing in play stops the app's timer, so no tick outlives the test.
		if (puzzle != null) puzzle.pause();
	}

	@Test
	public void playByTouch_dragFillsRowAndClears() throws Exception {
		String[] solution = FileEx.getpuzzledata(app, "5x5", "1").trim().split("\\s+");
		Button start = open("2", "5x5", "1");

		press("kuro");
		stroke(0, 0, 0, 4);
		assertEquals("11111", view.getPuzzleSaveDataAns().substring(0, 5));

		// Fills every run of the solution from row 1 on, one straight stroke per run.
		for (int r = 1; r < solution.length; r++) {
			for (int c = 0; c < solution[r].length(); c++) {
				if (solution[r].charAt(c) != '1') continue;
				int end = c;
				while (end + 1 < solution[r].length() && solution[r].charAt(end + 1) == '1') end++;
				stroke(r, c, r, end);
				c = end;
			}
		}
		draw();
		assertEquals(2, view.getStatusflg());
		for (int i = 0; i < 100 && !"Share".contentEquals(start.getText()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Share", start.getText().toString());
		String line = new String(FileEx.file2data(app, "puzzleclearinfo_5x5.dat")).split("\n")[0];
		assertTrue(line, line.matches("1,(\\d+\\.\\d+),\\1"));
	}

	@Test
	public void hintAssist_matchedRunIsGreyedUnlessSettingOff() throws Exception {
		// Row 3 of 5x5 No.1 has hints "2,1": its run of two alone greys the "2".
		open("2", "5x5", "1");
		stroke(2, 1, 2, 2);
		assertTrue(rowHintGreyed(draw(), 2, "2"));

		// Back from the settings screen with the hint assist off, the same answer shows no grey.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkbox_hint", false).commit();
		puzzle.pause().resume();
		view = puzzle.get().findViewById(R.id.puzzle_view);
		assertEquals("0000000000011000000000000", view.getPuzzleSaveDataAns());
		assertFalse(rowHintGreyed(draw(), 2, "2"));
	}

	@Test
	public void undoRedo_strokeAfterUndoDropsTheUndoneStroke() throws Exception {
		open("1", "5x5", "1");
		stroke(0, 0, 0, 1); // A
		stroke(1, 0, 1, 1); // B
		press("undo");
		stroke(2, 0, 2, 1); // C
		press("undo");
		press("undo");
		assertEquals("0000000000000000000000000", view.getPuzzleSaveDataAns());
		press("redo");
		assertEquals("1100000000000000000000000", view.getPuzzleSaveDataAns());
		press("redo");
		assertEquals("1100000000110000000000000", view.getPuzzleSaveDataAns());
	}

	@Test
	public void buttonTap_nearLeftEdgeWorksOnlyThatButton() throws Exception {
		open("1", "5x5", "1");
		stroke(0, 0, 0, 1);
		float x = field("btn_undo_X_1") + 3, y = field("btn_undo_Y_1") + 3;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		assertEquals("0000000000000000000000000", view.getPuzzleSaveDataAns());
		assertEquals(0, field("arrowtype"));
	}

	@Test
	public void hintAssist_matchedRunOfTwelveIsGreyed() throws Exception {
		// Row 10 of 15x15 No.34 has hints "12,2"; "2" sorted before "12" as strings.
		open("2", "15x15", "34");
		stroke(9, 0, 9, 11);
		assertTrue(rowHintGreyed(draw(), 9, "12"));
	}

	@Test
	public void emptyRowAndColumn_getHintZeroAndPlay() throws Exception {
		open("2", "5x5", "1");
		// Top row and right column empty, loaded as the puzzle screen loads a solution.
		view.setPuzzledata("0000011110100101001011110");
		view.setSelectPuzzleInfo();
		view.setStatusflg(1);
		assertTrue(rowHintGreyed(draw(), 0, "0"));
		stroke(0, 0, 0, 1);
		assertFalse(rowHintGreyed(draw(), 0, "0"));
	}

	/** Starts the app, sets the control type, opens the puzzle and presses Start. */
	private Button open(String controller, String level, String no) {
		Robolectric.buildActivity(Nonogram.class).setup().windowFocusChanged(true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_controller", controller).commit();
		Intent intent = new Intent(app, NonogramPuzzle.class).putExtra("selectLevel", level).putExtra("selectNo", no);
		puzzle = Robolectric.buildActivity(NonogramPuzzle.class, intent).setup();
		view = puzzle.get().findViewById(R.id.puzzle_view);
		Button start = puzzle.get().findViewById(R.id.puzzle_button_start);
		start.performClick();
		assertEquals(1, view.getStatusflg());
		return start;
	}

	/** A straight stroke by finger from the centre of one cell to the centre of another. */
	private void stroke(int row0, int col0, int row1, int col1) throws Exception {
		int[] x = (int[]) get("puzzle_masu_X"), y = (int[]) get("puzzle_masu_Y");
		float half = field("puzzleRectSize") / 2f;
		touch(MotionEvent.ACTION_DOWN, x[col0] + half, y[row0] + half);
		touch(MotionEvent.ACTION_MOVE, x[col1] + half, y[row1] + half);
		touch(MotionEvent.ACTION_UP, x[col1] + half, y[row1] + half);
	}

	/** Taps the centre of a drawn button (kuro, undo, redo, ...); slots are one step apart. */
	private void press(String button) throws Exception {
		float half = (field("btn_kuro_X_1") - field("btn_kbs_X_1")) / 2f;
		float x = field("btn_" + button + "_X_1") + half, y = field("btn_" + button + "_Y_1") + half;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private Canvas draw() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Size.puzzleareaW, Size.puzzleareaH + Size.buttonareaH, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	/** Whether the row's hint text is covered by the translucent grey the hint assist draws. */
	private boolean rowHintGreyed(Canvas canvas, int row, String hint) throws Exception {
		int[] x = (int[]) get("puzzle_masu_X"), y = (int[]) get("puzzle_masu_Y");
		ShadowCanvas shadow = shadowOf(canvas);
		boolean drawn = false;
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
			if (!text.text.equals(hint) || text.x >= x[0] || text.y < y[row] || text.y >= y[row + 1]) continue;
			drawn = true;
			for (int j = 0; j < shadow.getRectPaintHistoryCount(); j++) {
				ShadowCanvas.RectPaintHistoryEvent rect = shadow.getDrawnRect(j);
				if (rect.paint.getColor() == Color.argb(50, 0, 0, 0) && rect.rect.contains(text.x, text.y - 1)) return true;
			}
		}
		assertTrue("hint " + hint + " not drawn on row " + row, drawn);
		return false;
	}

	private int field(String name) throws Exception {
		return (Integer) get(name);
	}

	private Object get(String name) throws Exception {
		Field f = NonogramPuzzleView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(view);
	}
}
