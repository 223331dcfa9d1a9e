/*
 * Stand-in for the ad mediation SDK's adapter base: holds the layout, the ration and the
 * layout's core listener for one ad network's adapter.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoCoreListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {

	protected final WeakReference<AdsMogoLayout> adMogoLayoutReference;
	protected AdsMogoCoreListener adsMogoCoreListener;
	private final Ration ration;

	public AdsMogoAdapter(AdsMogoLayout adMogoLayout, Ration ration) {
		this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(adMogoLayout);
		this.adsMogoCoreListener = adMogoLayout.coreListener;
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	public abstract void finish();
}
