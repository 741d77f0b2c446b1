/*
 * Bridges the app and MarketBillingService. setContext binds and creates a main-thread Handler, so
 * it must come before checkBillingSupported, which posts through that handler. Each request is a
 * BillingRequest whose send runs the market call and files the returned id in mSentRequests; the
 * market's later onResponseCode removes it, and the request hands the code to ResponseHandler.
 * Purchase state changes bypass the map and go straight to ResponseHandler.
 */
package com.selmetix.galleryphotovault.inappbilling;

import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;
import com.selmetix.galleryphotovault.common.util.Logger;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.PurchaseState;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants.ResponseCode;

import java.util.HashMap;

/**
 * Sends the app's billing requests to the market and hands its answers to ResponseHandler.
 */
public class BillingService implements MarketBillingService.Client {
	private static final String TAG = "BillingService";

	/** Requests sent to the market, by request id, until it answers them. */
	private HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	private Handler mHandler = null;

	/**
	 * Binds to the market; its answers come on the context's main thread.
	 */
	public void setContext(Context context) {
		// Built from the context's main looper, so posted answers run on the UI thread.
		mHandler = new Handler(context.getMainLooper());
		MarketBillingService.bind(context, this);
	}

	/**
	 * The answer reaches ResponseHandler later on the main thread, as the market's other answers do,
	 * so an observer registered in onStart receives it.
	 */
	public boolean checkBillingSupported() {
		final boolean supported = MarketBillingService.isBillingSupported();
		mHandler.post(new Runnable() {
			public void run() {
				ResponseHandler.checkBillingSupportedResponse(supported);
			}
		});
		// The same value is returned at once, so the caller can act before the posted answer
		// arrives.
		return supported;
	}

	/**
	 * Asks the market for the purchases of this account; true when the request was sent.
	 */
	public boolean restoreTransactions() {
		return new RestoreTransactions().send();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).send();
	}

	public void unbind() {
		MarketBillingService.unbind(this);
	}

	@Override
	public void onResponseCode(long requestId, int responseCode) {
		// remove, so a second code for the same id, or a code for an id never sent, finds nothing
		// and is ignored.
		BillingRequest request = mSentRequests.remove(requestId);
		if (request != null) {
			// The code is mapped by ordinal; a number outside ResponseCode's range throws.
			request.responseCodeReceived(ResponseCode.valueOf(responseCode));
		}
	}

	@Override
	public void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload) {
		// No request lookup: every state change the market reports is passed on, with its payload
		// for the app to check.
		ResponseHandler.purchaseResponse(PurchaseState.valueOf(purchaseState), productId, purchaseTime, developerPayload);
	}

	/**
	 * Base of a request: send runs the subclass's market call and records the request; the
	 * subclass decides where the response code goes.
	 */
	abstract class BillingRequest {
		long mRequestId = -1;

		boolean send() {
			mRequestId = run();
			// A negative id, such as -1, means the market could not be reached; nothing is
			// recorded and false is returned.
			if (mRequestId < 0) {
				Logger.e(TAG, this + " could not reach the market");
				return false;
			}
			// Kept only until onResponseCode removes it; a request that never gets a code stays in
			// the map.
			mSentRequests.put(mRequestId, this);
			return true;
		}

		abstract long run();

		abstract void responseCodeReceived(ResponseCode responseCode);
	}

	/**
	 * Its fields are public and final, so an observer can read which product and payload a
	 * response belongs to.
	 */
	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		long run() {
			return MarketBillingService.requestPurchase(mProductId, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			// The static type picks ResponseHandler's RequestPurchase overload.
			ResponseHandler.responseCodeReceived(this, responseCode);
		}

		@Override
		public String toString() {
			return "RequestPurchase[" + mRequestId + ", " + mProductId + ", " + mDeveloperPayload + "]";
		}
	}

	public class RestoreTransactions extends BillingRequest {
		@Override
		long run() {
			return MarketBillingService.restoreTransactions();
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			// Picks the RestoreTransactions overload.
			ResponseHandler.responseCodeReceived(this, responseCode);
		}

		@Override
		public String toString() {
			return "RestoreTransactions[" + mRequestId + "]";
		}
	}
}
