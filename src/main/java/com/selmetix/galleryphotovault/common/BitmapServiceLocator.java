package com.selmetix.galleryphotovault.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * BitmapServiceLocator.java 
 * 
 * This class is singleton class, because we need only one instance through out the application. This class provide a 
 * single point of access to bitmap images with caching and bitmap recycling functionality. Bitmap images could be 
 * from drawable directory, system files or scaled bitmap images by setting following parameters:
 * 
 * 1. Width
 * 2. Height
 * 3. is scaled
 * 
 *
 */
public class  BitmapServiceLocator {

	//Singleton instance
	private static BitmapServiceLocator bitmapServiceLocator = null;
	private  Context context = null;
	/**
	 * Entries stay until onDestroy. Nothing evicts them, so the map grows with each distinct name
	 * that decodes.
	 */
	private HashMap<String, Bitmap> hashmap  = new HashMap<String, Bitmap>();
	
	private  BitmapServiceLocator(Context context){
		this.context = context;
	}
	
	/**
	 * Only the first caller's context is kept. Contexts passed later are ignored until onDestroy
	 * resets the instance.
	 */
	public static BitmapServiceLocator getInstance(Context context){
		if(bitmapServiceLocator == null){
			bitmapServiceLocator = new BitmapServiceLocator(context);
		}
		return bitmapServiceLocator;
	}
	/**
	 * getDrawableCachedBitmap(String resName)
	 * 
	 * @param resName
	 * @return
	 */
	public Bitmap getDrawableCachedBitmap(String resName) {
		Bitmap bitmap = null;
		if(hashmap.containsKey(resName) == false){
			 bitmap = createDrawableBitmap(resName);
			 // A name that fails to decode is not cached, so each later call repeats the lookup
			 // and returns null again.
			 if(bitmap != null){
				 hashmap.put(resName, bitmap);
			 }
		} else {
			bitmap =  hashmap.get(resName);
		}
		return bitmap;
   }
	
	public Bitmap createDrawableBitmap(String resName) {
		Bitmap myBitmap = null;
		int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		if (resId == 0) {
			myBitmap = null;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at the image's own pixel size instead of scaling for screen density.
			options.inScaled = false;
			myBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		}
		return myBitmap;
	}
	
	public static Bitmap createDrawableBitmapIcon(int iconWidth,int iconHeight,File file){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = iconHeight;
		options.outWidth = iconWidth;
    	return BitmapFactory.decodeFile(
    			file.getAbsolutePath(),options
    			);    	
    }
	
	public void onDestroy(){
		if(hashmap != null){
			Iterator<String> iterator = hashmap.keySet().iterator();
			while(iterator.hasNext()){
				Object key = iterator.next();
				Bitmap bm = hashmap.get(key);
				// Bitmaps handed out earlier are recycled here too, so callers must not draw them
				// after this call.
				if(bm != null && bm.isRecycled() == false) {
					bm.recycle();
				}
			}
		    hashmap.clear();
		}
		bitmapServiceLocator = null;
		context = null;
	}
}
