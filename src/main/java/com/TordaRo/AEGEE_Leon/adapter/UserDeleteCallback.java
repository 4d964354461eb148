/*
 * Receives the result of deleting a user record on Parse and closes the keyword dialog in either
 * case. On success it removes the user at pos from the user list adapter, refreshes the list and
 * shows a success toast. On failure it shows a server-unavailable toast.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

class UserDeleteCallback implements DeleteCallback {
	final UserDeleteConfirmListener parent;
	private final Dialog dialog;
	private final Integer pos;

	UserDeleteCallback(UserDeleteConfirmListener parent, Dialog dialog,
			Integer pos) {
		this.parent = parent;
		this.dialog = dialog;
		this.pos = pos;
	}

	@Override
	public void done(ParseException e) {
		// The dialog closes in both branches, each with its message. Only on success is the user at
		// pos removed.
		if (e == null) {
			AppUtils.showToast(
					parent.parent.adapter.context,
					parent.parent.adapter.context
							.getString(R.string.msg_user_account_deleted_successfully),
					Toast.LENGTH_SHORT);
			dialog.dismiss();
			// intValue() selects remove(int), so the element at index pos is removed, not an
			// element equal to the Integer.
			parent.parent.adapter.users.remove(pos.intValue());
			parent.parent.adapter.notifyDataSetChanged();
		} else {
			dialog.dismiss();
			AppUtils.showToast(parent.parent.adapter.context, "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
		}

	}

}
