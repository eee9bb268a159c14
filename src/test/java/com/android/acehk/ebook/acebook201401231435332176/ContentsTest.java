/*
 * Robolectric tests of first-run preparation and the contents screen. They check the index rows
 * Cover writes and that a second Cover leaves them alone. They also check which screen each row
 * click or the MENU key opens, the price dialog, and changeBegin's rounding. Each test walks the
 * app from the launcher through TestApp.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatec.comm.GrobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.RandomAccessFile;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

	@Test
	public void coverPreparesTheBookOnceAndOpensTheContents() throws Exception {
		Cover cover = TestApp.cover();
		SharedPreferences sp = GrobalVar.getSp();
		assertTrue(sp.getBoolean("isInit", false));
		String path = sp.getString("path", null);
		RandomAccessFile book = new RandomAccessFile(path, "r");
		SQLiteDatabase db = new IndexHelper(cover).getReadableDatabase();
		Cursor rows = db.rawQuery("select path, begin, word from indexhelper", null);
		// The bundled book is expected to give five chapter rows.
		assertEquals(5, rows.getCount());
		while (rows.moveToNext()) {
			assertEquals(path, rows.getString(0));
			int begin = rows.getInt(1);
			// Stored offsets are rounded to a multiple of 4.
			assertEquals(0, begin % 4);
			byte[] bytes = new byte[64];
			book.seek(begin);
			book.readFully(bytes);
			// The trimmed text must start with the title, which holds only if the up to three
			// bytes that rounding down steps back over decode to whitespace, such as the previous
			// line's break.
			String text = new String(bytes, GrobalVar.getCharsetName()).trim();
			assertTrue(text, text.startsWith(rows.getString(2)));
		}
		rows.close();

		// A second Cover sees isInit set, so the row count stays at five.
		Robolectric.buildActivity(Cover.class).setup();
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "indexhelper"));
		db.close();
		cover.findViewById(R.id.btnStart).performClick();
		TestApp.follow(cover, bookIndex.class);
	}

	@Test
	public void contentsOpenFreeChaptersAndSendPaidOnesToPayment() throws Exception {
		bookIndex index = TestApp.contents();
		ListView list = index.findViewById(R.id.indexId);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("第一章 清晨的小巷", list.getAdapter().getItem(0));

		// Row 1 is free: the reader gets the book path, the row index under indexNUm, the titles
		// and the offsets.
		TestApp.clickRow(index, 1);
		Intent reader = shadowOf(index).getNextStartedActivity();
		assertEquals(AppPageActivity.class.getName(), reader.getComponent().getClassName());
		String path = GrobalVar.getSp().getString("path", null);
		assertEquals(path, reader.getStringExtra("bookPath"));
		assertEquals(1, reader.getIntExtra("indexNUm", -1));
		assertEquals("第二章 图书馆的钟", reader.getStringArrayListExtra("slist").get(1));
		int begin = ((ArrayList<Integer>) reader.getSerializableExtra("ilist")).get(1);
		// The row's offset is also stored under path + "begin", where the reader looks first.
		assertEquals(begin, GrobalVar.getSp().getInt(path + "begin", -1));
		// The clicked row becomes the highlighted one.
		assertEquals(1, GrobalVar.getLastChosenRow());

		// Row 2 is the first paid chapter; with no payment stored it opens PayMethord instead of
		// the reader.
		TestApp.clickRow(index, 2);
		TestApp.follow(index, PayMethord.class);

		index.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		TestApp.follow(index, copyright.class);
	}

	@Test
	public void priceDialogShowsThePriceAndItsOkOpensPayment() throws Exception {
		bookIndex index = TestApp.contents();
		index.dialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2.4", ((TextView) dialog.findViewById(R.id.tvPice)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK button's start of PayMethord is only seen after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.follow(index, PayMethord.class);
	}

	@Test
	public void changeBeginRoundsUpToAMultipleOfFour() {
		bookIndex index = new bookIndex();
		assertEquals(8, index.changeBegin(5));
		assertEquals(8, index.changeBegin(6));
		assertEquals(8, index.changeBegin(7));
		assertEquals(8, index.changeBegin(8));
		assertEquals(-3, index.changeBegin(-3));
	}
}
