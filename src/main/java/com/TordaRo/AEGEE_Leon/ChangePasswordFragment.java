/*
 * Lets the signed-in user change their password in three asynchronous steps. validateAndSubmit
 * checks that all three fields are filled and that the new and confirm entries match.
 * verifyOldPassword then loads the user's UserMaster row, and OldPasswordGetCallback compares the
 * stored password with the old-password field. Only on a match does changePassword show a progress
 * dialog and query the row again, after which ChangePasswordFindCallback writes the new password.
 * Both queries take the user's object id from the "parseObjId" preference.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ChangePasswordFragment extends Fragment implements
		OnClickListener {
	private View rootView;
	private ImageButton drawerButton;
	private TextView titleView;
    /** The old password field. */
	EditText oldPasswordField;
	/** The new password field. */
	EditText newPasswordField;
	/** The confirm password field. */
	private EditText confirmPasswordField;
	/** The submit button. */
	private Button submitButton;
	private AdView adView;

	private void initContent() {

		setupHeader();

		AppUtils.loadAd(adView); // set req. add in adds view
	}

	// change password click listener
	private void validateAndSubmit() {
		// All three fields must be non-empty. The text is not trimmed, so a single space counts as
		// filled, and a new password "abc" against a confirmation "abc " fails the equality check
		// below with the mismatch toast.
		if (oldPasswordField.getText().toString().length() > 0
				&& !oldPasswordField.getText().toString().isEmpty()
				&& newPasswordField.getText().toString().length() > 0
				&& !newPasswordField.getText().toString().isEmpty()
				&& confirmPasswordField.getText().toString().length() > 0
				&& !confirmPasswordField.getText().toString().isEmpty()) {
			// All fields are filled
			if (!newPasswordField.getText().toString()
					.equals(confirmPasswordField.getText().toString())) {
				// new password and confirm password not matching

				AppUtils
						.showToast(
								getActivity(),
								getActivity()
										.getString(
												R.string.msg_confirm_password_and_new_password_not_matched_please_try_again),
								Toast.LENGTH_SHORT);
			} else {
				// update new password

				verifyOldPassword();

			}
		} else {
			// None of the fields can be empty
			AppUtils
					.showToast(getActivity(),
							getActivity()
									.getString(
											R.string.msg_all_fields_are_mendatory_please_fill_all_details_),
							Toast.LENGTH_SHORT);
		}
	}

	// change user password
	final void changePassword() {

		// The dialog is shown here rather than in validateAndSubmit, so it covers only the update
		// phase; the find and save callbacks dismiss it.
		AppUtils.showProgressDialog("Changing Password", getActivity());

		String parseObjId = AppUtils.getPreference(getActivity(), "parseObjId");

		if (parseObjId != null) {
			ParseQuery<ParseObject> query = ParseQuery.getQuery(getActivity()
					.getString(R.string.PARSE_TABLE_USER_MASTER));
			// Matches the object-id field by containment of the stored id, unlike the exact
			// whereEqualTo in verifyOldPassword, and every row returned is updated.
			query.whereContains(
					getActivity().getString(R.string.PARSE_FIELD_OBJECT_ID), parseObjId);

			query.findInBackground(new ChangePasswordFindCallback(this));
		}
	}

	// verified old password before change
	private void verifyOldPassword() {
		String getParseObjId = AppUtils.getPreference(getActivity(), "parseObjId");
		// Uses literal table and field names, whereas changePassword reads its names from string
		// resources.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("UserMaster");
		// Retrieve the object by id
		query.whereEqualTo("objectId", getParseObjId);
		// Continues in OldPasswordGetCallback, which calls changePassword only when the stored
		// password equals the old-password text.
		query.getFirstInBackground(new OldPasswordGetCallback(this));

	}

	// setup header
	private void setupHeader() {
		titleView.setText("Change Password");

		// Swaps the drawer icon for a back arrow to match onClick, where this button pops the back
		// stack.
		drawerButton.setImageDrawable(getResources().getDrawable(
				R.drawable.backwordbtn));
	}

	// find ids
	private void findViews() {
		drawerButton = (ImageButton) rootView
				.findViewById(R.id.Drawer_imgBtn);
		titleView = (TextView) rootView.findViewById(R.id.txtTopHeader);
		oldPasswordField = (EditText) rootView.findViewById(R.id.EToldPasword);
		newPasswordField = (EditText) rootView.findViewById(R.id.ETnewPasword);
		confirmPasswordField = (EditText) rootView
				.findViewById(R.id.ETconfirmPasword);

		submitButton = (Button) rootView.findViewById(R.id.btnpwdsubmit);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	// set click listener
	private void setupListeners() {
		drawerButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_change_password, parent,
				false);
		// findViews must run before setupListeners and initContent, because both use the views it
		// stores.
		findViews();
		setupListeners();
		initContent();
		return rootView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Drawer_imgBtn:
			((MainActivity) getActivity()).popBackStack();
			break;
		case R.id.btnpwdsubmit:
			validateAndSubmit();
			break;
		}

	}
}
