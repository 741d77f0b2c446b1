/*
 * Covers billing from launch to purchase. Launch must restore transactions and report billing
 * supported; every buy entry point (menu, photo viewer, full-allowance dialog) must send a
 * purchase request that the market answers; a delivered purchase with the exact payload must give
 * premium, remove ads and hide buy items; a saved premium flag must hold on later launches.
 */
package com.selmetix.galleryphotovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.vending.billing.MarketBillingService;
import com.selmetix.galleryphotovault.dialogs.PublicGalleryPhotoViewerDialog;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

/**
 * Buying the premium version through the market stand-in, and restoring transactions.
 */
public class BillingTest extends AppTest {
	/**
	 * Used both as the product id and as the payload a valid purchase carries.
	 */
	private static final String PREMIUM = "com.selmetix.galleryphotovault.premium_features_786_0.99";

	private boolean buyItemShown() {
		// Builds and prepares a menu the way the activity would, then reads whether buy is
		// visible.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.menu_buy).isVisible();
	}

	/** Whether the market answered a purchase request sent now. */
	private boolean answeredAfter(Runnable buy) {
		// Reset to "0" so a "1" afterwards can only come from an answer to this request.
		save("RESTORE_ONCE_AT_INSTALL", "0");
		buy.run();
		idle();
		return "1".equals(saved("RESTORE_ONCE_AT_INSTALL"));
	}

	@Test
	public void launchRestoresTransactionsUntilTheMarketAnswers() throws Exception {
		start();
		assertEquals("1", saved("RESTORE_ONCE_AT_INSTALL"));
		// This log line shows the billing-supported answer reached the activity's observer.
		assertTrue(ShadowLog.getLogsForTag("GalleryPhotoVaultActivity").stream().anyMatch(log -> log.msg.equals("Billing supported = true")));
	}

	@Test
	public void everyBuyItemReachesTheMarketWhichAnswersUnpaid() throws Exception {
		launch(photos(1));
		assertTrue(buyItemShown());
		assertTrue(answeredAfter(() -> menu(R.id.menu_buy)));

		// Clicking the first public photo opens the viewer, which the app stores in config.
		cell(0, 0).performClick();
		idle();
		PublicGalleryPhotoViewerDialog viewer = config.publicGalleryPhotoViewerDialog;
		assertTrue(answeredAfter(() -> viewer.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_buy))));
		viewer.cancel();

		// 31457280 is 30 × 1024 × 1024, the whole free allowance, so moving a photo private opens
		// BuyPremiumAppDialog.
		save("USER_AVAILED_SIZE", "31457280");
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		idle();
		// The dialog's buy button is the third entry point.
		assertTrue(answeredAfter(() -> click(dialog(), R.id.buy)));

		// The answers carried no purchase, so the app must stay non-premium.
		assertFalse(config.isPremiumVersion);
		assertEquals(null, saved("IS_PREMIUM_VERSION"));
	}

	@Test
	public void aPurchaseOfThePremiumItemMakesThePremiumVersion() throws Exception {
		launch(photos(1));
		((EditText) dialog().findViewById(R.id.editText1)).setText("1234");
		click(dialog(), R.id.signin);
		ViewGroup ads = activity.findViewById(R.id.adLayout);
		// showAd added one ad view after the right PIN.
		assertEquals(1, ads.getChildCount());
		// Delivers a purchase of the premium item with the exact payload, as the market would
		// report it.
		MarketBillingService.givePurchase(PREMIUM, PREMIUM);
		idle();
		assertEquals("1", saved("IS_PREMIUM_VERSION"));
		assertTrue(config.isPremiumVersion);
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ads.getChildCount());
		// The purchase confirmation dialog is now showing.
		assertTrue(dialog().findViewById(R.id.ok).isShown());
		assertFalse(buyItemShown());

		// The same used-up allowance no longer blocks: the photo now moves to private storage.
		save("USER_AVAILED_SIZE", "31457280");
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> config.privateItemsCount == 1);
	}

	@Test
	public void aSavedPurchaseKeepsAdsAndBuyItemsAwayOnLaterLaunches() throws Exception {
		// Saved before launch, so the app reads it at start.
		save("IS_PREMIUM_VERSION", "1");
		launch();
		((EditText) dialog().findViewById(R.id.editText1)).setText("1234");
		click(dialog(), R.id.signin);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildCount());
		assertFalse(buyItemShown());
	}

	@Test
	public void onlyTheExactPayloadGivesPremium() throws Exception {
		launch();
		// One trailing space in the payload is enough to refuse premium; the match is exact.
		MarketBillingService.givePurchase(PREMIUM, PREMIUM + " ");
		idle();
		assertFalse(config.isPremiumVersion);
		assertEquals(null, saved("IS_PREMIUM_VERSION"));
		assertTrue(buyItemShown());
	}
}
