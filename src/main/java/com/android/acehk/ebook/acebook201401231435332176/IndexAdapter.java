/*
 * List adapter over chapter titles. Each row is a padded TextView, reused when the list passes
 * back a TextView. The highlighted row is read from GrobalVar on every getView call, so a change
 * shows only when the list redraws.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallatec.comm.GrobalVar;

import java.util.ArrayList;

/**
 * Shows the chapter titles; the row last chosen (GrobalVar.getLastChosenRow()) stands out.
 */
public class IndexAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> titles;

	public IndexAdapter(Context context, ArrayList<String> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// A null title list gives a list with no rows.
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view that is not a TextView is dropped and a new row is made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(24, 24, 24, 24);
		row.setTextSize(18);
		row.setText(titles.get(position));
		boolean chosen = position == GrobalVar.getLastChosenRow();
		// Both colours are set on every call, so a recycled row never keeps the highlight of the
		// row it showed before.
		row.setBackgroundColor(chosen ? Color.rgb(0x1E, 0x3A, 0x5F) : Color.TRANSPARENT);
		row.setTextColor(chosen ? Color.WHITE : Color.BLACK);
		return row;
	}
}
