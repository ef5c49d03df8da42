/*
 * Drives the main Nonogram activity under Robolectric and checks several things: the clear-info
 * files it writes on start, its review prompt counter, its share and recommend intents, Play Games
 * sign-in with achievement unlocking, and its analytics hits. Each test starts a fresh activity
 * through startMain, then reads the files through FileEx.file2data and the start counter from the
 * default preferences under "START". Two pieces of state outlive a single start. The achievements
 * unlocked set is static, so the tests that check it clear it first. ShadowAlertDialog keeps the
 * latest dialog until it is reset.
 */
package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

/** The main screen: start, review prompt, share, recommend, Play Games and analytics. */
@RunWith(RobolectricTestRunner.class)
public class NonogramTest {
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Delivers window focus after setup, so anything the activity does on gaining focus has run
	 * before the test asserts on sizes or views.
	 */
	private Nonogram startMain() {
		return Robolectric.buildActivity(Nonogram.class).setup().windowFocusChanged(true).get();
	}

	/**
	 * Strips carriage returns so files written with CRLF or LF split the same way, and trims so a
	 * trailing newline leaves no empty last element: "a\r\nb\r\n" gives ["a", "b"].
	 */
	private String[] lines(String name) throws Exception {
		return new String(FileEx.file2data(app, name)).replaceAll("\r", "").trim().split("\n");
	}

	/**
	 * Reads 0 when the counter has never been stored.
	 */
	private int startCount() {
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("START", 0);
	}

	@Test
	public void start_showsMainScreenWritesClearInfoAndMeasures() throws Exception {
		Nonogram main = startMain();
		assertEquals("Nonogram", ((TextView) main.findViewById(R.id.main_title_area)).getText().toString());
		// With no sign-in yet, every level, menu and sign-in button shows, and sign-out is hidden.
		for (int id : new int[] {R.id.main_button_5x5, R.id.main_button_10x10, R.id.main_button_15x15, R.id.main_button_20x20,
				R.id.main_button_continue, R.id.main_button_share, R.id.main_button_other, R.id.button_sign_in}) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, main.findViewById(R.id.button_sign_out).getVisibility());
		String[] levels = {"5x5", "10x10", "15x15", "20x20"};
		// On a fresh start each level file gets one line per puzzle: 100 for 5x5 and 150 for each
		// other level.
		int[] counts = {100, 150, 150, 150};
		for (int i = 0; i < levels.length; i++) {
			String[] clearinfo = lines("puzzleclearinfo_" + levels[i] + ".dat");
			assertEquals(counts[i], clearinfo.length);
			// Set equality proves that every line is "0,0,0", not just the first.
			assertEquals(new HashSet<String>(Arrays.asList("0,0,0")), new HashSet<String>(Arrays.asList(clearinfo)));
		}
		assertNotNull(Size.typeFace);
		assertNotNull(Size.soundPool);
		// The measured button size has been applied to the real button, which only holds after
		// layout and focus.
		assertEquals(Size.buttonWH, Size.btn_menu.getWidth());
		assertTrue(Size.datamojisize > 0);
	}

	@Test
	public void clearInfo_keepsOldLinesAndPadsTail() throws Exception {
		// CRLF endings and a short file of 3 lines; the start must keep these lines and pad the
		// file to 100.
		FileEx.data2file(app, "3,10.0,8.0\r\n0,0,0\r\n1,5.0,5.0\r\n".getBytes(), "puzzleclearinfo_5x5.dat");
		// 150 NUL chars, each replaced by one record, so the file has 150 LF-ended lines, a
		// complete 10x10 file.
		String full = new String(new char[150]).replace("\0", "2,3.0,3.0\n");
		FileEx.data2file(app, full.getBytes(), "puzzleclearinfo_10x10.dat");
		startMain();
		String[] clearinfo = lines("puzzleclearinfo_5x5.dat");
		assertEquals(100, clearinfo.length);
		assertEquals("3,10.0,8.0", clearinfo[0]);
		assertEquals("1,5.0,5.0", clearinfo[2]);
		assertEquals("0,0,0", clearinfo[99]);
		// A complete file is left byte-for-byte, line endings included.
		assertEquals(full, new String(FileEx.file2data(app, "puzzleclearinfo_10x10.dat")));
	}

	@Test
	public void reviewPrompt_yesOpensStoreAndStopsPrompting() {
		// Stored 9, so this start is the tenth, which is a prompting start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("START", 9).commit();
		Nonogram main = startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's listener runs through the main looper, so idle it before reading the
		// counter or the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting sets the counter to 100, past the range where the prompt appears.
		assertEquals(100, startCount());
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.tordenor.nonogram", store.getDataString());
	}

	@Test
	public void reviewPrompt_countsEveryTenthBelowHundred() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		// 4 becomes 5 on start; 5 is not a multiple of ten, so no dialog.
		sp.edit().putInt("START", 4).commit();
		startMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(5, startCount());

		sp.edit().putInt("START", 19).commit();
		startMain();
		// Start 20 prompts; declining keeps the counter at 20, so the prompt can come back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, startCount());

		sp.edit().putInt("START", 29).commit();
		// Reset, or getLatestAlertDialog would still return the dialog from start 20.
		ShadowAlertDialog.reset();
		startMain();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral answer also moves the counter to 100.
		assertEquals(100, startCount());

		ShadowAlertDialog.reset();
		startMain();
		// At 100 no prompt appears; the reset above makes null here mean that no dialog was shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void share_sendsAppNameAndStoreLink() {
		Nonogram main = startMain();
		main.findViewById(R.id.main_button_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share button wraps an ACTION_SEND intent in a chooser; the text is the app name and
		// store link, each followed by a newline.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Nonogram\nhttps://play.google.com/store/apps/details?id=com.tordenor.nonogram\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void recommend_opensEachMarketListing() {
		Nonogram main = startMain();
		main.findViewById(R.id.main_button_other).performClick();
		Intent other = shadowOf(main).getNextStartedActivity();
		assertEquals(Recommend.class.getName(), other.getComponent().getClassName());
		Recommend recommend = Robolectric.buildActivity(Recommend.class, other).setup().get();
		String[] ids = {"npw", "wordsearch", "blockpuzzle", "goishihiroi", "rensa"};
		int[] buttons = {R.id.recommend_button_1, R.id.recommend_button_2, R.id.recommend_button_3, R.id.recommend_button_4, R.id.recommend_button_5};
		// Buttons one to five each open the listing whose id is at the same index.
		for (int i = 0; i < buttons.length; i++) {
			recommend.findViewById(buttons[i]).performClick();
			assertEquals("market://details?id=com.example." + ids[i], shadowOf(recommend).getNextStartedActivity().getDataString());
		}
		View sixth = recommend.findViewById(R.id.recommend_button_6);
		assertEquals(View.GONE, sixth.getVisibility());
		// In the default locale the sixth button is hidden and has no listener at all.
		assertFalse(sixth.hasOnClickListeners());
	}

	@Test
	@Config(qualifiers = "ja")
	public void recommend_japaneseLocaleWiresSixthButton() {
		Recommend recommend = Robolectric.buildActivity(Recommend.class).setup().get();
		View sixth = recommend.findViewById(R.id.recommend_button_6);
		assertEquals(View.VISIBLE, sixth.getVisibility());
		sixth.performClick();
		assertEquals("market://details?id=com.example.crossword", shadowOf(recommend).getNextStartedActivity().getDataString());
	}

	@Test
	public void playGames_signInAchievementsSignOut() throws Exception {
		// The unlocked set is static and shared across tests, so it is emptied first.
		Games.Achievements.getUnlocked().clear();
		// Only 50 cleared 5x5 lines are written; the start pads the rest.
		FileEx.data2file(app, new String(new char[50]).replace("\0", "1,9.0,9.0\n").getBytes(), "puzzleclearinfo_5x5.dat");
		Nonogram main = startMain();
		// Sign-in finishes within the click, so the buttons swap at once.
		main.findViewById(R.id.button_sign_in).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.button_sign_in).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_achievement).getVisibility());
		main.findViewById(R.id.button_achievement).performClick();
		// Exactly one achievement: 50 clears reach the 5x5 50 threshold and nothing else.
		assertEquals(new HashSet<String>(Arrays.asList(app.getString(R.string.achievement_5x5_50))), Games.Achievements.getUnlocked());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		main.findViewById(R.id.button_sign_out).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_sign_in).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.button_sign_out).getVisibility());
	}

	@Test
	public void achievements_unlockAtEachLevelsThresholds() throws Exception {
		Games.Achievements.getUnlocked().clear();
		String[] levels = {"5x5", "10x10", "15x15", "20x20"};
		// 49 is one short of the first 5x5 threshold; 100 and 150 reach every threshold up to
		// their count; 0 reaches none.
		int[] clears = {49, 100, 150, 0};
		for (int i = 0; i < levels.length; i++) {
			StringBuilder sb = new StringBuilder();
			// 150 CRLF lines per file, the first clears[i] of them cleared.
			for (int n = 0; n < 150; n++) sb.append(n < clears[i] ? "1,9.0,9.0\r\n" : "0,0,0\r\n");
			FileEx.data2file(app, sb.toString().getBytes(), "puzzleclearinfo_" + levels[i] + ".dat");
		}
		Nonogram main = startMain();
		main.findViewById(R.id.button_sign_in).performClick();
		main.findViewById(R.id.button_achievement).performClick();
		// 5x5 at 49 and 20x20 at 0 add nothing, so only the 10x10 and 15x15 ids appear.
		assertEquals(new HashSet<String>(Arrays.asList(app.getString(R.string.achievement_10x10_50), app.getString(R.string.achievement_10x10_100),
				app.getString(R.string.achievement_15x15_50), app.getString(R.string.achievement_15x15_100), app.getString(R.string.achievement_15x15_150))),
				Games.Achievements.getUnlocked());
	}

	@Test
	public void signIn_failedConnectionShowsError() {
		Nonogram main = startMain();
		// A result with no resolution intent is not resolved, so the other-error text is shown
		// instead.
		main.onConnectionFailed(new ConnectionResult(17, null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.signin_other_error), shadowOf(dialog).getMessage().toString());
		// A failed connection leaves the sign-in button available.
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_sign_in).getVisibility());
	}

	@Test
	public void analytics_sendsScreenViewOnStartAndRestart() {
		ActivityController<Nonogram> controller = Robolectric.buildActivity(Nonogram.class).setup();
		// The application holds the tracker, so this list keeps growing as later activities send
		// hits.
		java.util.List<java.util.Map<String, String>> hits = ((AnalyticsApp) app).getTracker(AnalyticsApp.TrackerName.APP_TRACKER).getSentHits();
		int before = hits.size();
		controller.pause().stop().restart().resume();
		// A stop-and-restart cycle adds exactly two hits.
		assertEquals(before + 2, hits.size());
		assertEquals("Nonogram", hits.get(hits.size() - 1).get("&cd"));
		// Recommend sends through the same tracker and tags its hit with its own screen name.
		Robolectric.buildActivity(Recommend.class).setup();
		assertEquals("Recommend", hits.get(hits.size() - 1).get("&cd"));
	}
}
