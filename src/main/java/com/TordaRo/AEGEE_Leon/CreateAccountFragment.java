/*
 * Form for adding another user account from a user name, password, confirmation and keyword.
 * Submitting checks that all four fields are filled and the passwords match, then looks the name
 * up in UserMaster through UserNameCheckCallback. That callback and UserCreateCallback read
 * userNameEdit, passwordEdit and keywordEdit straight from this fragment, and the name check calls
 * showUserExistsDialog back when the name is taken. The header button works as back and pops the
 * MainActivity back stack.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

public class CreateAccountFragment extends Fragment implements View.OnClickListener 
{
	private View rootView; 
	private TextView headerText;
	private ImageButton backButton;
	private Button submitButton;
	EditText userNameEdit;
	EditText passwordEdit;
	private EditText confirmPasswordEdit;
	EditText keywordEdit;

	private AdView adView;

	private void initContent()
	{
		setupHeader();
		AppUtils.loadAd(adView);
	}

	private void setupHeader()
	{
		// The drawer button of the shared header is reused here as a back button.
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.backwordbtn));
		headerText.setText("Create other Account");
	}

	private void validateAndSubmit()
	{
		// Both tests check raw length, so a field holding only spaces counts as filled.
		if (userNameEdit.getText().toString().length() > 0 && !userNameEdit.getText().toString().isEmpty() 
				&& passwordEdit.getText().toString().length() > 0 && !passwordEdit.getText().toString().isEmpty() 
				&& confirmPasswordEdit.getText().toString().length() > 0 && !confirmPasswordEdit.getText().toString().isEmpty() 
				&& keywordEdit.getText().toString().length() > 0 && !keywordEdit.getText().toString().isEmpty())
		{
			// Exact, case-sensitive comparison; for example, "Abc" and "abc" count as a mismatch.
			if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString()))
			{
				AppUtils.showToast(getActivity(), "Password Mismatch!!!",Toast.LENGTH_SHORT);
			}
			else
			{
				checkUserExists();
			}
		}
		else
		{
			AppUtils.showToast(getActivity(), "All Fieds are mendatory, \n Please fill all details",Toast.LENGTH_SHORT);
		}
	}

	private void checkUserExists()
	{
		// This spinner is closed by UserCreateCallback after the keyword lookup, or by the Ok tap
		// in the user-exists dialog.
		AppUtils.showProgressDialog("Please Wait", getActivity());
		ParseQuery<ParseObject> userNameQuery = ParseQuery.getQuery("UserMaster");
		// Needs an exact match on UserName; any returned row means the name is taken.
		userNameQuery.whereEqualTo("UserName",userNameEdit.getText().toString());
		userNameQuery.findInBackground(new UserNameCheckCallback(this));
	}

	/**
	 * Package-private so UserNameCheckCallback can call it.
	 */
	final void showUserExistsDialog()
	{
		final Dialog dialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setTitle(null);

		Button dialogYesButton = (Button)dialog.findViewById(R.id.AlertDialogTvYes);
		Button dialogNoButton = (Button)dialog.findViewById(R.id.AlertDialogTvNo);

		TextView alertTextView = (TextView)dialog.findViewById(R.id.AlertDialogTv);
		alertTextView.setText(getResources().getString(R.string.msg_user_already_exists));
		// The shared two-button dialog is turned into a single Ok prompt; GONE also removes the No
		// button's space.
		dialogYesButton.setText("Ok");
		dialogNoButton.setVisibility(View.GONE);

		/* Handle Ok click */
		dialogYesButton.setOnClickListener(new ResetFieldsClickListener(this, dialog));
		dialog.show();
	}

	private void bindViews()
	{
		backButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		userNameEdit = (EditText) rootView.findViewById(R.id.ETuname);
		passwordEdit = (EditText) rootView.findViewById(R.id.ETPasword);
		confirmPasswordEdit = (EditText) rootView.findViewById(R.id.ETconfirmPasword_account);
		keywordEdit = (EditText) rootView.findViewById(R.id.ETkeyword_account);
		submitButton = (Button) rootView.findViewById(R.id.btnpwdsubmit_account);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	private void setClickListeners()
	{
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the view.
		rootView = inflater.inflate(R.layout.fragment_create_another_account, container,false);
		bindViews();
		setClickListeners();
		initContent();
		return rootView;
	}

	/**
	 * Public no-argument constructor needed for the framework to recreate the fragment.
	 */
	public CreateAccountFragment(){}

	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.btnpwdsubmit_account:
			validateAndSubmit();
			break;
			
		// The header button shares the drawer button's id, so a tap here goes back instead of
		// opening the drawer.
		case R.id.Drawer_imgBtn:
			((MainActivity) getActivity()).popBackStack();
			break;
			
		default:
			break;
		}
	}
}
