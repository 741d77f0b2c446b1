package com.selmetix.galleryphotovault;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.selmetix.galleryphotovault.actions.HideAction;
import com.selmetix.galleryphotovault.actions.RestoreBackUpAction;
import com.selmetix.galleryphotovault.actions.UnHideAction;
import com.selmetix.galleryphotovault.common.BitmapServiceLocator;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.Logger;
import com.selmetix.galleryphotovault.common.util.Message;
import com.selmetix.galleryphotovault.common.util.Util;
import com.selmetix.galleryphotovault.dialogs.AboutAppDialog;
import com.selmetix.galleryphotovault.dialogs.EulaDialog;
import com.selmetix.galleryphotovault.dialogs.PremiumFeaturesConfirmationDialog;
import com.selmetix.galleryphotovault.dialogs.PrivateGalleryPhotoViewerDialog;
import com.selmetix.galleryphotovault.dialogs.PublicGalleryPhotoViewerDialog;
import com.selmetix.galleryphotovault.dialogs.StoryLineDialog;
import com.selmetix.galleryphotovault.inappbilling.BillingService;
import com.selmetix.galleryphotovault.inappbilling.InAppBillingConstants;
import com.selmetix.galleryphotovault.inappbilling.PurchaseObserver;
import com.selmetix.galleryphotovault.inappbilling.ResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Hosts a two-page pager: page 0 lists the public MediaStore images and page 1 lists the files in
 * the private directory. Both pages keep their selection state and adapters in Config, not in this
 * activity.
 */
public class GalleryPhotoVaultActivity extends Activity {
	private static final String TAG = "GalleryPhotoVaultActivity";

	private Config config = null;
	/**
	 * The pager always has exactly two pages: position 0 is the public view and position 1 is the
	 * private view.
	 */
	private static int NUM_AWESOME_VIEWS = 2;
	/**
	 * A custom PagerAdapter used to provide pages to this ViewPager
	 */
	private AwesomePagerAdapter awesomeAdapter;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * to access previous and next wizard steps.
	 */
	private ViewPager awesomePager;

	// This is main UI of the application.
	private RelativeLayout publicFilesLayout = null;
	private RelativeLayout privateFilesLayout = null;
	/**
	 * This list is passed by reference to PrivateFilesAdapter and to the private photo viewer.
	 * updatePrivateAndPublicView clears and refills it in place, so those holders see the new
	 * contents without being rebuilt.
	 */
	private ArrayList<File> privateFiles = new ArrayList<File>(5);

	public String mPayloadContents = null;
	public InAppPurchaseObserver mInAppPurchaseObserver = null;
	private Handler mHandler = null;
	public BillingService mBillingService = null;
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which showMainDrives calls, because Android
		// rejects window features requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		config = Config.getInstance(this);

		// Display the already hidden fotos to the user.
		updatePrivateAndPublicView();

		// This method shows the public and private view of the application.
		showMainDrives();

		// Create the Handler for BillingService,
		this.mHandler = new Handler();
		// Create an inner instance of a PurchaseObserver.
		this.mInAppPurchaseObserver = new InAppPurchaseObserver(mHandler);
		// Start bind service to connect to the market services.
		this.mBillingService = new BillingService();
		// Now set the context in this service class.
		this.mBillingService.setContext(this);
		// Check is billing service is supported or not.
		this.mBillingService.checkBillingSupported();
		
		// Now set billingService and purchase observer.
		this.config.mBillingService = mBillingService;
		
		// Once when user installs the application we need to restore transcation.
		// If any one has purchase in market and hide the ads and in case of reinstalling
		// of the application we need to resore the product who is already purchased for the 
		// same market account.
		SharedPreferencesController sp = SharedPreferencesController.getInstance(this);
		// "1" is written by any of the three billing callbacks below. The restore request is sent
		// on every launch until the market answers once.
		String isRestored = sp.getValueFromShPreferences("RESTORE_ONCE_AT_INSTALL", "0");
		if (!isRestored.equals("1") && this.config.mBillingService != null) {
			try {
				boolean supported = this.config.mBillingService.restoreTransactions();
				if (supported) {
					Logger.i(TAG, "For restore transaction, connected to market.");
				} else {
					Logger.i(TAG, "Fail to connect to market to check information of restore transaction.");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The observer is registered only between onStart and onStop. Billing responses reach it only
	 * while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Register to taking callbacks from market service.
		ResponseHandler.register(this.mInAppPurchaseObserver);
    }
	@Override
	protected void onStop() {
		// Unregister to stop taking callbacks from market service.
		ResponseHandler.unregister(this.mInAppPurchaseObserver);
		super.onStop();
	}
	/**
	 * Shows the public and private view of the application.
	 * 
	 */
	public void showMainDrives() {
		// Create public view.
		this.publicFilesLayout = buildFileView("Public");
		// Create private view.
		this.privateFilesLayout = buildFileView("Private");
		// Set the content for the view of main USI of the application.
		this.setContentView(R.layout.main);

		// Both layouts already exist at this point. instantiateItem builds one only if it was left
		// null.
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		awesomePager.setAdapter(awesomeAdapter);

		// Show tutorial.
		SharedPreferencesController sp = SharedPreferencesController.getInstance(this);
		String val = sp.getValueFromShPreferences("SHOW_TUTORIAL", "true");
		// If user is not seen tutorial then show once. After its show the tutorial and set key value to false
		// so that this will be not shown second time.
		if (val.equals("true")) {
			StoryLineDialog storyLineDialog = new StoryLineDialog(this);
			storyLineDialog.show(false);
			
			// Save false for next time.
			sp.saveValueToShPreferences("SHOW_TUTORIAL", "false");
		} else {
			// Show EULA dialog which contains information regarding the application.
			EulaDialog eulaDialog = new EulaDialog();
			eulaDialog.show(this);
		}
	}

	/**
	 * Hide the admob view, When use upgrade to new version.
	 */
	public void hideAd() {
		RelativeLayout ads = (RelativeLayout) findViewById(R.id.adLayout);
		if(ads != null) {
			ads.removeAllViews();
			ads.setVisibility(View.GONE);
		}
	}
	/**
	 * Show Admob view.
	 */
	public void showAd() {
		// Premium users never get an ad view. hideAd removes an ad that was already added before
		// the upgrade.
		if (!this.config.isPremiumVersion) {
			try {
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);

				RelativeLayout layout = (RelativeLayout) findViewById(R.id.adLayout);

				// Create the adView
				AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

				// Add the adView to it
				layout.addView(adView, p);

				// Initiate a generic request to load it with an ad
				AdRequest request = new AdRequest();
				adView.loadAd(request);
			} catch (Exception ex) {
				Logger.i(TAG, ex.toString());
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		// Shared singletons are torn down before super.onDestroy. The billing service is unbound
		// last.
		BitmapServiceLocator.getInstance(this).onDestroy();
		Config.getInstance(this).onDestroy();
		SharedPreferencesController.onDestroy();
		super.onDestroy();
		if (this.mBillingService != null) {
			this.mBillingService.unbind();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.config == null) {
			this.config = Config.getInstance(this);
		}
	}

	// Creating menu option dynamically based on user action.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Creating menu option dynamically based on user action.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// onCreateOptionsMenu already inflated this menu. Clearing first keeps every item from
		// appearing twice.
		menu.clear();
		inflater.inflate(R.menu.menu, menu);

		// On the private page only "public" (unhide) is enabled, and on the public page only
		// "private" (hide) is enabled.
		if (config.isPrivateMode) {
			menu.findItem(R.id.menu_private).setEnabled(false);
			menu.findItem(R.id.menu_public).setEnabled(true);
		} else {
			menu.findItem(R.id.menu_private).setEnabled(true);
			menu.findItem(R.id.menu_public).setEnabled(false);
		}

		MenuItem itemBuy = menu.findItem(R.id.menu_buy);

		if (this.config.isPremiumVersion) {
			itemBuy.setVisible(false);
		} else {
			itemBuy.setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handles the menu option selected by the user.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_buy:
			Logger.i("BuyPremiumAppDialog", "Start request to buy managed item com.selmetix.galleryphotovault.premium_features_786_0.99");
			Config config = Config.getInstance(this);
			if (config.mBillingService != null) {
				// The same string is sent as both product id and developer payload.
				// onPurchaseStateChange grants premium only when the payload equals this exact
				// string.
				config.mBillingService.requestPurchase("com.selmetix.galleryphotovault.premium_features_786_0.99", "com.selmetix.galleryphotovault.premium_features_786_0.99");
			} else {
				Logger.e(TAG, "Start request fail because billing service is null.");
			}
			break;
		case R.id.menu_restore_from_backup:
			RestoreBackUpAction restoreBackUpAction = new RestoreBackUpAction(this.config);
			restoreBackUpAction.doAction();
			break;
		case R.id.menu_refresh:
			// Only the current page leaves selection mode and loses its selection. The labels of
			// both pages are then recomputed from Config.
			if (this.config.isPrivateMode) {
				this.config.privateShowCheckBoxes = false;
				this.config.privateSelectedItemIndexsList.clear();
				if (this.config.privateFilesAdapter != null) {
					this.config.privateFilesAdapter.notifyDataSetChanged();
				}
			} else {
				this.config.publicShowCheckBoxes = false;
				this.config.publicSelectedItemIndexsList.clear();
				if (this.config.publicFilesAdapter != null) {
					this.config.publicFilesAdapter.notifyDataSetChanged();
				}
			}
			TextView tv = (TextView) this.publicFilesLayout.findViewById(R.id.selectedPhotos);
			if (this.config.publicShowCheckBoxes) {
				if (this.config.publicSelectedItemIndexsList.size() != 0) {
					tv.setText(this.config.publicSelectedItemIndexsList.size() + " photos selected");
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}

			tv = (TextView) this.privateFilesLayout.findViewById(R.id.selectedPhotos);
			if (this.config.privateShowCheckBoxes) {
				if (this.config.privateSelectedItemIndexsList.size() != 0) {
					tv.setText(this.config.privateSelectedItemIndexsList.size() + " photos selected");
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}
			break;
		case R.id.menu_public:
			if (this.config.privateSelectedItemIndexsList.size() > 0) {
				// Clear the old item which need to be un hide.
				this.config.privateSelectedFilesList.clear();

				// To avoid duplicates files in list.
				HashSet<Integer> selectedSet = new HashSet<Integer>();
				// Duplicate indexes are removed through a HashSet, so the order of
				// privateSelectedFilesList follows the set's iteration, not the order of
				// selection. For example, selections [4, 1, 4] become the two indexes 1 and 4.
				selectedSet.addAll(this.config.privateSelectedItemIndexsList);

				this.config.privateSelectedItemIndexsList.clear();
				this.config.privateSelectedItemIndexsList.addAll(selectedSet);

				Iterator<Integer> iterator = this.config.privateSelectedItemIndexsList.iterator();
				while (iterator.hasNext()) {
					Integer index = iterator.next();
					// Indexes are positions in privateFiles, so they are valid only for the list
					// as it was when the items were selected.
					File file = this.privateFiles.get(index);
					this.config.privateSelectedFilesList.add(file);
				}

				UnHideAction action = new UnHideAction(this.config);
				action.doAction();

				// Clear the list of selected items.
				this.config.privateSelectedItemIndexsList.clear();
			} else {
				Message.showToast(this, "Select one or more than one photos.");
				break;
			}
			break;

		case R.id.menu_private:
			// HideAction takes the selected indexes directly from Config. Nothing is collected
			// here the way the unhide branch does.
			if (this.config.publicSelectedItemIndexsList != null && this.config.publicSelectedItemIndexsList.size() > 0) {
				HideAction action = new HideAction(this.config);
				action.doAction();
			} else {
				Message.showToast(this, "Select one or more than one photos.");
			}
			break;

		// If user is clicking on about
		case R.id.menu_about:
			AboutAppDialog aboutAppDialog = new AboutAppDialog();
			aboutAppDialog.show(this);
			break;
		// If user is clecking on tutorial
		case R.id.menu_tutorial:
			StoryLineDialog storyLineDialog = new StoryLineDialog(this);
			storyLineDialog.show(true);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Create view for private and public files.
	 */
	private RelativeLayout buildFileView(String page) {
		// The layout is looked up by resource name at runtime, not through R.layout.
		RelativeLayout view = (RelativeLayout) View.inflate(this, getResources().getIdentifier("gallery_view", "layout", getPackageName()), null);

		TextView mode = (TextView) view.findViewById(R.id.mode);
		mode.setText(page);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		ListView listview = (ListView) view.findViewById(R.id.listView);
		listview.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onBackPressed() {
		if (this.config.isPrivateMode) {
			// The cursor is released, then queried again through the activity held in
			// config.context. The pages then read fresh MediaStore rows instead of stale ones.
			if (config.scanStartValue == 2) {// Some one has hide and un-hide weather to refresh view.
				// Release the older cursor and create again; it is unmanaged first, because the
				// activity requeries the cursors it manages when it restarts.
				stopManagingCursor(config.imageCursor);
				config.imageCursor.close();
				config.imageCursor = null;

				// To get database information about images.
				String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
				config.imageCursor = ((GalleryPhotoVaultActivity) this.config.context).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, MediaStore.Images.Media._ID + " DESC");

				if (this.config.publicGalleryPhotoViewerDialog != null) {
					this.config.publicGalleryPhotoViewerDialog.refresh();
				} else {
					this.updatePrivateAndPublicView();
				}
				// The flag is reset so the cursor is queried again only after the next change.
				config.scanStartValue = 0;
			}
			this.config.isPrivateMode = false;
			// In private mode, Back returns to the public page and leaves the activity open. Only
			// a Back press on the public page reaches super.
			this.awesomePager.setCurrentItem(0, true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * This method is used to update private and public view when user deletes
	 * or hide the foto.
	 */
	public void updatePrivateAndPublicView() {
		this.config.publicShowCheckBoxes = false;
		this.config.publicItemsCount = 0;

		// To get database information about images.
		String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// The cursor this one replaces is released, so replaced cursors don't pile up until destroy.
		if (this.config.imageCursor != null) {
			stopManagingCursor(this.config.imageCursor);
			this.config.imageCursor.close();
		}
		// Rows are ordered by _ID descending, so the highest id comes first. Public selection
		// indexes are positions in this cursor.
		this.config.imageCursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, MediaStore.Images.Media._ID + " DESC");

		// To get number of public items
		this.config.publicItemsCount = this.config.imageCursor.getCount();

		// Get column index.
		this.config.columnIndex = this.config.imageCursor.getColumnIndex(MediaStore.Images.Media._ID);

		this.config.publicSelectedItemIndexsList.clear();

		if (this.config.publicFilesAdapter != null) {
			this.config.publicFilesAdapter.notifyDataSetChanged();
		}

		this.config.privateShowCheckBoxes = false;
		this.config.privateItemsCount = 0;
		this.privateFiles.clear();
		this.config.privateSelectedItemIndexsList.clear();

		// check if has directory to save the files hidden files.
		if (this.config.privateShownDir == null) {
			this.config.privateShownDir = new File(this.config.privateThumbnailPath);
		}
		// If private directory exists then show the files and images in list.
		if (this.config.privateShownDir != null) {
			// listFiles returns null when the directory is missing or unreadable. The private
			// count then stays 0 and privateFiles stays empty.
			File[] files = this.config.privateShownDir.listFiles();
			if (files != null) {
				this.config.privateItemsCount = files.length;
				if (files != null && files.length > 0) {
					privateFiles.addAll(Util.toFileArrayList(files));
				}
			} else {
				this.config.privateItemsCount = 0;
			}
		}

		if (this.config.privateFilesAdapter != null) {
			this.config.privateFilesAdapter.notifyDataSetChanged();
		}
		// Each page shows either its list or its empty message: the message when the count is 0,
		// and the list otherwise.
		updateView();
	}

	private void updateView() {
		if (publicFilesLayout != null) {
			ListView listView = (ListView) this.publicFilesLayout.findViewById(R.id.listView);
			TextView message = (TextView) this.publicFilesLayout.findViewById(R.id.message);

			if (config.publicItemsCount == 0) {
				listView.setVisibility(View.GONE);
				if (message != null)
					message.setVisibility(View.VISIBLE);
			} else {
				if (message != null)
					message.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}

			// Show selected items.
			TextView tv = (TextView) this.publicFilesLayout.findViewById(R.id.selectedPhotos);
			if (this.config.publicShowCheckBoxes) {
				if (this.config.publicSelectedItemIndexsList.size() != 0) {
					tv.setText(this.config.publicSelectedItemIndexsList.size() + " photos selected");
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}
		}

		if (privateFilesLayout != null) {

			ListView listView = (ListView) privateFilesLayout.findViewById(R.id.listView);
			TextView message = (TextView) privateFilesLayout.findViewById(R.id.message);

			if (config.privateItemsCount == 0) {
				listView.setVisibility(View.GONE);
				if (message != null)
					message.setVisibility(View.VISIBLE);
			} else {
				if (message != null)
					message.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}

			// Show selected items.
			TextView tv = (TextView) this.privateFilesLayout.findViewById(R.id.selectedPhotos);
			if (this.config.privateShowCheckBoxes) {
				if (this.config.privateSelectedItemIndexsList.size() != 0) {
					tv.setText(this.config.privateSelectedItemIndexsList.size() + " photos selected");
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}
		}
	}

	/**
	 * A PagerAdapter that supports selection of scrolling and flinging up and
	 * down the wizard "steps".
	 */
	private class AwesomePagerAdapter extends PagerAdapter {
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public int getCount() {
			return NUM_AWESOME_VIEWS;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			RelativeLayout view = null;

			// A missing layout is built on demand, so each page is inflated at most once while its
			// field is non-null.
			if (position == 0) {
				if (publicFilesLayout == null) {
					publicFilesLayout = GalleryPhotoVaultActivity.this.buildFileView("Public");
				}
				view = publicFilesLayout;
			} else if (position == 1) {
				if (privateFilesLayout == null) {
					privateFilesLayout = GalleryPhotoVaultActivity.this.buildFileView("Private");
				}
				view = privateFilesLayout;
			}

			if (position == 0) {
				ProgressBar progressBar = (ProgressBar) publicFilesLayout.findViewById(R.id.progressBar);
				progressBar.setVisibility(View.GONE);

				ListView listview = (ListView) publicFilesLayout.findViewById(R.id.listView);
				listview.setVisibility(View.VISIBLE);

				// Each adapter is created once and kept in Config. Later instantiations reuse it,
				// so its state survives pages being destroyed and recreated.
				if (config.publicFilesAdapter == null) {
					config.publicFilesAdapter = new PublicFilesAdapter(GalleryPhotoVaultActivity.this);
				}
				listview.setAdapter(config.publicFilesAdapter);

				config.publicFilesAdapter.notifyDataSetChanged();
			} else if (position == 1) {
				ProgressBar progressBar = (ProgressBar) privateFilesLayout.findViewById(R.id.progressBar);
				progressBar.setVisibility(View.GONE);

				ListView listview = (ListView) privateFilesLayout.findViewById(R.id.listView);
				listview.setVisibility(View.VISIBLE);

				if (config.privateFilesAdapter == null) {
					config.privateFilesAdapter = new PrivateFilesAdapter(GalleryPhotoVaultActivity.this, privateFiles);
				}
				listview.setAdapter(config.privateFilesAdapter);

				config.privateFilesAdapter.notifyDataSetChanged();
			}

			// This runs after the list is made visible, so a page with zero items swaps the list
			// back out for its message.
			updateView();

			if (view != null) {
				((ViewPager) collection).addView(view, 0);
			}
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((RelativeLayout) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; after a restore the pages are rebuilt from Config.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			// Get the current value of the current view pager, represented by
			// the two selection buttons
			int position = ((ViewPager) container).getCurrentItem();

			// Private mode follows the pager's current page at the start of each update: 1 means
			// private and 0 means public. The menu and Back handling depend on this.
			if (position == 1) {
				config.isPrivateMode = true;
			} else if (position == 0) {
				config.isPrivateMode = false;
			}
		}
	}
	/**
	 * A custom adapter used when displaying private files.
	 * 
	 */
	public class PrivateFilesAdapter extends BaseAdapter {
		private Context mContext = null;
		ArrayList<File> files = null;

		public PrivateFilesAdapter(Context context, ArrayList<File> files) {
			this.mContext = context;
			this.files = files;
		}

		@Override
		public int getCount() {
			// Each row holds two files, so the row count is half the file count, rounded up. For
			// example, 5 files give 3 rows, 4 files give 2 rows, and a null list gives 0 rows.
			return files == null ? 0 : files.size() % 2 == 1 ? files.size() / 2 + 1 : files.size() / 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row n shows files 2n and 2n+1; row 2 shows files 4 and 5.
			final int first = position * 2;

			if (convertView == null) {
				convertView = View.inflate(mContext, mContext.getResources().getIdentifier("gallery_image_row", "layout", mContext.getPackageName()), null);
			}

			for (int i = 0; i < 2; i++) {
				ImageView imageView = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("imageView" + i, "id", mContext.getPackageName()));
				// Both cells start hidden because rows are recycled. Otherwise a recycled row
				// could keep a cell from the previous row it displayed.
				imageView.setVisibility(View.GONE);

				CheckBox checkBox = (CheckBox) convertView.findViewById(mContext.getResources().getIdentifier("checkBox" + i, "id", mContext.getPackageName()));
				checkBox.setVisibility(View.GONE);

				// In an odd-sized list the second cell of the last row has no file and stays
				// hidden.
				if (first + i < this.files.size()) {
					File file = this.files.get(first + i);

					imageView.setVisibility(View.VISIBLE);
					imageView.setTag(first + i);
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Get the index of selected item.
							int index = (Integer) v.getTag();

							// In selection mode a tap toggles the item. Outside it, a tap opens
							// the viewer at that index over the shared privateFiles list.
							if (config.privateShowCheckBoxes) {
								if (config.privateSelectedItemIndexsList.contains(index)) {
									// This removes the Integer object. remove(int) would instead
									// remove the element at that position in the list.
									config.privateSelectedItemIndexsList.remove(new Integer(index));
								} else {
									config.privateSelectedItemIndexsList.add(index);
								}
								config.privateFilesAdapter.notifyDataSetChanged();
							} else {
								PrivateGalleryPhotoViewerDialog privateGalleryPhotoViewerDialog = new PrivateGalleryPhotoViewerDialog(GalleryPhotoVaultActivity.this, index, privateFiles);
								privateGalleryPhotoViewerDialog.show();
							}

							TextView tv = (TextView) privateFilesLayout.findViewById(R.id.selectedPhotos);
							if (config.privateSelectedItemIndexsList.size() != 0) {
								tv.setText(config.privateSelectedItemIndexsList.size() + " photos selected");
							} else {
								tv.setText("");
							}
						}
					});
					imageView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Get the index of selected item.
							int index = (Integer) v.getTag();
							// A long press toggles selection mode. Entering the mode selects the
							// pressed item, and leaving it clears every selection.
							if (config.privateShowCheckBoxes) {
								config.privateSelectedItemIndexsList.clear();
							} else {
								config.privateSelectedItemIndexsList.add(index);
							}

							TextView tv = (TextView) privateFilesLayout.findViewById(R.id.selectedPhotos);
							config.privateShowCheckBoxes = config.privateShowCheckBoxes ? false : true;

							if (config.privateShowCheckBoxes) {
								if (config.privateSelectedItemIndexsList.size() != 0) {
									tv.setText(config.privateSelectedItemIndexsList.size() + " photos selected");
								} else {
									tv.setText("");
								}
							} else {
								tv.setText("");
							}

							config.privateFilesAdapter.notifyDataSetChanged();
							return true;
						}
					});

					boolean isChecked = false;
					if (config.privateSelectedItemIndexsList.contains(first + i)) {
						isChecked = true;
					}

					// privateItemsCount equals the length of the last directory listing, so this
					// matches the bounds check on privateFiles after each update.
					if (first + i < config.privateItemsCount) {
						checkBox.setVisibility(View.VISIBLE);

						checkBox.setTag(first + i);
						if (config.privateShowCheckBoxes) {
							checkBox.setChecked(isChecked);
							checkBox.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Get the index of selected item.
									int index = (Integer) v.getTag();

									if (config.privateSelectedItemIndexsList.contains(index)) {
										config.privateSelectedItemIndexsList.remove(new Integer(index));
									} else {
										config.privateSelectedItemIndexsList.add(index);
									}

									TextView tv = (TextView) privateFilesLayout.findViewById(R.id.selectedPhotos);
									if (config.privateShowCheckBoxes) {
										if (config.privateSelectedItemIndexsList.size() != 0) {
											tv.setText(config.privateSelectedItemIndexsList.size() + " photos selected");
										} else {
											tv.setText("");
										}
									} else {
										tv.setText("");
									}
								}
							});
							checkBox.setVisibility(View.VISIBLE);
						} else {
							// Any row drawn while selection mode is off empties the whole
							// selection list. Turning the mode off and notifying the adapter
							// therefore also discards the selection.
							config.privateSelectedItemIndexsList.clear();
							checkBox.setVisibility(View.GONE);
						}
					} else {
						checkBox.setVisibility(View.GONE);
					}

					// The full file is decoded. decodeFile returns null for a file it cannot
					// decode, which leaves the cell without an image.
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setBackgroundResource(R.drawable.title_background);
				} else {
					imageView.setVisibility(View.GONE);
					checkBox.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Custom adapter used by the ListView when showing the public files.
	 */
	public class PublicFilesAdapter extends BaseAdapter {
		private Context mContext = null;

		/**
		 * Class constructor.
		 */
		public PublicFilesAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Each row holds two images, so the row count is half the public count, rounded up.
			// For example, 7 images give 4 rows and 0 images give 0 rows.
			return config.publicItemsCount % 2 == 0 ? config.publicItemsCount / 2 : config.publicItemsCount / 2 + 1;
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row n covers cursor positions 2n and 2n+1.
			final int first = position * 2;

			if (convertView == null) {
				convertView = View.inflate(mContext, mContext.getResources().getIdentifier("gallery_image_row", "layout", mContext.getPackageName()), null);
			}

			// The cursor is set to the row's first position here and advanced once per cell at the
			// bottom of the loop. isFound is false past the last row.
			boolean isFound = config.imageCursor.moveToPosition(first);

			ArrayList<Integer> tempPublicSelectedItems = new ArrayList<Integer>();
			tempPublicSelectedItems.addAll(config.publicSelectedItemIndexsList);

			for (int i = 0; i < 2; i++) {
				ImageView imageView = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("imageView" + i, "id", mContext.getPackageName()));
				imageView.setVisibility(View.VISIBLE);
				imageView.setTag(first + i);

				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Get the index of selected item.
						int index = (Integer) v.getTag();
						if (config.publicShowCheckBoxes) {
							if (config.publicSelectedItemIndexsList.contains(index)) {
								// This removes the Integer object, not the element at position
								// index.
								config.publicSelectedItemIndexsList.remove(new Integer(index));
							} else {
								config.publicSelectedItemIndexsList.add(index);
							}

							config.publicFilesAdapter.notifyDataSetChanged();
							TextView tv = (TextView) publicFilesLayout.findViewById(R.id.selectedPhotos);

							if (config.publicSelectedItemIndexsList.size() != 0) {
								tv.setText(config.publicSelectedItemIndexsList.size() + " photos selected");
							} else {
								tv.setText("");
							}
						} else {
							// The viewer gets the cursor position and the _ID column index; the
							// image itself is read through the cursor in Config.
							PublicGalleryPhotoViewerDialog publicGalleryPhotoViewerDialog = new PublicGalleryPhotoViewerDialog(GalleryPhotoVaultActivity.this, index, config.columnIndex);
							publicGalleryPhotoViewerDialog.show();
						}
					}
				});

				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Get the row and column information.
						int index = (Integer) v.getTag();

						// A long press toggles selection mode. Entering it selects the pressed
						// image, and leaving it clears the selection.
						if (config.publicShowCheckBoxes) {
							config.publicSelectedItemIndexsList.clear();
						} else {
							config.publicSelectedItemIndexsList.add(index);
						}

						config.publicShowCheckBoxes = config.publicShowCheckBoxes ? false : true;

						TextView tv = (TextView) publicFilesLayout.findViewById(R.id.selectedPhotos);

						if (config.publicShowCheckBoxes) {
							if (config.publicSelectedItemIndexsList.size() != 0) {
								tv.setText(config.publicSelectedItemIndexsList.size() + " photos selected");
							} else {
								tv.setText("");
							}
						} else {
							tv.setText("");
						}
						
						config.publicFilesAdapter.notifyDataSetChanged();
						return true;
					}
				});

				boolean isChecked = false;
				if (config.publicSelectedItemIndexsList.contains(first + i)) {
					isChecked = true;
				}

				CheckBox checkBox = (CheckBox) convertView.findViewById(mContext.getResources().getIdentifier("checkBox" + i, "id", mContext.getPackageName()));

				// A checkbox appears only for a real cursor position. The second cell of the last
				// row in an odd-sized list gets none.
				if (first + i < config.publicItemsCount) {
					checkBox.setVisibility(View.VISIBLE);

					checkBox.setTag(first + i);
					if (config.publicShowCheckBoxes) {
						checkBox.setChecked(isChecked);
						checkBox.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Get the row and column information.
								int index = (Integer) v.getTag();

								if (config.publicSelectedItemIndexsList.contains(index)) {
									config.publicSelectedItemIndexsList.remove(new Integer(index));
								} else {
									config.publicSelectedItemIndexsList.add(index);
								}

								TextView tv = (TextView) publicFilesLayout.findViewById(R.id.selectedPhotos);
								if (config.publicShowCheckBoxes) {
									if (config.publicSelectedItemIndexsList.size() != 0) {
										tv.setText(config.publicSelectedItemIndexsList.size() + " photos selected");
									} else {
										tv.setText("");
									}
								} else {
									tv.setText("");
								}
							}
						});
						checkBox.setVisibility(View.VISIBLE);
					} else {
						// Drawing any row while selection mode is off clears the public selection.
						config.publicSelectedItemIndexsList.clear();
						checkBox.setVisibility(View.GONE);
					}
				} else {
					checkBox.setVisibility(View.GONE);
				}

				if (isFound) {
					// The cursor's current row is always position first + i, because of the
					// moveToPosition and moveToNext calls around this loop.
					int imageID = config.imageCursor.getInt(config.columnIndex);

					Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);

					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setBackgroundResource(R.drawable.title_background);
				} else {
					// INVISIBLE keeps the empty cell's space in the row, unlike the GONE used on
					// the private page.
					imageView.setVisibility(View.INVISIBLE);
				}
				isFound = config.imageCursor.moveToNext();
			}
			return convertView;
		}
	}

	/**
	 * The InAppPurchaseObserver class which extends from the PurchaseObserver
	 * class. This class is used to get the purchase status update after
	 * purchasing the item form in-app billing.
	 * 
	 */
	private class InAppPurchaseObserver extends PurchaseObserver {

		/**
		 * The GalleryPhotoVaultActivity is of type {@link Activity}. So it
		 * passed the super class.
		 */
		public InAppPurchaseObserver(Handler handler) {
			super(GalleryPhotoVaultActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Logger.i(TAG, "Billing supported = " + supported);
		}
		/**
		 * After purchase the app request it can be also get the status of
		 * purchase including items of in-app billing.
		 */
		@Override
		public void onPurchaseStateChange(InAppBillingConstants.PurchaseState purchaseState, String itemId, int boughtQuantity, long purchaseTime, String developerPayload) {
			SharedPreferencesController sp = SharedPreferencesController.getInstance(GalleryPhotoVaultActivity.this);
			// Any purchase state change marks the one-time restore as done.
			sp.saveValueToShPreferences("RESTORE_ONCE_AT_INSTALL", "1");
			Logger.i(TAG, "onPurchaseStateChange >>>>> Purchase request = " + purchaseState.toString() + ",  itemId = " + itemId + ", boughtQuantity = " + boughtQuantity + ", purchaseTime = " + purchaseTime + ", developerPayload = " + developerPayload);
			if (purchaseState == InAppBillingConstants.PurchaseState.PURCHASED) {
				String payloads = developerPayload;
				try {
					Logger.i(TAG, "onPurchaseStateChange >>>> puchased and payloads is " + payloads);
					// Premium is granted only for the payload string sent by the buy menu item.
					// Other purchased items are only logged.
					if (payloads.equals("com.selmetix.galleryphotovault.premium_features_786_0.99")) {
						// The flag is saved before the in-memory state changes, so premium is also
						// recorded for later launches.
						sp.saveValueToShPreferences("IS_PREMIUM_VERSION", "1");
						GalleryPhotoVaultActivity.this.config.isPremiumVersion = true;
						hideAd();
						PremiumFeaturesConfirmationDialog premiumDialog = new PremiumFeaturesConfirmationDialog();
						premiumDialog.show(GalleryPhotoVaultActivity.this);
						Logger.i(TAG, "onPurchaseStateChange >>>> puchased and implemented in application");
					} else {
						Logger.i(TAG, "onPurchaseStateChange >>>> puchased but not implemented in application");
					}
				} catch (Exception ex) {
					Logger.e(TAG, ex.toString());
				}
			} else {
				Logger.i(TAG, "onPurchaseStateChange >>>> canceled or refunded");
			}
		}
		/**
		 * After making cvoplete proccess of purchase the app purcahse request
		 * is sent to billingService. When the market answers that request this
		 * methos is called; the purchase itself is completed in
		 * onPurchaseStateChange.
		 */
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, InAppBillingConstants.ResponseCode responseCode) {
			SharedPreferencesController sp = SharedPreferencesController.getInstance(GalleryPhotoVaultActivity.this);
			// A purchase response also counts as market contact, so the restore request in
			// onCreate is not sent again.
			sp.saveValueToShPreferences("RESTORE_ONCE_AT_INSTALL", "1");
			Logger.i(TAG, "onRequestPurchaseResponse >>>>> RequestPurchase = " + request.toString() + ", ResponseCode = " + responseCode.toString());
			Logger.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == InAppBillingConstants.ResponseCode.RESULT_OK) {
				String payloads = request.mDeveloperPayload;
				Logger.i(TAG, "onRequestPurchaseResponse >>>> purchase request sent, payloads is " + payloads);
				Logger.d(TAG, "purchase was successfully sent to server");
			} else if (responseCode == InAppBillingConstants.ResponseCode.RESULT_USER_CANCELED) {
				Logger.i(TAG, "onRequestPurchaseResponse >>> user canceled purchase");
				Logger.d(TAG, "user canceled purchase");
			} else {
				Logger.i(TAG, "onRequestPurchaseResponse >>> purchase failed");
				Logger.d(TAG, "purchase failed");
			}

		}
		/**
		 * Restore the transactions from market service to make sure that , any
		 * item who had been purchased that should be restore from google server
		 * after uninstalling and install the application or in-case of new
		 * phone.
		 */
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, InAppBillingConstants.ResponseCode responseCode) {
			SharedPreferencesController sp = SharedPreferencesController.getInstance(GalleryPhotoVaultActivity.this);
			// Save the value true, means that is just enough one time we are
			// connecting to
			// google server and make sure that any item is bought from market
			// account
			// and to be restored.
			sp.saveValueToShPreferences("RESTORE_ONCE_AT_INSTALL", "1");

			Logger.i(TAG, "onRestoreTransactionsResponse >>>>> RestoreTransactions = " + request.toString() + ", ResponseCode = " + responseCode.toString());
			// The restore is marked done whether the response is OK or an error.
			if (responseCode == InAppBillingConstants.ResponseCode.RESULT_OK) {
				Logger.i(TAG, "onRestoreTransactionsResponse = ResponseCode.RESULT_OK");
				Logger.d(TAG, "completed RestoreTransactions request");
			} else {
				Logger.i(TAG, "onRestoreTransactionsResponse = else");
				Logger.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}
}
