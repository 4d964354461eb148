/*
 * Reports a failed child-account save with a server-unavailable toast and dismisses the progress
 * dialog; a successful save does nothing here.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

//on save update ref. callback

/* package */class DeleteAccountSaveCallback implements SaveCallback {
	final DeleteAccountFindCallback findCallback;

	DeleteAccountSaveCallback(DeleteAccountFindCallback findCallback_) {
		findCallback = findCallback_;
	}

	@Override
	public void done(ParseException ex) {
		// Runs once per reassigned child, so several failures produce several toasts.
		if (ex != null) {

			AppUtils.showToast(
					findCallback.confirmListener.menuListener.accountFragment
							.getActivity(),
					"Sorry, the Campus Group server is temporarily not available. Please try back again later.",
					Toast.LENGTH_SHORT);

			AppUtils.dismissProgressDialog();
		}
	}
}
