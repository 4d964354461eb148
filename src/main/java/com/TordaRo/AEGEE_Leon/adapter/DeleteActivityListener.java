/*
 * Opens a yes/no dialog when a delete control is clicked. Yes goes to ConfirmDeleteListener with
 * the row position, and no goes to DismissDialogListener2, which only closes the dialog.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.TordaRo.AEGEE_Leon.R;

class DeleteActivityListener
implements View.OnClickListener
{

	@Override
	public void onClick(View v) 
	{
		// The clicked view's tag must hold an Integer row position; a null tag fails on unboxing.
		int position = ((Integer)v.getTag()).intValue();
		
		// Show alert dialog
		final Dialog dialog = new Dialog(adapter.context, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.app_dialog);
		dialog.setTitle(null);
		final Button activityFinished = (Button)dialog.findViewById(R.id.AlertDialogTvYes);
		Button cancel = (Button)dialog.findViewById(R.id.AlertDialogTvNo);
		activityFinished.setOnClickListener(new ConfirmDeleteListener(this, position, dialog));
		cancel.setOnClickListener(new DismissDialogListener2(this, dialog));
		dialog.show();
	}

	final ActivityListAdapter adapter;

	DeleteActivityListener(ActivityListAdapter activityListAdapter)
	{
		adapter = activityListAdapter;
	}
}
