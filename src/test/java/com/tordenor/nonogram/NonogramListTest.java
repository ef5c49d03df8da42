package com.tordenor.nonogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The level list. */
@RunWith(RobolectricTestRunner.class)
public class NonogramListTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent levelIntent(int button) {
		Nonogram main = Robolectric.buildActivity(Nonogram.class).setup().windowFocusChanged(true).get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private int background(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf((BitmapDrawable) row.findViewById(R.id.list_layout).getBackground()).getCreatedFromResId();
	}

	@Test
	public void levelList_showsRowsWithStatusAndOpensPuzzle() throws Exception {
		Intent intent = levelIntent(R.id.main_button_5x5);
		FileEx.data2file(app, "0000011111000000000000000/12.4".getBytes(), "savedata5x52.dat");
		String clearinfo = new String(FileEx.file2data(app, "puzzleclearinfo_5x5.dat")).replaceFirst("(0,0,0\r\n){3}", "0,0,0\r\n0,0,0\r\n2,65.0,40.0\r\n");
		FileEx.data2file(app, clearinfo.getBytes(), "puzzleclearinfo_5x5.dat");

		NonogramList list = Robolectric.buildActivity(NonogramList.class, intent).setup().get();
		assertEquals("5x5", ((TextView) list.findViewById(R.id.list_title_area)).getText().toString());
		ListView listView = list.findViewById(R.id.list_view);
		assertEquals(100, listView.getAdapter().getCount());
		assertEquals(R.drawable.button, background(listView, 0));
		assertEquals(R.drawable.button_continue, background(listView, 1));
		assertEquals(R.drawable.button_solved, background(listView, 2));

		listView.performItemClick(null, 2, 2);
		Intent puzzle = shadowOf(list).getNextStartedActivity();
		assertEquals(NonogramPuzzle.class.getName(), puzzle.getComponent().getClassName());
		assertEquals("5x5", puzzle.getStringExtra("selectLevel"));
		assertEquals("3", puzzle.getStringExtra("selectNo"));
	}

	@Test
	public void levelList_keepsScrollPositionPerLevel() {
		Intent intent = levelIntent(R.id.main_button_20x20);
		ActivityController<NonogramList> controller = Robolectric.buildActivity(NonogramList.class, intent).setup();
		ListView listView = controller.get().findViewById(R.id.list_view);
		assertEquals(150, listView.getAdapter().getCount());
		listView.setSelection(40);
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		assertEquals(40, PreferenceManager.getDefaultSharedPreferences(app).getInt("listpos_20x20", 0));
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, listView.getFirstVisiblePosition());

		NonogramList other = Robolectric.buildActivity(NonogramList.class, levelIntent(R.id.main_button_10x10)).setup().get();
		assertEquals(0, ((ListView) other.findViewById(R.id.list_view)).getFirstVisiblePosition());
	}
}
