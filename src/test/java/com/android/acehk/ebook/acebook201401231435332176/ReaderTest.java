/*
 * Robolectric tests of the reader. Chapter two's text runs up to, but not into, chapter three. Its
 * close button finishes both the reader and the contents. A deleted book file gives a toast and a
 * finishing reader.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.rallatec.comm.GrobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Test
	public void readerShowsTheChapterAndItsCloseClosesTheContents() throws Exception {
		bookIndex index = TestApp.contents();
		TestApp.clickRow(index, 1);
		AppPageActivity reader = TestApp.follow(index, AppPageActivity.class);
		assertEquals("第二章 图书馆的钟", ((TextView) reader.findViewById(R.id.tvTitle)).getText().toString());
		String text = ((TextView) reader.findViewById(R.id.tvText)).getText().toString();
		assertTrue(text, text.contains("图书馆的大钟慢了整整十分钟。"));
		assertTrue(text, text.contains("扉页里夹着一张纸条。"));
		// The read stops at the next chapter's offset, so chapter three's title must not appear.
		assertFalse(text, text.contains("第三章"));

		reader.findViewById(R.id.btnClose).performClick();
		assertTrue(reader.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		// The reader's result is passed to the contents by hand, and the contents must finish on
		// the close extra.
		shadowOf(index).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(),
				shadowOf(reader).getResultIntent());
		assertTrue(index.isFinishing());
	}

	@Test
	public void unreadableBookShowsAToastAndClosesTheReader() throws Exception {
		bookIndex index = TestApp.contents();
		// Deleting the copied book makes opening the file fail in the reader.
		new File(GrobalVar.getSp().getString("path", null)).delete();
		TestApp.clickRow(index, 0);
		AppPageActivity reader = TestApp.follow(index, AppPageActivity.class);
		assertEquals("无法读取该书", ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}
}
