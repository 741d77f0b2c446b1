/*
 * Base of Robolectric tests that drive GalleryPhotoVaultActivity as a user would. start installs
 * the photo files through Device, builds the activity through its full setup, takes its Config and
 * runs the main looper briefly; launch first saves preferences that skip the tutorial, accept the
 * EULA and set PIN 1234. Helpers read and write the app's preferences, find pages, cells and
 * labels by what they show, click dialog buttons and wait for background work; finish tears the
 * activity down after each test.
 */
package com.selmetix.galleryphotovault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.Device;
import stubs.device.MediaStoreProvider;

/**
 * Launches the app on a device with photos, as a user would, and drives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Photos are written here, and the folder is deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ActivityController<GalleryPhotoVaultActivity> controller;
	protected GalleryPhotoVaultActivity activity;
	protected Config config;
	protected MediaStoreProvider mediaStore;

	/** Real JPEG files, each a solid colour, named IMG_1.jpg, IMG_2.jpg, ... */
	protected File[] photos(int count) throws Exception {
		File[] files = new File[count];
		for (int i = 0; i < count; i++) {
			// Small 64x48 images keep the test fast; the colour varies with the index, so no two
			// files are the same.
			Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			// The 0xff000000 sets the alpha byte, so every colour is opaque.
			bitmap.eraseColor(0xff000000 | (i * 0x3f5a7b + 0x203040));
			files[i] = new File(folder.getRoot(), "IMG_" + (i + 1) + ".jpg");
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		}
		return files;
	}

	/** A saved preference of the app, before or after launch. */
	protected void save(String key, String value) {
		// commit writes synchronously, so the value is in place before the app reads it.
		preferences().edit().putString(key, value).commit();
	}

	protected String saved(String key) {
		return preferences().getString(key, null);
	}

	private SharedPreferences preferences() {
		// Mode 0 is MODE_PRIVATE, the app's own preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.WIND_EXPLORER_SP, 0);
	}

	/** A later launch (tutorial seen, EULA accepted, PIN 1234) with these photos on the device. */
	protected void launch(File... photos) throws Exception {
		// Same key names the app reads, such as USER_PASSWORD in LoginInDialog.
		save("SHOW_TUTORIAL", "false");
		save("USER_PASSWORD", "1234");
		// Written as literals, which must match the file and key that EulaDialog reads through
		// Constants.
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
		start(photos);
	}

	protected void start(File... photos) throws Exception {
		mediaStore = Device.install(photos);
		// setup runs create, start, resume and visible in order, as a real launch would.
		controller = Robolectric.buildActivity(GalleryPhotoVaultActivity.class).setup();
		activity = controller.get();
		config = Config.getInstance(activity);
		idle();
	}

	@After
	public void finish() {
		// Skipped when no activity was started or it has already been destroyed.
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	protected void idle() {
		// Advances the paused main looper 50 ms, running every task due by then, including short
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	/** Idles the main thread until the background work makes the condition true. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 10-second wall-clock limit, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Sleeps so background threads can progress between looper runs.
			Thread.sleep(10);
			idle();
		}
	}

	protected boolean menu(int id) {
		// Calls the activity's handler directly; the result tells whether it handled the item.
		return activity.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/** The page (0 public, 1 private) that the pager holds. */
	protected View page(int position) {
		ViewGroup pager = activity.findViewById(R.id.awesomepager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView mode = pager.getChildAt(i).findViewById(R.id.mode);
			// Found by the mode label text rather than child index, because the pager's child
			// order need not match page order.
			if (mode.getText().toString().equals(position == 0 ? "Public" : "Private")) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}

	/** The cell of a photo on a page, as its list draws it. */
	protected View cell(int position, int index) {
		android.widget.ListView list = page(position).findViewById(R.id.listView);
		// Two photos per row: index 5 is row 2, right image (imageView1); index 4 is row 2,
		// imageView0.
		View row = list.getAdapter().getView(index / 2, null, list);
		return row.findViewById(index % 2 == 0 ? R.id.imageView0 : R.id.imageView1);
	}

	protected String label(int position) {
		return ((TextView) page(position).findViewById(R.id.selectedPhotos)).getText().toString();
	}

	protected Dialog dialog() {
		// The most recently shown dialog, whichever opened it.
		return ShadowDialog.getLatestDialog();
	}

	protected void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}
}
