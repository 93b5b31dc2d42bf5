// Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (Material Calendar
// View 2.x; only 1.4.3, with another API, is served). One month at a time: a header with previous
// and next arrows and the month's name, the weekday names, and six weeks of day cells starting on
// Sunday. Days outside the minimum and maximum dates, or disabled by a decorator, cannot be
// selected; tapping any other day selects it and tells the listener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    private static final float OUT_OF_RANGE_ALPHA = 0.3f;

    private final TextView previousView, titleView, nextView;
    private final TextView[] dayViews = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final int selectionColor;
    private YearMonth shownMonth = YearMonth.now();
    private CalendarDay minimumDate, maximumDate, selectedDate;
    private OnDateSelectedListener listener;

    /**
     * Only the theme's colorAccent is read in this stub; the mcv_ XML attributes in attrs are
     * ignored, unlike the library, which reads them for settings such as the selection color.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectionColor = accent.getColor(0, Color.GRAY);
        accent.recycle();
        int cellHeight = Math.round(40 * getResources().getDisplayMetrics().density);

        LinearLayout header = row(cellHeight);
        previousView = cell(header, "\u2039");
        titleView = cell(header, "");
        ((LayoutParams) titleView.getLayoutParams()).weight = 5;
        nextView = cell(header, "\u203A");
        previousView.setOnClickListener(v -> showMonth(shownMonth.minusMonths(1)));
        nextView.setOnClickListener(v -> showMonth(shownMonth.plusMonths(1)));

        LinearLayout weekdays = row(cellHeight);
        for (int i = 0; i < 7; i++) {
            // Weeks always start on Sunday in this stub, unlike the library, which takes the first
            // day of the week from the locale unless one is set.
            cell(weekdays, DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout days = row(cellHeight);
            for (int i = 0; i < 7; i++) {
                TextView dayView = cell(days, "");
                dayView.setOnClickListener(this::onDayClick);
                dayViews[week * 7 + i] = dayView;
            }
        }
        render();
    }

    private LinearLayout row(int height) {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    /** There is no swiping between months here; the arrows page. */
    public void setPagingEnabled(boolean pagingEnabled) {
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    /**
     * The State here carries only the minimum and maximum dates, unlike the library's State, which
     * also holds settings such as the first day of the week and the display mode.
     */
    public State state() {
        return new State(minimumDate, maximumDate);
    }

    private boolean inRange(LocalDate date) {
        return (minimumDate == null || !date.isBefore(minimumDate.getDate()))
                && (maximumDate == null || !date.isAfter(maximumDate.getDate()));
    }

    private void showMonth(YearMonth month) {
        if (minimumDate != null && month.isBefore(YearMonth.from(minimumDate.getDate()))) {
            month = YearMonth.from(minimumDate.getDate());
        }
        if (maximumDate != null && month.isAfter(YearMonth.from(maximumDate.getDate()))) {
            month = YearMonth.from(maximumDate.getDate());
        }
        shownMonth = month;
        render();
    }

    private void onDayClick(View dayView) {
        selectedDate = (CalendarDay) dayView.getTag();
        render();
        if (listener != null) {
            listener.onDateSelected(this, selectedDate, true);
        }
    }

    private void render() {
        titleView.setText(shownMonth.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + shownMonth.getYear());
        previousView.setEnabled(minimumDate == null || shownMonth.isAfter(YearMonth.from(minimumDate.getDate())));
        nextView.setEnabled(maximumDate == null || shownMonth.isBefore(YearMonth.from(maximumDate.getDate())));
        LocalDate first = shownMonth.atDay(1);
        LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < dayViews.length; i++) {
            LocalDate date = start.plusDays(i);
            TextView dayView = dayViews[i];
            if (!YearMonth.from(date).equals(shownMonth)) {
                dayView.setText("");
                dayView.setTag(null);
                dayView.setEnabled(false);
                dayView.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay day = CalendarDay.from(date);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString label = new SpannableString(String.valueOf(date.getDayOfMonth()));
            for (Object span : facade.spans) {
                label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            dayView.setText(label);
            dayView.setTag(day);
            dayView.setEnabled(inRange(date) && !facade.daysDisabled);
            dayView.setAlpha(inRange(date) ? 1f : OUT_OF_RANGE_ALPHA);
            dayView.setBackgroundColor(day.equals(selectedDate) ? selectionColor : Color.TRANSPARENT);
        }
    }

    /** The calendar's settings; edit() starts a change from them. */
    public class State {
        private final CalendarDay minimumDate, maximumDate;

        private State(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate, maximumDate;

        private StateBuilder(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder setMinimumDate(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay maximumDate) {
            this.maximumDate = maximumDate;
            return this;
        }

        /** Applies the dates; a selection outside them is cleared and the shown month moved into them. */
        public void commit() {
            MaterialCalendarView.this.minimumDate = minimumDate;
            MaterialCalendarView.this.maximumDate = maximumDate;
            if (selectedDate != null && !inRange(selectedDate.getDate())) {
                selectedDate = null;
            }
            showMonth(shownMonth);
        }
    }
}
