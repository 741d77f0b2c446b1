/*
 * Reads an accepted flag from its own private preferences file. When set, the sign-in follows with
 * no dialog; otherwise the agreement text is shown in a dialog that only its buttons can close.
 * Accept records the flag before opening the sign-in; decline dismisses and finishes the activity.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.util.CommonUtilities;
import com.selmetix.galleryphotovault.common.util.Constants;

/**
 * The licence agreement. Once accepted it is not asked again and the PIN step follows at once;
 * decline leaves the app.
 */
public class EulaDialog {

	public void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(Constants.PREFERENCES_EULA, Activity.MODE_PRIVATE);
		if (preferences.getBoolean(Constants.PREFERENCE_EULA_ACCEPTED, false)) {
			new SignInDialog(activity).show();
			return;
		}
		final Dialog dialog = new Dialog(activity, R.style.preview);
		dialog.setContentView(R.layout.eula);
		// Back and outside taps do nothing, so the user must accept or decline.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.title)).setText("License agreement");
		((TextView) dialog.findViewById(R.id.message)).setText(CommonUtilities.readFile(activity, R.raw.eula));

		dialog.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// commit writes synchronously, so the flag is stored before the sign-in dialog
				// appears.
				preferences.edit().putBoolean(Constants.PREFERENCE_EULA_ACCEPTED, true).commit();
				dialog.dismiss();
				new SignInDialog(activity).show();
			}
		});
		dialog.findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				// Dismissed first so the dialog doesn't outlive the finishing activity.
				activity.finish();
			}
		});
		dialog.show();
	}
}
