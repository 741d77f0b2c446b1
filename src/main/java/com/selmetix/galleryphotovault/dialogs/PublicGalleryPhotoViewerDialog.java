/*
 * Shows the device's gallery images in a swipeable full-screen ViewPager. Each page reads an image
 * id from the shared Config's imageCursor and loads a MediaStore thumbnail for it. The menu can
 * pass the page on screen to HideAction, and refresh then rebuilds the pager from the cursor's new
 * row count or closes it when only one page was left. The dialog publishes itself in Config and
 * empties the public selection list when it opens and when it is cancelled. The adapter's
 * startUpdate keeps currentSelectedItemIndex equal to the visible page for the menu handler.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.actions.HideAction;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.Logger;

public class PublicGalleryPhotoViewerDialog extends Dialog{
	private String TAG = "PublicGalleryPhotoViewerDialog";
	Context context = null;
	AwesomePagerAdapter awesomeAdapter = null;
	ViewPager publicGalleryPhotoAwesomePager = null;
	private int NUM_AWESOME_VIEWS = 5;
	/**
	 * Column of imageCursor that holds the MediaStore image id used to fetch each thumbnail.
	 */
	int columnIndex = 0;
	boolean showCheckBoxes = false;
	Config config = null;
	int currentSelectedItemIndex = -1;
	
	public PublicGalleryPhotoViewerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PublicGalleryPhotoViewerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * The cursor must already be set in Config: its row count becomes the page count before the
	 * adapter, whose getCount returns that field, is attached.
	 */
	public PublicGalleryPhotoViewerDialog(Context mContext, int currentIndex, int imageColumnIndex) {
		this(mContext, R.style.preview);
	    context = mContext;
	    this.config = Config.getInstance(context);
	    this.config.publicGalleryPhotoViewerDialog = this;
	    // Starts from an empty public selection list; the menu handler appends to it.
	    this.config.publicSelectedItemIndexsList.clear();
	    this.columnIndex = imageColumnIndex;
	    NUM_AWESOME_VIEWS = config.imageCursor.getCount();
	    setContentView(R.layout.gallery_photo_full_view_layout);
	    //set adapter for the pager
	  	awesomeAdapter = new AwesomePagerAdapter();
	  	publicGalleryPhotoAwesomePager = (ViewPager) findViewById(R.id.storyline_awesomepager);
	  	publicGalleryPhotoAwesomePager.setAdapter(awesomeAdapter);
	  	publicGalleryPhotoAwesomePager.setCurrentItem( currentIndex, true );
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The context must be a GalleryPhotoVaultActivity, or this cast fails.
        MenuInflater inflater = ((GalleryPhotoVaultActivity)context).getMenuInflater();
        inflater.inflate(R.menu.full_view_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuInflater inflater = ((GalleryPhotoVaultActivity)context).getMenuInflater();
    	// This runs each time the menu is about to show and inflates the whole menu again, so
    	// clearing first keeps items from being added twice.
    	menu.clear();
        inflater.inflate(R.menu.full_view_menu, menu);
        //the buy item is only shown to users without the premium version
        MenuItem menuItem = menu.findItem(R.id.menu_buy);
        if(config.isPremiumVersion) {
        	menuItem.setVisible(false);
        } else {
        	menuItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_private:
            	//we need to hide the selected item index
            	this.config.privateSelectedFilesList.clear();
            	this.config.publicSelectedItemIndexsList.add(currentSelectedItemIndex);
            	// instantiateItem moves this same shared cursor whenever it builds a neighbouring
            	// page. The cursor is therefore put back on the page on screen right before
            	// HideAction is created with this Config.
            	this.config.imageCursor.moveToPosition(publicGalleryPhotoAwesomePager.getCurrentItem());
            	HideAction action = new HideAction(this.config);
            	action.doAction();
            	break;
            case R.id.menu_buy:
            	Logger.i(TAG, "Start request to buy managed item com.selmetix.galleryphotovault.premium_features_786_0.99");
            	Config config = Config.getInstance(context);
                if(config.mBillingService!=null) {
                    config.mBillingService.requestPurchase("com.selmetix.galleryphotovault.premium_features_786_0.99", "com.selmetix.galleryphotovault.premium_features_786_0.99");
                } else {
                    Logger.e(TAG, "Start request fail because billing service is null.");
                }
            	break;
        }
        return super.onOptionsItemSelected(item); 
    }
	
    /**
     * Installs the cleanup listener before showing, so any cancel dismisses the dialog and drops
     * its references to Config, context, adapter and pager.
     */
    public void show() {
    	setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				
				config.publicGalleryPhotoViewerDialog = null;
				config.publicSelectedItemIndexsList.clear();
				config = null;
				context = null;
				awesomeAdapter = null;
				publicGalleryPhotoAwesomePager = null;
			}
    	});
	    super.show();
    }
	
    /**
     * The context check covers a dialog that was already cancelled, because the cancel listener
     * sets context to null.
     */
    public void refresh() {
    	if(context!=null) {
    		((GalleryPhotoVaultActivity)context).updatePrivateAndPublicView();
    	}
    	// With one page left there is nothing to show once it is removed, so the dialog is
    	// dismissed.
    	if(NUM_AWESOME_VIEWS == 1) { //must dismiss because no more image to view
    		dismiss();
    	} else {
    		int currentIndex = publicGalleryPhotoAwesomePager.getCurrentItem();
    		this.currentSelectedItemIndex = currentIndex;
    		// The count is re-read from imageCursor rather than lowered by one, so it follows the
    		// rows the cursor holds now.
    		NUM_AWESOME_VIEWS = config.imageCursor.getCount();
    		//set adapter for the pager
    	  	awesomeAdapter = new AwesomePagerAdapter();
    	  	publicGalleryPhotoAwesomePager = (ViewPager) findViewById(R.id.storyline_awesomepager);   
    	  	publicGalleryPhotoAwesomePager.setAdapter(awesomeAdapter);
    	  	//logic to see if the last image is deleted. then set the current index to be the last image
    		if(NUM_AWESOME_VIEWS == currentIndex) { 
    			publicGalleryPhotoAwesomePager.setCurrentItem( NUM_AWESOME_VIEWS - 1, true );
    		} else {
    			publicGalleryPhotoAwesomePager.setCurrentItem( currentIndex, true );
    		}
    	}
    }
    
    /**
     * Supplies one page per cursor row. Each page is an inflated layout holding that row's
     * thumbnail, and its bitmap is recycled when the pager discards the page.
     */
    private class AwesomePagerAdapter extends PagerAdapter{
    	
    	@Override
    	public int getItemPosition(Object object) {
    		return super.getItemPosition(object);
    	};
    	
    	@Override
    	public CharSequence getPageTitle(int position) {
    		return super.getPageTitle(position);
    	};

    	@Override
    	public int getCount() {
    		return NUM_AWESOME_VIEWS;
    	}

    	@Override
    	public Object instantiateItem(View collection, int position) {
    		Log.i("INFO", "created = "+position);
    		
    		RelativeLayout convertView = null;
    		// moveToPosition returns false for a position outside the cursor. In that case no view
    		// is built, nothing is added to the pager and null is returned.
    		boolean res = config.imageCursor.moveToPosition(position);
    		if(res) {
	    		int imageID = config.imageCursor.getInt(columnIndex);
				// Loads a MINI_KIND thumbnail by image id through the content resolver instead of
				// decoding the file.
				Bitmap b = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
				
				convertView= (RelativeLayout) View.inflate(context, context.getResources().getIdentifier("full_image_view", "layout", context.getPackageName()), null);
				ImageView imageView = (ImageView) convertView.findViewById(context.getResources().getIdentifier("imageView", "id", context.getPackageName()));
				imageView.setTag(position);
				
				imageView.setImageBitmap(b);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setBackgroundResource(R.drawable.title_background);
    		}
    		
	    	if (convertView != null)
	    		((ViewPager) collection).addView(convertView);
	    	
	    	return convertView;
    	}

    	@Override
    	public void destroyItem(View collection, int position, Object view) {
    		((ViewPager) collection).removeView((RelativeLayout) view);
    		RelativeLayout convertView = (RelativeLayout) view;
    		if(convertView != null) {
    			ImageView imageView = (ImageView)convertView.findViewById(context.getResources().getIdentifier("imageView", "id", context.getPackageName()));
    			if(imageView != null) {
    				BitmapDrawable d = (BitmapDrawable)imageView.getDrawable();
    				if(d != null) {
    					imageView.setImageDrawable(null);
    					Bitmap bit = d.getBitmap();
		    			if(bit != null && !bit.isRecycled()){
		    				bit.recycle();
		    			}
    				}
    			}
    		}
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		return view == object;
    	}

    	@Override
    	public void finishUpdate(View arg0) {}

    	@Override
    	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    	@Override
    	public Parcelable saveState() {
    		return null;
    	}

    	@Override
    	public void startUpdate(View arg0) {
    		int p = ((ViewPager) arg0).getCurrentItem();
            if(currentSelectedItemIndex != p) {  
	    		//keep track of the index of the current item
	    		currentSelectedItemIndex = p;
            }
    	}
    }
}
