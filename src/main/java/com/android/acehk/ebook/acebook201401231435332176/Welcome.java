/*
 * Runs at app launch: it records the screen's pixel size and diagonal in inches and the ad
 * settings from string resources into the static GrobalVar. It also shows the welcome layout and,
 * 2000 ms later, replaces itself with Cover. Before that delay ends it stores the "ebConfig"
 * preferences and the channel id read from the assets file appchannel.xml. It then either starts a
 * network query for ad status or parses cached ad-status JSON, depending on how old the last
 * successful fetch is.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.WindowManager;

import com.vallenix.mobileace.StatVar;
import com.rallatec.comm.GrobalVar;
import com.rallatec.comm.TimeRange;
import com.utils.ace.GetCachedData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Welcome extends Activity {
	/**
	 * Delay in milliseconds before the welcome screen hands over to Cover.
	 */
	private static final int LOAD_DISPLAY_TIME = 1000*2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//保存屏幕尺寸至GrobalVar
		DisplayMetrics dMetrics=new  DisplayMetrics();  
		// The pixel sizes reflect the current orientation, so width and height swap in landscape.
		this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		int screenWidth=dMetrics.widthPixels;  
		GrobalVar.setScreenWidth(screenWidth);
		float density = dMetrics.density;
		int screenHeight=dMetrics.heightPixels;
		GrobalVar.setScreenheight(screenHeight);
        // The diagonal in inches is pixels divided by 160 × density, since density scales 160 dpi.
        // For example, 480×800 at density 1.5 gives sqrt(870400) ≈ 933 px, and 933 / 240 ≈ 3.89.
        double diagonal = Math.sqrt(Math.pow(screenWidth,2)+Math.pow(screenHeight,2));
        float screenSize = (float) (diagonal/(160*density));
        GrobalVar.setScreenSize(screenSize);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);  //如果是真彩会出现rgb可用于显示渐变色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        GrobalVar.setAdtype(getString(R.string.type));
        GrobalVar.setAdStyle(getString(R.string.adStyle));
        GrobalVar.setUrl(getString(R.string.url));
        // Integer.valueOf throws NumberFormatException if any of these resources is not plain
        // integer text, which would stop onCreate here.
        GrobalVar.setHeight(Integer.valueOf(getString(R.string.height)));
        GrobalVar.setPosition(Integer.valueOf(getString(R.string.position)));
        GrobalVar.setHasAd(Integer.valueOf(getString(R.string.hasAd)));
        GrobalVar.setDelayTime(Integer.valueOf(getString(R.string.delayTime)));
        GrobalVar.setAdname(getString(R.string.adname));
        GrobalVar.setAdId(getString(R.string.adid));
        
        // Each comma-separated entry must hold "begin_end"; "a_b,c_d" gives two ranges. An entry
        // without "_", including an empty resource, throws ArrayIndexOutOfBoundsException at [1].
        String[] areaTime = getString(R.string.displaytime).split(",");
        GrobalVar.getTimeRanges().clear();
        for(int i=0;i<areaTime.length;i++){
        	TimeRange timeRange = new TimeRange();
        	timeRange.setBegin(areaTime[i].split("_")[0]);
        	timeRange.setEnd(areaTime[i].split("_")[1]);
        	// The shared static list is cleared above, so it holds this run's ranges only.
        	GrobalVar.getTimeRanges().add(timeRange);
        }
		
       setContentView(R.layout.welcome);
		
	   // The welcome screen stays up for LOAD_DISPLAY_TIME (2000 ms), then opens Cover and
	   // finishes so Back does not return here. If the user left with Back first, it opens nothing.
	   new Handler().postDelayed(new Runnable() {
		  public void run() {
			if (Welcome.this.isFinishing()) return;
	 		Intent intent = new Intent(Welcome.this, Cover.class);
	 		Welcome.this.startActivity(intent);
	 		Welcome.this.finish();

		  }
	    }, LOAD_DISPLAY_TIME);
        
        // Although this runs after postDelayed, the posted Runnable can't run before onCreate
        // returns on the main thread, so GrobalVar.sp is set before Cover starts.
        initConfig();
        // getChannel parses the asset again on each call, so a network query below parses it a
        // second time.
        StatVar.setChannelId(getChannel());
        
        getAdStatus();
	}
	/**
	 * Welcome and bookIndex both use the "ebConfig" preferences file, so values written through
	 * GrobalVar.sp are visible to bookIndex.
	 */
	private void initConfig(){
	    GrobalVar.setSp(this.getSharedPreferences("ebConfig", MODE_PRIVATE));
	}
	
	//广告状态获取设置
	private void getAdStatus(){
		GetCachedData gcd = new GetCachedData(Welcome.this);
		long ct = gcd.getCurrentTimeMillis();
		long lt = gcd.getNetDataSuccessTime();
		// 1000*60*60*24 = 86,400,000 ms still fits in an int before it is compared with the long
		// difference.
		if((ct-lt)>1000*60*60*24){
			Log.i("load_book", "first time or 24 hours later");
		    GetAdStatus gas = new GetAdStatus(this,getChannel());
			String queryUrl="http://service.example/query/queryDistrFlag.action?";
			gas.execute(queryUrl);
		}else{
			Log.i("load_book", "get cacheData");
			String cacheData = gcd.getAdStatusCacheJSONData();
			if(cacheData.equals("")){
				GetAdStatus gas = new GetAdStatus(this,getChannel());
				String queryUrl="http://service.example/query/queryDistrFlag.action?";
				gas.execute(queryUrl);
			}else{
				// The cached JSON is parsed by a static call, so no GetAdStatus task is created
				// and no request is sent.
				GetAdStatus.getAdStatusFromJSONDate(cacheData);
			}
		}
	}
	
	/**
	 * Returns "" when the asset can't be opened, when parsing throws, or when the parser yields
	 * null; exceptions are only printed.
	 */
	private String getChannel(){
		String channelId = "";
		 try {
			   InputStream stream = getAssets().open("appchannel.xml");  // 得到资源
			   if(stream != null) {
				try {
					channelId = getAppChannel(stream);  // 解析xml文件，得到渠道号
					if(channelId == null) {
						channelId = "";
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			   }
			  } catch (IOException e) {
			   e.printStackTrace();
			  }
		return channelId;
	}
	
	/**
	 * Pull-parses the stream and takes the text of every <channel> element. If there are several,
	 * the last one wins, and "" is returned when there are none. nextText leaves the parser on the
	 * END_TAG, so the next() below moves on correctly. The stream is closed only when parsing
	 * finishes without an exception.
	 */
	public String getAppChannel(InputStream appChannelFile) throws XmlPullParserException, IOException {
		String strAppChannel = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(appChannelFile, "UTF-8");
		int event = xmlPullParser.getEventType();
		String nodeName = xmlPullParser.getName();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				nodeName = xmlPullParser.getName();
				if ("channel".equals(nodeName)) {
					strAppChannel = xmlPullParser.nextText();
				}
			break;
			default:
			break;
			}
			event = xmlPullParser.next();
		}
		appChannelFile.close();
		return strAppChannel;
	}
}
