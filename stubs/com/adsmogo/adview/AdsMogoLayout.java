/*
 * Stand-in for the ad mediation SDK's layout, the view that R.layout.ad inflates. With a single
 * ad network configured, it creates that network's adapter for its ration and starts it; the
 * outcome comes back to its core listener, which shows the layout on success and hides it on
 * failure.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdChinaAdapter;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public class AdsMogoLayout extends RelativeLayout {

	public static class ConfigCenter {
		private int adType = 1;

		public int getAdType() {
			return adType;
		}

		public void setAdType(int adType) {
			this.adType = adType;
		}
	}

	public final WeakReference<Activity> activityReference;
	public final ConfigCenter configCenter = new ConfigCenter();
	public final AdsMogoCoreListener coreListener = new AdsMogoCoreListener() {
		public void requestAdSuccess(ViewGroup adView, int adType) {
			setVisibility(View.VISIBLE);
		}

		public void requestAdFail(ViewGroup adView) {
			setVisibility(View.GONE);
		}
	};

	public AdsMogoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activityReference = new WeakReference<Activity>((Activity) context);
		setVisibility(View.INVISIBLE);
		new AdChinaAdapter(this, new Ration(context.getPackageName())).handle();
	}
}
