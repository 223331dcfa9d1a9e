/*
 * Stand-in for the ad mediation SDK's core listener: where an adapter reports its request's
 * outcome.
 */
package com.adsmogo.adview;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {

	void requestAdSuccess(ViewGroup adView, int adType);

	void requestAdFail(ViewGroup adView);
}
