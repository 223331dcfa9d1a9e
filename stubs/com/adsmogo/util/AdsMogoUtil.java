/*
 * Stand-in for the ad mediation SDK's utilities: only its log tag.
 */
package com.adsmogo.util;

public class AdsMogoUtil {

	public static final String ADMOGO = "AdsMogo";
}
