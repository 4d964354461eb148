/*
 * Finishes a delete when the activity had no feeds. On success it removes the row at the stored
 * position from the adapter's children and refreshes the list; on any error the list is left
 * untouched. Both paths close the progress dialog and show a toast.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

class DeleteActivityCallback
implements DeleteCallback
{

	@Override	
	public void done(ParseException parseException) {

		if (parseException == null) {

			// Activity deleted successfully
			parent.parent.parent.adapter.children.remove(position);
			// The row is removed from children before both notifications, so the list redraws
			// without it. parent.parent.parent reaches the adapter through ConfirmDeleteListener
			// and DeleteActivityListener.
			parent.parent.parent.adapter.notifyDataSetChanged();											
			parent.parent.parent.adapter.notifyDataSetInvalidated();

			// Hide progress dialog
			AppUtils.dismissProgressDialog();

			// Show msg
			AppUtils.showToast(parent.parent.parent.adapter.context, parent.parent.parent.adapter.context.getString(R.string.msg_activity_deleted_successfully), Toast.LENGTH_SHORT);

		} else {
			// Hide progress dialog
			AppUtils.dismissProgressDialog();

			// Show msg
			AppUtils.showToast(parent.parent.parent.adapter.context, "Sorry, the Riverside Club server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
		}
	}

	final DeleteFeedsCallback parent;
	private final int position;

	DeleteActivityCallback(DeleteFeedsCallback deleteFeedsCallback, int position)
	{
		parent = deleteFeedsCallback;
		this.position = position;
	}
}
