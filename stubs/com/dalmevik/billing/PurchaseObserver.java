/*
 * Stand-in for the in-app billing library's observer: the callbacks that MainActivity's
 * DrivePurchaseObserver overrides, run on the handler it was given.
 */
package com.dalmevik.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void post(Runnable runnable) {
		handler.post(runnable);
	}
}
