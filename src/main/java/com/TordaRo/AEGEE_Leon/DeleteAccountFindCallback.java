/*
 * Hands the deleted user's child accounts up to a new owner and then deletes the user's own
 * UserMaster row. Each row found is fetched, its UserOwnerID is set to the owner id passed in, and
 * it is saved with DeleteAccountSaveCallback. The delete then starts for the id in the
 * "parseObjId" preference. A query error dismisses the progress dialog and shows a
 * server-unavailable toast without deleting anything.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/* package */class DeleteAccountFindCallback implements FindCallback<ParseObject> {
	final DeleteAccountConfirmListener confirmListener;
	/**
	 * Owner id read from the "UserOwnerID" preference; when it holds A, each child's UserOwnerID
	 * changes from this user's id to A.
	 */
	private final String usersOwnerID;

	DeleteAccountFindCallback(
			DeleteAccountConfirmListener confirmListener_,
			String usersOwnerID_) {
		confirmListener = confirmListener_;
		usersOwnerID = usersOwnerID_;
	}

	// done callback
	@Override
	public void done(List<ParseObject> parseList, ParseException e) {

		if (e == null) {
			// update all reference with his refrence
			if (parseList.size() > 0) {

				for (int i = 0; i < parseList.size(); i++) {

					ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(
							"UserMaster");

					try {
						// A fetch failure is printed and dismisses the progress dialog, but the
						// loop continues and the delete below still starts.
						ParseObject forUpdate = query.get((parseList.get(i))
								.getObjectId());
						forUpdate.put("UserOwnerID", usersOwnerID);
						forUpdate
								.saveInBackground(new DeleteAccountSaveCallback(
										this));

					} catch (ParseException ex) {
						ex.printStackTrace();
						AppUtils.dismissProgressDialog();
					}
				}

				// delete account
				ParseObject parseObject = ParseObject.createWithoutData(
						"UserMaster", AppUtils.getPreference(
								confirmListener.menuListener.accountFragment
										.getActivity(), "parseObjId"));
				// delete; DeleteAccountDeleteCallback signs out once the server has deleted it
				parseObject.deleteInBackground(new DeleteAccountDeleteCallback(this));
			} else {

				// delete account
				ParseObject parseObject = ParseObject.createWithoutData(
						"UserMaster", AppUtils.getPreference(
								confirmListener.menuListener.accountFragment
										.getActivity(), "parseObjId"));

				// With no child accounts, the delete starts right away.
				parseObject.deleteInBackground(new DeleteAccountDeleteCallback(this));
			}
		} else {
			AppUtils.dismissProgressDialog();
			AppUtils.showToast(confirmListener.menuListener.accountFragment.getActivity(),
					"Sorry, the Campus Group server is temporarily not available. Please try back again later.",
					Toast.LENGTH_SHORT);
		}
	}
}
