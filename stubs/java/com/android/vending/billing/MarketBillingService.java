/*
 * Stand-in for the market's billing service (the store app on the device), a host that this
 * project does not rebuild. It answers as a market on which nothing has been paid: billing is
 * supported, a purchase request ends unpaid (RESULT_USER_CANCELED), a restore finds nothing. Only a
 * test's own call to givePurchase makes it report a purchase. Answers come later, on the main
 * thread of the bound client's context, as a market's do.
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;

public class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	/** What the market tells the bound app. */
	public interface Client {
		void onResponseCode(long requestId, int responseCode);

		void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload);
	}

	private static Client sClient = null;
	private static Handler sHandler = null;
	private static long sNextRequestId = 1;

	public static synchronized void bind(Context context, Client client) {
		sClient = client;
		sHandler = new Handler(context.getMainLooper());
	}

	public static synchronized void unbind(Client client) {
		if (sClient == client) {
			sClient = null;
		}
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** Returns the request's id, or -1 when no app is bound. */
	public static synchronized long requestPurchase(String productId, String developerPayload) {
		// Both arguments are ignored, so every product gets the same cancelled answer, whereas a
		// real market answers according to the product and the user's choice.
		return answer(RESULT_USER_CANCELED);
	}

	public static synchronized long restoreTransactions() {
		return answer(RESULT_OK);
	}

	/** For tests only: the market takes a payment for productId and reports it to the bound app. */
	public static synchronized void givePurchase(String productId, String developerPayload) {
		final Client client = sClient;
		long purchaseTime = System.currentTimeMillis();
		sHandler.post(() -> client.onPurchaseStateChanged(PURCHASED, productId, purchaseTime, developerPayload));
	}

	private static long answer(int responseCode) {
		final Client client = sClient;
		if (client == null) {
			return -1;
		}
		long requestId = sNextRequestId++;
		sHandler.post(() -> client.onResponseCode(requestId, responseCode));
		return requestId;
	}
}
