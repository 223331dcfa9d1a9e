/*
 * Stand-in for the AdChina SDK's banner view: started, it becomes a plain blank banner and tells
 * the engine's listener that the ad was received.
 */
package com.adchina.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;

public class AdView extends FrameLayout {

	public AdView(Context context, String adspaceId, boolean banner, boolean video) {
		super(context);
	}

	public void start() {
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(50);
		AdListener listener = AdEngine.getAdListener();
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}
}
