package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the book's copyright text; opened with the MENU key from the contents.
 */
public class copyright extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in code, with no layout file.
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.copyright_text);
		setContentView(text);
	}
}
