/*
 * Fixed billing constants: the price shown in bookIndex's purchase dialog (mPrice), a second
 * price, a pay item count, account keys and the app name.
 */
package com.rallatec.comm;

public class BillKey {
	public static final float mPrice = (float) 2.4;
	public static final float srcPrice = (float) 24.0;
	public static final int mPayItem = 3;
	public static final String APPID="YOUR_APP_ID";
	public static final String APPKEY="YOUR_APP_KEY";
	public static final String paycode="YOUR_PAYCODE";
	public static final String apkName = "acebook201401231435332176";
}
