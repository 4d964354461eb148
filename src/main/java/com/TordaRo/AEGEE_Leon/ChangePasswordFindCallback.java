/*
 * Writes the new password once the current user's UserMaster row has been found. For each matching
 * row it fetches the object by id, sets the password field to the new-password text and saves it
 * in the background, and ChangePasswordSaveCallback reports the result. An error or an empty
 * result dismisses the progress dialog and shows a server-unavailable toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

//find call back change password

/* package */class ChangePasswordFindCallback implements FindCallback<ParseObject> {
	final ChangePasswordFragment fragment;

	ChangePasswordFindCallback(
			ChangePasswordFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void done(List<ParseObject> parseList, ParseException e) {
		if (e != null || parseList.size() == 0) {
			AppUtils.dismissProgressDialog();
			AppUtils.showToast(fragment.getActivity(), "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
			return;
		}
		if (e == null) {

			if (parseList.size() > 0) {

				for (int i = 0; i < parseList.size(); i++) {

					ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(
							fragment.getActivity().getString(
									R.string.PARSE_TABLE_USER_MASTER));
					try {
						// query.get is a blocking fetch; if it throws a ParseException, the
						// progress dialog is dismissed and the loop moves on to the next row.
						ParseObject forUpdate = query.get((parseList.get(i))
								.getObjectId());
						forUpdate.put(
								fragment.getActivity().getString(
										R.string.PARSE_FIELD_USER_PASSWORD),
								fragment.newPasswordField.getText().toString());
						forUpdate
								.saveInBackground(new ChangePasswordSaveCallback(
										this));

					} catch (ParseException ex) {
						AppUtils.dismissProgressDialog();
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
