package com.TordaRo.AEGEE_Leon.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.TordaRo.AEGEE_Leon.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker of the create- and edit-event screens. The boolean argument "startTimePicker"
 * selects the start fields; otherwise ("endTimePicker") the end fields are written. The hidden
 * field gets "HH:mm", the form the screens parse.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens on the current time.
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);

        boolean start = getArguments().getBoolean("startTimePicker");
        TextView visible = (TextView) getActivity().findViewById(start ? R.id.tvStartTime : R.id.tvEndTime);
        TextView hidden = (TextView) getActivity().findViewById(start ? R.id.tvStartTimeHidden : R.id.tvEndTimeHidden);
        // The label keeps its name: "Start Time HH:mm".
        visible.setText(getString(start ? R.string.start_time : R.string.end_time) + " " + time);
        hidden.setText(time);
    }
}
