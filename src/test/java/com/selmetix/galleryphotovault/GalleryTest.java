/*
 * Drives the vault's gallery screen end to end under Robolectric. Each test launches the activity
 * over real photo files, then taps cells and menu items as a user would. It then checks the files
 * on disk, the media store's index, and the counters and preferences held in config. Hiding moves
 * a photo into the private folder, adds a thumbnail of the same name and leaves a hidden .bak copy
 * in the cache folder; unhiding moves it back into Pictures and indexes it again. Hide, unhide and
 * restore finish after the menu call returns, so every check on their results first waits on
 * waitFor for a counter or file to change.
 */
package com.selmetix.galleryphotovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.selmetix.galleryphotovault.dialogs.PrivateGalleryPhotoViewerDialog;
import com.selmetix.galleryphotovault.dialogs.PublicGalleryPhotoViewerDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Browse, select, hide, view, unhide, restore, refresh and back, from the start on real photos.
 */
public class GalleryTest extends AppTest {

	/**
	 * Where the tests' photos sit and where unhide puts files back, as the assertions on it show.
	 */
	private File pictures() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/** The media store's photos, newest first. */
	private List<String> indexed() {
		List<String> names = new ArrayList<>();
		// Sorting by _id descending lists the last scanned file first. Each row's DATA column is a
		// full path, so only the file name is kept, to compare with names like IMG_1.jpg.
		try (Cursor cursor = mediaStore.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA }, null, null, "_id DESC")) {
			while (cursor.moveToNext()) {
				names.add(new File(cursor.getString(0)).getName());
			}
		}
		return names;
	}

	/** Selects the newest two public photos (IMG_3, IMG_2) and hides them. */
	private void hideTwo() throws Exception {
		// A long press starts selection with the first cell counted, and a plain click then adds
		// the second.
		cell(0, 0).performLongClick();
		cell(0, 1).performClick();
		menu(R.id.menu_private);
		// The hide ends later than the menu call, so the files are checked only once the private
		// count reaches two.
		waitFor(() -> config.privateItemsCount == 2);
	}

	/** Puts a file into Pictures, as a camera would, and lets the app see it. */
	private void addToGallery(File file) {
		// Calling scan_file directly indexes the file as the device's scanner would; the activity
		// then rebuilds both pages so the new row is listed.
		mediaStore.call("scan_file", file.getAbsolutePath(), null);
		activity.updatePrivateAndPublicView();
	}

	/** Presses back on the progress dialog of a running action. */
	private void backDuringTheAction() throws Exception {
		// Back is sent to the dialog's window, not to the activity, so it reaches the progress
		// dialog's own key handling.
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !dialog().isShowing());
	}

	/**
	 * The device requeries each cursor that the activity manages when the app comes back, and a
	 * closed one can't be; each refresh replaces the gallery's cursor.
	 */
	private void assertTheOnlyManagedCursorIsOpen() {
		List<Cursor> managed = shadowOf(activity).getManagedCursors();
		// One managed cursor, still open, after several refreshes; a count above one would mean
		// replaced cursors stayed registered with the activity.
		assertEquals(1, managed.size());
		assertFalse(managed.get(0).isClosed());
	}

	private void showPrivatePage() {
		((ViewPager) activity.findViewById(R.id.awesomepager)).setCurrentItem(1);
		// The page switch settles before any private cell is touched.
		idle();
	}

	@Test
	public void selectionModeTogglesWithALongPress() throws Exception {
		launch(photos(3));
		// A long press on the second cell turns on selection with that photo already counted.
		cell(0, 1).performLongClick();
		assertEquals("1 photos selected", label(0));
		cell(0, 2).performClick();
		assertEquals("2 photos selected", label(0));
		// Clicking a selected cell again deselects it, so the count goes from 2 to 1.
		cell(0, 1).performClick();
		assertEquals("1 photos selected", label(0));
		((View) cell(0, 0).getParent()).findViewById(R.id.checkBox0).performClick();
		// The row's checkbox toggles the same selection as clicking the image, taking the count
		// from 1 to 2.
		assertEquals("2 photos selected", label(0));
		// A long press while selecting leaves selection mode: the label empties and the list of
		// selected public indexes is cleared as well.
		cell(0, 0).performLongClick();
		assertEquals("", label(0));
		assertTrue(config.publicSelectedItemIndexsList.isEmpty());
	}

	@Test
	public void hideMovesThePhotosToPrivateStorage() throws Exception {
		launch(photos(3));
		// Total bytes of the two photos about to be hidden; afterwards USER_AVAILED_SIZE must hold
		// exactly this sum, as a string.
		long size = new File(pictures(), "IMG_3.jpg").length() + new File(pictures(), "IMG_2.jpg").length();
		hideTwo();
		for (String name : new String[] { "IMG_3.jpg", "IMG_2.jpg" }) {
			assertTrue(new File(config.privateFolderPath, name).exists());
			assertTrue(new File(config.privateThumbnailPath, name).exists());
			// Each hidden photo leaves three files: the full file, a thumbnail of the same name,
			// and a backup with a leading dot and .bak, e.g. .IMG_3.jpg.bak.
			assertTrue(new File(config.cachedFolderPath, "." + name + ".bak").exists());
			assertFalse(new File(pictures(), name).exists());
		}
		// Both rows must have left the media store, so only IMG_1 is still indexed.
		assertEquals(List.of("IMG_1.jpg"), indexed());
		assertEquals(1, config.publicItemsCount);
		assertEquals("" + size, saved("USER_AVAILED_SIZE"));
		// A drawable in cell (1, 1) shows that a hidden photo's thumbnail was loaded on the second
		// page.
		assertNotNull(((ImageView) cell(1, 1)).getDrawable());
	}

	/** Launches with Pictures/IMG_1.jpg and, newer, Pictures/Camera/IMG_1.jpg: two photos, one name. */
	private File[] launchWithTwoPhotosOfOneName() throws Exception {
		File[] photos = photos(2);
		launch(photos[0]);
		File camera = new File(pictures(), "Camera");
		// This copy is scanned after launch, so it gets a higher _id than the first; it is the
		// newer row and heads the list.
		FileUtils.copyFile(photos[1], new File(camera, "IMG_1.jpg"));
		addToGallery(new File(camera, "IMG_1.jpg"));
		return photos;
	}

	@Test
	public void hideKeepsBothOfTwoPhotosWithTheSameName() throws Exception {
		File[] photos = launchWithTwoPhotosOfOneName();
		cell(0, 0).performLongClick();
		cell(0, 1).performClick();
		menu(R.id.menu_private);
		// Both rows leave Pictures, so the wait is on the public count reaching zero. The private
		// count of two then shows that neither file overwrote the other.
		waitFor(() -> config.publicItemsCount == 0);
		assertEquals(2, config.privateItemsCount);
		List<Long> sizes = new ArrayList<>();
		// Names in the private folder go unchecked, since both sources are IMG_1.jpg. Instead, the
		// sizes of both originals must be found among the stored files, and each stored file needs
		// its own backup.
		for (File file : new File(config.privateFolderPath).listFiles()) {
			sizes.add(file.length());
			assertTrue(new File(config.cachedFolderPath, "." + file.getName() + ".bak").exists());
		}
		assertTrue(sizes.containsAll(List.of(photos[0].length(), photos[1].length())));
	}

	@Test
	public void hideLeavesAPhotoWithoutThumbnailPublic() throws Exception {
		launch(photos(1));
		File broken = new File(pictures(), "BROKEN.jpg");
		// A text file named .jpg can't be decoded, so no thumbnail can be made for it.
		Files.writeString(broken.toPath(), "not a picture");
		// As the newest row, BROKEN.jpg is cell (0, 0) and IMG_1 is cell (0, 1); both are selected
		// below.
		addToGallery(broken);
		cell(0, 0).performLongClick();
		cell(0, 1).performClick();
		menu(R.id.menu_private);
		// The private count stops at one: the broken file was selected but stays in Pictures and
		// in the index.
		waitFor(() -> config.privateItemsCount == 1);
		assertTrue(new File(config.privateFolderPath, "IMG_1.jpg").exists());
		assertEquals(List.of("BROKEN.jpg"), indexed());
		assertFalse(new File(config.privateThumbnailPath, "BROKEN.jpg").exists());
	}

	@Test
	public void hideMovesTheOriginalIntoARemovedBackupFolder() throws Exception {
		launch(photos(1));
		// With the cache folder deleted first, hiding must create it again to hold .IMG_1.jpg.bak.
		// Pictures no longer has the original afterwards.
		FileUtils.deleteDirectory(new File(config.cachedFolderPath));
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> config.privateItemsCount == 1);
		assertFalse(new File(pictures(), "IMG_1.jpg").exists());
		assertTrue(new File(config.cachedFolderPath, ".IMG_1.jpg.bak").exists());
	}

	@Test
	public void backDuringHideClosesTheCancelDialog() throws Exception {
		launch(photos(3));
		cell(0, 0).performLongClick();
		cell(0, 1).performClick();
		menu(R.id.menu_private);
		// Back is pressed right after the menu click, with two photos queued. The check accepts
		// either photo being in the private folder, but not neither.
		backDuringTheAction();
		assertTrue(new File(config.privateFolderPath, "IMG_3.jpg").exists() || new File(config.privateFolderPath, "IMG_2.jpg").exists());
	}

	@Test
	public void hideAndUnhideNeedASelection() throws Exception {
		launch(photos(1));
		menu(R.id.menu_private);
		assertEquals("Select one or more than one photos.", ShadowToast.getTextOfLatestToast());
		showPrivatePage();
		// The toast is cleared first, so the second assertion can't pass on the earlier toast's
		// text.
		ShadowToast.reset();
		menu(R.id.menu_public);
		assertEquals("Select one or more than one photos.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFree30MegabytesIncludeTheirLastByte() throws Exception {
		launch(photos(3));
		long size = new File(pictures(), "IMG_3.jpg").length();
		// 31457280 is 30 × 1024 × 1024. With the used size set to that minus IMG_3's size, hiding
		// IMG_3 would bring the total to exactly 31457280. The app shows the dialog with the buy
		// button instead, keeps all three photos indexed and moves nothing.
		save("USER_AVAILED_SIZE", "" + (31457280L - size));
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		idle();
		assertTrue(dialog().findViewById(R.id.buy).isShown());
		assertEquals(3, indexed().size());
		assertFalse(new File(config.privateFolderPath, "IMG_3.jpg").exists());

		// One byte less: with a 1000-byte IMG_3 the saved size is 31456279, and after hiding it is
		// 31457279. That is below 31457280, so the hide goes ahead and the new total is saved.
		save("USER_AVAILED_SIZE", "" + (31457280L - size - 1));
		// The earlier selection is still in place, so no new long press is needed.
		menu(R.id.menu_private);
		waitFor(() -> config.privateItemsCount == 1);
		assertEquals("" + (31457280L - 1), saved("USER_AVAILED_SIZE"));
	}

	@Test
	public void publicViewerPagesThroughThePhotosAndHidesTheShownOne() throws Exception {
		launch(photos(3));
		// A plain click outside selection mode opens the public viewer on that photo, so its pager
		// starts at index 1 of 3.
		cell(0, 1).performClick();
		idle();
		PublicGalleryPhotoViewerDialog viewer = config.publicGalleryPhotoViewerDialog;
		ViewPager pager = viewer.findViewById(R.id.storyline_awesomepager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		Menu menu = new RoboMenu(activity);
		// The viewer's menu callbacks are called by hand on a RoboMenu; the buy item must come out
		// visible.
		viewer.onCreateOptionsMenu(menu);
		viewer.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_buy).isVisible());
		// Hiding from the viewer takes the photo shown, IMG_2, not a selection. The viewer's
		// adapter then shrinks to the two that remain.
		viewer.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_private));
		waitFor(() -> config.privateItemsCount == 1);
		assertTrue(new File(config.privateFolderPath, "IMG_2.jpg").exists());
		assertEquals(List.of("IMG_3.jpg", "IMG_1.jpg"), indexed());
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void privateViewerUnhidesTheShownPhoto() throws Exception {
		launch(photos(3));
		hideTwo();
		showPrivatePage();
		// The name is read before the click, since after unhide the file leaves the private list.
		String shown = activityPrivateFile(1);
		cell(1, 1).performClick();
		idle();
		PrivateGalleryPhotoViewerDialog viewer = config.privateGalleryPhotoViewerDialog;
		ViewPager pager = viewer.findViewById(R.id.storyline_awesomepager);
		assertEquals(2, pager.getAdapter().getCount());
		viewer.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_public));
		// Unhide is done when IMG_1 and the returned photo are indexed and one photo is still
		// private.
		waitFor(() -> indexed().size() == 2 && config.privateItemsCount == 1);
		assertTrue(new File(pictures(), shown).exists());
		assertTrue(indexed().contains(shown));
		String kept = activityPrivateFile(0);
		// The used size now equals the remaining private file's length alone: the returned photo's
		// bytes were subtracted.
		assertEquals("" + new File(config.privateFolderPath, kept).length(), saved("USER_AVAILED_SIZE"));
	}

	private String activityPrivateFile(int index) {
		android.widget.ListView list = page(1).findViewById(R.id.listView);
		// The name comes from the adapter of the private page's list, not from the view, so it is
		// the file's name on disk.
		return ((GalleryPhotoVaultActivity.PrivateFilesAdapter) list.getAdapter()).files.get(index).getName();
	}

	@Test
	public void unhideBringsEverySelectedPhotoBackToTheGallery() throws Exception {
		launch(photos(3));
		hideTwo();
		showPrivatePage();
		cell(1, 0).performLongClick();
		cell(1, 1).performClick();
		assertEquals("2 photos selected", label(1));
		menu(R.id.menu_public);
		// Unhide is complete when all three photos are indexed again and nothing is private.
		waitFor(() -> indexed().size() == 3 && config.privateItemsCount == 0);
		for (String name : new String[] { "IMG_3.jpg", "IMG_2.jpg" }) {
			assertTrue(new File(pictures(), name).exists());
			// Each photo's .bak backup is removed on unhide, not left in the cache folder.
			assertFalse(new File(config.cachedFolderPath, "." + name + ".bak").exists());
			assertFalse(new File(config.privateFolderPath, name).exists());
		}
		assertEquals(3, config.publicItemsCount);
		// With both photos out, the used size drops back to zero.
		assertEquals("0", saved("USER_AVAILED_SIZE"));
		// Back after the job must leave scanStartValue at 0 and the activity with one open managed
		// cursor.
		activity.onBackPressed();
		assertEquals(0, config.scanStartValue);
		assertTheOnlyManagedCursorIsOpen();
	}

	@Test
	public void backDuringUnhideStillIndexesThePhotosMovedSoFar() throws Exception {
		launch(photos(3));
		hideTwo();
		showPrivatePage();
		cell(1, 0).performLongClick();
		cell(1, 1).performClick();
		menu(R.id.menu_public);
		backDuringTheAction();
		// However many photos were moved back before back was pressed, Pictures and the index must
		// name the same files. Both lists are sorted because the index comes by _id; a photo moved
		// but not scanned would fail this.
		List<String> inPictures = new ArrayList<>(List.of(pictures().list()));
		inPictures.sort(null);
		List<String> shown = indexed();
		shown.sort(null);
		assertEquals(inPictures, shown);
		// The public count must follow the files now in Pictures, not the count from before the
		// job.
		assertEquals(inPictures.size(), config.publicItemsCount);
	}

	@Test
	public void unhideToANameThatPicturesHasKeepsThePhotoPrivate() throws Exception {
		launchWithTwoPhotosOfOneName();
		// Only cell (0, 0), the newer Camera/IMG_1.jpg, is hidden. Unhiding it then meets a name
		// that Pictures already holds.
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> config.privateItemsCount == 1);
		showPrivatePage();
		cell(1, 0).performLongClick();
		menu(R.id.menu_public);
		// The wait is on the dialog rather than a counter, since a failed unhide changes no count.
		waitFor(() -> !dialog().isShowing());
		assertEquals("Fail to unhide photo(s).", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(config.privateThumbnailPath, "IMG_1.jpg").exists());
		assertTrue(new File(config.privateFolderPath, "IMG_1.jpg").exists());
	}

	@Test
	public void unhideNeedsTheCardMounted() throws Exception {
		launch(photos(1));
		cell(0, 0).performLongClick();
		menu(R.id.menu_private);
		waitFor(() -> config.privateItemsCount == 1);
		showPrivatePage();
		// With the card unmounted after hiding, unhide stops at once with the SD-card memory
		// toast, and the photo stays private.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		cell(1, 0).performLongClick();
		menu(R.id.menu_public);
		assertEquals("SD card memory is less than actual required.", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(config.privateFolderPath, "IMG_1.jpg").exists());
	}

	@Test
	public void restoreBringsBackWhatPrivateStorageLost() throws Exception {
		launch(photos(3));
		hideTwo();
		long availed = Long.parseLong(saved("USER_AVAILED_SIZE"));
		File lost = new File(config.privateFolderPath, "IMG_3.jpg");
		long size = lost.length();
		// Deleting the private file and its thumbnail leaves only .IMG_3.jpg.bak in the cache
		// folder to restore from.
		lost.delete();
		new File(config.privateThumbnailPath, "IMG_3.jpg").delete();
		menu(R.id.menu_restore_from_backup);
		waitFor(() -> new File(config.privateThumbnailPath, "IMG_3.jpg").exists() && config.privateItemsCount == 2);
		// The restored file has the same length as the one deleted.
		assertEquals(size, lost.length());
		// Restoring adds the file's size back to the used size: availed plus size.
		assertEquals("" + (availed + size), saved("USER_AVAILED_SIZE"));
		assertTheOnlyManagedCursorIsOpen();

		// Nothing is missing now, so a second restore finds nothing to do.
		menu(R.id.menu_restore_from_backup);
		assertEquals("No photo(s) available as backup or photos are alreday restored.", ShadowToast.getTextOfLatestToast());

		// With the cache folder gone there are no backups at all; the same toast must come, after
		// a reset so it can't be the earlier one.
		FileUtils.deleteDirectory(new File(config.cachedFolderPath));
		ShadowToast.reset();
		menu(R.id.menu_restore_from_backup);
		assertEquals("No photo(s) available as backup or photos are alreday restored.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backDuringRestoreClosesTheCancelDialog() throws Exception {
		launch(photos(3));
		hideTwo();
		for (String name : new String[] { "IMG_3.jpg", "IMG_2.jpg" }) {
			// Both private files go, so restore has two photos to bring back and is still running
			// when back is pressed.
			new File(config.privateFolderPath, name).delete();
			new File(config.privateThumbnailPath, name).delete();
		}
		menu(R.id.menu_restore_from_backup);
		backDuringTheAction();
	}

	@Test
	public void refreshClearsOnlyTheShownPagesSelection() throws Exception {
		launch(photos(3));
		hideTwo();
		showPrivatePage();
		// One private photo is selected, then the pager returns to the public page and one public
		// photo is selected there.
		cell(1, 0).performLongClick();
		((ViewPager) activity.findViewById(R.id.awesomepager)).setCurrentItem(0);
		idle();
		cell(0, 0).performLongClick();
		// Refresh on the public page clears only the public selection; the private one keeps its
		// photo and its label.
		menu(R.id.menu_refresh);
		assertEquals("", label(0));
		assertTrue(config.publicSelectedItemIndexsList.isEmpty());
		assertEquals("1 photos selected", label(1));
		assertEquals(1, config.privateSelectedItemIndexsList.size());
	}

	@Test
	public void backOnThePrivatePageReturnsToThePublicPage() throws Exception {
		launch(photos(2));
		showPrivatePage();
		// The first back, on the private page, only turns the pager to page 0; the second, on the
		// public page, finishes the activity.
		activity.onBackPressed();
		idle();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.awesomepager)).getCurrentItem());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
