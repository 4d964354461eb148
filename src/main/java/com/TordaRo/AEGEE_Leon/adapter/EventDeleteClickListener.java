/*
 * Handles a click on an event row's delete button by showing a confirmation dialog. The Yes button
 * gets an EventDeleteConfirmListener that carries out the delete, and No gets a
 * DialogDismissListener that only closes the dialog.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;

/**
 * Click Listener to delete selected object from online server
 *
 */
class EventDeleteClickListener implements View.OnClickListener {

	final EditEventAdapter adapter;
	private final int position;

	EventDeleteClickListener(EditEventAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {

		{
			// EditEventAdapter stores the row index as the button's tag. That index is what the
			// callback later removes from the list, while position selects the event to delete.
			Integer pos = (Integer) v.getTag();

			final Dialog dialog = new Dialog(adapter.context,
					R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.app_dialog);
			dialog.setTitle(null);
			Button Yes = (Button) dialog.findViewById(R.id.AlertDialogTvYes);

			TextView desc = (TextView) dialog.findViewById(R.id.AlertDialogTv);
			desc.setText("Are you sure you want to delete event?");
			Yes.setOnClickListener(
					new EventDeleteConfirmListener(this, position, dialog, pos));
			Button No = (Button) dialog.findViewById(R.id.AlertDialogTvNo);
			No.setOnClickListener(new DialogDismissListener(this, dialog));
			dialog.show();

		}

	}
}
