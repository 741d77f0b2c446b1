/*
 * Walks the activity through its start. On a first run it shows the tutorial, then the EULA, then
 * a new PIN entered twice; on later runs it shows a login against the saved PIN. Each dialog is
 * taken in turn from dialog(), checked, and closed by clicking its buttons. The ad banner must
 * appear only after the PIN step passes. The last test tears the activity down and checks that the
 * singletons are rebuilt afterwards.
 */
package com.selmetix.galleryphotovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;
import com.selmetix.galleryphotovault.common.BitmapServiceLocator;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.CommonUtilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * First and later launches, the PIN, the ad banner, About, Tutorial and leaving.
 */
public class StartUpTest extends AppTest {

	private String signIn(Dialog dialog, String pin, String confirmation) {
		((EditText) dialog.findViewById(R.id.editText1)).setText(pin);
		((EditText) dialog.findViewById(R.id.editText2)).setText(confirmation);
		click(dialog, R.id.signin);
		// The message the dialog shows after the click is the error text for a refused PIN.
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private boolean adShown() {
		ViewGroup ads = activity.findViewById(R.id.adLayout);
		// The banner counts as shown only when the ad layout is visible and holds exactly one
		// AdView.
		return ads.getVisibility() == View.VISIBLE && ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView;
	}

	@Test
	public void firstLaunchGoesFromTutorialThroughEulaToANewPin() throws Exception {
		start(photos(1));
		Dialog tutorial = dialog();
		ViewPager pages = tutorial.findViewById(R.id.storyline_awesomepager);
		// The tutorial has seven pages: next moves one page, and skip ends it and stores
		// SHOW_TUTORIAL as false.
		assertEquals(7, pages.getAdapter().getCount());
		click(tutorial, R.id.next);
		assertEquals(1, pages.getCurrentItem());
		click(tutorial, R.id.skip);
		assertEquals("false", saved("SHOW_TUTORIAL"));

		Dialog eula = dialog();
		assertEquals(CommonUtilities.readFile(activity, R.raw.eula).toString(), ((TextView) eula.findViewById(R.id.message)).getText().toString());
		click(eula, R.id.accept);

		Dialog pin = dialog();
		// The PIN checks come in this order: an empty field, fewer than four digits, then a
		// mismatch with the confirmation.
		assertEquals("Type pin in missing field.", signIn(pin, "", ""));
		assertEquals("4 digits pin required.", signIn(pin, "123", "123"));
		assertEquals("Incorrect pin, try again.", signIn(pin, "1234", "1243"));
		assertFalse(adShown());
		signIn(pin, "1234", "1234");
		assertFalse(pin.isShowing());
		assertEquals("1234", saved("USER_PASSWORD"));
		assertTrue(adShown());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void declinedEulaLeaves() throws Exception {
		save("SHOW_TUTORIAL", "false");
		start();
		click(dialog(), R.id.decline);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledPinLeaves() throws Exception {
		save("SHOW_TUTORIAL", "false");
		// With the EULA marked accepted and the tutorial off, start goes straight to the new-PIN
		// dialog, whose confirmation field is visible.
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
		start();
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.confirmPasswordLayout).getVisibility());
		click(dialog(), R.id.cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterLaunchAsksTheSavedPin() throws Exception {
		launch();
		Dialog login = dialog();
		// A saved PIN hides the confirmation field, and the second argument stays empty.
		assertEquals(View.GONE, login.findViewById(R.id.confirmPasswordLayout).getVisibility());
		assertEquals("Incorrect pin, try again.", signIn(login, "4321", ""));
		assertTrue(login.isShowing());
		signIn(login, "1234", "");
		assertFalse(login.isShowing());
		assertTrue(adShown());
	}

	@Test
	public void cancelledLoginLeaves() throws Exception {
		launch();
		click(dialog(), R.id.cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsItsTextUntilClosed() throws Exception {
		launch();
		menu(R.id.menu_about);
		Dialog about = dialog();
		assertEquals(CommonUtilities.readFile(activity, R.raw.about_app).toString(), ((TextView) about.findViewById(R.id.message)).getText().toString());
		click(about, R.id.close);
		assertFalse(about.isShowing());
	}

	@Test
	public void tutorialFromTheMenuClosesBackToTheGallery() throws Exception {
		launch();
		menu(R.id.menu_tutorial);
		Dialog tutorial = dialog();
		for (int page = 0; page < 7; page++) {
			// Seven clicks on next go past the last page and close the tutorial. dialog() then
			// still returns the same dialog, so no other one opened after it.
			click(tutorial, R.id.next);
		}
		assertFalse(tutorial.isShowing());
		assertEquals(tutorial, dialog());
	}

	@Test
	public void leavingClearsTheSingletonsAndUnbindsBilling() throws Exception {
		launch();
		Config config = Config.getInstance(activity);
		BitmapServiceLocator bitmaps = BitmapServiceLocator.getInstance(activity);
		// Destroying the activity replaces both singletons, and requestPurchase then returns -1.
		// The new Config is destroyed as well, so it doesn't outlive the test.
		controller.pause().stop().destroy();
		assertNotSame(config, Config.getInstance(activity));
		assertNotSame(bitmaps, BitmapServiceLocator.getInstance(activity));
		assertEquals(-1, MarketBillingService.requestPurchase("item", "payload"));
		Config.getInstance(activity).onDestroy();
	}
}
