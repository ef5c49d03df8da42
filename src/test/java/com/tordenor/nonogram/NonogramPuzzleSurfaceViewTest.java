package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Play with cross keys (control type 0), sounds, and the largest hint of a line found by number,
 * not by string order, all through NonogramPuzzleSurfaceView as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class NonogramPuzzleSurfaceViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<NonogramPuzzle> controller;
	private NonogramPuzzle puzzle;
	private NonogramPuzzleSurfaceView view;
	private int row, col;

	@After
	public void stopPlay() {
		if (controller != null) controller.pause();
		if (view != null) view.endLoop();
	}

	@Test
	public void playWithCrossKeys_fillsCellsAndClears() throws Exception {
		open("5x5", "1");
		String solution = FileEx.getpuzzledata(app, "5x5", "1").replaceAll("\\s", "");
		start();

		tap(Size.btn_kuro_X, Size.btn_kuro_Y);
		tap(Size.btn_right_X, Size.btn_right_Y);
		col++;
		tap(Size.btn_batu_X, Size.btn_batu_Y);
		assertEquals("12000", view.getPuzzleSaveDataAns().substring(0, 5));

		tap(Size.btn_menu_X, Size.btn_menu_Y);
		Menu menu = shadowOf(puzzle).getOptionsMenu();
		assertTrue(menu.findItem(R.id.menu_puzzle_undo).isVisible());
		assertTrue(menu.findItem(R.id.menu_puzzle_undo).isEnabled());
		puzzle.onOptionsItemSelected(menu.findItem(R.id.menu_puzzle_undo));
		assertEquals("10000", view.getPuzzleSaveDataAns().substring(0, 5));
		puzzle.onOptionsItemSelected(menu.findItem(R.id.menu_puzzle_redo));
		assertEquals("12000", view.getPuzzleSaveDataAns().substring(0, 5));
		tap(Size.btn_siro_X, Size.btn_siro_Y);
		assertEquals("10000", view.getPuzzleSaveDataAns().substring(0, 5));

		// Bottom row first, so down, up, left and right all move the cursor.
		for (int r = 4; r >= 0; r--) {
			for (int c = 0; c < 5; c++) {
				int cc = r % 2 == 0 ? c : 4 - c;
				if (solution.charAt(r * 5 + cc) == '1') {
					moveTo(r, cc);
					tap(Size.btn_kuro_X, Size.btn_kuro_Y);
				}
			}
		}
		waitFor(() -> view.getStatusflg() == 2);
		Button start = puzzle.findViewById(R.id.puzzle_button_start);
		String share = app.getString(R.string.puzzle_button_share);
		waitFor(() -> share.contentEquals(start.getText()));

		String line = new String(FileEx.file2data(app, "puzzleclearinfo_5x5.dat")).split("\n")[0];
		String[] record = line.split(",");
		assertEquals("1", record[0]);
		assertTrue(line, Float.parseFloat(record[1]) > 0);
		assertEquals(record[1], record[2]);
		assertFalse(app.getFileStreamPath("savedata5x51.dat").exists());
	}

	@Test
	public void menuPressedWhileAKeyRepeats_opensTheMenuOnTheUiThread() throws Exception {
		open("5x5", "1");
		start();
		Window.Callback activity = puzzle.getWindow().getCallback();
		List<Thread> menuThreads = new CopyOnWriteArrayList<>();
		puzzle.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
					if (method.getName().equals("onPreparePanel")) menuThreads.add(Thread.currentThread());
					return method.invoke(activity, args);
				}));
		// One finger holds Down until the long press repeats it; a second finger then takes Menu.
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = Size.btn_down_X + Size.buttonWH / 2f;
		at[0].y = Size.btn_down_Y + Size.buttonWH / 2f;
		at[1].x = Size.btn_menu_X + Size.buttonWH / 2f;
		at[1].y = Size.btn_menu_Y + Size.buttonWH / 2f;
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		waitFor(() -> !menuThreads.isEmpty());
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(Looper.getMainLooper().getThread(), menuThreads.get(0));
	}

	@Test
	public void hintAssist_greysRunsOfTenAndMoreBesideSmallerHints() throws Exception {
		// 15x15 No.79: row 2 "110111111111111" has hints "2,12", column 2 has "2,11". As strings
		// "2" sorts above "12" and "11", which made 2 the line's largest hint before the mend.
		open("15x15", "79");
		start();
		for (int c = 3; c < 15; c++) {
			moveTo(2, c);
			tap(Size.btn_kuro_X, Size.btn_kuro_Y);
		}
		for (int r = 4; r < 15; r++) {
			moveTo(r, 2);
			tap(Size.btn_kuro_X, Size.btn_kuro_Y);
		}
		assertEquals("000111111111111", view.getPuzzleSaveDataAns().substring(30, 45));

		// A frame drawn through the app's own drawing code; holding the view's lock keeps the
		// drawing thread from replacing view.canvas while it is read.
		synchronized (view) {
			view.updateView();
			ShadowCanvas frame = shadowOf(view.canvas);
			assertTrue("row hint 12 greyed", greyed(frame, "12"));
			assertTrue("column hint 11 greyed", greyed(frame, "11"));
		}
	}

	@Test
	public void emptyRowAndColumn_getHintZero() throws Exception {
		open("5x5", "1");
		start();
		// Top row and right column empty, loaded as the puzzle screen loads a solution.
		synchronized (view) {
			view.setPuzzledata("0000011110100101001011110");
			view.setSelectPuzzleInfo();
			view.setStatusflg(1);
			view.updateView();
			assertTrue(greyed(shadowOf(view.canvas), "0"));
		}
	}

	@Test
	public void sounds_playStartSelectAndClearWhenSoundIsOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkbox_sound", true).commit();
		// Saved with all but the top-left cell filled, so one black key press clears it.
		String solution = FileEx.getpuzzledata(app, "5x5", "1").replaceAll("\\s", "");
		FileEx.data2file(app, ("0" + solution.substring(1) + "/3.0").getBytes(), "savedata5x51.dat");
		open("5x5", "1");
		start();
		assertTrue(shadowOf(Size.soundPool).wasResourcePlayed(R.raw.sound_start));
		tap(Size.btn_kuro_X, Size.btn_kuro_Y);
		assertTrue(shadowOf(Size.soundPool).wasResourcePlayed(R.raw.sound_select));
		Button start = puzzle.findViewById(R.id.puzzle_button_start);
		waitFor(() -> app.getString(R.string.puzzle_button_share).contentEquals(start.getText()));
		assertTrue(shadowOf(Size.soundPool).wasResourcePlayed(R.raw.sound_clear));
	}

	/** Whether a hint number was drawn under hint assist's tint, a translucent black rect. */
	private static boolean greyed(ShadowCanvas frame, String hint) {
		for (int i = 0; i < frame.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = frame.getDrawnTextEvent(i);
			for (int j = 0; hint.equals(text.text) && j < frame.getRectPaintHistoryCount(); j++) {
				ShadowCanvas.RectPaintHistoryEvent rect = frame.getDrawnRect(j);
				if (rect.paint.getColor() == Color.argb(50, 0, 0, 0)
						&& new RectF(rect.left, rect.top, rect.right, rect.bottom).contains(text.x, text.y)) return true;
			}
		}
		return false;
	}

	/** Main screen first (it measures the screen), control type 0, then the puzzle as the list opens it. */
	private void open(String level, String no) {
		Robolectric.buildActivity(Nonogram.class).setup().windowFocusChanged(true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_controller", "0").commit();
		Intent intent = new Intent(app, NonogramPuzzle.class).putExtra("selectLevel", level).putExtra("selectNo", no);
		controller = Robolectric.buildActivity(NonogramPuzzle.class, intent).setup();
		puzzle = controller.get();
		view = puzzle.findViewById(R.id.puzzle_surfaceview);
	}

	/** Start, then wait for the drawing thread's first frame of play, which puts the cursor on the top-left cell. */
	private void start() throws Exception {
		puzzle.findViewById(R.id.puzzle_button_start).performClick();
		assertEquals(1, view.getStatusflg());
		Field cursor = NonogramPuzzleSurfaceView.class.getDeclaredField("carsol_X");
		cursor.setAccessible(true);
		waitFor(() -> {
			try {
				return cursor.getInt(view) == 0;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	private void moveTo(int r, int c) {
		for (; row < r; row++) tap(Size.btn_down_X, Size.btn_down_Y);
		for (; row > r; row--) tap(Size.btn_up_X, Size.btn_up_Y);
		for (; col < c; col++) tap(Size.btn_right_X, Size.btn_right_Y);
		for (; col > c; col--) tap(Size.btn_left_X, Size.btn_left_Y);
	}

	/** A finger down and up at the centre of the button drawn at (x, y). */
	private void tap(int x, int y) {
		float cx = x + Size.buttonWH / 2f, cy = y + Size.buttonWH / 2f;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(t, t, action, cx, cy, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Polls for up to 3 s, running the main looper's due tasks (timer ticks) between looks. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
