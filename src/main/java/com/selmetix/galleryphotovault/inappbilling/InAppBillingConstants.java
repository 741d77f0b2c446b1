/*
 * Two enums whose constant order is the mapping from the market's numbers: valueOf(int) indexes
 * values(), so for PurchaseState 0 is PURCHASED and 1 CANCELED. Reordering or inserting a constant
 * changes every later mapping, and an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.selmetix.galleryphotovault.inappbilling;

/**
 * The codes that the market answers with.
 */
public class InAppBillingConstants {

	/**
	 * The state of a purchase, by the market's number (its ordinal).
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}

	/**
	 * The market's answer to a request, by its number (its ordinal).
	 */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			return values()[index];
		}
	}
}
