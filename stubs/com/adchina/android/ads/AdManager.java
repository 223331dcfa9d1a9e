/*
 * Stand-in for the AdChina SDK's settings. The stand-in serves only blank ads, so the settings
 * are accepted and not used.
 */
package com.adchina.android.ads;

public class AdManager {

	public static void setDebugMode(boolean debug) {
	}

	public static void setLogMode(boolean log) {
	}

	public static void setRefershinterval(int seconds) {
	}

	public static void setAppName(String appName) {
	}

	public static void setContentTargeting(String keywords) {
	}

	public static void setBirthday(String birthday) {
	}

	public static void setPostalCode(String postalCode) {
	}

	public static void setTelephoneNumber(String number) {
	}

	public static void setResolution(String resolution) {
	}

	public static void setLoadingImg(int resId) {
	}

	public static void setFullScreenTimerTextColor(int color) {
	}

	public static void setShowFullScreenTimer(boolean show) {
	}

	public static void setFullScreenAdspaceId(String adspaceId) {
	}
}
