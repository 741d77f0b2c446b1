/*
 * Stand-in for the ad service's banner view (an outside SDK that is not rebuilt here): a
 * banner-sized view that shows it is an ad, and loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setWidth((int) (adSize.width * density));
		setHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 224, 130));
		setTextColor(Color.BLACK);
	}

	/**
	 * This only sets the label, whereas the SDK's loadAd fetches an ad over the network.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
