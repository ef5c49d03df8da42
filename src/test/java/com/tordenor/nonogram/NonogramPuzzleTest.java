package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** The puzzle screen: opening, save and continue, clear record, reset, settings, sounds, ads. */
@RunWith(RobolectricTestRunner.class)
public class NonogramPuzzleTest {
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Nonogram.class).setup().windowFocusChanged(true);
		InterstitialAd.shownCount = 0;
	}

	private ActivityController<NonogramPuzzle> open(String level, String no, String controller) {
		if (controller != null) PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_controller", controller).commit();
		Intent intent = new Intent(app, NonogramPuzzle.class).putExtra("selectLevel", level).putExtra("selectNo", no);
		return Robolectric.buildActivity(NonogramPuzzle.class, intent).setup();
	}

	private static String text(NonogramPuzzle puzzle, int id) {
		return ((TextView) puzzle.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the clock to post a tick and runs it. */
	private static void tick() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String read(String name) throws Exception {
		return new String(FileEx.file2data(app, name));
	}

	private String clearinfo(String level, int no) throws Exception {
		return read("puzzleclearinfo_" + level + ".dat").replaceAll("\r", "").split("\n")[no - 1];
	}

	/** Saves the solution as the answer in progress, so that Restart clears the puzzle. */
	private void saveSolved(String level, String no, String seconds) throws Exception {
		String solution = FileEx.getpuzzledata(app, level, no).replaceAll("\n", "");
		FileEx.data2file(app, (solution + "/" + seconds).getBytes(), "savedata" + level + no + ".dat");
	}

	private void startAndClear(NonogramPuzzle puzzle) throws Exception {
		puzzle.findViewById(R.id.puzzle_button_start).performClick();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return text(puzzle, R.id.puzzle_button_start).equals("Share");
		});
	}

	@Test
	public void puzzleScreen_asksControlTypeOnceAndStepsThroughLevel() {
		NonogramPuzzle puzzle = open("5x5", "1", null).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.radioButton_controltype_3).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("list_controller", ""));
		assertEquals(Size.puzzleareaH, puzzle.findViewById(R.id.puzzle_view).getLayoutParams().height);
		assertEquals("5x5 No.1", text(puzzle, R.id.puzzle_title_area));
		assertEquals("00:00:00", text(puzzle, R.id.puzzle_time_area));

		puzzle.findViewById(R.id.puzzle_button_before).performClick();
		assertEquals("5x5 No.100", text(puzzle, R.id.puzzle_title_area));
		puzzle.findViewById(R.id.puzzle_button_next).performClick();
		puzzle.findViewById(R.id.puzzle_button_next).performClick();
		assertEquals("5x5 No.2", text(puzzle, R.id.puzzle_title_area));
	}

	@Test
	public void saveAndContinue_restoresGridAndTime() throws Exception {
		String answer = "1120000000000000000000001";
		FileEx.data2file(app, (answer + "/65.0").getBytes(), "savedata5x53.dat");
		FileEx.data2file(app, "5x5,3".getBytes(), "lastpuzzleinfo.dat");
		Nonogram main = Robolectric.buildActivity(Nonogram.class).setup().get();
		main.findViewById(R.id.main_button_continue).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_controller", "0").commit();
		ActivityController<NonogramPuzzle> controller = Robolectric.buildActivity(NonogramPuzzle.class, intent).setup();
		NonogramPuzzle puzzle = controller.get();
		assertEquals("5x5 No.3", text(puzzle, R.id.puzzle_title_area));
		assertEquals("Restart", text(puzzle, R.id.puzzle_button_start));
		assertEquals("00:01:05", text(puzzle, R.id.puzzle_time_area));

		puzzle.findViewById(R.id.puzzle_button_start).performClick();
		tick();
		controller.pause();
		String[] saved = read("savedata5x53.dat").split("/");
		assertEquals(answer, saved[0]);
		assertTrue(Float.parseFloat(saved[1]) > 65.0f);
		assertEquals("5x5,3", read("lastpuzzleinfo.dat"));
	}

	@Test
	public void clear_recordsClearDeletesSaveAndShares() throws Exception {
		saveSolved("5x5", "1", "12.0");
		FileEx.data2file(app, "5x5,1".getBytes(), "lastpuzzleinfo.dat");
		NonogramPuzzle puzzle = open("5x5", "1", "0").get();
		startAndClear(puzzle);
		String[] record = clearinfo("5x5", 1).split(",");
		assertEquals("1", record[0]);
		assertTrue(Float.parseFloat(record[1]) >= 12.0f);
		assertEquals(record[1], record[2]);
		assertFalse(app.getFileStreamPath("savedata5x51.dat").exists());
		assertFalse(app.getFileStreamPath("lastpuzzleinfo.dat").exists());

		puzzle.findViewById(R.id.puzzle_button_start).performClick();
		Intent send = shadowOf(puzzle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n5x5 No.1\nTime 00:00:12"));
	}

	@Test
	public void clearAgain_keepsFirstTimeLowersBestAndOtherLastPuzzle() throws Exception {
		FileEx.data2file(app, "5x5,7".getBytes(), "lastpuzzleinfo.dat");
		saveSolved("5x5", "1", "30.0");
		NonogramPuzzle puzzle = open("5x5", "1", "0").get();
		startAndClear(puzzle);
		String first = clearinfo("5x5", 1).split(",")[1];
		puzzle.findViewById(R.id.puzzle_button_next).performClick();
		saveSolved("5x5", "1", "5.0");
		puzzle.findViewById(R.id.puzzle_button_before).performClick();
		startAndClear(puzzle);
		String[] record = clearinfo("5x5", 1).split(",");
		assertEquals("2", record[0]);
		assertEquals(first, record[1]);
		assertTrue(Float.parseFloat(record[2]) < 6.0f);
		assertEquals("5x5,7", read("lastpuzzleinfo.dat"));
	}

	@Test
	public void reset_zeroesTimeAndDeletesSave() throws Exception {
		FileEx.data2file(app, "1120000000000000000000001/65.0".getBytes(), "savedata5x51.dat");
		NonogramPuzzle puzzle = open("5x5", "1", "0").get();
		puzzle.findViewById(R.id.puzzle_button_start).performClick();
		shadowOf(puzzle).clickMenuItem(R.id.menu_puzzle_reset);
		// Ticks the clock posted before Yes stops it would still run after it: run them first.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:00", text(puzzle, R.id.puzzle_time_area));
		assertEquals("Start", text(puzzle, R.id.puzzle_button_start));
		assertFalse(app.getFileStreamPath("savedata5x51.dat").exists());
		NonogramPuzzleSurfaceView view = puzzle.findViewById(R.id.puzzle_surfaceview);
		assertEquals(0, view.getStatusflg());
		assertEquals("0000000000000000000000000", view.getPuzzleSaveDataAns());
	}

	@Test
	public void settings_storeWhatThePuzzleScreenReadsOnResume() {
		ActivityController<NonogramPuzzle> controller = open("5x5", "1", "0");
		shadowOf(controller.get()).clickMenuItem(R.id.menu_puzzle_setting);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		ListView list = setting.getListView();
		assertEquals(4, list.getAdapter().getCount());
		for (int position = 0; position < 3; position++) list.performItemClick(null, position, position);
		ListPreference type = (ListPreference) setting.findPreference("list_controller");
		type.getOnPreferenceChangeListener().onPreferenceChange(type, "1");

		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertFalse(prefs.getBoolean("checkbox_hint", true));
		assertFalse(prefs.getBoolean("checkbox_undoredo", true));
		assertTrue(prefs.getBoolean("checkbox_sound", false));
		assertFalse(((CheckBoxPreference) setting.findPreference("checkbox_hint")).isChecked());
		controller.pause().resume();
		assertEquals(Size.puzzleareaH, controller.get().findViewById(R.id.puzzle_view).getLayoutParams().height);
		assertEquals(0, controller.get().findViewById(R.id.puzzle_surfaceview).getLayoutParams().height);
	}

	@Test
	public void ads_bannerLoadsAndInterstitialShowsAfterClear() throws Exception {
		saveSolved("10x10", "1", "3.0");
		ActivityController<NonogramPuzzle> controller = open("10x10", "1", "0");
		LinearLayout prarea = controller.get().findViewById(R.id.prarea);
		assertTrue(((AdView) prarea.getChildAt(0)).isLoaded());
		startAndClear(controller.get());
		controller.get().findViewById(R.id.puzzle_button_next).performClick();
		assertEquals(1, InterstitialAd.shownCount);
		controller.get().findViewById(R.id.puzzle_button_next).performClick();
		assertEquals(1, InterstitialAd.shownCount);

		saveSolved("5x5", "1", "3.0");
		controller = open("5x5", "1", "0");
		startAndClear(controller.get());
		controller.get().findViewById(R.id.puzzle_button_next).performClick();
		assertEquals(1, InterstitialAd.shownCount);

		saveSolved("5x5", "3", "3.0");
		controller = open("5x5", "3", "0");
		startAndClear(controller.get());
		controller.pause().stop().destroy();
		assertEquals(2, InterstitialAd.shownCount);
	}
}
