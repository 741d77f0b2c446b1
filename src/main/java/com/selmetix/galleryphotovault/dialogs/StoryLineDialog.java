/*
 * Shows a pager of seven image pages, each loaded by name through BitmapServiceLocator's drawable
 * cache. Next animates to the following page and dismisses on the last; skip dismisses at once.
 * Every way out, back included, passes through one dismiss listener, where fromMenu decides
 * whether the EULA comes next.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.common.BitmapServiceLocator;

/**
 * The tutorial: the pages a1 to a7, with next and skip. On the first launch closing it goes on to
 * the EULA; from the menu it closes back to the gallery.
 */
public class StoryLineDialog {
	/**
	 * Bounds both the adapter count and next's check; the images are named a1 to a7 from it, so
	 * changing it needs matching images.
	 */
	private static final int NUM_PAGES = 7;
	Context context = null;
	Dialog dialog = null;
	ViewPager storyLinePager = null;

	public StoryLineDialog(Context context) {
		this.context = context;
	}

	public void show(final boolean fromMenu) {
		dialog = new Dialog(context, R.style.preview);
		dialog.setContentView(R.layout.storyline);
		storyLinePager = (ViewPager) dialog.findViewById(R.id.storyline_awesomepager);
		storyLinePager.setAdapter(new StoryLinePagerAdapter());

		dialog.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Example: on the last page, index 6, next is 7, which is not below 7, so the
				// dialog closes.
				int next = storyLinePager.getCurrentItem() + 1;
				if (next < NUM_PAGES) {
					storyLinePager.setCurrentItem(next, true);
				} else {
					dialog.dismiss();
				}
			}
		});
		// Back cancels the dialog, which also dismisses it, so this listener runs for every way
		// out and the first-launch EULA can't be skipped.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
				if (!fromMenu) {
					// The context must be an Activity here.
					new EulaDialog().show((Activity) context);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Makes a fresh ImageView per page and removes it in destroyItem, so only the pages the pager
	 * keeps live exist as views.
	 */
	private class StoryLinePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return NUM_PAGES;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			ImageView page = new ImageView(context);
			page.setImageBitmap(BitmapServiceLocator.getInstance(context).getDrawableCachedBitmap("a" + (position + 1)));
			((ViewPager) collection).addView(page);
			return page;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so identity is the match.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
