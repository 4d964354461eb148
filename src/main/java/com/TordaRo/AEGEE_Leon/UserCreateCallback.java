/*
 * Handles the keyword lookup in the configuration table. When at least one row matches, it saves a
 * new UserMaster row built from the form, linked to ownerObjectId and with notifications on.
 * owner.owner is the CreateAccountFragment, reached through UserNameCheckCallback. A lookup error
 * or a keyword with no match only shows a toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class UserCreateCallback implements FindCallback<ParseObject>
{
	final UserNameCheckCallback owner;
	private final String ownerObjectId;

	UserCreateCallback(UserNameCheckCallback owner, String ownerObjectId)
	{
		this.owner = owner;
		this.ownerObjectId = ownerObjectId;
	}

	@Override
	public void done(List<ParseObject> parseObjects, ParseException e)
	{
		// Dismissed first, so no outcome below leaves the spinner showing.
		AppUtils.dismissProgressDialog();

		if (e != null)
		{
			Toast.makeText(owner.owner.getActivity(), "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_LONG).show();
		}
		else if (parseObjects.size() > 0)
		{
			ParseObject object = new ParseObject("UserMaster");
			object.put(owner.owner.getActivity().getString(R.string.PARSE_FIELD_USER_NAME), owner.owner.userNameEdit.getText().toString());
			object.put(owner.owner.getActivity().getString(R.string.PARSE_FIELD_USER_PASSWORD), owner.owner.passwordEdit.getText().toString());
			object.put(owner.owner.getActivity().getString(R.string.PARSE_FIELD_USER_OWNER_ID), ownerObjectId);
			object.put(owner.owner.getActivity().getString(R.string.PARSE_FIELD_USER_SHOULD_NOTIFY), true);
			// The save is not awaited: the success toast and the back navigation happen while it
			// still runs.
			object.saveInBackground();
			Toast.makeText(owner.owner.getActivity(), "Another user created successfully", Toast.LENGTH_SHORT).show();
			((MainActivity) owner.owner.getActivity()).popBackStack();
		}
		else
		{
			Toast.makeText(owner.owner.getActivity(), "KeyWord mismatch ,Please try again", Toast.LENGTH_LONG).show();
		}
	}

}
