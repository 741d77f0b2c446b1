/*
 * Builds the whole dialog once, in the constructor, reusing the sign_in layout with the
 * confirm-password row hidden and the message hidden until a wrong entry. The typed text, trimmed,
 * is compared with the USER_PASSWORD preference. Cancel and back both reach the cancel listener,
 * which finishes the hosting activity.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;

/**
 * Asks for the saved PIN; the right one opens the gallery and shows the ad banner, cancel leaves.
 */
public class LoginInDialog {
	Context context = null;
	Dialog dialog = null;

	/**
	 * The context must be a GalleryPhotoVaultActivity: success casts it to call showAd and cancel
	 * casts it to Activity to finish.
	 */
	public LoginInDialog(Context mContext) {
		context = mContext;
		dialog = new Dialog(context, R.style.preview);
		dialog.setContentView(R.layout.sign_in);
		dialog.findViewById(R.id.confirmPasswordLayout).setVisibility(View.GONE);
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		// INVISIBLE rather than GONE keeps its space, so the layout doesn't shift when the error
		// appears.
		message.setVisibility(View.INVISIBLE);

		dialog.findViewById(R.id.signin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				EditText e1 = (EditText) dialog.findViewById(R.id.editText1);
				// Read on each tap, so the current saved PIN is always used; with none saved the
				// value is "-1".
				String pin = SharedPreferencesController.getInstance(context).getValueFromShPreferences("USER_PASSWORD", "-1");
				// Trimmed first, so " 1234 " matches a saved 1234.
				if (e1.getText().toString().trim().equals(pin)) {
					dialog.dismiss();
					((GalleryPhotoVaultActivity) context).showAd();
				} else {
					message.setVisibility(View.VISIBLE);
					message.setText("Incorrect pin, try again.");
					// Selecting the wrong entry lets the next typing replace it.
					e1.requestFocus();
					e1.selectAll();
				}
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// cancel rather than dismiss, so the cancel listener below runs and the app is
				// left.
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				((Activity) context).finish();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
