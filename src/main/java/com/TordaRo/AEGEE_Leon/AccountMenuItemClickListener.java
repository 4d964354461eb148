/*
 * Maps taps on the account menu to actions. Positions 0 to 2 add the change-password,
 * create-account or user-list fragment to MainActivity with the back-stack flag set. Position 3
 * opens a delete confirmation dialog, and any other position does nothing.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

//List Item Click Listener

/* package */class AccountMenuItemClickListener implements
		OnItemClickListener {
	/**
	 * Package-visible so the dialog button listeners can reach the fragment's activity through it.
	 */
	final AccountFragment accountFragment;

	AccountMenuItemClickListener(AccountFragment accountFragment_) {
		accountFragment = accountFragment_;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

		if (position == 0) { // change password
			((MainActivity) accountFragment.getActivity()).addFragment(
					new ChangePasswordFragment(), true);

		} else if (position == 1) { // creating account
			((MainActivity) accountFragment.getActivity()).addFragment(
					new CreateAccountFragment(), true);

		} else if (position == 2) { // List of Account holder
			((MainActivity) accountFragment.getActivity()).addFragment(
					new UserListFragment(), true);

		} else if (position == 3) { // delete account
			// Yes hands this dialog to DeleteAccountConfirmListener, which starts the deletion and
			// dismisses it; No only dismisses it.
			final Dialog dialog = new Dialog(accountFragment.getActivity(),
					R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.dialog_delete_account);
			dialog.setTitle(null);

			Button btnYes = (Button) dialog
					.findViewById(R.id.AlertDialogTvYes);
			Button btnNo = (Button) dialog
					.findViewById(R.id.AlertDialogTvNo);

			btnYes.setOnClickListener(new DeleteAccountConfirmListener(this,
					dialog));

			btnNo.setOnClickListener(new DismissDialogListener(this, dialog));

			dialog.show();
		}
	}
}
