/*
 * Starts the app as a phone would, under Robolectric (the host): the device part from Device, the
 * photos of the folder named on the command line in Pictures, then GalleryPhotoVaultActivity
 * launched through its lifecycle. It prints what the screen shows: the dialog on top, and each
 * page's label with the photos it lists or its empty message.
 * Run: mvn -q test-compile exec:exec -Dphotos=FOLDER
 */
package stubs.device;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("photos", args.length > 0 ? args[0] : "");
		org.junit.runner.Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		File[] photos = new File(System.getProperty("photos")).listFiles(File::isFile);
		Device.install(photos == null ? new File[0] : photos);
		GalleryPhotoVaultActivity activity = Robolectric.buildActivity(GalleryPhotoVaultActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on top: " + texts(dialog.getWindow().getDecorView()));
		}
		ViewGroup pager = activity.findViewById(R.id.awesomepager);
		for (int i = pager.getChildCount() - 1; i >= 0; i--) {
			View page = pager.getChildAt(i);
			String label = ((TextView) page.findViewById(R.id.mode)).getText() + " page: ";
			TextView message = page.findViewById(R.id.message);
			if (message.getVisibility() == View.VISIBLE) {
				System.out.println(label + message.getText());
			} else {
				System.out.println(label + listedPhotos(page.findViewById(R.id.listView)) + " photos listed");
			}
		}
	}

	/** The photos whose thumbnails the list's rows show. */
	private static int listedPhotos(ListView listView) {
		int count = 0;
		ListAdapter adapter = listView.getAdapter();
		for (int row = 0; row < adapter.getCount(); row++) {
			View view = adapter.getView(row, null, listView);
			for (int id : new int[] { R.id.imageView0, R.id.imageView1 }) {
				View cell = view.findViewById(id);
				if (cell.getVisibility() == View.VISIBLE && ((android.widget.ImageView) cell).getDrawable() != null) {
					count++;
				}
			}
		}
		return count;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
