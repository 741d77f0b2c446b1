/*
 * Creates the user's 4-digit pin on first run, or passes straight to LoginInDialog when a pin is
 * already stored under USER_PASSWORD. A dialog is only built in the first case, so show does
 * nothing when the login dialog was opened instead. Leaving the sign-in dialog without saving a
 * pin finishes the host activity.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;

public class SignInDialog {
	Context context = null;
	Dialog dialog = null;
	public SignInDialog(Context mContext) {
	    context = mContext;
	    
	    // "-1" is the default that means no pin has been saved yet.
	    String exist_password = SharedPreferencesController.getInstance(mContext).getValueFromShPreferences("USER_PASSWORD", "-1");
	    if(!exist_password.equals("-1")) {
	    	//a pin has already been created, so show the login dialog instead
	    	LoginInDialog loginInDialog = new LoginInDialog(context);
	    	loginInDialog.show();
	    } else {
		    RelativeLayout view= (RelativeLayout) View.inflate(mContext, mContext.getResources().getIdentifier("sign_in", "layout", mContext.getPackageName()), null);
		    dialog = new Dialog(context, R.style.preview);
		    dialog.setContentView(view); 
		    
		    TextView message = (TextView) dialog.findViewById(R.id.message);
		    message.setVisibility(View.INVISIBLE);
		    
		    TextView signin = (TextView)dialog.findViewById(R.id.signin);
		    signin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Checks run in order: the first field must be non-empty, then exactly 4
					// characters after trimming, then equal to the second field. Example: "1234"
					// and "1234" is saved; "123" gives the 4-digit message; "1234" and "1243"
					// gives the mismatch message.
					EditText e1 = (EditText)dialog.findViewById(R.id.editText1);
					EditText e2 = (EditText)dialog.findViewById(R.id.editText2);
					String txt1 = e1.getText().toString().trim();
					String txt2 = e2.getText().toString().trim();
					TextView message = (TextView) dialog.findViewById(R.id.message);
					message.setVisibility(View.VISIBLE);
					if(txt1.equals("")) {
						message.setText("Type pin in missing field.");
						e2.requestFocus();
						e2.selectAll();
					} else if(txt1.length() != 4) {
						message.setText("4 digits pin required.");
						e2.requestFocus();
						e2.selectAll();
					} else if(!txt1.equals(txt2)) {
						message.setText("Incorrect pin, try again.");
						e2.requestFocus();
						e2.selectAll();
					} else {
						message.setVisibility(View.INVISIBLE);
						SharedPreferencesController sp = SharedPreferencesController.getInstance(context);
						// Saves the pin, closes the dialog and calls showAd on the activity, which
						// must be a GalleryPhotoVaultActivity.
						sp.saveValueToShPreferences("USER_PASSWORD", e1.getText().toString());
						dialog.dismiss();
						
						//now show the banner
						((GalleryPhotoVaultActivity)context).showAd();
					}
				}
			});
		    
		    TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
		    cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both the cancel button and any other cancel end with the host activity
					// finishing, so leaving without a pin closes the activity.
					dialog.cancel();
					((Activity) context).finish();
				}
			});
		    
		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					((Activity) context).finish();
				}
		    });
	    }
	}
	
	/**
	 * dialog is null when a pin already existed, because the login dialog was shown from the
	 * constructor.
	 */
	public void show() {
		if(dialog != null) {
			dialog.show();
		}
	}
}
