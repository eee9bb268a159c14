package com.android.acehk.ebook.acebook201401231435332176;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallatec.comm.GrobalVar;
import com.utils.ace.GetCachedData;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the flag server for this channel's ad status, sets the flags in GrobalVar and caches
 * the answer with the time it came.
 */
public class GetAdStatus extends AsyncTask<String, Void, String> {
	private static final String TAG = "GetAdStatus";
	private Context context;
	private String channelId;

	public GetAdStatus(Context context, String channelId) {
		this.context = context;
		this.channelId = channelId;
	}

	/**
	 * Returns the answer of a request that got status 200, else null.
	 */
	@Override
	protected String doInBackground(String... urls) {
		// urls[0] must end where a parameter can begin, for example with ? or &, because
		// channelId= is appended as it is.
		HttpGet get = new HttpGet(urls[0] + "channelId=" + channelId);
		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only a 200 answer is returned; every other status falls through to null.
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			Log.e(TAG, "query failed: " + e);
		} finally {
			// abort in finally releases the connection on every path, after a read or a failure.
			get.abort();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed query leaves the flags, the cached answer and its time unchanged, so a stale
		// cache stays stale.
		if (result == null) {
			return;
		}
		// The answer is cached and timed even when it is not a JSON object, which only logs in
		// getAdStatusFromJSONDate.
		getAdStatusFromJSONDate(result);
		GetCachedData gcd = new GetCachedData(context);
		gcd.putAdStatusCacheJSONData(result);
		gcd.putNetDataSuccessTime(gcd.getCurrentTimeMillis());
	}

	/**
	 * Sets adBookFlag and baiduFlag from the JSON object's fields of those names; text that is not
	 * such an object changes nothing.
	 */
	public static void getAdStatusFromJSONDate(String json) {
		try {
			JSONObject status = new JSONObject(json);
			// A missing field keeps the current flag rather than clearing it.
			GrobalVar.adBookFlag = status.optString("adBookFlag", GrobalVar.adBookFlag);
			GrobalVar.baiduFlag = status.optString("baiduFlag", GrobalVar.baiduFlag);
		} catch (JSONException e) {
			Log.e(TAG, "not an ad status: " + json);
		}
	}
}
