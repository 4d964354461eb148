/*
 * Ends an edit after the background save: progress is dismissed in both cases, but only success
 * leaves the edit screen.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class UpdateFeedSaveCallback implements SaveCallback{
	final UpdateFeedClickListener clickListener;

	UpdateFeedSaveCallback(UpdateFeedClickListener c) {
		this.clickListener = c;
	}

	public void done(ParseException e) {
		if (e == null) {
			AppUtils.dismissProgressDialog();
			clickListener.fragment.returnToMain();
		} else {
			AppUtils.dismissProgressDialog();
		}
	}

}
