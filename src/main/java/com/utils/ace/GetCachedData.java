/*
 * Keeps a small private SharedPreferences cache of two JSON strings and two long timestamps, each
 * read by a getter and written by a matching put method, plus a wall-clock helper for comparing
 * against the stored times.
 */
package com.utils.ace;

import android.content.Context;
import android.content.SharedPreferences;

public class GetCachedData {
	private SharedPreferences sp;
	public static final String PREFERENCE_NAME = "bookAdCacheInfo";
	/**
	 * One editor is created in the constructor and reused by every put method; each put commits
	 * synchronously, so the value is stored when the call returns.
	 */
	private SharedPreferences.Editor editor;

	public GetCachedData(Context context) {
		sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getCacheJSONData() {
		// Yields an empty string until something has been cached.
		return sp.getString("booklistInfo", "");
	}

	public void putCacheJSONData(String cacheJSONData) {
		editor.putString("booklistInfo", cacheJSONData);
		editor.commit();
	}
	
	public String getAdStatusCacheJSONData() {
		return sp.getString("adStatus", "");
	}

	public void putAdStatusCacheJSONData(String cacheJSONData) {
		editor.putString("adStatus", cacheJSONData);
		editor.commit();
	}
	
	public long getNetDataSuccessTime() {
		// A result of 0 means no success time has been stored yet.
		return sp.getLong("successTime", 0);
	}
	public void putNetDataSuccessTime(long successTime) {
		editor.putLong("successTime", successTime);
		editor.commit();
	}
	
	public long getAdStatusSuccessTime() {
		return sp.getLong("adsuccessTime", 0);
	}
	public void putAdStatusSuccessTime(long successTime) {
		editor.putLong("adsuccessTime", successTime);
		editor.commit();
	}
	
	public long getCurrentTimeMillis() {
		return System.currentTimeMillis(); 
	}
}
