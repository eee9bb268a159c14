/*
 * Static state shared by every activity in the process: screen metrics, ad settings and display
 * time ranges, the shared preferences and the last chosen index row. Welcome.onCreate overwrites
 * most fields at launch, and until then the defaults here apply. Nothing is synchronized or
 * persisted, so values last only as long as the process. Many fields are public as well as having
 * accessors, so they can be read or written either way.
 */
package com.rallatec.comm;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class GrobalVar
{
	/**
	 * Position last tapped in bookIndex's list, restored as the list selection when the adapter is
	 * first built.
	 */
	private static int lastChosenRow = 0;
	private static boolean isHelp = true;
	/**
	 * Defaults until Welcome stores the real pixel sizes and diagonal in inches.
	 */
	private static int screenWidth = 480;
	private static int screenheight = 800;
	private static float screenSize = 5.5f;
	private static String indexName = "";
	private static boolean noIndex = true;
	/**
	 * Returned by getCharsetName until setCharsetName changes it.
	 */
	private static String strCharsetName = "UTF-16BE";
	private static int mStatusBarHigh = 24;
	private static int mPayBegin = 0;
	public static int mCurItem = 0;
	public static int initSucces = 0;
	/**
	 * Null until Welcome.initConfig stores the "ebConfig" preferences.
	 */
	public static SharedPreferences sp;
	public static String adtype;
	public static String adStyle;
	public static String url;
	/**
	 * height, position, hasAd and delayTime are parsed from integer string resources in Welcome.
	 * hasAd is 1 and delayTime is 10 only until that happens.
	 */
	public static int height;
	public static int position;
	public static int hasAd = 1;   //表示是否显示
	public static int delayTime =10;
	public static String adname;
	public static String adId;
	/**
	 * Welcome clears and refills this same list object on each launch, so callers holding a
	 * reference see the new ranges.
	 */
	public static List<TimeRange> timeRanges = new ArrayList<TimeRange>();
	
	public static String subjectId = null;
	public static String adBookFlag = "";//图书内广告标识
	//baidu
	public static String baiduFlag = "";
	
	public static String accesstoken = null;
	
	
	public static int getmPayBegin()
	{
		return mPayBegin;
	}

	public static void setmPayBegin(int mPayBegin)
	{
		GrobalVar.mPayBegin = mPayBegin;
	}

	public static void setSp(SharedPreferences s)
	{
		GrobalVar.sp = s;
	}
	
	public static SharedPreferences getSp() {
		return sp;
	}
	
	public static String getSubjectId() {
		return subjectId;
	}
	
	public static void setSubjectId(String subjectId) {
		GrobalVar.subjectId = subjectId;
	}
	
	public static String getAccesstoken() {
		return accesstoken;
	}
	
	public static void setAccesstoken(String accesstoken) {
		GrobalVar.accesstoken = accesstoken;
	}
	

	public static String getAdtype()
	{
		return adtype;
	}

	public static void setAdtype(String adtype)
	{
		GrobalVar.adtype = adtype;
	}
	
	public static String getAdStyle()
	{
		return adStyle;
	}

	public static void setAdStyle(String adStyle)
	{
		GrobalVar.adStyle = adStyle;
	}
	
	public static String getUrl()
	{
		return url;
	}

	public static void setUrl(String url)
	{
		GrobalVar.url = url;
	}
	
	public static int getHeight()
	{
		return height;
	}

	public static void setHeight(int height)
	{
		GrobalVar.height = height;
	}
	
	public static int getPosition()
	{
		return position;
	}

	public static void setPosition(int position)
	{
		GrobalVar.position = position;
	}
	
	public static int getHasAd()
	{
		return hasAd;
	}

	public static void setHasAd(int hasAd)
	{
		GrobalVar.hasAd = hasAd;
	}
	
	public static int getDelayTime()
	{
		return delayTime;
	}

	public static void setDelayTime(int delayTime)
	{
		GrobalVar.delayTime = delayTime;
	}
	
	public static String getAdname()
	{
		return adname;
	}

	public static void setAdname(String adname)
	{
		GrobalVar.adname = adname;
	}
	
	public static String getAdId()
	{
		return adId;
	}

	public static void setAdId(String adId)
	{
		GrobalVar.adId = adId;
	}
	
	public static List<TimeRange> getTimeRanges()
	{
		return timeRanges;
	}

	/**
	 * Replaces the list reference, so callers that kept the old list no longer see later updates.
	 */
	public static void setTimeRanges(List<TimeRange> timeRanges)
	{
		GrobalVar.timeRanges = timeRanges;
	}
	
	
	public static void setLastChosenRow(int value){lastChosenRow = value;}
	
	public static int getLastChosenRow(){return lastChosenRow;}
	
	public static void setIsHelp(boolean value){isHelp = value;}
	
	public static boolean getIsHelp(){return isHelp;}

	
	public static void setScreenWidth(int value){screenWidth = value;}
	
	public static int getScreenWidth(){return screenWidth;}

	
	public static void setScreenheight(int value){screenheight = value;}
	
	public static int getScreenheight(){return screenheight;}
	
	
	public static float getScreenSize()
	{
		return screenSize;
	}

	public static void setScreenSize(float screenSize)
	{
		GrobalVar.screenSize = screenSize;
	}

	public static void setIndexName(String value){ indexName = value;}
	
	public static String getIndexName(){return indexName;}

	
	public static void setNoIndex(boolean value){noIndex = value;}
	
	public static boolean getNoIndex(){return noIndex;}
	
	
	public static void setCharsetName(String value){strCharsetName = value;}
	
	public static String getCharsetName(){return strCharsetName;}

	public static void setStatusBarHigh(int value)
	{
		mStatusBarHigh = value;
	}

	/**
	 * Returns 24 unless setStatusBarHigh has stored another value.
	 */
	public static int getStatusBarHigh()
	{
		return mStatusBarHigh;
	}	
}
