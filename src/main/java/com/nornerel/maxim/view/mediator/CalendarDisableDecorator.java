/*
 * Marks calendar days as disabled and greys their text when the day falls on one of the closed
 * weekdays or equals one of the listed off dates. The calendar calls shouldDecorate for each day
 * and applies decorate to those it accepts.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;

public class CalendarDisableDecorator implements DayViewDecorator {
    private Context context;
    private ArrayList<CalendarDay> offDates;
    private ArrayList<Integer> closeDays;

    public CalendarDisableDecorator(Context context, ArrayList<Integer> closeDays, ArrayList<CalendarDay> offDates) {
        this.context = context;
        this.closeDays = closeDays;
        this.offDates = offDates;
    }


    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // NOTE: DayOfWeek values run 1-7, one higher than the close day input.
        // Thus, need to +1 to be matched.
        for (int closeDay : closeDays) {
            // The closed-day input is numbered one lower than ISO day values, where Monday is 1
            // and Sunday is 7. For example, a close day of 5 matches value 6, which is Saturday.
            if (closeDay + 1 == day.getDate().getDayOfWeek().getValue()) {
                return true;
            }
        }
        // Off dates are matched with CalendarDay.equals, so either a closed weekday or an exact
        // date is enough to disable a day.
        for (CalendarDay calendarDay : offDates) {
            if (calendarDay.equals(day)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.alto)));
    }
}
