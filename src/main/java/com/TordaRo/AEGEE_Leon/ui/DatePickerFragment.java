package com.TordaRo.AEGEE_Leon.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the create- and edit-event screens. The boolean argument "startDatePicker"
 * selects the start fields; otherwise ("endDatePicker") the end fields are written. The hidden
 * field gets "dd/MM/yyyy", the form the screens parse.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens on today.
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime());

        boolean start = getArguments().getBoolean("startDatePicker");
        TextView visible = (TextView) getActivity().findViewById(start ? R.id.tvStartDate : R.id.tvEndDate);
        TextView hidden = (TextView) getActivity().findViewById(start ? R.id.tvStartDateHidden : R.id.tvEndDateHidden);
        // Same label form as the edit screen fills in: "Start Date dd/MM/yyyy".
        visible.setText(getString(start ? R.string.start_date : R.string.end_date) + " " + date);
        hidden.setText(date);
    }
}
