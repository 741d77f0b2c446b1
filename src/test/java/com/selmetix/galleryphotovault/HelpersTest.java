/*
 * Covers the rater dialog that a hide can bring up, opening a file with an ACTION_VIEW intent, and
 * the shared helpers of CommonUtilities, SharedPreferencesController and BitmapServiceLocator. The
 * dialog tests run on a launched activity and read the intents started from the application's
 * shadow. The helper tests call the singletons directly and destroy them at the end, so their
 * state doesn't carry into later tests.
 */
package com.selmetix.galleryphotovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;

import com.selmetix.galleryphotovault.actions.FileOpenAction;
import com.selmetix.galleryphotovault.common.BitmapServiceLocator;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.CommonUtilities;
import com.selmetix.galleryphotovault.dialogs.AppRaterDialog;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app rater, opening a file, and the shared helpers the jobs rest on.
 */
public class HelpersTest extends AppTest {

	@Test
	public void everyFiftiethHideOffersTheRater() throws Exception {
		launch(photos(2));
		// After one hide, 50 becomes 51 and no rater dialog is showing.
		save("MOVE_ACTION_COUNTER", "50");
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> "51".equals(saved("MOVE_ACTION_COUNTER")));
		assertFalse(dialog().isShowing());

		// From 99 the next hide makes it 100, and the rater's dialog comes up.
		save("MOVE_ACTION_COUNTER", "99");
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> "100".equals(saved("MOVE_ACTION_COUNTER")));
		((CheckBox) dialog().findViewById(R.id.checkBox)).setChecked(true);
		// With the checkbox ticked, tell-a-friend starts a chooser wrapping an ACTION_SEND share
		// with a subject, and stores "false" under APP_RATER.
		click(dialog(), R.id.tellAFriend);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent tell = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, tell.getAction());
		assertNotNull(tell.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("false", saved("APP_RATER"));
	}

	@Test
	public void raterRateOpensTheStoreAndRemindLaterCloses() throws Exception {
		launch();
		new AppRaterDialog(activity).show();
		// Rate opens the store page for the app's own package and closes the dialog.
		click(dialog(), R.id.rateThisApp);
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.selmetix.galleryphotovault"), rate.getData());
		assertFalse(dialog().isShowing());
		new AppRaterDialog(activity).show();
		// Remind-me-later only closes the dialog; nothing is written under APP_RATER.
		click(dialog(), R.id.remindMeLater);
		assertFalse(dialog().isShowing());
		assertEquals(null, saved("APP_RATER"));
	}

	@Test
	public void fileOpenActionOpensTheFileForItsType() throws Exception {
		launch();
		File photo = photos(1)[0];
		new FileOpenAction(config, photo).doAction();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(photo), intent.getData());
		assertEquals("image/jpeg", intent.getType());
		// A name with more than one dot still maps to image/jpeg.
		new FileOpenAction(config, new File(photo.getParent(), "Holiday.2024.jpg")).doAction();
		assertEquals("image/jpeg", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
	}

	@Test
	public void preferencesFallBackToTheirDefaults() {
		SharedPreferencesController preferences = SharedPreferencesController.getInstance(RuntimeEnvironment.getApplication());
		// Without a default, a missing key gives null; the two-argument form gives its default
		// until a value is saved.
		assertNull(preferences.getValueFromShPreferences("USER_PASSWORD"));
		assertEquals("-1", preferences.getValueFromShPreferences("USER_PASSWORD", "-1"));
		preferences.saveValueToShPreferences("USER_PASSWORD", "1234");
		assertEquals("1234", preferences.getValueFromShPreferences("USER_PASSWORD", "-1"));
		assertNull(CommonUtilities.getGoogleAccountName(RuntimeEnvironment.getApplication()));
		// Dropping the singleton means the next getInstance builds a new one.
		SharedPreferencesController.onDestroy();
	}

	@Test
	public void fileNamesSplitAtTheirDots() {
		// removeExtension cuts at the last dot (photo.jpg.jpg gives photo.jpg) and turns null into
		// an empty string.
		assertEquals("my photo", CommonUtilities.removeExtension("my photo.jpg"));
		assertEquals("photo.jpg", CommonUtilities.removeExtension("photo.jpg.jpg"));
		assertEquals("", CommonUtilities.removeExtension(null));
		// getFileExtension keeps everything after the first dot: archive.tar.gz gives tar.gz, a
		// leading-dot name gives the rest of it, and a name with no dot gives an empty string.
		assertEquals("tar.gz", CommonUtilities.getFileExtension(new File("archive.tar.gz")));
		assertEquals("nomedia", CommonUtilities.getFileExtension(new File(".nomedia")));
		assertEquals("", CommonUtilities.getFileExtension(new File("README")));
	}

	@Test
	public void datesAndNumbersFollowTheirPatterns() {
		// Surrounding spaces are trimmed before parsing as yyyy/MM/dd HH:mm:ss; text in another
		// pattern gives null rather than an exception.
		Date date = CommonUtilities.convertStringToDate(" 2026/12/16 05:09:31 ");
		assertEquals("16.12.2026 05:09", CommonUtilities.getFormattedDate(date, "dd.MM.yyyy HH:mm"));
		assertNull(CommonUtilities.convertStringToDate("16.12.2026"));
		assertEquals("", CommonUtilities.getFormattedDate(date, ""));
		// Numbers get grouping and two decimals, rounded, so 1234567.891 becomes 1,234,567.89 and
		// 0 becomes 0.00.
		assertEquals("1,234,567.89", CommonUtilities.getFormattedNumber(1234567.891));
		assertEquals("0.00", CommonUtilities.getFormattedNumber(0));
	}

	@Test
	public void bitmapsAreCachedByNameUntilDestroyed() {
		Application application = RuntimeEnvironment.getApplication();
		BitmapServiceLocator locator = BitmapServiceLocator.getInstance(application);
		Bitmap page = locator.getDrawableCachedBitmap("a1");
		// The same name returns the same Bitmap instance, while a8 gives null.
		assertSame(page, locator.getDrawableCachedBitmap("a1"));
		assertNull(locator.getDrawableCachedBitmap("a8"));
		locator.onDestroy();
		// onDestroy recycles the cached bitmaps.
		assertTrue(page.isRecycled());
	}
}
