/*
 * Checks the keyword typed into the delete dialog before deleting a user. An empty entry or a
 * wrong keyword only shows a toast and leaves the dialog open. A matching keyword deletes the
 * UserMaster record for the row's objectId in the background, and UserDeleteCallback then closes
 * the dialog and updates the list.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.ParseObject;

class UserDeleteConfirmListener implements View.OnClickListener {

	final UserDeleteClickListener parent;
	private final int position;
	private final Dialog dialog;
	private final EditText et;
	private final Integer pos;

	UserDeleteConfirmListener(UserDeleteClickListener parent,EditText et, int position,
			Dialog dialog, Integer pos) {
		this.parent = parent;
		this.et = et;
		this.position = position;
		this.dialog = dialog;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {

		String tempkey = et.getText().toString();
		String Keyword = "YOUR_DELETE_KEYWORD";
		if (Keyword == null) {
			// fall back to the keyword loaded from the server
			Keyword = parent.adapter.getKeyword();
		}
		if (tempkey.isEmpty() || tempkey.length() <= 0) {
			Toast.makeText(parent.adapter.context, "Please enter keyword",
					Toast.LENGTH_SHORT).show();

		} else {
			if (tempkey != null) {

				// The comparison ignores case, so input that matches Keyword in any mix of upper
				// and lower case is accepted.
				if (tempkey.equalsIgnoreCase(Keyword)) {
					ParseObject parseObject = ParseObject.createWithoutData("UserMaster",
							((Event) parent.adapter.users.get(position)).getObjectId());
					parseObject.deleteInBackground(new UserDeleteCallback(this, dialog,
							pos));

				} else {

					Toast.makeText(parent.adapter.context,
							"Incorrect keyword for user", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
