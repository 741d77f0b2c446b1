/*
 * Builds a dialog from the about_app layout, fills its message view with the raw about_app text
 * read through CommonUtilities, and dismisses it on close. Each call builds a new dialog; nothing
 * is kept between calls.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.util.CommonUtilities;

/**
 * The about text, with close.
 */
public class AboutAppDialog {

	public void show(Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.preview);
		dialog.setContentView(R.layout.about_app);
		((TextView) dialog.findViewById(R.id.message)).setText(CommonUtilities.readFile(activity, R.raw.about_app));
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
