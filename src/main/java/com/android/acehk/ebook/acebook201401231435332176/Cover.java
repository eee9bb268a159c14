/*
 * Entry screen after the splash. On first run it copies the bundled book asset into app storage
 * and writes the chapter index before the start button leads to the contents. The isInit flag in
 * GrobalVar's preferences keeps that preparation to a single successful run. AceStat is told of
 * every resume and pause, which StatsTest shows becoming start and quit posts.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rallatec.comm.GrobalVar;
import com.vallenix.mobileace.AceStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Cover extends Activity {
	/**
	 * One name serves both for the asset and for its copy under getFilesDir().
	 */
	private static final String BOOK_ASSET = "book.txt";
	private AceStat aceStat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);
		aceStat = new AceStat(this);
		// isInit is written only after the copy, the index and the path all succeed, so a failed
		// initBook leaves it false and the next onCreate tries again.
		if (!GrobalVar.getSp().getBoolean("isInit", false)) {
			initBook();
		}
		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Cover.this, bookIndex.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		aceStat.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		aceStat.onPause();
	}

	/**
	 * Copies the book into the app's files, writes one index row a chapter (a line that starts
	 * with 第) at the title's byte offset rounded down to a multiple of 4, then stores path and
	 * isInit.
	 */
	private void initBook() {
		try {
			InputStream in = getAssets().open(BOOK_ASSET);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read gives -1 at the end of the stream, which stops the loop.
			while ((count = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			byte[] content = bytes.toByteArray();
			File book = new File(getFilesDir(), BOOK_ASSET);
			FileOutputStream out = new FileOutputStream(book);
			out.write(content);
			out.close();

			String text = new String(content, GrobalVar.getCharsetName());
			SQLiteDatabase db = new IndexHelper(this).getWritableDatabase();
			int offset = 0;
			// The -1 limit keeps trailing empty strings, so every line break in the text is
			// counted back into offset.
			for (String line : text.split("\n", -1)) {
				if (line.startsWith("第")) {
					db.execSQL("insert into indexhelper (path, begin, word) values (?, ?, ?)",
							new Object[] { book.getPath(), offset / 4 * 4, line.trim() });
				}
				// Re-encoding the line plus its \n gives its length in bytes in the book's
				// charset, so offset is always the byte position where the next line starts; a \r
				// before the \n stays in line and is counted.
				offset += (line + "\n").getBytes(GrobalVar.getCharsetName()).length;
			}
			db.close();
			SharedPreferences.Editor editor = GrobalVar.getSp().edit();
			editor.putString("path", book.getPath());
			editor.putBoolean("isInit", true);
			// commit writes synchronously, so isInit and path are stored before onCreate goes on.
			editor.commit();
		} catch (IOException e) {
			Log.e("Cover", "book not prepared", e);
			Toast.makeText(this, "书籍准备失败", Toast.LENGTH_SHORT).show();
		}
	}
}
