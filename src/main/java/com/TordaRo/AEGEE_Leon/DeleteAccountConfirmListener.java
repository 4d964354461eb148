/*
 * Handles Yes in the delete-account dialog. It shows a progress dialog and reads the user's object
 * id and owner id from preferences. It then either sends an expired-session user to the settings
 * screen or queries UserMaster for accounts owned by this user, passing the results and the owner
 * id to DeleteAccountFindCallback.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/* package */class DeleteAccountConfirmListener implements OnClickListener {
	final AccountMenuItemClickListener menuListener;
	private final Dialog dialog;

	DeleteAccountConfirmListener(
			AccountMenuItemClickListener menuListener_, Dialog dialog_) {
		menuListener = menuListener_;
		dialog = dialog_;

	}

	@Override
	public void onClick(View v) {
		AppUtils.showProgressDialog(
				"Deleting account",
				menuListener.accountFragment.getActivity());

		String parseUserObjId = AppUtils.getPreference(
				menuListener.accountFragment.getActivity(), "parseObjId");

		String usersOwnerID = AppUtils
				.getPreference(menuListener.accountFragment.getActivity(), "UserOwnerID");

		// A null or empty stored id counts as an expired session, and the progress dialog is
		// dismissed before the toast and the navigation.
		if (parseUserObjId == null || parseUserObjId.length() <= 0
				|| parseUserObjId.isEmpty()) {
			AppUtils.dismissProgressDialog();
			Toast.makeText(
					menuListener.accountFragment.getActivity(),
					"Your session has been expired. please login again",
					Toast.LENGTH_SHORT).show();

			((MainActivity) menuListener.accountFragment
					.getActivity()).replaceFragment(new SettingsFragment(), false);
		} else {
			// get all child account reference
			ParseQuery<ParseObject> query = ParseQuery
					.getQuery("UserMaster");

			query.whereEqualTo("UserOwnerID", parseUserObjId);
			query.findInBackground(new DeleteAccountFindCallback(this,
					usersOwnerID));

		}
		// The confirmation dialog closes on both paths; on the query path the progress dialog
		// stays up for the callbacks to dismiss.
		dialog.dismiss();
	}
}
