/*
 * Stand-in for the AdChina SDK's listener: every callback AdChinaAdapter implements.
 */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdListener {

	boolean OnRecvSms(AdView adView, String arg1);

	void onRefreshAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onReceiveVideoAd();

	void onPlayVideoAd();

	void onReceiveFullScreenAd();

	void onFailedToReceiveAd(AdView adView);

	void onFailedToReceiveVideoAd();

	void onFailedToReceiveFullScreenAd();

	void onFailedToRefreshAd(AdView adView);

	void onFailedToPlayVideoAd();

	void onStartFullScreenLandPage();

	void onEndFullScreenLandpage();

	void onDisplayFullScreenAd();
}
