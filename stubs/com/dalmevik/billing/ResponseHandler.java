/*
 * Stand-in for the in-app billing library's response handler: it hands the billing service's
 * answers to the one registered observer. Nothing here ever reports a purchase on its own; only a
 * test's own call to purchaseResponse delivers a purchase state.
 */
package com.dalmevik.billing;

public class ResponseHandler {

	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static void purchaseResponse(final Consts.PurchaseState purchaseState, final String productId,
			final long purchaseTime, final String developerPayload) {
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode code) {
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onRequestPurchaseResponse(request, code);
				}
			});
		}
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode code) {
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				public void run() {
					target.onRestoreTransactionsResponse(request, code);
				}
			});
		}
	}
}
