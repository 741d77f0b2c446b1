/*
 * Shows the in-app confirmation layout in a new dialog on each call; ok only dismisses it, and
 * nothing is stored.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.selmetix.galleryphotovault.R;

/**
 * Confirms a purchase of the premium features.
 */
public class PremiumFeaturesConfirmationDialog {

	public void show(Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.preview);
		dialog.setContentView(R.layout.inapp_confirmation_message);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
