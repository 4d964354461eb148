/*
 * Second step of the password change. It compares the Password field of the fetched UserMaster row
 * with the old-password text, then calls changePassword on a match or shows a wrong-password toast
 * otherwise. A fetch error, which getFirstInBackground also reports when no row matches, prints
 * the trace and shows a server-unavailable toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/* package */class OldPasswordGetCallback implements GetCallback<ParseObject> {
	final ChangePasswordFragment fragment;

	OldPasswordGetCallback(ChangePasswordFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void done(ParseObject parseObj, ParseException e) {
		if (e == null) {

			String storedPassword = parseObj.getString("Password")
					.toString();

			// Exact, case-sensitive comparison of untrimmed strings.
			if (storedPassword.equals(fragment.oldPasswordField.getText()
					.toString())) {
				// password matched
				fragment.changePassword();

			} else {
				// password does not match
				AppUtils
						.showToast(fragment.getActivity(),
								fragment.getActivity()
										.getString(
												R.string.msg_old_password_is_wrong_please_try_again),
								Toast.LENGTH_SHORT);

			}

		} else {
			e.printStackTrace();
			AppUtils.showToast(fragment.getActivity(), "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
		}
	}
}
