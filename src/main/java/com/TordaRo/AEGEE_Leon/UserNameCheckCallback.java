/*
 * Second step of account creation: a taken user name shows the user-exists dialog, and a free one
 * starts the keyword lookup.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

class UserNameCheckCallback implements FindCallback<ParseObject>
{
	final CreateAccountFragment owner;

	UserNameCheckCallback(CreateAccountFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void done(List<ParseObject> parseObjects, ParseException e)
	{
		if (e == null)
		{
			if (parseObjects.size() > 0)
			{
				owner.showUserExistsDialog();
			}
			else
			{
				ParseQuery<ParseObject> userNameQuery = 
						ParseQuery.getQuery(owner.getActivity().
								getString(R.string.PARSE_TABLE_CONFIGURATION_MASTER));
				// The id stored under parseObjId becomes the owner id of the new account.
				String obj_id = AppUtils.getPreference(owner.getActivity(), "parseObjId");
				userNameQuery.whereEqualTo("KeyWord", owner.keywordEdit.getText().toString());
				// Searches for rows whose KeyWord equals the typed keyword exactly;
				// UserCreateCallback decides on the result.
				userNameQuery.findInBackground(new UserCreateCallback(this, obj_id));
			}
		}
	}
}
