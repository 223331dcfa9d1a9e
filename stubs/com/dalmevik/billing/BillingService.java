/*
 * Stand-in for the in-app billing service (the store cannot be reached here). Billing is reported
 * as supported, but nothing is ever bought: a purchase request is answered as cancelled by the
 * user and a restore finds no transactions. Only ResponseHandler.purchaseResponse, called by a
 * test, reports a purchase.
 */
package com.dalmevik.billing;

import android.content.Context;

public class BillingService {

	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	/**
	 * No store service is bound here, so the context is not needed.
	 */
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported(String itemType) {
		return true;
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	/**
	 * No store connection is ever bound here, so there is nothing to release.
	 */
	public void unbind() {
	}
}
