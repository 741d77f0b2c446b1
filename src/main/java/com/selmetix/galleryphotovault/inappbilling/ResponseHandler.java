/*
 * Keeps one static observer slot, guarded by the class lock. register replaces any earlier
 * observer outright; unregister clears the slot only for the observer now in it. Each forwarding
 * method checks the slot and posts to that observer's Handler, so the work done under the lock is
 * short.
 */
package com.selmetix.galleryphotovault.inappbilling;

import com.selmetix.galleryphotovault.common.util.Logger;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.PurchaseState;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.ResponseCode;

/**
 * Hands the market's answers, as BillingService receives them, to the one registered observer.
 * Answers that arrive while none is registered are dropped.
 */
public class ResponseHandler {

	private static final String TAG = "ResponseHandler";
	private static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Example: A registers, B registers, then A unregisters late; B stays registered.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	static synchronized void purchaseResponse(PurchaseState purchaseState, String productId, long purchaseTime, String developerPayload) {
		// Logged before the observer check, so the state shows in the log even when the answer is
		// dropped.
		Logger.i(TAG, "purchase state " + purchaseState + " for " + productId);
		if (sPurchaseObserver != null) {
			// Quantity is fixed at 1.
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
		}
	}

	/**
	 * Overloaded by request type; the caller's static type picks the method.
	 */
	static synchronized void responseCodeReceived(BillingService.RequestPurchase request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}
}
