/*
 * The device's part for the start and the tests (a stand-in for the phone, which Robolectric
 * doesn't give): external storage mounted with a Pictures folder, the media-store stand-in
 * registered, and photos copied into Pictures and indexed by it. The app's private folders are
 * emptied, as on a newly installed app.
 */
package stubs.device;

import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class Device {

	public static MediaStoreProvider install(File... photos) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.deleteDirectory(new File("/data/data/com.selmetix.galleryphotovault/private"));
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Arrays.sort(photos);
		for (File photo : photos) {
			FileUtils.copyFileToDirectory(photo, pictures);
			provider.call("scan_file", new File(pictures, photo.getName()).getAbsolutePath(), null);
		}
		return provider;
	}
}
