/*
 * Shows a book's table of contents from the "indexhelper" SQLite table and opens the reader at the
 * chosen entry. loadIndex fills two parallel lists of titles and start offsets, but only when the
 * "isInit" preference is true. A tap on one of the first two entries opens the reader directly,
 * and so does any tap once PayStatus is 1; any other tap opens the payment screen instead. Before
 * opening, the tapped offset is rounded up to a multiple of 4 and saved under bookPath + "begin".
 * The reader can close this screen by returning "close" ending in "closelastindex".
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatec.comm.BillKey;
import com.rallatec.comm.GrobalVar;

import java.util.ArrayList;

public class bookIndex extends Activity {
	private IndexHelper indexHelper;
	/**
	 * Static, so the offset of the last tapped entry is shared by every instance in the process.
	 */
	private static int begin;
	/**
	 * Read from the "path" preference. If unset it stays null and the saved key becomes
	 * "nullbegin".
	 */
	private static String bookPath = null;
	private SharedPreferences sp;
	private Intent it;
	private int REQUEST_CODE_READ = 0;
	private ListView indexList;
	/**
	 * slist (titles) and ilist (start offsets) are parallel, with row i of the list using element
	 * i of each. Both stay null until loadIndex finds at least one row.
	 */
	private ArrayList<String> slist = null;
	private ArrayList<Integer> ilist = null;
	/**
	 * 1 means paid. It is read again on every tap, so a payment made in PayMethord counts without
	 * reopening this screen.
	 */
	private int isPayed = 0;
	private IndexAdapter indexAdapter;
	private boolean isInit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myindex);
		indexHelper = new IndexHelper(this);
		indexList = (ListView) findViewById(R.id.indexId);
		sp = this.getSharedPreferences("ebConfig", MODE_PRIVATE);
		isPayed = sp.getInt("PayStatus", 0);
		bookPath = sp.getString("path", null);
		isInit = sp.getBoolean("isInit", false);
		// When isInit is false, no adapter or click listener is set and the list stays empty.
		if (isInit) {
			loadIndexAdapter(); // 下面定义
		}
	}
	// 菜单项(键)事件的处理函数
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {        	
        	it = new Intent();
        	it.setClass(this, copyright.class);
        	startActivity(it); 
        }
		return super.onKeyUp(keyCode, event);
	}

	//动态生成目录 ！！！！！
	public void loadIndexAdapter() {
		loadIndex();
		if (indexAdapter == null) {
			indexAdapter = new IndexAdapter(this, slist);
			indexList.setAdapter(indexAdapter);
			if (slist != null && slist.size() > 0) {
				indexList.setSelection(GrobalVar.getLastChosenRow());
			}
		}
		indexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bookIndex.begin = ilist.get(arg2);
				GrobalVar.setLastChosenRow(arg2);
				// Forces the list to redraw its rows after the chosen row has changed.
				indexAdapter.notifyDataSetInvalidated(); // 刷新
				
				// 将免费阅读和收费阅读分离 ！！！！！
				isPayed = sp.getInt("PayStatus", 0); //!!支付状态 0为未付费，1为已付费
				// arg2 is zero-based, so positions 0 and 1 are free and position 2, the third
				// entry, is the first to require payment.
				if (isPayed!=1&&((arg2+1)>=3)) { // from the 3rd index on, payment is required
					Intent it = new Intent();
					it.setClass(bookIndex.this, PayMethord.class);
					startActivity(it);
				} else {
					// A negative offset skips rounding and saving, but the reader is still opened.
					if (bookIndex.begin >= 0) {
						bookIndex.begin = changeBegin(bookIndex.begin);
						sp.edit().putInt(bookPath + "begin", bookIndex.begin)
								.commit();
					}
					it = new Intent();
					it.setClass(bookIndex.this, AppPageActivity.class); // book
					it.putExtra("bookPath", bookPath);
					it.putExtra("ilist", ilist);
					it.putExtra("slist", slist);
					it.putExtra("indexNUm", arg2);
					// The reader's result is handled in onActivityResult under REQUEST_CODE_READ.
					startActivityForResult(it, REQUEST_CODE_READ);
				}
			}
		});
	}

	/**
	 * Shows the price BillKey.mPrice in a dialog. OK opens PayMethord and Cancel only dismisses
	 * it.
	 */
	protected void dialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);
		TextView tvPrice = (TextView) textEntryView.findViewById(R.id.tvPice);
		tvPrice.setText(String.valueOf(BillKey.mPrice));
		new AlertDialog.Builder(bookIndex.this)
				.setTitle(R.string.dialog_title)
				.setView(textEntryView)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent it = new Intent();
								it.setClass(bookIndex.this, PayMethord.class);
								startActivity(it);
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

	}

	/**
	 * Reads every row's begin and word. With zero rows it only shows a toast, leaving slist and
	 * ilist as they were, which is null on the first load.
	 */
	public void loadIndex() {
		SQLiteDatabase db = indexHelper.getReadableDatabase();
		
		String[] col = {"begin", "word"};
		Cursor cur = db.query("indexhelper", col, null, null, null, null, null);
		int num = cur.getCount();
		if (num == 0) {
			Toast.makeText(this,"该书还没有标识目录", Toast.LENGTH_SHORT).show();
		} else {
			slist = new ArrayList<String>();
			ilist = new ArrayList<Integer>();
			while (cur.moveToNext()) {
				String s1 = cur.getString(cur.getColumnIndex("word"));
				int b1 = cur.getInt(cur.getColumnIndex("begin"));

				slist.add(s1);
				ilist.add(b1);
			}
		}
		db.close();
		cur.close();
	}

	/**
	 * The offset is bound as a string. Any failure is reported only by a toast.
	 */
	public void insertDb(String bookPath, int begin, String word) {
		SQLiteDatabase db = indexHelper.getWritableDatabase();
		try {
			db.execSQL(
					"insert into indexhelper (path ,begin,word) values (?,?,?)",
					new String[] { bookPath, begin + "", word });
			db.close();
		} catch (SQLException e) {
			Toast.makeText(this, "创建目录失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, "创建目录失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rounds a non-negative offset up to the next multiple of 4: 5→8, 6→8, 7→8, and 8 stays 8.
	 */
	public int changeBegin(int begin) {
		if ((begin % 4) == 1) {
			begin += 3;
		} else if ((begin % 4) == 2) {
			begin += 2;
		} else if ((begin % 4) == 3) {
			begin = begin + 1;
		}
		return begin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply from the reader is examined; other results leave this screen
		// open.
		if (requestCode == REQUEST_CODE_READ && resultCode == RESULT_OK) {
			Bundle bun = data.getExtras();
			if (bun != null) {
				String close = bun.getString("close");
				if (close != null && close.endsWith("closelastindex")) {
					finish();
				}
			}
		}
	}
}
