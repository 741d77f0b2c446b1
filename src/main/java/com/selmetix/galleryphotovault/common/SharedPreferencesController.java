/*
 * Wraps one private SharedPreferences file, named by Constants.WIND_EXPLORER_SP, behind a single
 * instance that reads and writes string values by key. Every call opens the file through the
 * stored context. Any exception is caught and logged at info level, so failures never reach the
 * caller. A read that fails returns null, and a write that fails is simply lost.
 */
package com.selmetix.galleryphotovault.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selmetix.galleryphotovault.common.util.Constants;
import com.selmetix.galleryphotovault.common.util.Logger;

public class SharedPreferencesController {

    /**
     * The static instance is set on the first getInstance call and cleared by onDestroy.
     */
    private static SharedPreferencesController sharedPreferencesController = null;
    private static final String TAG = "SharedPreferencesController";
    private Context context = null;

    private SharedPreferencesController(Context _context){
       this.context = _context;
    }

    /**
     * The first context passed is kept. Later ones are ignored until onDestroy clears the instance.
     */
    public static SharedPreferencesController getInstance(Context context){
        if(sharedPreferencesController == null)
            sharedPreferencesController = new SharedPreferencesController(context);

        return sharedPreferencesController;
    }

    /**
     * getValueFromShPreferences(String key)
     *
     * @param key
     * @return
     */
    public String getValueFromShPreferences(String key){
        // The value is null when the key is absent or the read throws.
        String value = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    Constants.WIND_EXPLORER_SP, Activity.MODE_PRIVATE);
            value = sharedPreferences.getString(key, null);
        } catch (Exception e) {
            Logger.i(TAG, "Error getting " + key + " from shared preferences: " + e.getMessage());
        }
        return value;
    }

    /**
     * getValueFromShPreferences(String key, String defaultValue)
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public String getValueFromShPreferences(String key, String defaultValue){
        // If the read throws, this returns null rather than defaultValue, because value starts as
        // null and is never set.
        String value = null;
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(Constants.WIND_EXPLORER_SP,
                            Activity.MODE_PRIVATE);
            value = sharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.i(TAG, "Error getting " + key + " from shared preferences: " + e.getMessage());
        }
        return value;
    }


    /**
     * saveValueToShPreferences(String key, String value)
     *
     * @param key
     * @param value
     */
    public void saveValueToShPreferences(String key, String value){
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(Constants.WIND_EXPLORER_SP,
                            Activity.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes to disk synchronously before returning. Its boolean result is not
            // checked, so a failed write goes unnoticed here.
            editor.commit();
        } catch (Exception e) {
            Logger.i(TAG, "Error in setting " + key + "'s value to shared preferences: " + e.getMessage());
        }
    }

    /**
     * Only the static reference is cleared. Any caller that still holds the old instance keeps
     * working with its context.
     */
    public static void onDestroy(){
        sharedPreferencesController = null;
    }
}
