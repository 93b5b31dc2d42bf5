// Stand-in for com.prolificinteractive.materialcalendarview.OnDateSelectedListener (Material Calendar
// View 2.x; only 1.4.3, with another API, is served).
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
