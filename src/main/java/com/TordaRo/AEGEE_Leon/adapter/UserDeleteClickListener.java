/*
 * Handles a row's delete button in the user list by showing a dialog with a text field for a
 * confirmation keyword. Yes passes the field, the row position, the dialog and the button's tag to
 * UserDeleteConfirmListener. No closes the dialog through DismissDialogListener.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.TordaRo.AEGEE_Leon.R;

/**
 * ButtonHolderClickListener to delete particular user object selected from user
 * list
 *
 */
class UserDeleteClickListener implements android.view.View.OnClickListener {

	final UserListAdapter adapter;
	private final int position;

	UserDeleteClickListener(UserListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(final View view) {

		// UserListAdapter stores the row index as the button's tag, and it becomes the index
		// removed from the list after a successful delete.
		Integer pos = (Integer) view.getTag();
		final Dialog dialog = new Dialog(adapter.context,
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialog_delete_user);
		dialog.setTitle(null);
		Button Yes = (Button) dialog.findViewById(R.id.AlertDialogTvYes);
		Button No = (Button) dialog.findViewById(R.id.AlertDialogTvNo);
		EditText et = (EditText) dialog.findViewById(R.id.AlertDialogTv);
		Yes.setOnClickListener(new UserDeleteConfirmListener(this,et,position,dialog,pos));
		
		No.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.show();

	}
}
