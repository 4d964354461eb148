/*
 * Reports the result of the password save. An error dismisses the progress dialog and shows a
 * server-unavailable toast, leaving the screen open. Success shows a confirmation, dismisses the
 * dialog and pops the back stack to leave the change-password screen.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

// saveCall back change password
/* package */class ChangePasswordSaveCallback implements SaveCallback {
	/**
	 * Gives access to the fragment through findCallback.fragment.
	 */
	final ChangePasswordFindCallback findCallback;

	ChangePasswordSaveCallback(
			ChangePasswordFindCallback findCallback_) {
		findCallback = findCallback_;
	}

	@Override
	public void done(ParseException ex) {
		if (ex != null) {
			AppUtils.dismissProgressDialog();
			AppUtils.showToast(findCallback.fragment.getActivity(), "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
			return;
		}
		Toast.makeText(
				findCallback.fragment.getActivity(),
				"Your password changed successfully",
				Toast.LENGTH_SHORT).show();

		AppUtils.dismissProgressDialog();
		((MainActivity) findCallback.fragment.getActivity()).popBackStack();
	}
}
