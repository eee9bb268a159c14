package com.android.acehk.ebook.acebook201401231435332176;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The book's table of contents: one indexhelper row a chapter, with the book file's path, the
 * chapter's byte offset in it and its title.
 */
public class IndexHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "bookindex.db";
	private static final int DB_VERSION = 1;

	public IndexHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so inserting a chapter twice gives two rows;
		// Cover prevents this with isInit.
		db.execSQL("create table indexhelper (path TEXT, begin INTEGER, word TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
