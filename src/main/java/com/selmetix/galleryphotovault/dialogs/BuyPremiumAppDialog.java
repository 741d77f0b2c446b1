/*
 * Shows the premium features text from a raw resource with buy and no-thanks buttons. Buy
 * dismisses first, then asks the shared Config's billing service to request a purchase of the
 * managed item, passing the product id as the developer payload too; without a billing service it
 * only logs an error. The outcome arrives later through the billing response path, not through
 * this dialog.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.CommonUtilities;
import com.selmetix.galleryphotovault.common.util.Constants;
import com.selmetix.galleryphotovault.common.util.Logger;

/**
 * Shown when the free 30 MB are used up: buy sends the same purchase request as the buy menu.
 */
public class BuyPremiumAppDialog {
	private static final String TAG = "BuyPremiumAppDialog";

	public void show(final GalleryPhotoVaultActivity activity) {
		final Dialog dialog = new Dialog(activity, R.style.preview);
		dialog.setContentView(R.layout.buy_premium_features);
		((TextView) dialog.findViewById(R.id.message)).setText(CommonUtilities.readFile(activity, R.raw.premium_app_features));
		dialog.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				Config config = Config.getInstance(activity);
				// mBillingService is read at click time, so a service set after the dialog opened
				// is still used.
				if (config.mBillingService != null) {
					// The same constant is sent as product id and payload; BillingTest shows only
					// an exact payload match gives premium.
					config.mBillingService.requestPurchase(Constants.WIND_SAFE_MANAGED_ITEM_PRODUCT_ID, Constants.WIND_SAFE_MANAGED_ITEM_PRODUCT_ID);
				} else {
					Logger.e(TAG, "Start request fail because billing service is null.");
				}
			}
		});
		dialog.findViewById(R.id.noThanks).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
