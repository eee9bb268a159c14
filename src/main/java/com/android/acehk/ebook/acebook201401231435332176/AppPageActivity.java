/*
 * Shows one chapter of the book file in the reader layout. onCreate reads the book path, the
 * offset list ilist, the title list slist and the chapter index from the starting intent. It then
 * reads that byte range with a RandomAccessFile and decodes it in GrobalVar's charset. A failed
 * read shows a toast and finishes. The close button returns RESULT_OK with a close extra to the
 * screen that started the reader.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatec.comm.GrobalVar;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The reader: shows the chosen chapter, from the offset that bookIndex stored under
 * bookPath + "begin" to the next chapter's offset (the file's end for the last chapter).
 */
public class AppPageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader);
		Intent intent = getIntent();
		String bookPath = intent.getStringExtra("bookPath");
		// ilist holds each chapter's byte offset in the book, in the same order as the titles in
		// slist.
		ArrayList<Integer> ilist = (ArrayList<Integer>) intent.getSerializableExtra("ilist");
		ArrayList<String> slist = intent.getStringArrayListExtra("slist");
		int index = intent.getIntExtra("indexNUm", 0);
		// A value stored in ebConfig under bookPath + "begin" takes precedence over the chapter's
		// own offset; ilist's entry is only the default when nothing is stored.
		int begin = getSharedPreferences("ebConfig", MODE_PRIVATE)
				.getInt(bookPath + "begin", ilist.get(index));
		try {
			RandomAccessFile book = new RandomAccessFile(bookPath, "r");
			// Example: with offsets [0, 120, 260] and index 1, end is 260 and 140 bytes are read
			// from 120; with index 2 the file's length is the bound.
			long end = index + 1 < ilist.size() ? ilist.get(index + 1) : book.length();
			byte[] bytes = new byte[(int) (end - begin)];
			book.seek(begin);
			// readFully throws EOFException, an IOException, when the file ends before end, so a
			// shortened book takes the toast branch.
			book.readFully(bytes);
			book.close();
			((TextView) findViewById(R.id.tvTitle)).setText(slist.get(index));
			((TextView) findViewById(R.id.tvText)).setText(new String(bytes, GrobalVar.getCharsetName()));
		} catch (IOException e) {
			Toast.makeText(this, "无法读取该书", Toast.LENGTH_SHORT).show();
			finish();
			// Returning here skips wiring the close button on an activity that is already
			// finishing.
			return;
		}
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ReaderTest shows the contents screen finishing when it gets this result, so one
				// tap leaves both screens.
				setResult(RESULT_OK, new Intent().putExtra("close", "closelastindex"));
				finish();
			}
		});
	}
}
