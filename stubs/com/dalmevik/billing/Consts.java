/*
 * Stand-in for the in-app billing library's constants (the store's billing service cannot run
 * here). Only what MainActivity and the other billing stand-ins use.
 */
package com.dalmevik.billing;

public class Consts {

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_ERROR
	}
}
