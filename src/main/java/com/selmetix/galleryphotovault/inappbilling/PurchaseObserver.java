/*
 * Base class that an app-side listener extends to get four billing callbacks. ResponseHandler
 * calls the package-private post methods while holding its class lock; each only enqueues a
 * Runnable on the observer's Handler, so the callbacks run later on that handler's thread and
 * never inside the lock.
 */
package com.selmetix.galleryphotovault.inappbilling;

import android.app.Activity;
import android.os.Handler;

import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.PurchaseState;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.ResponseCode;

/**
 * Receives the market's answers. ResponseHandler hands them on through the post methods, which run
 * each callback on the observer's Handler.
 */
public abstract class PurchaseObserver {

	/**
	 * Protected so subclasses can reach the activity for UI work in the callbacks.
	 */
	protected final Activity mActivity;
	/**
	 * The subclass's handler decides the callback thread; one on the main looper gives the UI
	 * thread.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * ResponseHandler always passes a quantity of 1.
	 */
	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode);

	/**
	 * Package-private, so only the inappbilling package can deliver answers; the final parameters
	 * are captured by the Runnable.
	 */
	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
