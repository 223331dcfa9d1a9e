/*
 * Stand-in for the AdChina SDK's engine: it holds the listener the views answer, and its
 * full-screen ad is a blank one that is always received.
 */
package com.adchina.android.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdEngine {

	private static AdEngine engine;
	private static AdListener listener;

	public static void initAdEngine(Context context) {
		engine = new AdEngine();
	}

	public static AdEngine getAdEngine() {
		if (engine == null) {
			engine = new AdEngine();
		}
		return engine;
	}

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public static AdListener getAdListener() {
		return listener;
	}

	public void startFullScreenAd() {
		if (listener != null) {
			listener.onReceiveFullScreenAd();
		}
	}

	public void showFullScreenAd(ViewGroup parent) {
	}
}
