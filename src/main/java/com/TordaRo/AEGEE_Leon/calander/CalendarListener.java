package com.TordaRo.AEGEE_Leon.calander;

import android.view.View;

import java.util.Date;

/**
 * Receives the events of a {@link CalendarFragment}. Only onDateSelected must be implemented.
 */
public abstract class CalendarListener {

    /**
     * A day cell was tapped. date is that day at midnight; view is its cell.
     */
    public abstract void onDateSelected(Date date, View view);

    /**
     * A day cell was long-pressed.
     */
    public void onDateLongSelected(Date date, View view) {
    }

    /**
     * The grid was redrawn by {@link CalendarFragment#refreshView()}.
     */
    public void onCalendarUpdated() {
    }

    /**
     * The previous/next buttons moved to another month (1-12).
     */
    public void onPageChanged(int month, int year) {
    }
}
