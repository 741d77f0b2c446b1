/*
 * Static helpers for file names, dates, number formatting, raw resource text and window
 * measurements, plus the stored Google account name. Most helpers catch exceptions, log them
 * through Logger.i and return a fallback (an empty string, null or 30) instead of throwing. The
 * account name is read and written through SharedPreferencesController under
 * Constants.GOOGLE_ACCOUNT_NAME. The class is abstract, so it cannot be instantiated directly.
 */
package com.selmetix.galleryphotovault.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class CommonUtilities {


    private static final String TAG = "CommonUtilities";

    /**
     * removeExtension(String file)
     *
     * @param file
     * @return
     */
    public static String removeExtension(String file) {
        String filename = "";
        if (!isNullOrEmptyString(file)) {
            filename = file;
            if (file.indexOf(".") != -1) {
                // The cut is made at the last dot, and only that result is trimmed. For example
                // "my photo.backup.jpg" gives "my photo.backup" and ".hidden" gives "". A name
                // with no dot is returned untrimmed, and null gives "".
                int lastDotIndex = file.lastIndexOf(".");
                filename = file.substring(0, lastDotIndex);
                filename = filename.trim();
            }
        }
        return filename;
    }


    /**
     * getGoogleAccountName(Context context)
     *
     * @param context
     * @return
     */
    public static String getGoogleAccountName(Context context) {
        SharedPreferencesController dc = SharedPreferencesController.getInstance(context);
        // This returns null when no account name has been saved.
        String accountName = dc.getValueFromShPreferences(Constants.GOOGLE_ACCOUNT_NAME);
        return accountName;
    }

    /**
     * setGoogleAccountName(Context context, String accountName)
     *
     * @param context
     * @param accountName
     */
    public static void setGoogleAccountName(Context context, String accountName) {
        SharedPreferencesController dc = SharedPreferencesController.getInstance(context);
        dc.saveValueToShPreferences(Constants.GOOGLE_ACCOUNT_NAME, accountName);
    }

    /**
     * readFile(Context context, int id)
     *
     * @param context
     * @param id
     * @return
     */
    public static CharSequence readFile(Context context, int id) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id)));
            String line;
            StringBuilder buffer = new StringBuilder();
            // readLine drops "\r\n" or "\n", so every line ends up joined by '\n' and Windows line
            // endings are normalised.
            while ((line = in.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            // Chomp the last newline
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            return buffer;
        } catch (IOException e) {
            // A read error gives an empty string. An invalid resource id throws
            // Resources.NotFoundException, which is not caught here.
            return "";
        } finally {
            closeStream(in);
        }
    }

    /**
     * closeStream(Closeable stream)
     *
     * @param stream
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * getStatusBarHeight(GalleryPhotoVaultActivity activity)
     * Height of status bar of device.
     *
     * @return
     */
    public static int getStatusBarHeight(GalleryPhotoVaultActivity activity) {
        // 30 is returned only if an exception occurs. Before layout both values can be 0, and then
        // the result is 0.
        int result = 30;
        try {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            // For example, a visible frame top of 24 and a content top of 80 give 56.
            int titleBarHeight = Math.abs(contentViewTop - statusBarHeight);
            result = titleBarHeight;
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return result;
    }

    /**
     * getFormattedNumber(double number)
     *
     * @param number
     * @return
     */
    public final static String getFormattedNumber(double number) {
        String formattedNumber = "";
        try {
            // Groups thousands and always shows two decimals, using the default locale's symbols.
            // For example 1234567.891 gives "1,234,567.89" and 0.5 gives "0.50".
            Format df = new DecimalFormat("#,###,###,##0.00");
            formattedNumber = df.format(number);
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return formattedNumber;
    }

    /**
     * getFormattedDate(Date date, String pattern)
     *
     * @param date
     * @param pattern
     * @return
     */
    public final static String getFormattedDate(Date date, String pattern) {
        String formattedDate = "";
        try {
            if (date != null && !isNullOrEmptyString(pattern)) {
                // An invalid pattern throws here; it is caught and gives "".
                Format df = new SimpleDateFormat(pattern);
                formattedDate = df.format(date);
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return formattedDate;
    }

    /**
     * convertStringToDate(String strDate)
     *
     * @param strDate
     * @return
     */
    public final static Date convertStringToDate(String strDate) {
        Date date = null;
        try {
            if (!isNullOrEmptyString(strDate)) {
                // The pattern matches Constants.DATE_TIME_FORMAT. Input that does not fit it is
                // logged, and the method returns null.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                date = dateFormat.parse(strDate.trim());
            }
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
        return date;
    }

    /**
     * isNullOrEmptyString(String str)
     *
     * @param str
     * @return
     */
    public final static boolean isNullOrEmptyString(String str) {
        // Whitespace-only strings such as " " count as non-empty.
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * getFileExtension(File file)
     *
     * @param file
     * @return
     */
    public final static String getFileExtension(File file) {
        String extension = "";
        if (file != null) {
            try {
                String fileName = file.getName();
                if (fileName.indexOf(".") >= 0) {
                    // The split is at the first dot, unlike removeExtension, which uses the last
                    // one. So "a.tar.gz" gives "tar.gz", ".nomedia" gives "nomedia" and "name."
                    // gives "".
                    extension = fileName.substring(fileName.indexOf(".") + 1, fileName.length());
                }
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        }
        return extension;
    }
}
