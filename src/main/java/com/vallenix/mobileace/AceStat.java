/*
 * Collects device, SIM, app and network details once in the constructor, stores them in StatVar's
 * static fields, and then posts them as a form to one of three endpoints on the stats host.
 * onResume posts to the start endpoint, onPause to the quit endpoint, and PayforEbook first
 * records cost, pay channel and a paid flag before posting to the pay endpoint. Each post runs in
 * its own AsyncTask, which reads StatVar and the encoded app name, logs the response body, and
 * writes the HTTP status to a field that every task of the instance shares. The constructor has to
 * run before any report, because the tasks only read what it stored. The first-use flag lives in
 * the "config_info" preferences and is cleared after the first start report is queued.
 */
package com.vallenix.mobileace;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public final class AceStat {
    /**
     * The three endpoint strings append an action path and a trailing '?' to this base, but no
     * query is ever added, since every parameter goes in the POST body.
     */
    static final String home = "http://channel.stats.example";
    static final String urlstart = home+"/ace/channelStart.action?";
    static final String urlbill = home+"/ace/channelPay.action?";
    static final String urlstop = home+"/ace/channelQuit.action?";
    static final String TAG = "AceStat";
    /**
     * Written on the background thread in PostRegisterPro and read in onPostExecute; all tasks of
     * this instance share it, so overlapping posts leave whichever status was written last.
     */
    private int statusCode = 0;
    /**
     * Stays empty if the package lookup fails, and is URL-encoded in the constructor before any
     * task reads it.
     */
    private String appName = "";
    
    private Context context;
    
    /**
     * AceStat constructor
     * <p/>
     * AceStat is a public interface to collect active information throughout the system
     *
     *
     * @param activity	the calling Activity
     */
    public AceStat(Activity activity){
    	
    	// The application context is kept rather than the activity, so the stored reference does
    	// not depend on the activity's lifetime; it is used later for preference access.
    	this.context = activity.getApplicationContext();
    	
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        
        //get application name
        PackageManager pm = context.getPackageManager();

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(pi != null)
            appName = pi.applicationInfo.loadLabel(pm).toString();
        // Runs even when the lookup failed, so an empty label is sent as an empty value. For
        // example, "My App" becomes "My+App", and the form entity encodes it again, so the '+'
        // goes out as %2B.
        try {
			appName = URLEncoder.encode(appName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        //DeviceId, if android , is IMEI
        StatVar.setDeviceId(tm.getDeviceId());
        //SIM information
        StatVar.setSimCountryIso(tm.getSimCountryIso());
        StatVar.setSimOperatorName(tm.getSimOperatorName());
        StatVar.setSimSerialNumber(tm.getSimSerialNumber());
        //application version
        PackageManager manager = activity.getPackageManager();
        
        try {
            PackageInfo pinfo = manager.getPackageInfo(activity.getPackageName(), 0);
            String version = pinfo.versionName;
            StatVar.setAppVer(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        //appId
        try {
            activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        StatVar.setAppId("YOUR_APP_ID");
        
        //phone information
        StatVar.setPhoneVer(Build.MODEL);
        // Gives a value such as "4.4.2_19": the release string, an underscore, then the API level.
        StatVar.setAndroidVer(Build.VERSION.RELEASE+"_"+Build.VERSION.SDK_INT);
        
      //network
        String NetworkName = "";
        String NetworkType = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                // Only an active network that is both available and connected is classified; any
                // other state keeps the empty defaults.
                if (info != null && info.isAvailable()
		                  && info.getState() == NetworkInfo.State.CONNECTED){
                    // Prefixes the numeric subtype, so an LTE connection (subtype 13) is reported
                    // as "13_NETWORK_TYPE_LTE".
                    String mSubtype = info.getSubtype()+"_";
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // "0" marks mobile data and "1" marks Wi-Fi; this is set before the
                            // subtype switch runs.
                            NetworkType = "0";
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                    NetworkName = mSubtype+"NETWORK_TYPE_UNKNOWN";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                    NetworkName = mSubtype+"NETWORK_TYPE_GPRS";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    NetworkName = mSubtype+"NETWORK_TYPE_HSDPA";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                    NetworkName = mSubtype+"NETWORK_TYPE_HSPA";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    NetworkName = mSubtype+"NETWORK_TYPE_HSUPA";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                    NetworkName = mSubtype+"NETWORK_TYPE_UMTS";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                    NetworkName = mSubtype+"NETWORK_TYPE_CDMA";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    NetworkName = mSubtype+"NETWORK_TYPE_EDGE";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    NetworkName = mSubtype+"NETWORK_TYPE_EVDO_0";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    NetworkName = mSubtype+"NETWORK_TYPE_EVDO_A";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    NetworkName = mSubtype+"NETWORK_TYPE_LTE";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    NetworkName = mSubtype+"NETWORK_TYPE_1xRTT";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    NetworkName = mSubtype+"NETWORK_TYPE_IDEN";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    NetworkName = mSubtype+"NETWORK_TYPE_EVDO_B";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    NetworkName = mSubtype+"NETWORK_TYPE_EHRPD";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    NetworkName = mSubtype+"NETWORK_TYPE_HSPAP";
                                    break;
                                // A mobile subtype not listed here sends NetworkType "0" with an
                                // empty NetworkName.
                                default:
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            NetworkType = "1";
                            NetworkName = "WIFI";
                            break;
                        default:
                            break;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        StatVar.setNetworkType(NetworkType);
        StatVar.setNetworkName(NetworkName);
    }

    
    /**
     * Register your paid information to our service.
     * <p/>
     *   
     * 
     * @param paychannel	the method of paying
     * @param mCost			the cost of your activity
     */
    public void PayforEbook(int paychannel, double mCost){
    	// These values stay in StatVar after this call, so later start and stop posts also carry
    	// payed=1 and this cost until another payment changes them.
    	StatVar.setCost(mCost);
        StatVar.setPaychannel(paychannel);
    	StatVar.setPayed(1);
        new HttpRegisterTask().execute(urlbill);
    }
    
    /**
     * Register your app's start information to our service. Call this function when your app onResume.
     */
    public void onResume(){

        // The task is built, and its first-use value read, before the flag is cleared below, so
        // only start reports queued before the first clear carry firActive "1".
        new HttpRegisterTask().execute(urlstart);
    	
	// A value of 1 means the flag was never written; writing 0 makes every task created afterwards
	// report "0".
	if(isFirstUsed() == 1){
    		setUsedStatus();
    	}
    }
    
    /**
     * Register your app's stop information to our service. Call this function when your app onPause.
     */
    public void onPause(){

        // Posts the same parameter set as a start report, only to the quit endpoint.
        new HttpRegisterTask().execute(urlstop);
    }

     /**
     * Check whether the app is used at the first time
     * <p/>
     *  
     */
    private int isFirstUsed(){
    	SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
    	// Returns 1 when the "used" key is absent, which is how a first launch is detected.
    	int used =usedInfo.getInt("used", 1);
    	return used;
    }
    
     /**
     * Set a variable to show the status of used
     * <p/>
     *  
     */
    private void setUsedStatus(){
    	SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
    	// commit() writes to disk synchronously on the calling thread, here the UI thread inside
    	// onResume.
    	usedInfo.edit().putInt("used", 0).commit();
    }
    

    /**
     * An AsyncTask can be executed only once, so every report creates a new instance; execute
     * passes one URL, and only urls[0] is read.
     */
    private class HttpRegisterTask extends AsyncTask<String, Void, String> {
        // Read when the task is made, before onResume clears the first-use flag.
        private final String firActive = String.valueOf(isFirstUsed());

        @Override
        protected void onPostExecute(String result) {

            // Both branches log the body in the same way, so the status code changes nothing
            // beyond this choice.
            if (statusCode != HttpStatus.SC_OK) {
                //Don't matter
                Log.i(TAG, "result:" + result);
            }
            else{
                Log.i(TAG, "result:" + result);
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any exception becomes a fixed message, so onPostExecute always receives a
                // non-null string.
                return PostRegisterPro(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        private String PostRegisterPro(String uriAPI) throws Exception {
            HttpPost postMethod = new HttpPost(uriAPI);
            // post请求超时
            int timeoutConnection = 60000;
            HttpParams httpParams = new BasicHttpParams();
            // 设置连接超时
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    timeoutConnection);
            // 设置socket超时
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            // The values are read from StatVar at send time, so a field changed after this task
            // was queued is sent with its newer value.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("DeviceId", StatVar.getDeviceId()));
            params.add(new BasicNameValuePair("appId", StatVar.getAppId()));
            params.add(new BasicNameValuePair("channelId", StatVar.getChannelId()));
            params.add(new BasicNameValuePair("NetworkOperatorName", StatVar.getNetworkOperatorName()));
            params.add(new BasicNameValuePair("NetworkType", StatVar.getNetworkType()));
            params.add(new BasicNameValuePair("NetworkName", StatVar.getNetworkName()));

            params.add(new BasicNameValuePair("SimCountryIso", StatVar.getSimCountryIso()));
            params.add(new BasicNameValuePair("SimOperatorName", StatVar.getSimOperatorName()));
            params.add(new BasicNameValuePair("SimSerialNumber", StatVar.getSimSerialNumber()));

            params.add(new BasicNameValuePair("appVer", StatVar.getAppVer()));
            params.add(new BasicNameValuePair("payed", Integer.toString(StatVar.getPayed())));

            params.add(new BasicNameValuePair("paychannel", Integer.toString(StatVar.getPaychannel())));
            params.add(new BasicNameValuePair("cost", Double.toString(StatVar.getCost())));
            // Always sent empty; the StatVar locinfo field is not read here.
            params.add(new BasicNameValuePair("locinfo", ""));

            params.add(new BasicNameValuePair("androidVer", StatVar.getAndroidVer()));
            params.add(new BasicNameValuePair("phoneVer", StatVar.getPhoneVer()));


            params.add(new BasicNameValuePair("appName", appName));
            // Either "1" or "0", fixed when the task object was constructed.
            params.add(new BasicNameValuePair("firActive", firActive));

            try {
            	postMethod.setHeader("User-Agent", "Mozilla/4.5");
                postMethod.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

                DefaultHttpClient mhttpClient = new DefaultHttpClient(httpParams);
                HttpResponse httpResponse = mhttpClient.execute(postMethod);

                // The status is recorded before the body is read, and a non-200 response body is
                // still read and returned.
                statusCode = httpResponse.getStatusLine().getStatusCode();

                return retrieveInputStream(httpResponse.getEntity());

            } catch (Exception e) {
               Log.e(TAG, e.getMessage());
                // On failure the result handed to onPostExecute is "Fail: " followed by the
                // exception message.
                return "Fail: " + e.getMessage().toString();
            } finally {
                postMethod.abort();
            }

        }


     /**
     * Get input stream from http Entry
     * <p/>
     *
     * @param httpEntity http entry
     * @return string
     */
    protected  String retrieveInputStream(HttpEntity httpEntity) {
        // The content length is cast to int; an unknown length of -1 becomes 10000, and that value
        // sizes both the StringBuffer and the read buffer. For example, a 512-byte header gives a
        // 512-char buffer.
        int length = (int) httpEntity.getContentLength(); // 获取内容长度
        // A declared length of 0 leaves a zero-size buffer, so read(buffer, 0, 0) returns 0, the
        // loop below exits at once, and the result is an empty string.
        if (length < 0) length = 10000;
        StringBuffer stringBuffer = new StringBuffer(length);

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    httpEntity.getContent(), HTTP.UTF_8);
            char buffer[] = new char[length];
            int count;
            // The loop stops when read returns -1 at end of stream; each chunk is appended as it
            // arrives.
            while ((count = inputStreamReader.read(buffer, 0, length)) > 0) {
                stringBuffer.append(buffer, 0, count);
            }
        }
        catch (UnsupportedEncodingException e) {
           Log.e(TAG, e.getMessage());
        }
        catch (IllegalStateException e) {
           Log.e(TAG, e.getMessage());
        }
        catch (IOException e) {
           Log.e(TAG, e.getMessage());
        }
        return stringBuffer.toString();
    }

    }
}
