/*
 * A process-wide static store for the values that AceStat's constructor and payment call write and
 * that its post task reads. Each getter and setter reads or replaces one static field without
 * synchronisation, so the values are shared by every AceStat instance and last until the process
 * ends. It also wraps the same "config_info" preferences file that AceStat uses for its first-use
 * flag, and stores and reads a user name, a password and a registration flag there, opening the
 * file through the Context passed to each call.
 */
package com.vallenix.mobileace;

import android.content.Context;
import android.content.SharedPreferences;

public class StatVar {

	/**
	 * The network and SIM strings start empty, while appId, appVer, channelId, locinfo and the
	 * version strings start as null until a setter assigns them.
	 */
	private static String DeviceId = "";
	/**
	 * Stays 0 until a payment report sets it to 1, and nothing shown resets it.
	 */
	private static int payed;
	private static String NetworkOperatorName = "";
	/**
	 * Starts as "0" but is always overwritten by AceStat's constructor, with "" when no network
	 * matched.
	 */
	private static String NetworkType = "0";
	private static String NetworkName = "";
	private static String SimCountryIso = "";
	private static String SimOperatorName = "";
	private static String SimSerialNumber = "";
	
	private static String appId;
	private static String appVer;
	private static String channelId;
	private static int paychannel;
	/**
	 * Remains 0.0 until a payment report stores a cost; every post sends it through
	 * Double.toString, for example "0.0".
	 */
	private static double cost;
	private static String locinfo;
	
	private static String androidVer;
	private static String phoneVer;
	
	public static String getDeviceId() {
		return DeviceId;
	}
	public static void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public static int getPayed() {
		return payed;
	}
	public static void setPayed(int payed) {
		StatVar.payed = payed;
	}
	public static String getNetworkOperatorName() {
		return NetworkOperatorName;
	}
	public static void setNetworkOperatorName(String networkOperatorName) {
		NetworkOperatorName = networkOperatorName;
	}
	public static String getNetworkType() {
		return NetworkType;
	}
	public static void setNetworkType(String networkType) {
		NetworkType = networkType;
	}
	public static String getNetworkName() {
		return NetworkName;
	}
	public static void setNetworkName(String networkName) {
		NetworkName = networkName;
	}
	public static String getSimCountryIso() {
		return SimCountryIso;
	}
	public static void setSimCountryIso(String simCountryIso) {
		SimCountryIso = simCountryIso;
	}
	public static String getSimOperatorName() {
		return SimOperatorName;
	}
	public static void setSimOperatorName(String simOperatorName) {
		SimOperatorName = simOperatorName;
	}
	public static String getSimSerialNumber() {
		return SimSerialNumber;
	}
	public static void setSimSerialNumber(String simSerialNumber) {
		SimSerialNumber = simSerialNumber;
	}
	public static String getAppId() {
		return appId;
	}
	public static void setAppId(String appId) {
		StatVar.appId = appId;
	}
	public static String getAppVer() {
		return appVer;
	}
	public static void setAppVer(String appVer) {
		StatVar.appVer = appVer;
	}
	public static String getChannelId() {
		return channelId;
	}
	public static void setChannelId(String channelId) {
		StatVar.channelId = channelId;
	}
	public static int getPaychannel() {
		return paychannel;
	}
	public static void setPaychannel(int paychannel) {
		StatVar.paychannel = paychannel;
	}
	public static double getCost() {
		return cost;
	}
	public static void setCost(double cost) {
		StatVar.cost = cost;
	}
	public static String getLocinfo() {
		return locinfo;
	}
	public static void setLocinfo(String locinfo) {
		StatVar.locinfo = locinfo;
	}
	public static String getAndroidVer() {
		return androidVer;
	}
	public static void setAndroidVer(String androidVer) {
		StatVar.androidVer = androidVer;
	}
	public static String getPhoneVer() {
		return phoneVer;
	}
	public static void setPhoneVer(String phoneVer) {
		StatVar.phoneVer = phoneVer;
	}
	/**
	 * Each key is committed in its own edit, so this call makes two separate synchronous disk
	 * writes.
	 */
	public static void saveUserNamePsw(Context context, String user, String psw){
		SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		usedInfo.edit().putString("userName", user).commit();
		usedInfo.edit().putString("password", psw).commit();
	}
	public static String getUserName(Context context) {
		String userName;
		SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Returns "user" when no name has been saved.
		userName = usedInfo.getString("userName", "user");
		return userName;
	}

	public static String getPassword(Context context) {
		String password;
		SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Returns the literal "password" when none has been saved.
		password = usedInfo.getString("password", "password");
		return password;
	}
	
	public static boolean getRegSatus(Context context){
		boolean regStatus;
		SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Defaults to false until setRegSatus has stored a value.
		regStatus = usedInfo.getBoolean("regStatus", false);
		return regStatus;
	}
	
	public static void setRegSatus(Context context, boolean regStatus){
		SharedPreferences usedInfo = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// commit() writes synchronously, so calling this on the UI thread blocks until the file is
		// written.
		usedInfo.edit().putBoolean("regStatus", regStatus).commit();
	}
}
