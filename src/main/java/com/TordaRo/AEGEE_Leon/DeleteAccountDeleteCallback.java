/*
 * Finishes account deletion once the Parse delete completes. A failure is passed on to
 * DeleteAccountSaveCallback. A success clears the stored login flag and object id, shows Settings
 * and confirms with a toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

// on delete account callback: signs out only once the account is gone
/* package */class DeleteAccountDeleteCallback implements DeleteCallback {
	/**
	 * The chain back to the account fragment, whose activity every success step reads.
	 */
	final DeleteAccountFindCallback findCallback;

	DeleteAccountDeleteCallback(DeleteAccountFindCallback findCallback_) {
		findCallback = findCallback_;
	}

	@Override
	public void done(ParseException ex) {
		if (ex != null) {
			// reported as the account's other failed writes are
			new DeleteAccountSaveCallback(findCallback).done(ex);
			// Returning here keeps a failed delete from clearing the saved login.
			return;
		}
		AppUtils.dismissProgressDialog();

		AppUtils.saveBoolean(
				findCallback.confirmListener.menuListener.accountFragment.getActivity(),
				false, "isUserLogin");

		AppUtils.saveString(
				findCallback.confirmListener.menuListener.accountFragment.getActivity(),
				"", "parseObjId");

		((MainActivity) findCallback.confirmListener.menuListener.accountFragment
				.getActivity()).replaceFragment(new SettingsFragment(), false);

		Toast.makeText(
				findCallback.confirmListener.menuListener.accountFragment.getActivity(),
				"Account deleted", Toast.LENGTH_SHORT).show();
	}
}
