/*
 * Receives the fetched about-us record and copies the edited text into the read-only text view and
 * onto the record. It attaches the fragment's photo as a file when there is one, then saves in the
 * background, and AboutUsSaveCallback handles the result. A fetch error, or any exception thrown
 * while preparing the save, dismisses the progress dialog and prints the stack trace.
 */
package com.TordaRo.AEGEE_Leon;

import android.graphics.Bitmap;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

// get callback
/* package */class AboutUsGetCallback implements GetCallback<ParseObject> {
	/**
	 * Fragment whose views and photo are read here; AboutUsSaveCallback reaches the fragment
	 * through this field.
	 */
	final AboutUsFragment fragment;

	AboutUsGetCallback(AboutUsFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void done(ParseObject objAboutUs, ParseException e) {
		if (e == null) {
			try {

				byte[] byArray = null;
				Bitmap bitmap = fragment.getPhoto();
				String UserObjectId = AppUtils.getPreference(fragment.getActivity(),
						"parseObjId");
				String strAboutUs = fragment.aboutEditText.getText()
						.toString();
				fragment.aboutTextView.setText(strAboutUs);

				// The image column is set only when a bitmap exists and converts to bytes;
				// otherwise the record's existing image field is not touched.
				if (bitmap != null) {
					byArray = AppUtils.bitmapToBytes(bitmap);
					if (byArray != null) {
						ParseFile imgFile = new ParseFile(
								"iLifeAboutUsImage", byArray);
						objAboutUs.put("AboutUsImage", imgFile);
					}
				}

				objAboutUs.put("fk_UserID", UserObjectId);
				objAboutUs.put("AboutUsText", strAboutUs);
				objAboutUs.saveInBackground(new AboutUsSaveCallback(this));

			} catch (Exception ex) {
				AppUtils.dismissProgressDialog();
				ex.printStackTrace();
			}
		} else {
			AppUtils.dismissProgressDialog();

			e.printStackTrace();
		}
	}
}
