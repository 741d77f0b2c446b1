/*
 * Shows a rate-or-share prompt with three buttons, each of which goes through close first, so the
 * checkbox choice is recorded and the dialog dismissed before anything else. Rate then opens the
 * market page for this package; tell-a-friend opens a plain-text share chooser with the subject
 * and body from Constants; remind-me-later only closes.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.Constants;

/**
 * Asks the user to rate the app or tell a friend. A ticked checkBox ("don't show again") saves
 * APP_RATER "false", and the dialog is not shown again.
 */
public class AppRaterDialog {
	Context context = null;
	Dialog dialog = null;
	CheckBox checkBox = null;

	public AppRaterDialog(Context context) {
		this.context = context;
	}

	public void show() {
		// A missing preference defaults to "true", so the prompt shows on first run; any stored
		// value other than "false" also shows it.
		if (SharedPreferencesController.getInstance(context).getValueFromShPreferences(Constants.APP_RATER, "true").equals("false")) {
			return;
		}
		dialog = new Dialog(context, R.style.preview);
		dialog.setContentView(R.layout.rate_this_app);
		// Kept in a field because close reads it after show returns.
		checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);

		dialog.findViewById(R.id.rateThisApp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closed before leaving, so the choice is saved and the dialog gone whatever the
				// started activity does.
				close();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		dialog.findViewById(R.id.tellAFriend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				close();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, Constants.TELL_A_FRIEND_SUBJECT);
				intent.putExtra(Intent.EXTRA_TEXT, Constants.TELL_A_FRIEND_BODY);
				context.startActivity(Intent.createChooser(intent, "Tell a friend"));
			}
		});
		dialog.findViewById(R.id.remindMeLater).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				close();
			}
		});
		dialog.show();
	}

	/**
	 * Depends on show having run, since dialog and checkBox are only set there. An unticked box
	 * saves nothing, so the prompt returns on a later call.
	 */
	private void close() {
		if (checkBox.isChecked()) {
			SharedPreferencesController.getInstance(context).saveValueToShPreferences(Constants.APP_RATER, "false");
		}
		dialog.dismiss();
	}
}
