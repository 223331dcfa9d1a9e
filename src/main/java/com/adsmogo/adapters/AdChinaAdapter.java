/*
 * Connects an AdsMogo layout to the AdChina SDK. handle() copies the targeting values into the
 * SDK's static settings. It then either starts a full-screen ad or adds a centred banner view to
 * the layout, and registers this adapter as the engine listener either way. The SDK callbacks
 * unregister that listener and report the outcome through sendResult, which passes it on to
 * adsMogoCoreListener only while the layout, its activity and the listener are all still present.
 * finish() removes the banner and clears the listener, so any callback that arrives later reports
 * nothing.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;
import com.dalmevik.drive.R;

public class AdChinaAdapter extends AdsMogoAdapter implements AdListener {
	private Activity activity;
	private AdView adView;
	/**
	 * Limits onRefreshAd to reporting once per banner: it is set to true just before each banner
	 * starts and cleared by the first refresh callback, so later refreshes of the same view are
	 * ignored.
	 */
	private boolean flag=true;

	public AdChinaAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
		super(adMogoLayout, ration);
	}

	@Override
	public void handle() {
		// If the layout or its activity has already been collected, handle returns without
		// starting an ad or reporting any result.
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout != null) {
			activity = adMogoLayout.activityReference.get();
			if (activity != null) {
				AdManager.setDebugMode(false);
				AdManager.setLogMode(false);
				AdManager.setRefershinterval(-1);
				// Each targeting value is passed to the SDK only when it is non-empty, so absent
				// values leave the SDK's setting untouched.
				String appname = AdsMogoTargeting.getAppName();
				if (!TextUtils.isEmpty(appname)) {
					AdManager.setAppName(appname);
				}
				String keywords = AdsMogoTargeting.getKeywords();
				if (!TextUtils.isEmpty(keywords)) {
					AdManager.setContentTargeting(keywords);
				}
				String birthday = AdsMogoTargeting.getBirthday();
				if (!TextUtils.isEmpty(birthday)) {
					AdManager.setBirthday(birthday);
				}
				String postalCode = AdsMogoTargeting.getPostalCode();
				if (!TextUtils.isEmpty(postalCode)) {
					AdManager.setPostalCode(postalCode);
				}
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				String phonenumber = tm.getLine1Number();
				if (!TextUtils.isEmpty(phonenumber)) {
					AdManager.setTelephoneNumber(phonenumber);
				}
				try {
					Display display = activity.getWindowManager().getDefaultDisplay();
					// Built as width, then "x", then height; for example, a 480 by 800 display
					// gives "480x800".
					String resolution = String.valueOf(display.getWidth()) + "x" + String.valueOf(display.getHeight());
					AdManager.setResolution(resolution);
					// An ad type of 128 takes the full-screen path, and any other value builds a
					// banner keyed by the ration key.
					if(adMogoLayout.configCenter.getAdType()==128)
					{
						// The engine is initialised with the activity before its listener and
						// full-screen settings are applied and the full-screen ad is started.
						AdEngine.initAdEngine(activity);
						AdManager.setLoadingImg(R.drawable.btn_star_d);						
						AdEngine.setAdListener(this);
						AdManager.setFullScreenTimerTextColor(Color.WHITE);
						AdManager.setShowFullScreenTimer(true);
						AdManager.setFullScreenAdspaceId(getRation().key);
						AdEngine.getAdEngine().startFullScreenAd();
					}
					else
					{
						AdEngine.setAdListener(this);
						adView=new AdView(activity, getRation().key, true,false);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); 
						adMogoLayout.addView(adView, layoutParams);
						flag=true;
						adView.start();
					}
				} catch (IllegalArgumentException e) {					
					sendResult(false, null);					
				}
			}
		}

	}

	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		adlayout.removeView(adView);
		Log.d(AdsMogoUtil.ADMOGO, "AdChina Finished");
		adView=null;
		// With the listener cleared, every later sendResult returns before reporting.
		adsMogoCoreListener=null;
	}

	@Override
	public boolean OnRecvSms(AdView adView, String arg1) {		
		return false;
	}

	@Override
	public void onRefreshAd(AdView adView) {
		if (flag) {
			Log.d(AdsMogoUtil.ADMOGO, "AdChina onRefreshAd");
			flag = false;
			AdEngine.getAdEngine();
			// Unregisters this adapter from the engine before reporting, so the success is sent
			// only once even if the SDK calls again.
			AdEngine.setAdListener(null);
			if (activity.isFinishing()) {
				return;
			}
			sendResult(true,adView);
		}
	}

	@Override
	public void onReceiveAd(AdView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina BannerAd success");
		AdEngine.getAdEngine();
		AdEngine.setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		sendResult(true, adView);
	}

	@Override
	public void onReceiveVideoAd() {
	}

	@Override
	public void onPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina PlayVideoAd success");		
	}

	/**
	 * The full-screen ad is shown only after it arrives, and only if the activity is not finishing
	 * and the layout still exists. Success is then reported with a null view because nothing is
	 * added to the layout.
	 */
	@Override
	public void onReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina FullScreenAd success");
		AdEngine.setAdListener(null);
		if (activity.isFinishing()) {			
			return;
		}
		AdsMogoLayout adMogoLayout=adMogoLayoutReference.get();
		if(adMogoLayout==null){
			return;
		}
		AdEngine.getAdEngine().showFullScreenAd(null);
		sendResult(true, null);
	}

	@Override
	public void onFailedToReceiveAd(AdView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveAd");
		AdEngine.getAdEngine();
		AdEngine.setAdListener(null);
		// Unlike the other callbacks, this one does not check isFinishing first; sendResult's own
		// check still drops the report when the activity is finishing.
		sendResult(false, adView);
		adView.destroyDrawingCache();
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveVideoAd");
		AdEngine.getAdEngine();
		AdEngine.setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		AdsMogoLayout adMogoLayout=adMogoLayoutReference.get();
		if(adMogoLayout==null){
			return;
		}
		sendResult(false,adView);		
		adView.destroyDrawingCache();
		adView=null;
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveFullScreenAd");
		AdEngine.getAdEngine();
		AdEngine.setAdListener(null);
		if (activity.isFinishing()) {
			return;
		}
		sendResult(false,null);
	}

	@Override
	public void onFailedToRefreshAd(AdView adView) {

	}

	@Override
	public void onFailedToPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToPlayVideoAd");
	}

	@Override
	public void onStartFullScreenLandPage() {
		
	}

	@Override
	public void onEndFullScreenLandpage() {
		
	}

	@Override
	public void onDisplayFullScreenAd() {
		
	}
	/**
	 * Returns silently if the layout has been collected, its activity is gone or finishing, or the
	 * listener has been cleared. Otherwise false calls requestAdFail with the view, and true calls
	 * requestAdSuccess with the view and the fixed value 21.
	 */
	private void sendResult(boolean result,ViewGroup adView){
		AdsMogoLayout adMogoLayout=adMogoLayoutReference.get();
		if(adMogoLayout==null){
			return;
		}
		Activity atemp=adMogoLayout.activityReference.get();
		if(atemp==null||atemp.isFinishing()||adsMogoCoreListener==null){
			return;
		}
		if(!result){
			adsMogoCoreListener.requestAdFail(adView);			
		}else{
			adsMogoCoreListener.requestAdSuccess(adView, 21);
		}
	}
}
