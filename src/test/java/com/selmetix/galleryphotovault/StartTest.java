/*
 * Launches on three photos and checks that the first three public cells show a drawable, the
 * fourth stays invisible, and the private page shows its empty message.
 */
package com.selmetix.galleryphotovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launchListsThePhotosOfTheDevice() throws Exception {
		launch(photos(3));
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.listView).getVisibility());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) cell(0, i)).getDrawable());
		}
		assertEquals(View.INVISIBLE, cell(0, 3).getVisibility());
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.message).getVisibility());
	}
}
