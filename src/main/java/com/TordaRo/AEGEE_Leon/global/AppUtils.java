package com.TordaRo.AEGEE_Leon.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.Set;

/**
 * Static helpers shared by every screen: one progress dialog, one preference store, toasts,
 * keyboard, network, bitmaps and ids.
 */
public class AppUtils {

	private static final String PREFS_NAME = "AEGEE_Leon";
	// Largest width or height of a decoded bitmap
	private static final int MAX_BITMAP_SIZE = 1024;

	private static ProgressDialog progressDialog;

	/**
	 * Shows the one progress dialog with the message, closing any earlier one
	 */
	public static void showProgressDialog(String message, Context context) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	/**
	 * Hides the progress dialog if one is shown
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog = null;
	}

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * Hides the soft keyboard of the activity's focused view
	 */
	public static void hideKeyboard(Context context) {
		if (context instanceof Activity) {
			View view = ((Activity) context).getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, boolean value, String key) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getPreference(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void saveString(Context context, String value, String key) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Notifications are on until the user switches them off in Settings
	 */
	public static void setup(Context context) {
		SharedPreferences prefs = getPrefs(context);
		if (!prefs.contains("UserShouldNotify")) {
			saveBoolean(context, true, "UserShouldNotify");
		}
		if (!prefs.contains("DeviceShouldNotify")) {
			saveBoolean(context, true, "DeviceShouldNotify");
		}
	}

	/**
	 * Decodes an image file, scaled down so that neither side exceeds MAX_BITMAP_SIZE. Null on
	 * failure.
	 */
	public static Bitmap decodeBitmap(File file) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
			int sampleSize = 1;
			while (bounds.outWidth / sampleSize > MAX_BITMAP_SIZE
					|| bounds.outHeight / sampleSize > MAX_BITMAP_SIZE) {
				sampleSize *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * JPEG bytes of the bitmap, null on failure
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			return stream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Two digits, zero-padded: 5 gives "05"
	 */
	public static String formatTimeUnit(int value) {
		return String.format("%02d", value);
	}

	/**
	 * A random positive id that is not in usedIds
	 */
	public static int generateNotificationId(Set usedIds) {
		Random random = new Random();
		int id;
		do {
			id = random.nextInt(Integer.MAX_VALUE - 1) + 1;
		} while (usedIds.contains(id));
		return id;
	}

	public static void loadAd(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}
}
