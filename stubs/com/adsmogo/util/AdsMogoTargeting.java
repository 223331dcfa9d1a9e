/*
 * Stand-in for the ad mediation SDK's targeting settings. The app sets none, so each is null.
 */
package com.adsmogo.util;

public class AdsMogoTargeting {

	public static String getAppName() {
		return null;
	}

	public static String getKeywords() {
		return null;
	}

	public static String getBirthday() {
		return null;
	}

	public static String getPostalCode() {
		return null;
	}
}
