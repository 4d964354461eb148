/*
 * The arguments are read once, in onCreateView; buildDays then draws the month, and it runs again
 * on each month change and each refreshView. Days are matched as dayKey integers, so event marks,
 * today and the selection ignore the time of day. The selected date outlives the cells: a tap
 * stores it, and each rebuild finds its cell again by key. The listener hears of month changes,
 * taps, long taps and refreshes. setEvents only fills the set, so a view already shown needs a
 * refreshView after it.
 */
package com.TordaRo.AEGEE_Leon.calander;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * A month grid: a header with the month and previous/next buttons, a row of week-day names and
 * rows of day cells. Today is highlighted and days passed to setEvents get their own background.
 * Arguments: "month" (1-12), "year", "sixWeeksInCalendar" (always six rows), "startDayOfWeek"
 * (a Calendar.SUNDAY..SATURDAY value).
 */
public class CalendarFragment extends Fragment {

    /** The week start the events screen passes as "startDayOfWeek". */
    public static final int FIRST_DAY_OF_WEEK = Calendar.MONDAY;

    /**
     * Kept as 1-12, so every Calendar call subtracts one; changeMonth updates it together with
     * year.
     */
    private int month;
    private int year;
    /**
     * When false, the grid has only as many rows as the month needs.
     */
    private boolean sixWeeks;
    private int startDayOfWeek;

    private CalendarListener listener;
    /** Days with events, as dayKey values. */
    private final HashSet<Integer> eventDays = new HashSet<>();
    /**
     * Survives rebuilds and month changes. selectedCell is the cell showing it on the current
     * page, or null when that day is off the page or the view is gone.
     */
    private Date selectedDate;
    private View selectedCell;

    /**
     * Null whenever no view exists; refreshView checks this before touching the views.
     */
    private View rootView;
    private TextView titleView;
    private LinearLayout daysView;

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the days of these dates; replaces the earlier ones. Shown on the next refreshView.
     */
    public void setEvents(ArrayList<Date> dates) {
        // Several dates on the same day collapse into one key.
        eventDays.clear();
        Calendar cal = Calendar.getInstance();
        for (Date date : dates) {
            cal.setTime(date);
            eventDays.add(dayKey(cal));
        }
    }

    /**
     * Redraws the day cells. Before the view exists it does nothing; the view is drawn with the
     * current events when it is created.
     */
    public void refreshView() {
        // Without this, buildDays would reach for views that do not exist yet.
        if (rootView == null) {
            return;
        }
        buildDays();
        if (listener != null) {
            listener.onCalendarUpdated();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments();
        // Calendar.MONTH is 0-based, so one is added to match the 1-12 argument.
        month = args.getInt("month", now.get(Calendar.MONTH) + 1);
        year = args.getInt("year", now.get(Calendar.YEAR));
        sixWeeks = args.getBoolean("sixWeeksInCalendar", true);
        startDayOfWeek = args.getInt("startDayOfWeek", FIRST_DAY_OF_WEEK);

        // Not attached here: the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.calendar_view, container, false);
        titleView = (TextView) rootView.findViewById(R.id.calendar_title);
        daysView = (LinearLayout) rootView.findViewById(R.id.calendar_days);
        rootView.findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        rootView.findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // Built only once, because startDayOfWeek does not change after this point.
        buildWeekdays((LinearLayout) rootView.findViewById(R.id.calendar_weekdays));
        buildDays();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here refreshView does nothing until the view is created again; selectedDate is kept
        // and is shown again then.
        rootView = null;
        selectedCell = null;
    }

    private void changeMonth(int delta) {
        Calendar cal = Calendar.getInstance();
        // Clearing first keeps the time at midnight and day 1, so adding months cannot spill into
        // another month. December plus one gives January, and the year goes up by one.
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.MONTH, delta);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        buildDays();
        if (listener != null) {
            listener.onPageChanged(month, year);
        }
    }

    private void buildWeekdays(LinearLayout row) {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        // Walks the seven day numbers from startDayOfWeek and wraps past Saturday. With MONDAY
        // (2), i=0 gives 2 and i=6 gives (7 % 7) + 1 = 1, which is Sunday. names is indexed by
        // these Calendar numbers.
        for (int i = 0; i < 7; i++) {
            // Calendar day numbers run 1 (Sunday) to 7 (Saturday).
            int day = (startDayOfWeek - 1 + i) % 7 + 1;
            TextView name = new TextView(getActivity());
            name.setText(names[day]);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(getResources().getColor(R.color.calendar_weekday_text));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Fills the day rows for month/year, starting on the week day startDayOfWeek. Days of the
     * neighbouring months fill the first and last rows in a lighter colour.
     */
    private void buildDays() {
        // The old cells are thrown away, so no reference to them may remain.
        daysView.removeAllViews();
        selectedCell = null;

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));

        // Counts the days of the previous month shown before day 1; the +7 keeps the result
        // non-negative. A month starting on Sunday (1) with a Monday start (2) gives (1 - 2 + 7) %
        // 7 = 6.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds the cell count up to whole weeks. Offset 6 with 31 days needs (6 + 31 + 6) / 7 =
        // 6 rows; offset 0 with 28 days needs 4.
        int weeks = sixWeeks ? 6 : (offset + daysInMonth + 6) / 7;

        int todayKey = dayKey(Calendar.getInstance());
        Integer selectedKey = null;
        // The same Calendar first works out the selected key, then is reset to a fresh copy of day
        // 1.
        Calendar day = (Calendar) first.clone();
        if (selectedDate != null) {
            day.setTime(selectedDate);
            selectedKey = dayKey(day);
            day = (Calendar) first.clone();
        }
        // Steps back to the first cell; the loop below then adds one day per cell, across month
        // and year ends.
        day.add(Calendar.DATE, -offset);

        int cellHeight = getResources().getDimensionPixelSize(R.dimen.calendar_cell_height);
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                int key = dayKey(day);
                boolean inMonth = day.get(Calendar.MONTH) == month - 1;
                TextView cell = createCell(day, key == todayKey, eventDays.contains(key), inMonth);
                if (selectedKey != null && key == selectedKey) {
                    cell.setSelected(true);
                    selectedCell = cell;
                }
                // Zero width with weight 1 shares the row equally among the seven cells.
                row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
                day.add(Calendar.DATE, 1);
            }
            daysView.addView(row);
        }
    }

    private TextView createCell(Calendar day, boolean today, boolean hasEvent, boolean inMonth) {
        TextView cell = new TextView(getActivity());
        cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        cell.setGravity(Gravity.CENTER);
        // Holds the start of the cell's day; both click listeners read it.
        cell.setTag(day.getTime());

        int background;
        // The event colour wins over today's, but today still gets its own text colour and bold
        // type.
        if (hasEvent) {
            background = R.color.calendar_event_background;
        } else if (today) {
            background = R.color.calendar_today_background;
        } else {
            background = R.color.calendar_background;
        }
        // The selected day (set by a tap or by the listener) shows the selection colour.
        StateListDrawable states = new StateListDrawable();
        // Listed first because StateListDrawable takes the first matching state; the empty state
        // set below matches any cell.
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(getResources().getColor(R.color.calendar_selected_background)));
        states.addState(new int[0], new ColorDrawable(getResources().getColor(background)));
        cell.setBackgroundDrawable(states);

        if (today) {
            cell.setTextColor(getResources().getColor(R.color.calendar_today_text));
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            cell.setTextColor(getResources().getColor(
                    inMonth ? R.color.calendar_day_text : R.color.calendar_other_month_text));
        }

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCell != null) {
                    selectedCell.setSelected(false);
                }
                selectedCell = v;
                // Stored so that buildDays can select the same day again after a month change or
                // refresh.
                selectedDate = (Date) v.getTag();
                v.setSelected(true);
                if (listener != null) {
                    listener.onDateSelected(selectedDate, v);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDateLongSelected((Date) v.getTag(), v);
                }
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        return cell;
    }

    /** One int per calendar day, e.g. 20150312. */
    private static int dayKey(Calendar cal) {
        // The keys also sort in date order, since month and day each take two decimal digits.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
    }
}
